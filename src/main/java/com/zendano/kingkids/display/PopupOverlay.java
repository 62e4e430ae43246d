/*
 * Shows a single ad image centred in a system overlay window with a close button. The constructor
 * builds the views and adds the window hidden. show starts an async image load and tries to
 * display at once, and ImageLoadCallback calls showImage again when the bitmap arrives. showImage
 * makes the window visible, broadcasts a show event and, for delays over 1000 ms, schedules
 * message 21 to dismiss. Tapping the image opens the ad's action in AdWebActivity and broadcasts a
 * click event flagged with whether the ad key is "exit".
 */
package com.zendano.kingkids.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendano.kingkids.AdWebActivity;
import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.Config;
import com.zendano.kingkids.storage.PreferenceStore;
import com.zendano.kingkids.imagecache.ImageLoader2;

public class PopupOverlay implements View.OnClickListener
{
	RelativeLayout rootLayout;
	private Context context;
	Handler handler = new PopupHandler(this);
	private ImageView image;
	private ImageView closeButton;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private AdInfo ad;
	Bitmap bitmap;
	/**
	 * True when the ad's key is "exit"; sent along with click reports.
	 */
	private boolean isExit;

	public PopupOverlay(Context context, AdInfo ad)
	{
		// The constructor reads ad.key, so ad must not be null.
		this.context = context.getApplicationContext();
		this.ad = ad;
		this.isExit = "exit".equals(this.ad.key);
		createViews();
	}

	private void createViews()
	{
		int w = PreferenceStore.getInstance(this.context).getScreenWidth();
		rootLayout = new RelativeLayout(this.context);
		rootLayout.setBackgroundColor(Color.parseColor("#ff9933"));
		rootLayout .setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		image = new ImageView(this.context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(this);
		closeButton = new ImageView(context);
		closeButton.setOnClickListener(this);
		closeButton.setImageBitmap(ImageLoader2.loadAssetBitmap(context,
				"close.png"));
		rootLayout.addView(image,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(
				ImageLoader2.dipToPx(context, 30.0F), 
				ImageLoader2.dipToPx(context, 30.0F));
		lParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParam.setMargins(0, 8, 8, 0);
		rootLayout.addView(closeButton,lParam);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams();
		// overlay window that takes no focus and lets outside touches through
		layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Example: a 1080 px wide screen at density 3 gives 120 dp = 360 px, so the window is 720
		// px wide and 700 px tall.
		layoutParams.width = (w - ImageLoader2.dipToPx(context, 120.0F));
		layoutParams.height = (layoutParams.width - 20);
		rootLayout.setVisibility(View.GONE);
		windowManager.addView(rootLayout, layoutParams);
	}

	private void loadImage() {
		if (ad != null) {
			if (!TextUtils.isEmpty(ad.banner)) {
				ImageLoader2.logDebug("screen img show now.......");
				// The immediate showImage call uses whatever loadBitmapAsync returned. If that is
				// null, the popup stays hidden until the callback calls showImage again.
				bitmap = ImageLoader2.loadBitmapAsync(ad.banner, handler,
						new ImageLoadCallback(this));
				showImage();
			}
		} else {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (rootLayout.getVisibility() == View.VISIBLE) {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}

	final void showImage()
	{
		if (bitmap != null && !bitmap.isRecycled()) {
			image.setImageBitmap(bitmap);
			// message 21 dismisses the popup after the ad's delay
			if (ad.delay > 1000) {
				handler.sendEmptyMessageDelayed(21, ad.delay);
			}
			rootLayout.setVisibility(View.VISIBLE);
			Intent intent = new Intent(Config.ACTION_UPLOAD);
			intent.putExtra("aid", ad.adId);
			intent.putExtra("type", "show");
			context.sendBroadcast(intent);
		} else {
			ImageLoader2.logDebug("can not load screen img-->" + ad.banner);
			// Clears the image so a recycled bitmap is never drawn.
			image.setImageBitmap(null);
			if (rootLayout.getVisibility() == View.VISIBLE) {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}

	public void hide() {
		// Routed through the handler so the bitmap is recycled and the window hidden on the
		// handler's thread, as with the timed dismissal.
		handler.sendEmptyMessage(21);
	}

	public void show() {
		loadImage();
	}

	@Override
	public void onClick(View v)
	{
		// Only taps on the image or the close button act; the image case also requires a non-empty
		// action.
		if ((v == image) && (ad != null) && !TextUtils.isEmpty(ad.action)) {
			Intent intent = new Intent(context,AdWebActivity.class);
			intent.putExtra("url", ad.action);
			ImageLoader2.logDebug("isExit--->" + isExit);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			if (rootLayout.getVisibility() == View.VISIBLE) {
				rootLayout.setVisibility(View.GONE);
			}
			Intent upload = new Intent(Config.ACTION_UPLOAD);
			upload.putExtra("aid", ad.adId);
			upload.putExtra("type", "click");
			upload.putExtra("isExit", isExit);
			context.sendBroadcast(upload);
		} else if (v == closeButton) {
			if (rootLayout.getVisibility() == View.VISIBLE) {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}
}
