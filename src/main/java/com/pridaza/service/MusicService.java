/*
 * Holds the shared music player and pauses it when the phone places an outgoing call. mPlayer and
 * instance are static, so other classes such as PhoneReceiver reach the player without binding.
 * onCreate sets instance and registers the call receiver. onDestroy releases the player, clears
 * mPlayer and unregisters that receiver.
 */
package com.pridaza.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pridaza.custom.play.MusicPlayer;
import com.pridaza.utils.Helper;
import com.pridaza.utils.NotificationUtils;

public class MusicService extends Service {

	public static MusicPlayer mPlayer;

	public static MusicService instance;

	public MusicService() {

	}

	/**
	 * Returning null offers no binder, so clients use the static fields instead of a binding.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static final String START = "com.pridaza.MusicService.start";
	public static final String STOP = "com.pridaza.MusicService.stop";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
					// 播放器还存在就暂停
					if (mPlayer != null && mPlayer.getPlayerState()) {
						mPlayer.pause();
					}
				}
			}
		};
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 接听、电话广播接收者
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		Helper.log("MusicService关闭");
		// Removes the notification with id 100 when the service stops.
		NotificationUtils.dismiss(this, 100);
		if (mPlayer != null) {
			mPlayer.realease();
			// Cleared after release so the null checks here and in PhoneReceiver skip a released
			// player.
			mPlayer = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
}
