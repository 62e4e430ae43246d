package com.pridaza.data;

import android.content.Context;
import android.widget.MediaController;

/**
 * MediaController that tells its HideCallBack when the controls show and hide, so the player can
 * show its own title bar with them.
 */
public class CustomMediaController extends MediaController {
	private HideCallBack hideCallBack;

	/**
	 * Both methods run after the controller has shown or hidden its own controls.
	 */
	public interface HideCallBack {
		public void show();

		public void hide();
	}

	public CustomMediaController(Context context) {
		super(context);
	}

	public void setHideCallBack(HideCallBack hideCallBack) {
		this.hideCallBack = hideCallBack;
	}

	@Override
	public void show(int timeout) {
		super.show(timeout);
		// A callback is optional; without one this acts as a plain MediaController.
		if (hideCallBack != null) {
			hideCallBack.show();
		}
	}

	@Override
	public void hide() {
		super.hide();
		if (hideCallBack != null) {
			hideCallBack.hide();
		}
	}
}
