/*
 * Wraps the device camera as a process-wide singleton. init must run before get returns anything;
 * openDriver then attaches the preview surface and caches the preview size, and startPreview must
 * run before frame or focus requests take effect. Frame and focus requests are one-shot: each
 * stores a target Handler and message code, and the matching callback posts to that handler once
 * and clears it. getFramingRect and buildLuminanceSource apply the same centred-square ratio, one
 * to the screen and the other to the raw preview frame.
 */
package com.google.zxing.search;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 摄像头管理（单例）：打开/关闭摄像头、预览、取一帧预览图和自动对焦。
 * 扫描框是屏幕中央的正方形，解码时取预览帧中央对应比例的正方形。
 */
public final class CameraManager {

	/**
	 * Delay in milliseconds between a finished focus attempt and the posted focus message, so
	 * autofocus repeats about every 1.5 s if the receiver re-requests.
	 */
	private static final int AUTO_FOCUS_INTERVAL = 1500;
	/** 扫描框边长占屏幕短边的比例 */
	private static final float FRAME_RATIO = 0.7f;

	/**
	 * Created once by init; get returns null before that.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	public static void init(Context context) {
		if (cameraManager == null) {
			// Keeps the application context, so the long-lived singleton does not hold the
			// activity that first called init.
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的摄像头");
			}
		}
		// Runs on every call, so a new surface after resume is attached even when the camera is
		// still open.
		camera.setPreviewDisplay(holder);
		// 竖屏时预览画面旋转90度，预览帧数据不变
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			camera.setDisplayOrientation(90);
		}
		// Cached for previewCallback, which reports these dimensions with each frame; the frame
		// data keeps this size and is not rotated by setDisplayOrientation.
		previewSize = camera.getParameters().getPreviewSize();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Drops any pending one-shot frame callback so that no frame is delivered after
			// stopping.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			// Clearing both targets means a callback that is already queued finds null and posts
			// nothing.
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览图，以 message(what, 宽, 高, 数据) 发给handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			// Only the next frame is delivered; the caller must request again for each following
			// frame.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 对焦完成后延时发message给handler
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = message;
			try {
				// Only the latest handler and message pair is remembered. A camera without
				// autofocus throws here, and then no focus message is ever posted.
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// 定焦摄像头不支持自动对焦
			}
		}
	}

	/**
	 * 屏幕上扫描框的位置
	 */
	public Rect getFramingRect() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen gives side = (int)(1080 * 0.7) = 756, left = (1080 - 756) /
		// 2 = 162 and top = (1920 - 756) / 2 = 582.
		int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * FRAME_RATIO);
		int left = (dm.widthPixels - side) / 2;
		int top = (dm.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * 预览帧（YUV）中央扫描框部分的亮度数据
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The same ratio is applied to the frame's own size: a 1280x720 frame gives side = 504 and
		// a crop origin of (388, 108). The false argument leaves the crop unmirrored.
		int side = (int) (Math.min(width, height) * FRAME_RATIO);
		return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2,
				(height - side) / 2, side, side, false);
	}

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				// arg1 and arg2 carry the preview width and height, and obj carries the raw YUV
				// bytes; DecodeThread reads them back in that order.
				previewHandler.obtainMessage(previewMessage, previewSize.width,
						previewSize.height, data).sendToTarget();
				// Later frames are ignored until requestPreviewFrame is called again.
				previewHandler = null;
			}
		}
	};

	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (autoFocusHandler != null) {
				// The success flag is ignored: the message is posted after the delay whether or
				// not focus succeeded.
				autoFocusHandler.sendMessageDelayed(
						autoFocusHandler.obtainMessage(autoFocusMessage), AUTO_FOCUS_INTERVAL);
				autoFocusHandler = null;
			}
		}
	};

}
