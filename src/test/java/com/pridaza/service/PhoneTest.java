/*
 * Tests how phone-call broadcasts and the main screen's end act on two audio players: the lesson
 * player held statically by MusicService and the SongPlayer singleton used for voice messages.
 * Setup clears static state, logs in, waits for the lesson list, then builds the service from the
 * intent the study screen started. It then starts both players, the lesson player on a one-song
 * list. Each test sends a call broadcast or destroys the activity and checks which player stopped.
 * Teardown stops the voice player so the singleton is quiet for the next test.
 */
package com.pridaza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.study.StudyItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.NotificationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import backend.Backend;

/** Calls pause the lesson and stop the voice message; the music service and its actions */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity main;
	/**
	 * Only create() runs in setup; theServiceStopsByItsAction calls destroy() on it.
	 */
	private ServiceController<MusicService> service;

	/** Logged in, a lesson playing in the music service and a voice message in the voice player */
	@Before
	public void playing() throws Exception {
		// mPlayer is static and outlives a test, so it is cleared before the service is created.
		// The player used below is then the one set up by this test's service.
		MusicService.mPlayer = null; // 新进程
		// NotificationUtils keeps a static field named nom. Reflection resets it to null so a
		// value cached in an earlier test does not carry over.
		Field nom = NotificationUtils.class.getDeclaredField("nom");
		nom.setAccessible(true);
		nom.set(null, null);
		// Every data source reports a 60000 ms duration with no preparation delay, so playback can
		// start right away.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		main = TestApp.login("parent1", "123456");
		ListView lessons = (ListView) main.findViewById(R.id.study_main_lv);
		TestApp.await(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 2); // 课程列表已到
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // 学习页启动播放服务
		service = Robolectric.buildService(MusicService.class, start).create();
		StudyItem song = new StudyItem();
		song.setTitle("小星星");
		song.setFileType(1);
		song.setUrlPath(Backend.FILES_URL + "study/star.mp3");
		ArrayList<StudyItem> list = new ArrayList<StudyItem>();
		list.add(song);
		MusicService.mPlayer.setMusicList(list);
		MusicService.mPlayer.setPosition(0);
		MusicService.mPlayer.resetMediaPlayer();
		SongPlayer.getInstance().setAudioPath(Backend.FILES_URL + "voice.amr");
		SongPlayer.getInstance().play();
		shadowOf(Looper.getMainLooper()).idle();
		// Both players must be playing here, so any false state in a test comes from what that
		// test sent.
		assertTrue(MusicService.mPlayer.getPlayerState() && SongPlayer.getInstance().getPlayerState());
	}

	/**
	 * The shadow call state is set before the broadcast, so a receiver that reads it sees the new
	 * state. Idling delivers the broadcast.
	 */
	private void phone(int state) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRingingPhonePausesTheLessonAndStopsTheVoice() {
		phone(TelephonyManager.CALL_STATE_OFFHOOK); // 其他通话状态不管
		assertTrue(MusicService.mPlayer.getPlayerState() && SongPlayer.getInstance().getPlayerState());
		phone(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(MusicService.mPlayer.getPlayerState());
		assertFalse(SongPlayer.getInstance().getPlayerState());
		// Stopping the voice player also resets its audio path to the empty string.
		assertEquals("", SongPlayer.getInstance().getAudioPath());
	}

	@Test
	public void anOutgoingCallPausesTheLessonThroughTheService() {
		// An outgoing call pauses only the lesson. Unlike the ringing case, the voice message
		// keeps playing.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MusicService.mPlayer.getPlayerState());
		assertTrue(SongPlayer.getInstance().getPlayerState());
		MusicService.mPlayer.play(); // 再播放
		assertTrue(MusicService.mPlayer.getPlayerState());
	}

	/** Closing the main screen stops the service by its action, which ends the player and its receiver */
	@Test
	public void theServiceStopsByItsAction() {
		// Both actions must resolve through the package manager to MusicService, since the service
		// is started and stopped by action.
		for (String action : new String[] { MusicService.START, MusicService.STOP })
			assertEquals(MusicService.class.getName(), app.getPackageManager().resolveService(new Intent(action), 0).serviceInfo.name);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		assertEquals(MusicService.STOP, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
		// The stop request is only recorded by the shadow. Destroying the service is what clears
		// mPlayer and unregisters the outgoing-call receiver.
		service.destroy();
		assertNull(MusicService.mPlayer);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getIntentFilter().hasAction(Intent.ACTION_NEW_OUTGOING_CALL))); // 去电接收者已注销
	}

	@After
	public void quiet() {
		SongPlayer.getInstance().stop();
	}
}
