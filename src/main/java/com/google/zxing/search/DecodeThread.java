/*
 * Decodes barcodes off the UI thread, on the thread's own Looper. The constructor sets the
 * reader's hints once. run creates the Handler and then releases a latch, so getHandler blocks
 * until the thread is running. Each decode message carries a preview frame, which is cropped
 * through CameraManager and answered with exactly one decode_succeeded or decode_failed message to
 * the activity handler. A quit message ends the loop.
 */
package com.google.zxing.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：收到预览帧(TaskID.decode)后解码，把结果发回CaptureActivityHandler；收到TaskID.quit时退出
 */
public class DecodeThread extends Thread {

	private final CaptureActivityHandler activityHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Counted down once the handler exists, which covers the race between start() and the first
	 * getHandler call.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	public DecodeThread(CaptureActivityHandler activityHandler,
			Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		this.activityHandler = activityHandler;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// 不指定格式时识别所有格式
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The callback lets the reader report candidate points while decoding;
		// ViewfinderResultPointCallback forwards them to the overlay.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
		reader.setHints(hints);
	}

	/**
	 * 线程的Handler，线程启动后才有
	 */
	public Handler getHandler() {
		try {
			// Blocks the caller until run has created the handler; if interrupted, it returns
			// whatever handler is set, which may be null.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		// The Looper must be prepared first, because a no-argument Handler binds to the current
		// thread's Looper.
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == TaskID.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == TaskID.quit) {
					// Messages sent to this handler after the loop ends are not processed.
					Looper.myLooper().quit();
				}
			}
		};
		handlerInitLatch.countDown();
		Looper.loop();
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get()
					.buildLuminanceSource(data, width, height)));
			// decodeWithState reuses the hints set in the constructor instead of setting them on
			// each call.
			result = reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			// 这一帧没有找到二维码
		} finally {
			// Runs in finally so state left by a failed frame does not carry into the next frame.
			reader.reset();
		}
		if (result != null) {
			Message.obtain(activityHandler, TaskID.decode_succeeded, result).sendToTarget();
		} else {
			// Every frame gets one reply, even when nothing is found.
			Message.obtain(activityHandler, TaskID.decode_failed).sendToTarget();
		}
	}

}
