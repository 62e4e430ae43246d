/*
 * Checks where the splash screen leads. A first start opens the welcome guide; a saved login logs
 * in by its stored hash and opens the main screen; a refused login still opens the main screen,
 * logged out. Upgrade answers show an optional or a forced dialog, and a share intent while logged
 * out is passed on to the login screen. start seeds the HappyStudy preferences as an earlier run
 * would have left them, builds LogoActivity with the given intent, and advances the main looper
 * 1600 ms before the caller checks the next screen.
 */
package com.pridaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.pridaza.TestApp;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.kingkids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	/**
	 * One application object is read by every test here, each after the splash has run.
	 */
	private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	/** Starts the splash as the launcher does, after a first start that saved this login (hash null: none) */
	private LogoActivity start(Intent intent, String user, String hash, String classId) {
		// FIRST false marks the guide as already seen. A null user, hash or class removes that
		// key, since putString with null acts as a remove. commit writes synchronously, so the
		// values are in place before the activity is built.
		Backend.start();
		app.getSharedPreferences("HappyStudy", 0).edit().putBoolean("FIRST", false).putString("UserName", user)
				.putString("Hash", hash).putString("ClaseId", classId).commit();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
		// idleFor runs every task posted within the next 1600 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return logo;
	}

	@Test
	public void firstStartOpensTheWelcomeGuide() {
		// The activity is built without start, so no preferences are seeded and the splash routes
		// to the guide.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertNotNull(logo.findViewById(R.id.logo_bg));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** A saved login logs in by its hash, takes the saved class and registers the device */
	@Test
	public void savedLoginOpensTheMainScreenOnTheSavedClass() {
		// Account 1's DeviceToken is removed so the final await proves this auto-login registered
		// the device again.
		Backend.data().optJSONArray("accounts").optJSONObject(1).remove("DeviceToken");
		// The saved ClaseId 203 selects one of parent2's classes directly, so no chooser is
		// needed.
		LogoActivity logo = start(new Intent(), "parent2", "aace688d388d6b8f4eed9121b2f8d852", "203");
		TestApp.next(logo, MainActivity.class);
		assertTrue(app.getAppState().isLogin());
		assertEquals("1002_203|203|美术兴趣班", app.getKey() + "|" + app.getPerson().getClassId() + "|" + app.getPerson().getClassName());
		String token = String.valueOf("1002".hashCode());
		TestApp.await(() -> token.equals(Backend.data().optJSONArray("accounts").optJSONObject(1).optString("DeviceToken")));
	}

	/** A refused login shows the stand-in's error and still opens the main screen, logged out */
	@Test
	public void refusedLoginStillOpensTheMainScreen() {
		// The hash 0000 is refused, yet the main screen is still the next activity started.
		TestApp.next(start(new Intent(), "parent1", "0000", null), MainActivity.class);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getAppState().isLogin());
	}

	/** An optional upgrade can be put off (then the login goes on); a forced one closes the app */
	@Test
	public void upgradeAnswerShowsItsDialog() throws Exception {
		JSONObject data = Backend.data();
		String hash = "fdd7048caf2592bdf2e40c7856e6fba2";
		// latestVersion 5.1 alone gives the optional upgrade; the second half also raises
		// minVersion to force it, and the finally block restores both values.
		data.put("latestVersion", "5.1");
		try {
			LogoActivity logo = start(new Intent(), "parent1", hash, null);
			TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("发现新版本，是否立即更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the back key leaves the choice open
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestApp.next(logo, MainActivity.class);
			assertTrue(app.getAppState().isLogin());

			data.put("minVersion", "5.1");
			// reset clears the first dialog, so the await below can only be met by the new one.
			ShadowAlertDialog.reset();
			logo = start(new Intent(), "parent1", hash, null);
			TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("发现新版本，更新后才能继续使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// Accepting the forced upgrade starts an ACTION_VIEW intent and finishes the splash.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Intent.ACTION_VIEW, shadowOf(logo).getNextStartedActivity().getAction());
			assertTrue(logo.isFinishing());
		} finally {
			data.put("latestVersion", "5.0").put("minVersion", "5.0");
		}
	}

	@Test
	public void shareWhileLoggedOutGoesToTheLoginScreen() {
		// With no saved user, the share intent is forwarded to LoginActivity with its ACTION_SEND
		// action kept.
		LogoActivity logo = start(new Intent(Intent.ACTION_SEND).setType("image/*"), null, null, null);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, next.getAction());
	}
}
