/*
 * Downloads a package from the URL in params[0] into memory and unpacks the files bundled in it
 * into the external cache directory. The package starts with a JSON index between the markers
 * IHIMEEDATABEGIN and IHIMEEDATAEND, whose datainfo array names each file and its byte size. The
 * file data sits contiguously at the end of the download in that order. Download progress is shown
 * as a percentage in the TextView, which, together with the context, only the two-argument
 * constructor sets. The result is false on URL, I/O or JSON failures.
 */
package com.pridaza.utils.h5;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private TextView textView;
	
	/**
	 * FileDesc holds one datainfo entry: a name relative to the cache directory and the byte
	 * length of its data.
	 */
	class FileDesc{
		String fileName;
		int size;
		String type;
		
		@Override
		public String toString() {
			return "FileDesc [fileName=" + fileName + ", size=" + size
					+ ", type=" + type + "]";
		}
	}
	
	public DownLoadTask() {
		super();
	}

	public DownLoadTask(Context context, TextView textView) {
		super();
		this.context = context;
		this.textView = textView;
	}

	/**
	 * size holds the content length; it is set in the background and read by onProgressUpdate to
	 * form the percentage.
	 */
	int size;
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			URL url = new URL(params[0]);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.connect();
			InputStream inputStream = httpURLConnection.getInputStream();
			ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			int count = 0;
			size = httpURLConnection.getContentLength();
			System.out.println("总长度=" + size);
			while ((len = inputStream.read(buffer)) != -1) {
				mOutputStream.write(buffer, 0, len);
				count += len;
				System.out.println(count);
				publishProgress(count);
			}
			byte[] src = mOutputStream.toByteArray();

			String str = new String(src);
			System.out.println(str.indexOf("IHIMEEDATABEGIN"));
			System.out.println(str.indexOf("IHIMEEDATAEND"));
			// The marker's length is used as the start index, so the marker must be at offset 0.
			String substring = str.substring("IHIMEEDATABEGIN".length(),
					str.indexOf("IHIMEEDATAEND"));
			JSONObject jsonObject = new JSONObject(substring);
			JSONArray datainfo = jsonObject.getJSONArray("datainfo");
			
			ArrayList<FileDesc> fds = new ArrayList<FileDesc>();
			int jsonLen = 0;
			for (int i = 0; i < datainfo.length(); i++) {
				JSONObject data = datainfo.getJSONObject(i);
				FileDesc fd = new FileDesc();
				fd.fileName = data.optString("filename");
				fd.size = data.optInt("size");
				jsonLen += fd.size;
				fd.type = data.optString("type");
				fds.add(fd);
			}
			// Files are packed at the tail. For example, a 1000-byte download with sizes 300 and
			// 200 starts at 500 and writes bytes 500–799 and then 800–999.
			int start = src.length - jsonLen;
			String cacheDir = new File(String.valueOf(context.getExternalCacheDir()))
					.getCanonicalPath() + File.separator;
			for (FileDesc fileDesc : fds) {
				File f = new File(context.getExternalCacheDir()
						+ File.separator + fileDesc.fileName);
				// Rejects names that resolve outside the cache directory, such as ones containing
				// "..". The IOException makes the task return false, and files written before it
				// remain.
				if (!f.getCanonicalPath().startsWith(cacheDir)) {
					throw new IOException("Invalid file name: " + fileDesc.fileName);
				}
				System.out.println(f.getAbsolutePath());
				f.getParentFile().mkdirs();
				f.createNewFile();
				OutputStream fileOutputStream = new FileOutputStream(f);
				fileOutputStream.write(Arrays.copyOfRange(src, start, start
						+ fileDesc.size));
				start += fileDesc.size;
			}
			System.out.println(Arrays.toString(fds.toArray()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Integer division runs before the float conversion, so the value is a whole percent; for
		// example, 51200 of 102400 gives 50.
		float t = values[0] * 100 / size;
		System.out.println(t);
		textView.setText(((int) t) + "%");
	}
}
