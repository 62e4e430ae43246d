/*
 * Reacts to phone-state broadcasts by reading the current call state from TelephonyManager. While
 * ringing, it pauses MusicService's player and stops the SongPlayer singleton, each only when its
 * getPlayerState() returns true. Outgoing-call intents are skipped here because MusicService's own
 * receiver covers them, and other call states do nothing.
 */
package com.pridaza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pridaza.custom.play.SongPlayer;

public class PhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && !intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (manager.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				// 来电响铃：暂停歌曲播放器
				if (MusicService.mPlayer != null && MusicService.mPlayer.getPlayerState()) {
					MusicService.mPlayer.pause();
				}
				if (SongPlayer.getInstance().getPlayerState()) {
					SongPlayer.getInstance().stop();
				}
				break;

			default:
				break;
			}
		}
	}
}
