/*
 * A horizontal progress dialog tied to its activity, on a 0 to 100 scale so callers pass
 * percentages.
 */
package com.pridaza.custom.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 上传作品的进度框: 横向进度条, 进度由上传任务设置
 */
public class UploadProgressDialog extends ProgressDialog {

	public UploadProgressDialog(Activity activity) {
		super(activity);
		setOwnerActivity(activity);
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
	}
}
