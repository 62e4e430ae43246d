/*
 * Drives the ad module through LogoActivity and MainActivity against the in-JVM HTTP server that
 * Backend.start runs, then checks what it leaves behind: rows in CacheDb, image files under
 * Config.IMAGE_DIR, overlay windows, a notification, the pages a click opens and the reports the
 * ad server kept. The @Before puts every test on Wi-Fi with the load flags cleared and no images,
 * so a load is allowed; the @After clears the cache flags. Most tests call firstStart first
 * because later starts read the ads and images it stored. Server state outlives each test, so
 * reports are counted from a recorded index.
 */
package com.zendano.kingkids;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pridaza.TestApp;
import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.zendano.kingkids.storage.AdList;
import com.zendano.kingkids.storage.CacheDb;
import com.zendano.kingkids.storage.Config;
import com.zendano.kingkids.storage.PreferenceStore;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** The ad module, from the splash and the main screen, against the ad server's stand-in (ads.json) */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private static final String AD = "http://api.kidsapp.example/files/ads/ad.html?id=";
	private final Application app = RuntimeEnvironment.getApplication();
	private final CacheDb db = CacheDb.getInstance(app);

	/** A fresh install on Wi-Fi */
	@Before
	public void wifi() {
		// Backend.start returns at once after its first call in the JVM, so the server's data,
		// adReports included, carries over from earlier tests.
		Backend.start();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// NetworkInfo.getTypeName returns this field, and newInstance leaves it unset, so code
		// that reads the type name sees "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		// A set load flag with today's time, or three requests off Wi-Fi, blocks a load (see
		// AdLoadTaskTest), so both are cleared.
		PreferenceStore.getInstance(app).setLoadRequested(false);
		PreferenceStore.getInstance(app).resetRequestCount();
		// listFiles gives null when the directory does not exist yet, hence the null check in the
		// loop condition.
		File[] images = new File(Config.IMAGE_DIR).listFiles();
		for (int i = 0; images != null && i < images.length; i++) images[i].delete();
	}

	/** The ads stay out of the other tests */
	@After
	public void clear() {
		// After clearFlags, queryByKey returns no rows, as CacheDbTest shows.
		db.clearFlags();
	}

	/** The first start: the splash loads the ads in the background, until the images to show at once are in */
	private void firstStart() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		// Checks the length, not mere existence, so the wait ends only once the file has content.
		TestApp.await(() -> new File(Config.IMAGE_DIR, "push.png").length() > 0);
	}

	/** The overlay window added last */
	private ViewGroup overlay() {
		View last = null;
		// Keeps the last TYPE_PHONE view in the order the window manager lists them, so the splash
		// popup, banner or exit overlay added most recently is the one returned.
		for (View v : ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews())
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) last = v;
		return (ViewGroup) last;
	}

	/** The url of the ad page opened next */
	private String opened(Class<?> page) {
		// Each call takes one intent off the queue, so every click must be matched by exactly one
		// call here.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(page.getName(), i.getComponent().getClassName());
		return i.getStringExtra("url");
	}

	@Test
	public void theSplashLoadsTheAdsByKeyWithTheirImages() {
		firstStart();
		// One assertion covers three keys: loading 101, exit 103, push 102.
		assertEquals("101 103 102", db.getAd("loading").adId + " " + db.getAd("exit").adId + " " + db.getAd("push").adId);
		assertEquals("http://api.kidsapp.example/files/ads/loading.png", db.getAd("loading").banner);
		Cursor c = db.queryByKey("float");
		c.moveToFirst();
		AdList floats = new AdList();
		// Column 2 of the row holds the list's JSON, read as CacheDbTest reads it.
		floats.fromJsonString(c.getString(2));
		c.close();
		assertEquals(2, floats.items.size());
		assertTrue(new File(Config.IMAGE_DIR, "loading.png").exists());
	}

	/** The next start shows the splash ad for its delay and the push ad in the notification bar */
	@Test
	public void theNextStartShowsTheSplashAndPushAds() {
		firstStart();
		Robolectric.buildActivity(LogoActivity.class).setup();
		ViewGroup popup = overlay();
		assertEquals(View.VISIBLE, popup.getVisibility());
		// The popup is still visible before this; advancing the main looper by 3000 ms lets its
		// display delay run out.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.GONE, popup.getVisibility());

		NotificationManager nm = app.getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getNotification(1000);
		assertEquals("绘本节开幕", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Builds the page from the intent saved in the notification's PendingIntent, as a tap
		// would start it; the page then loads the push ad's id, 102, and the notification is
		// removed.
		AdActivity page = Robolectric.buildActivity(AdActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(AD + "102", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(nm).getNotification(1000));
	}

	/** The main screen floats the banners in turn; leaving it shows the exit ad */
	@Test
	public void theMainScreenRotatesTheBannersAndLeavingShowsTheExitAd() {
		firstStart();
		MainActivity main = TestApp.login("parent1", "123456");
		ViewGroup banner = overlay();
		// Child 1 holds the banner image; child 0, clicked at the end, hides the banner.
		ImageView image = (ImageView) banner.getChildAt(1);
		TestApp.await(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(AD + "104", opened(AdWebActivity.class));
		Object first = image.getDrawable();
		// A new drawable means the banner rotated, and the next click opens ad 105 instead of 104.
		TestApp.await(() -> image.getDrawable() != first);
		banner.performClick();
		assertEquals(AD + "105", opened(AdWebActivity.class));
		banner.getChildAt(0).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		main.onBackPressed(); // once: a second would exit
		ViewGroup exit = overlay();
		TestApp.await(() -> exit.getVisibility() == View.VISIBLE);
		// Clicking child 0 of the exit overlay opens ad 103 and hides the overlay.
		exit.getChildAt(0).performClick();
		assertEquals(AD + "103", opened(AdWebActivity.class));
		assertEquals(View.GONE, exit.getVisibility());
	}

	/** The reports the ad server kept since from, as "aid type status" */
	private static String reports(int from) {
		JSONArray list = Backend.data().optJSONArray("adReports");
		StringBuilder s = new StringBuilder();
		// Each report ends with ';', and String.split drops trailing empty strings, so
		// split(";").length equals the report count: "101 show 1000;102 show 1000;" gives 2.
		for (int i = from; i < list.length(); i++)
			s.append(list.optJSONObject(i).optString("aid")).append(' ').append(list.optJSONObject(i).optString("type"))
					.append(' ').append(list.optJSONObject(i).optString("status")).append(';');
		return s.toString();
	}

	/** Each show and click goes to the ad server, signed */
	@Test
	public void showsAndClicksAreReported() {
		firstStart();
		int from = Backend.data().optJSONArray("adReports").length();
		Robolectric.buildActivity(LogoActivity.class).setup();
		// The second start shows the splash and push ads, one show report each; they can arrive in
		// either order, so the regex at the end accepts both.
		TestApp.await(() -> reports(from).split(";").length == 2);
		overlay().getChildAt(0).performClick();
		TestApp.await(() -> reports(from).split(";").length == 3);
		// Status 1000 is what Ads.mobileads stores when the sign matches and the ad id is among
		// the ads.
		assertTrue(reports(from).matches("(101 show 1000;102 show 1000;|102 show 1000;101 show 1000;)101 click 1000;"));
	}

	/** A report the ad server refuses is sent again, five times in all */
	@Test
	public void aRefusedReportIsRetried() throws Exception {
		int from = Backend.data().optJSONArray("adReports").length();
		// Ad 999 is not among the server's ads, so every report gets status 1001.
		app.sendBroadcast(new Intent(Config.ACTION_UPLOAD).putExtra("aid", "999").putExtra("type", "show"));
		TestApp.await(() -> reports(from).split(";").length == 5);
		// The pause gives a sixth send time to arrive, so the exact comparison below shows the
		// retries stop at five.
		Thread.sleep(300);
		assertEquals("999 show 1001;999 show 1001;999 show 1001;999 show 1001;999 show 1001;", reports(from));
	}
}
