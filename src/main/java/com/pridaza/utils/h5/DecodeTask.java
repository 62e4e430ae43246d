/*
 * Obtains an encoded page package, decodes it with the account and device id, and shows the HTML
 * in a WebView based at the model's root path. The bytes come from the argument, or from an HTTP
 * download of the model's URL when the argument is empty. A progress dialog shows the download as
 * 0–50 and decoding, reported through Callback, as 50–100. Failures yield an error text that is
 * loaded in place of the page. onPreExecute needs the context and model that only the
 * five-argument constructor sets.
 */
package com.pridaza.utils.h5;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.pridaza.data.study.H5Model;
import com.pridaza.kingkids.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DecodeTask extends AsyncTask<byte[], Integer, String>{
	/**
	 * The decoder reports through an inner Callback bound to this task, so its progress reaches
	 * this task's dialog.
	 */
	H5DecodeImp decode= new H5DecodeImp(new Callback());
	private Context context;
	private String account;
	private String deviceId;
	private WebView webView;
	private H5Model model;
	private String baseUrl ;
	private ProgressDialog dialog;
	public DecodeTask() {
		super();
	}
	public DecodeTask(String account, String  deviceId) {
		super();
		this.account = account;
		this.deviceId = deviceId;
	}
	public DecodeTask(Context context, String account, String deviceStr,
			WebView webView,H5Model model) {
		super();
		this.context = context;
		this.account = account;
		this.deviceId = deviceStr;
		this.webView = webView;
		this.model=model;
		this.baseUrl=model.getRootPath();
	}
	
	@Override
	protected void onPreExecute() {
		dialog=new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Backing out of the dialog cancels the task, which then skips onPostExecute.
				DecodeTask.this.cancel(true);
			}
		});
		dialog.setTitle(String.format(context.getString(R.string.loading), model.getName()));
		dialog.show();
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(byte[]... params) {
		byte[] src;
		// An empty array means download; params[0] itself must not be null.
		if(params[0].length==0){
			try {
				URL url=new URL(model.getUrlPath());
				HttpURLConnection httpURLConnection=(HttpURLConnection) url.openConnection();
				httpURLConnection.connect();
				InputStream inputStream=httpURLConnection.getInputStream();
				ByteArrayOutputStream mOutputStream=new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				int count = 0;
				int size = httpURLConnection.getContentLength();
				while ((len = inputStream.read(buffer)) != -1) {
					// count grows by the buffer size, not by the bytes read, so it is only an
					// estimate. Progress is sent every tenth read while count is below the content
					// length, scaled to 0–50; for example, 10240 of 102400 gives 5. An unknown
					// length of -1 sends none.
					count += 1024;
					if(count%((1024*10))==0&&count<size){
						publishProgress(50*count/size);
					}
					mOutputStream.write(buffer, 0, len);
				}
				src=mOutputStream.toByteArray();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return "404!";
			} catch (IOException e) {
				e.printStackTrace();
				return "404!";
			}
		}else{
			src=params[0];
		}

		if(!TextUtils.isEmpty(model.getIndexPath())){
			File index=new File(model.getIndexPath());
			File resDir=new File(index.getParentFile().getAbsoluteFile()+File.separator+"res/");
			File resZip=new File(index.getParentFile().getAbsoluteFile()+File.separator+"res.zip");
			// Unpacks when res/ is missing, not a directory or empty. The zip is extracted with
			// the index's folder, the parent of res/, as its target.
			if(!resDir.exists()||!resDir.isDirectory()||resDir.list().length<=0){
				resDir.mkdirs();
				try {
					Log.i("zipStart",System.currentTimeMillis()+"");
					Zip.upZipFile(resZip.getAbsolutePath(),resDir.getParent()+File.separator);
					Log.i("zipend",System.currentTimeMillis()+"");
				} catch (Exception e) {
					e.printStackTrace();
					return "本地文件不存在或已损坏！";
				}
			}

		}

		// htmlString stays 404! when decoding returns null, throws, or runs out of memory.
		String htmlString="404!";
		try{
			byte[] temp = decode.decode(src, account, deviceId);
			if(null!=temp){
				htmlString=new String(temp);
			}else{
				htmlString="404!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			htmlString="404!";
		} catch(OutOfMemoryError e){

		}

		return htmlString;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
		super.onProgressUpdate(values);
	}
	@Override
	protected void onPostExecute(String result) {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
			webView.loadDataWithBaseURL(baseUrl, result, "text/html", "UTF-8",	"");
		}
		super.onPostExecute(result);
	}
	public class Callback{
		/**
		 * Maps the decoder's 0–99 percent into the dialog's second half, so 40 becomes 70.
		 */
		public void progress(Integer progress){
			DecodeTask.this.publishProgress(progress/2+50);
		}
	}
}
