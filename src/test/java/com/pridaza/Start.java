package com.pridaza;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The README's run command: starts the backend stand-in and the app from the manifest's launcher, as
 * Android would, follows each activity that is started and prints each screen (class and shown texts).
 * On the welcome guide it acts as the user: pages to the last page and taps its button.
 * Run: mvn -q -B test -Dtest=Start (outside surefire's default includes, so the suite does not run it).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// the device is on Wi-Fi, with the type name Android gives it
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so it is set by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// At most ten screens, so screens that keep starting one another cannot loop forever.
		for (int screens = 0; intent != null && screens < 10; screens++) {
			Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// Waits first, so the printed texts include what the screen shows after its startup
			// work.
			intent = waitNext(a);
			System.out.println("== " + a.getClass().getName() + "\n   " + texts(a.getWindow().getDecorView(), new ArrayList<String>()));
			// The guide is searched for only on a screen that started nothing by itself.
			ViewPager pager = intent == null ? find(a.getWindow().getDecorView(), ViewPager.class) : null;
			if (pager != null) {
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				// Runs the page change before texts and buttons are read.
				shadowOf(getMainLooper()).idle();
				System.out.println("   (翻到最后一页) " + texts(a.getWindow().getDecorView(), new ArrayList<String>()));
				// Every visible button is clicked.
				for (Button b : all(a.getWindow().getDecorView(), Button.class, new ArrayList<Button>()))
					if (b.isShown()) b.performClick();
				intent = waitNext(a);
			}
		}
	}

	/** Runs the main looper (past the splash's 1.5 s, and for the stand-in's answers) until an activity is started, at most 3 s */
	private static Intent waitNext(Activity a) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(10);
		}
		return null;
	}

	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown()) {
			// An empty field prints its hint instead.
			CharSequence t = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static <T> List<T> all(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	private static <T> T find(View v, Class<T> type) {
		List<T> found = all(v, type, new ArrayList<T>());
		// The search is depth-first, so this is the first match in view order.
		return found.isEmpty() ? null : found.get(0);
	}
}
