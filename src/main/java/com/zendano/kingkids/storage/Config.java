package com.zendano.kingkids.storage;

import android.os.Environment;

/**
 * IMAGE_DIR is fixed when the class loads and ends with a slash, so names append directly.
 */
public class Config {
	// broadcast for show/click reports, extras "aid" and "type"
	public static final String ACTION_UPLOAD = "com.zendano.kingkids.ACTION_UPLOAD";
	// cached ad images
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory()
			.toString() + "/kingkids/ad/";
}
