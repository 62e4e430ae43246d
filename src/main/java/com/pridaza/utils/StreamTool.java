/*
 * Opens an HTTP GET stream that must answer 200, and copies a stream into a file.
 */
package com.pridaza.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络流读写
 */
public class StreamTool {

	/** 打开网络地址的输入流 */
	public static InputStream getInputStream(String urlStr) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// Any status but 200 throws IOException naming the code and URL; the caller owns the
		// returned stream.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + ": " + urlStr);
		}
		return conn.getInputStream();
	}

	/** 把输入流写入文件,写完关闭两端 */
	public static void writeInputStream(File file, InputStream is) throws IOException {
		// An existing file is truncated; the copy runs in 4 KB chunks and both streams are closed
		// even when a read or write throws.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} finally {
			fos.close();
			is.close();
		}
	}
}
