/*
 * Drives the settings screen end to end under Robolectric against the in-process Backend. Each
 * test logs in through the real login screen, opens Me → settings, clicks rows, dialogs and
 * buttons, and checks the screens, toasts, preferences and push state that result. login() must
 * run before open(), because open() clicks through the MainActivity that login() keeps in main.
 * The update tests change the version rule in Backend.data(), so keep() and restore() save and put
 * back those keys around every test.
 */
package com.pridaza.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pridaza.TestApp;
import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.friend.find.CaptureActivity;
import com.pridaza.base.BasePath;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.share.AccessTokenKeeper;
import com.pridaza.share.oauth.AccessTokenDB;
import com.pridaza.share.oauth.OAuthAccessToken;

import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Collections;

import backend.Backend;

/** Me → settings */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The keys of Backend.data() that the update tests overwrite; only these are saved and put
	 * back.
	 */
	private static final String[] RULE = { "latestVersion", "minVersion", "UpdateUrl" };
	/**
	 * Snapshot of those three values, taken before each test.
	 */
	private JSONObject rule;
	/**
	 * Main screen from the latest login(); open() and the log-out checks go through it.
	 */
	private MainActivity main;

	@Before
	public void keep() throws Exception {
		// Copies just the RULE keys out of the shared backend data, so later puts into
		// Backend.data() leave the snapshot as it was.
		rule = new JSONObject(Backend.data(), RULE);
	}

	@After
	public void restore() throws Exception {
		// Writes the saved values back, so a test that raised latestVersion or set another
		// UpdateUrl leaves the next test the default rule.
		for (String k : RULE) Backend.data().put(k, rule.get(k));
	}

	/** Logs in as parent1 (putting off an update the login offers) and waits for the unread counts */
	private void login() {
		// Clears unread counts left by an earlier login, so the wait at the end only passes on
		// counts this login fetched.
		MessageManager.getInstance().resetAllMessage();
		Backend.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText("parent1");
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		// Drops earlier dialogs, so the wait and the check below only see a dialog this login
		// shows.
		ShadowAlertDialog.reset();
		login.findViewById(R.id.login_btn).performClick();
		// Login ends either by starting the main screen or by offering an update; peek leaves the
		// started intent queued for TestApp.next.
		TestApp.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		// No start yet means the update dialog came first; its negative button puts the update off
		// and the login goes on.
		if (shadowOf(login).peekNextStartedActivity() == null) click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		main = TestApp.next(login, MainActivity.class);
		// Waits until count 9 is non-zero, so the badge checks see counts already loaded.
		TestApp.await(() -> MessageManager.getInstance().getMessageCount(9) > 0);
	}

	/** Opens Me → settings */
	private SetActivity open() {
		main.findViewById(R.id.main_tab_settings).performClick();
		// Runs the tab switch's posted work so the Me page and its setting button exist before the
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.more_me_setting_btn)).getChildAt(0).performClick();
		// Returns the SetActivity that the click started.
		return TestApp.next(main, SetActivity.class);
	}

	private SetActivity settings() {
		login();
		return open();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so the dialog's posted handlers run before the caller checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(Activity a, View row) {
		row.performClick();
		// getNextStartedActivity also takes the intent off the queue, so a later call sees only
		// later starts.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The unread mark of a settings row */
	private static String badge(View row) {
		// Child 3 of the row holds the mark.
		TextView t = (TextView) ((ViewGroup) row).getChildAt(3);
		// A hidden mark reads as "", so "" means the row shows no mark.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** "new" on the update row when the unread counts say so; the rows open their screens; about shows the version */
	@Test
	public void settingsRowsOpenTheirJobs() throws Exception {
		// Set before login, so the unread counts fetched at login already mark the update row.
		Backend.data().put("latestVersion", "5.1");
		SetActivity set = settings();
		assertEquals("new", badge(set.findViewById(R.id.set_update_version_view)));
		assertEquals(CaptureActivity.class.getName(), next(set, set.findViewById(R.id.set_scan_view)));
		set.findViewById(R.id.set_about_view).performClick();
		// The about screen shows 5.0, below the 5.1 put as latest.
		assertEquals("5.0", text(TestApp.next(set, AboutActivity.class), R.id.version_txt));
	}

	/** The settings row opens the social accounts; kept tokens show bound and can be cleared; each bind ends in its SDK's failure; WeChat is not installed */
	@Test
	public void socialAccountsBindAndClear() {
		SetActivity set = settings();
		// A Sina token and, below, one Tencent token expiring an hour ahead are kept before the
		// share screen opens, so it reads them as bound.
		AccessTokenKeeper.keepAccessToken(set, new Oauth2AccessToken("token", "3600"));
		OAuthAccessToken qq = new OAuthAccessToken();
		qq.setAccessToken("token");
		qq.setExpiresTime(System.currentTimeMillis() + 3600000);
		AccessTokenDB.keepAccessToken("tencent_access_token", set, qq);
		View row = ((ViewGroup) set.findViewById(R.id.set_table_one)).getChildAt(2);
		assertEquals("分享设置", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
		row.performClick();
		ShareActivity share = TestApp.next(set, ShareActivity.class);
		int[] states = { R.id.more_share_sina_txt, R.id.more_share_qq_txt, R.id.more_share_qzone_txt, R.id.more_share_renren_txt, R.id.more_share_wx_txt };
		String shown = "";
		for (int id : states) shown += text(share, id) + " ";
		// QQ and Qzone both read the one Tencent token, so two kept tokens make three bound rows;
		// Renren and WeChat have none.
		assertEquals("已绑定 已绑定 已绑定 立即绑定 立即绑定 ", shown);
		for (int id : new int[] { R.id.share_sina_layout, R.id.share_qzone_layout }) {
			share.findViewById(id).performClick();
			// Confirms each unbind dialog; the Qzone one is the latest and names Tencent's weibo.
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals("确定解除与腾讯微博的绑定吗？解除后将不能分享到腾讯微博", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clearing the Qzone row removed the shared Tencent token, so QQ shows unbound too.
		for (int id : states) assertEquals("立即绑定", text(share, id));
		assertFalse(share.getSharedPreferences("tencent_access_token", 0).contains("token"));
		int[] rows = { R.id.share_sina_layout, R.id.share_qq_layout, R.id.share_renren_layout };
		String[] said = { "授权失败", "授权失败", "已解除绑定" }; // Renren's SDK ends a login that fails as cancelled
		// Each bind runs its SDK's login, which fails here, and the toast is checked row by row.
		for (int i = 0; i < rows.length; i++) {
			share.findViewById(rows[i]).performClick();
			assertEquals(said[i], ShadowToast.getTextOfLatestToast());
		}
		share.findViewById(R.id.share_wx_layout).performClick();
		AlertDialog wx = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还没有安装微信，是否下载？", shadowOf(wx).getMessage().toString());
		// Accepting the download offer starts a view intent for WeChat's site.
		click(wx, AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://weixin.qq.com", shadowOf(share).getNextStartedActivity().getDataString());
	}

	/** The row shows the three cache folders' size; confirming empties them */
	@Test
	public void clearCacheEmptiesTheFolders() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // with an SD card the splash makes the folders
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// 1600 ms lets the splash's delayed start run, by which time it has made the cache
		// folders.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		shadowOf(logo).getNextStartedActivity(); // the welcome guide, skipped
		login();
		for (String d : new String[] { BasePath.cache_path, BasePath.local_work_temp_path, BasePath.photo_temp_path }) {
			// Each folder gets a subfolder holding one file, so the size has to count nested
			// contents.
			assertTrue(new File(d + "sub").mkdir());
			try (RandomAccessFile f = new RandomAccessFile(d + "sub/f", "rw")) {
				// 512 << 20 = 536,870,912 bytes; three such files make 1536 MB = 1.50 G, the text
				// asserted below.
				f.setLength(512 << 20); // sparse: 512 MB that takes no room (the images cached meanwhile don't show at this scale)
			}
		}
		SetActivity set = open();
		TextView size = (TextView) ((ViewGroup) set.findViewById(R.id.set_clear_cache_view)).getChildAt(2);
		// Child 2 of the clear-cache row shows the size.
		assertEquals("缓存大小：1.50G", size.getText().toString());
		set.findViewById(R.id.set_clear_cache_view).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The size only reaches 0 after the clearing finishes, so the test waits for the text
		// instead of checking at once.
		TestApp.await(() -> "缓存大小：0".equals(size.getText().toString()));
		assertEquals(0, new File(BasePath.cache_path).list().length + new File(BasePath.photo_temp_path).list().length);
	}

	private static AlertDialog checkUpdate(SetActivity set) {
		// Resets both so the wait below can't pass on a dialog or toast from an earlier check.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		set.findViewById(R.id.set_update_version_view).performClick();
		// A check ends in either an update dialog or a toast, so the wait accepts either.
		TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
		// null means only a toast was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** No "new" and no update says so; an optional or forced one asks, and download opens the stand-in's URL */
	@Test
	public void checkForUpdatesFollowsTheUpdateType() throws Exception {
		SetActivity set = settings();
		// With the default rule the update row has no mark.
		assertEquals("", badge(set.findViewById(R.id.set_update_version_view)));
		assertNull(checkUpdate(set));
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		// Each pair is latestVersion then minVersion: first optional (minimum 5.0), then forced
		// (minimum 5.1); both ask the same question.
		for (String[] rule : new String[][] { { "5.1", "5.0" }, { "5.1", "5.1" } }) {
			Backend.data().put("latestVersion", rule[0]).put("minVersion", rule[1]);
			AlertDialog dialog = checkUpdate(set);
			assertEquals("发现新版本，是否立即更新？", shadowOf(dialog).getMessage().toString());
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			Intent view = shadowOf(set).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// Download opens the backend's UpdateUrl in a view intent.
			assertEquals("http://api.kidsapp.example/files/app.apk", view.getDataString());
		}
	}

	/** A download address that is not http is refused */
	@Test
	public void badDownloadAddressIsRefused() throws Exception {
		// Set before login so the rule is already in place when the row is checked.
		Backend.data().put("latestVersion", "5.1").put("UpdateUrl", "ftp://x");
		SetActivity set = settings();
		click(checkUpdate(set), AlertDialog.BUTTON_POSITIVE);
		// Nothing is started for a non-http address; a toast says the address is wrong instead.
		assertNull(shadowOf(set).getNextStartedActivity());
		assertEquals("下载地址有误", ShadowToast.getTextOfLatestToast());
	}

	/** Log out forgets the login, badges, push alias and notifications, and leaves only the login screen */
	@Test
	public void logOutClearsTheLogin() {
		SetActivity set = settings();
		// Waits for the alias the login sets, the hash of the string "1001"; log out is checked
		// below to clear it.
		TestApp.await(() -> String.valueOf("1001".hashCode()).equals(JPushInterface.alias)); // the login's push registration
		NotificationManager nm = (NotificationManager) set.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// A posted notification that log out is expected to cancel.
		nm.notify(1, new Notification());
		set.findViewById(R.id.set_table_exit).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		SharedPreferences prefs = set.getSharedPreferences("HappyStudy", 0);
		// Hash and ClaseId are removed while UserName stays.
		assertFalse(prefs.contains("Hash") || prefs.contains("ClaseId"));
		assertTrue(prefs.contains("UserName"));
		assertFalse(((com.pridaza.activity.base.BaseApplication) set.getApplication()).getAppState().isLogin());
		assertEquals(0, MessageManager.getInstance().getMessageCount(9));
		assertEquals("", JPushInterface.alias);
		// After log out the only tag left is the app's oid string.
		assertEquals(Collections.singleton(set.getString(R.string.oid)), JPushInterface.tags);
		assertEquals(0, shadowOf(nm).size());
		Intent login = shadowOf(set).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with Exit true, and both settings and main finish, leaving
		// only it.
		assertTrue(login.getBooleanExtra("Exit", false));
		assertTrue(set.isFinishing() && main.isFinishing());
	}
}
