/*
 * Scans QR codes from the camera and routes each decoded text. The camera can only be opened once
 * the preview surface exists: onResume opens it directly when hasSurface is already true, and
 * otherwise waits for surfaceCreated. onPause shuts down the CaptureActivityHandler and releases
 * the camera. A card link whose oid matches and that carries a userid opens that user's home page
 * and finishes. Every other result shows a toast or the text, then asks the handler to resume
 * scanning after two seconds.
 */
package com.pridaza.activity.friend.find;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.search.CameraManager;
import com.google.zxing.search.CaptureActivityHandler;
import com.google.zxing.search.FindQRcodeInterface;
import com.google.zxing.search.TaskID;
import com.google.zxing.search.ViewfinderView;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.base.BaseURL;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;

import java.util.Vector;

/**
 * 扫描二维码。扫到本机构的名片二维码（BaseURL.CREATE_QR_CODE_STR）时打开该用户的主页，
 * 其他内容显示在扫描框下方，稍后继续扫描
 */
public class CaptureActivity extends Activity implements FindQRcodeInterface,
		SurfaceHolder.Callback {

	/**
	 * Milliseconds between handling a result and sending restart_preview.
	 */
	private static final long RESTART_DELAY = 2000L;

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private TextView txtResult;
	/**
	 * Tracks the surface's life across pause and resume, because the surface can outlive onPause.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_code_main);
		// Must run before any CameraManager.get() call here or in ViewfinderView, which would
		// otherwise get null.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		txtResult = (TextView) findViewById(R.id.txtResult);
		TopBar topBar = (TopBar) findViewById(R.id.two_code_topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// 预览界面建立后才能打开摄像头
		if (hasSurface) {
			initCamera(holder);
		} else {
			// surfaceCreated opens the camera once the surface is ready.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stopped before closeDriver, so the camera is released only after the handler has
			// shut down.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (Exception e) {
			// 摄像头不存在或被占用
			Helper.toast(this, "无法打开摄像头");
			// The activity finishes because scanning cannot go on without an open camera.
			finish();
			return;
		}
		// A handler that survives from an earlier call is reused, so only one exists; QR_CODE is
		// the only format decoded.
		if (handler == null) {
			Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
			formats.add(BarcodeFormat.QR_CODE);
			handler = new CaptureActivityHandler(this, this, formats, viewfinderView);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if surfaceCreated is called again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// 结果在findQRcodeResult中处理
	}

	@Override
	public void findQRcodeResult(String text) {
		String card = BaseURL.CREATE_QR_CODE_STR;
		// Compares only the part of the card string up to and including its first '?', so any
		// query parameters may follow.
		if (text.startsWith(card.substring(0, card.indexOf('?') + 1))) {
			Uri uri = Uri.parse(text);
			String userId = uri.getQueryParameter("userid");
			// The card's oid must equal this build's R.string.oid; a card with any other oid is
			// rejected with a toast.
			if (!getString(R.string.oid).equals(uri.getQueryParameter("oid"))) {
				Helper.toast(this, R.string.not_together_oid);
			} else if (TextUtils.isEmpty(userId)) {
				Helper.toast(this, R.string.invalid_qr_code);
			} else {
				openHome(userId, uri.getQueryParameter("username"));
				// Returns without scheduling a restart, because openHome finishes the activity.
				return;
			}
		} else {
			txtResult.setText(text);
		}
		// Non-card text and rejected cards both reach this line, so scanning resumes after the
		// delay.
		handler.sendEmptyMessageDelayed(TaskID.restart_preview, RESTART_DELAY);
	}

	/**
	 * 名片二维码：自己的进入我的主页，别人的进入他的主页
	 */
	private void openHome(String userId, String userName) {
		// Compared with the id of the person held by BaseApplication.
		if (userId.equals(((BaseApplication) getApplication()).getPerson().getId())) {
			IntentUtil.start_activity(this, MyHomeActivity.class);
		} else {
			Bundle bundle = new Bundle();
			// Uses the same "ID" and "UserName" keys that CommentAdapter uses to open
			// OtherHomeActivity.
			bundle.putString("ID", userId);
			bundle.putString("UserName", userName);
			IntentUtil.start_activity(this, OtherHomeActivity.class, bundle);
		}
		finish();
	}

}
