/*
 * Only posts code 1002 to the overlay's handler, so the image swap happens on the handler's thread
 * rather than the timer thread.
 */
package com.zendano.kingkids.display;

import java.util.TimerTask;

class BannerRotateTask extends TimerTask
{
	final BannerOverlay overlay;

	BannerRotateTask(BannerOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public void run()
	{
		overlay.handler.sendEmptyMessage(1002);
	}
}
