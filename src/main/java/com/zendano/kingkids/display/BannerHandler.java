/*
 * Applies BannerOverlay's view changes on the thread whose Looper it was created with, chosen by
 * message code. 1001 appends the loaded ad list and calls showBanner, 1002 advances the rotation,
 * 1003 hides the root layout and 1004 shows it. It reads and writes the overlay's ads, index and
 * currentAd fields directly.
 */
package com.zendano.kingkids.display;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.imagecache.ImageLoader2;

class BannerHandler extends Handler
{
	final BannerOverlay overlay;

	BannerHandler(BannerOverlay bannerOverlay)
	{
		this.overlay = bannerOverlay;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 1001) {
			this.overlay.ads.addAll((ArrayList) msg.obj);
			this.overlay.showBanner();
		} else if (msg.what == 1002) {
			if (this.overlay.ads.size() > 1) {
				// Wraps back to the first ad. For example, with 3 ads, index runs 0, 1, 2 and then
				// 3 becomes 0.
				if (this.overlay.index == this.overlay.ads.size()) {
					this.overlay.index = 0;
				}
				this.overlay.currentAd = (AdInfo) this.overlay.ads
						.get(this.overlay.index);
				if (ImageLoader2.isCached(this.overlay.currentAd.banner)) {
					this.overlay.bannerImage.setImageBitmap(ImageLoader2
							.loadCachedBitmap(this.overlay.currentAd.banner));
					// Index only advances when the image is cached, so an uncached banner is tried
					// again on the next tick.
					overlay.index += 1;
				}
			}
		} else if (msg.what == 1003) {
			this.overlay.rootLayout.setVisibility(View.GONE);
		} else if (msg.what == 1004) {
			this.overlay.rootLayout.setVisibility(View.VISIBLE);
		}
	}
}
