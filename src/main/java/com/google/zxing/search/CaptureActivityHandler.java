/*
 * Runs the camera scan loop on the main thread. The constructor starts a DecodeThread, starts the
 * preview and requests the first frame. Each decode failure requests another frame for the decode
 * thread. A success halts the loop and passes the Result and optional bitmap to the
 * FindQRcodeInterface. The state field gates restarts and auto-focus, and quitSynchronously shuts
 * the decode thread down and drops any of its late replies.
 */
package com.google.zxing.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	private static final String TAG = CaptureActivityHandler.class
			.getSimpleName();

	private FindQRcodeInterface findQRcode;
	private final DecodeThread decodeThread;
	/**
	 * PREVIEW while frames are being requested, SUCCESS after a decode until a restart, DONE after
	 * quitSynchronously.
	 */
	private State state;
	private Context context;
	private ViewfinderView finderView;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	/**
	 * The context must be an Activity, because return_scan_result casts it to one.
	 */
	public CaptureActivityHandler(Context activity, FindQRcodeInterface face,
			Vector<BarcodeFormat> decodeFormats, ViewfinderView mViewfinderView) {
		super();
		this.context = activity;
		findQRcode = face;
		finderView = mViewfinderView;
		decodeThread = new DecodeThread(this, decodeFormats, null,
				new ViewfinderResultPointCallback(mViewfinderView));
		decodeThread.start();
		// Set to SUCCESS first so that the guard in restartPreviewAndDecode passes and the first
		// frame request is sent.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {

		// An if/else chain is used because the TaskID fields are not final, so they cannot be
		// switch case labels.
		if (message.what == TaskID.auto_focus) {
			// When one auto focus pass finishes, start another.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, TaskID.auto_focus);
			}
		} else if (message.what == TaskID.restart_preview) {
			Log.d(TAG, "Got restart preview message");
			restartPreviewAndDecode();
		} else if (message.what == TaskID.decode_succeeded) {
			Log.d(TAG, "Got decode succeeded message");
			// No new frame is requested until a restart_preview message arrives.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			// The bitmap is optional and is null when there is no bundle or no entry under that
			// key.
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle
					.getParcelable("barcode_bitmap");
			String resultString = ((Result) message.obj).getText();
			findQRcode.handleDecode((Result) message.obj, barcode);
			findQRcode.findQRcodeResult(resultString);

		} else if (message.what == TaskID.decode_failed) {
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			state = State.PREVIEW;
			// This keeps the decode loop going, because each failed frame triggers a request for
			// the next one.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
					TaskID.decode);

		} else if (message.what == TaskID.return_scan_result) {
			Log.d(TAG, "Got return scan result message");

			((Activity) context).setResult(Activity.RESULT_OK,
					(Intent) message.obj);
			((Activity) context).finish();
		}
	}

	public void quitSynchronously() {
		// DONE is set first so that late auto_focus or restart messages do nothing.
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), TaskID.quit);
		quit.sendToTarget();
		// Blocks the calling thread until the decode thread exits; an interrupt just ends the
		// wait.
		try {
			// Wait for the decode thread to finish
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(TaskID.decode_succeeded);
		// Results the decode thread posted before quitting would otherwise be handled after
		// shutdown.
		removeMessages(TaskID.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Restarts only from SUCCESS, so a repeated restart while in PREVIEW is ignored.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
					TaskID.decode);
			CameraManager.get().requestAutoFocus(this, TaskID.auto_focus);
			finderView.drawViewfinder();
		}
	}

}
