/*
 * Runs UploadFile on a background thread: its onProgress override calls publishProgress, so the
 * dialog and callback get (max, progress) on the UI thread, and onPostExecute sends success with
 * the response, or fail on null.
 */
package com.pridaza.utils.upload;

import android.os.AsyncTask;

import com.pridaza.custom.dialog.UploadProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 上传作品文件,显示进度框,结果回调到界面线程
 */
public class UploadFileTask extends AsyncTask<Void, Integer, String> {

	private UploadFile.UploadFileCallBack callBack;
	private UploadProgressDialog dialog;
	private String url;
	private ArrayList<String> paths;
	private UploadFile uploadFile = new UploadFile() {
		@Override
		protected void onProgress(int max, int progress) {
			publishProgress(max, progress);
		}
	};

	public UploadFileTask(UploadFile.UploadFileCallBack callBack, UploadProgressDialog dialog,
			String url, ArrayList<String> paths) {
		this.callBack = callBack;
		this.dialog = dialog;
		this.url = url;
		this.paths = paths;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is shown on the UI thread before the upload begins.
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return uploadFile.upload(url, paths);
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException counts like a stopped or rejected upload: null, which onPostExecute
			// reports as fail.
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setMax(values[0]);
		dialog.setProgress(values[1]);
		callBack.progress(values[0], values[1]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) callBack.success(result);
		else callBack.fail();
	}
}
