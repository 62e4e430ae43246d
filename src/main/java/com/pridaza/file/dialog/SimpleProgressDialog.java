package com.pridaza.file.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Plain progress dialog in the given theme, shown while videos are scanned.
 */
public class SimpleProgressDialog extends ProgressDialog {

	public SimpleProgressDialog(Context context, int theme) {
		// theme is a style resource id, passed straight to ProgressDialog.
		super(context, theme);
	}
}
