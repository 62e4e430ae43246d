/*
 * Downloads an image URL into the file at savePath through the shared HTTP client, decodes it with
 * ShareTools.decodeFile, and reports either a Bitmap or an error through DownLoadImageInterface.
 */
package com.pridaza.share.oauth;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.pridaza.utils.Helper;

import java.io.File;

/**
 * 下载图片保存到 savePath，在主线程回调结果。
 */
public class DownLoadImage {

	public DownLoadImage(String url, String savePath, final DownLoadImageInterface callback) {
		// An empty or null url reports error at once, inside the constructor, before any request
		// is made.
		if (TextUtils.isEmpty(url)) {
			callback.error();
			return;
		}
		File file = new File(savePath);
		file.getParentFile().mkdirs();
		Helper.getHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(File file) {
				// A download that arrives but does not decode also counts as an error.
				Bitmap bitmap = ShareTools.decodeFile(file);
				if (bitmap != null) {
					callback.success(bitmap);
				} else {
					callback.error();
				}
			}

			@Override
			public void onFailure(Throwable e, File file) {
				callback.error();
			}
		});
	}

	public interface DownLoadImageInterface {
		void success(Bitmap bitmap);

		void error();
	}
}
