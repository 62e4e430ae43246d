/*
 * Records microphone audio as AMR narrowband at 8 kHz into a new timestamped .amr file in the chat
 * directory and reports back through AudioRecordCallBack. start opens the recorder and posts two
 * loops on a Handler tied to the calling thread's Looper: one counts seconds and stops at 180, the
 * other samples loudness every 300 ms. The state flag ties them together: stop and cancel clear
 * it, which halts both loops, and stop then reports either success with the path and seconds or a
 * too-short error.
 */
package com.pridaza.data.jx;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.pridaza.base.BasePath;
import com.pridaza.utils.FileManager;

import java.io.File;
import java.io.IOException;

public class AudioRecord {
	public static final int AMR = 0;
	public static final int AAC = 1;
	private MediaRecorder mMediaRecorder;
	
	private String filePath;
	private int time = 0;
	private boolean state;
	private Handler handler;
	private AudioRecordCallBack callBack;
	public AudioRecord(AudioRecordCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void start() {
		try {
			filePath = BasePath.CHAT_PATH+System.currentTimeMillis()+".amr";
			FileManager mFile = FileManager.getInstance();
			mFile.creatDir(BasePath.CHAT_PATH);
			mFile.creatFile(filePath);
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// MediaRecorder needs this order: source, output format, then encoder, sampling rate
			// and file, then prepare, then start.
			mMediaRecorder.setOutputFormat(Build.VERSION.SDK_INT>=10?MediaRecorder.OutputFormat.AMR_NB:MediaRecorder.OutputFormat.THREE_GPP);
			mMediaRecorder.setAudioSamplingRate(8000);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(filePath);
			mMediaRecorder.prepare();   
			mMediaRecorder.start();         
			time = 0;
			state = true;
			stateTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
			state = false;
			callBack.error("录音失败!!");
		} catch (IOException e) {
			e.printStackTrace();
			state = false;
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			callBack.error("录音失败");
		}
	}
	
	private void stateTime() {
		handler = new Handler();
		handler.post(timeRunnable);
		handler.post(micRunnable);
	}
	
	public void stop() {
		if (state) {
			state = false;
			
			if(mMediaRecorder != null){   
				mMediaRecorder.reset();   
				mMediaRecorder.release();  
				mMediaRecorder = null;
			}
			// time becomes 1 when the first tick runs right after start and 2 one second later, so
			// stopping within about the first second deletes the file and reports the recording as
			// too short.
			if (time < 2) {
				callBack.error("录音时间太短!");
				File file = new File(filePath);
				file.delete();
			}else {
				callBack.success(filePath,time);
			}
		}
	}
	
	public void cancel() {
		state = false;
		if(mMediaRecorder != null){   
			mMediaRecorder.reset();   
			mMediaRecorder.release();  
			mMediaRecorder = null;
		}
		File file = new File(filePath);
		file.delete();
	}
	
	private Runnable micRunnable = new Runnable() {
		@Override
		public void run() {
			if (state) {
				handler.postDelayed(micRunnable, 300);
				int maxAmplitude = mMediaRecorder.getMaxAmplitude();
				// Scales the peak since the last sample into 0..5 and reports it as 1..6; for
				// example, 16384 gives 6*16384/32768 = 3, so micSize(4).
				int vu_size = 6 * maxAmplitude/32768;
				if (null != callBack) {
					callBack.micSize(vu_size+1);
				}
			}
		}
	};
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			if (state) {
				handler.postDelayed(timeRunnable, 1000);
				time++;
				if (callBack != null) {
					callBack.progress(time);
				}
				// Stops on the 180th tick, about three minutes in; stop clears state, so no
				// further ticks are posted.
				if (time > 179) {
					stop();
				}
			}
		}
	};
	
	public interface AudioRecordCallBack{
		public void micSize(int size); 
		public void progress(int time);
		public void success(String path,int time);
		public void error(String msg);
	}
}
