/*
 * Shows float ads as a strip across the top of the screen in a system overlay window. The
 * constructor builds the views and adds the window hidden. show starts a BannerLoadThread, whose
 * result reaches showBanner through BannerHandler. With one ad, the banner is drawn at once and a
 * show event is broadcast; with several, a BannerRotateTask ticks every four seconds and the
 * handler cycles the images. Tapping the banner opens the ad's action in AdWebActivity and
 * broadcasts a click event; the close button hides the window and cancels the timer.
 */
package com.zendano.kingkids.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendano.kingkids.AdWebActivity;
import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.Config;
import com.zendano.kingkids.storage.PreferenceStore;
import com.zendano.kingkids.imagecache.ImageLoader2;

import java.util.ArrayList;
import java.util.Timer;

public class BannerOverlay implements View.OnClickListener
{
	RelativeLayout rootLayout;
	ImageView bannerImage;
	/**
	 * Filled by the handler. index is the next position to show, and currentAd is the ad last
	 * selected, which onClick reads.
	 */
	ArrayList ads = new ArrayList();
	int index = 0;
	private ImageView closeButton;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private boolean autoRotate = true;
	/**
	 * Bound to the constructing thread's Looper; updates from the loader and timer threads reach
	 * the views only through it.
	 */
	Handler handler = new BannerHandler(this);
	private Timer timer;
	private PreferenceStore prefs;
	Context context;
	AdInfo currentAd;
	
	public BannerOverlay(Context context)
	{
		this.context = context;
		this.prefs = PreferenceStore.getInstance(this.context);
		createViews();
	}

	private void createViews()
	{
		int width = prefs.getScreenWidth();
		rootLayout = new RelativeLayout(this.context.getApplicationContext());
		
		ImageLoader2.logDebug("banner height--->" + ImageLoader2.dipToPx(context, 220.0F));
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(param);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.setOnClickListener(this);
		closeButton = new ImageView(context);
		closeButton.setOnClickListener(this);
		closeButton.setImageBitmap(ImageLoader2.loadAssetBitmap(context,
				"close.png"));
		RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(
				ImageLoader2.dipToPx(context, 30.0F), 
				ImageLoader2.dipToPx(context, 30.0F));
		lParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The margins are raw pixels, while the button size is converted from 30 dp.
		lParam.setMargins(0, 8, 8, 0);
		rootLayout.addView(closeButton,lParam);
		
		bannerImage = new ImageView(this.context.getApplicationContext());
		AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		bannerImage.setLayoutParams(imageParams);
		bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		rootLayout.addView(bannerImage);

		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams();
		// overlay window that takes no focus and lets outside touches through
		layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		layoutParams.gravity = Gravity.TOP;
		// Adding a window of this type needs the system alert window permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = width;
		// The strip is the stored screen width wide and 70 dp tall.
		layoutParams.height = ImageLoader2.dipToPx(context, 70.0F);
		rootLayout.setVisibility(View.GONE);
		// The window stays attached for the overlay's lifetime; hide and the handler only change
		// its visibility.
		this.windowManager.addView(rootLayout, layoutParams);
	}

	/**
	 * Called on the handler thread after the loaded ads are appended; an empty list hides the
	 * strip.
	 */
	final void showBanner()
	{
		int size = this.ads.size();
		if (size <= 0) {
			rootLayout.setVisibility(View.GONE);
		} else {
			rootLayout.setVisibility(View.VISIBLE);
			if (size > 1) {
				timer = new Timer(true);
				// The first tick fires at once, so the first image appears as soon as the handler
				// finds it cached.
				timer.schedule(new BannerRotateTask(this), 0L, 4000L);
			} else {
				currentAd = (AdInfo) ads.get(0);
				// If the single banner is not cached, the strip is visible but empty and no show
				// event is sent.
				if (ImageLoader2.isCached(currentAd.banner)) {
					bannerImage.setImageBitmap(ImageLoader2.loadCachedBitmap(currentAd.banner));
					Intent intent = new Intent(Config.ACTION_UPLOAD);
					intent.putExtra("aid", currentAd.adId);
					intent.putExtra("type", "show");
					context.sendBroadcast(intent);
				}
			}
		}
	}

	private void startRotation() {
		new BannerLoadThread(this).start();
	}

	public void show() {
		startRotation();
	}

	public void hide() {
		rootLayout.setVisibility(View.GONE);
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void onClick(View paramView) {
		if (paramView == closeButton) {
			hide();
			return;
		}
		
		// Nothing happens when no ad has been selected yet or the ad has no action.
		if(currentAd != null && !TextUtils.isEmpty(currentAd.action)) {
			Intent intent = new Intent(context,AdWebActivity.class);
			intent.putExtra("url", currentAd.action);
			intent.putExtra("fromFV", true);
			// NEW_TASK is needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			Intent upload = new Intent(Config.ACTION_UPLOAD);
			upload.putExtra("aid", currentAd.adId);
			upload.putExtra("type", "click");
			context.sendBroadcast(upload);
		}
	}
}
