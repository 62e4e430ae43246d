/*
 * Runs AdLoadTask synchronously on the test thread against the backend, switching the active
 * network between mobile and Wi-Fi, to check when a load asks the ad server. Each test starts with
 * the load flag and request count cleared, and the cache flags are cleared afterwards.
 */
package com.zendano.kingkids.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendano.kingkids.storage.CacheDb;
import com.zendano.kingkids.storage.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** AdLoadTask's request limits */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PreferenceStore prefs = PreferenceStore.getInstance(app);

	@Before
	public void freshInstall() {
		Backend.start();
		prefs.setLoadRequested(false);
		prefs.resetRequestCount();
	}

	@After
	public void clear() {
		CacheDb.getInstance(app).clearFlags();
	}

	private void network(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance leaves the type name unset; getTypeName returns this field, so it is set by
		// reflection.
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	/** One load as AdDataLoader.load runs it, here on this thread: "ok" or "failed" when it asked the ad server, "-" when not */
	private String load() {
		// A one-element array lets the callback lambda record the result; it stays "-" when the
		// callback never runs, meaning no request was made.
		String[] asked = { "-" };
		new AdLoadTask(new AdDataLoader(), app, false, ok -> asked[0] = ok ? "ok" : "failed").run();
		return asked[0];
	}

	@Test
	public void offWifiThreeRequestsADayThenOnlyOnWifi() {
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		// On mobile the fourth load makes no request; back on Wi-Fi, loads ask again even though
		// the count has passed three.
		assertEquals("ok ok ok -", load() + " " + load() + " " + load() + " " + load());
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("ok ok", load() + " " + load());
	}

	@Test
	public void afterAFailedLoadNoRequestTheSameDay() {
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		// A set flag with the current time counts as today's failure, so the next load does not
		// ask.
		prefs.setLoadRequested(true); // as a failed fetch leaves it, with its time
		prefs.saveLastRequestTime();
		assertEquals("-", load());
	}
}
