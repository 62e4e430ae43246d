/*
 * Sends each listed file as its own raw POST body to the same URL, one after another, reporting
 * progress over their combined size and returning the last response body; stop() from another
 * thread aborts between chunks.
 */
package com.pridaza.utils.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 以请求体流式上传文件,其余参数带在地址的查询串里
 */
public class UploadFile {

	public interface UploadFileCallBack {
		/** 服务器的应答 */
		void success(String result);

		void fail();

		/** 已上传的字节数 */
		void progress(int max, int progress);
	}

	private volatile boolean stop;

	/** 依次上传各文件,返回最后一个应答;失败或中止时返回null */
	public String upload(String url, ArrayList<String> paths) throws IOException {
		long max = 0, sent = 0;
		// Sizes are summed first so progress counts across all files: files of 10000 and 6000
		// bytes give max 16000 and, with this buffer, typically progress 8192, 10000, then 16000.
		for (String path : paths) max += new File(path).length();
		String result = null;
		byte[] buffer = new byte[8192];
		for (String path : paths) {
			File file = new File(path);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length mode streams the body with a known Content-Length instead of buffering
			// it in memory.
			conn.setFixedLengthStreamingMode(file.length());
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			for (int len; (len = in.read(buffer)) != -1;) {
				// Checked before each chunk; stopping closes the file, drops the connection and
				// returns null.
				if (stop) {
					in.close();
					conn.disconnect();
					return null;
				}
				out.write(buffer, 0, len);
				sent += len;
				onProgress((int) max, (int) sent);
			}
			in.close();
			out.close();
			// A non-200 answer for any file returns null, even when earlier files were accepted.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int len; (len = in.read(buffer)) != -1;) bos.write(buffer, 0, len);
			in.close();
			result = bos.toString("UTF-8");
		}
		return result;
	}

	/** 上传线程里的进度 */
	protected void onProgress(int max, int progress) {
	}

	/** 中止上传 */
	public void stop() {
		stop = true;
	}
}
