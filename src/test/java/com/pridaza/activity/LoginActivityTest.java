/*
 * Drives the login screen under Robolectric against the Backend data and checks several paths: a
 * right password saves the login, fills the session and registers the device for push; empty
 * fields and a wrong password are refused; an account with several classes gets a class chooser; a
 * forced upgrade that is put off closes the app; and the register and reset-password links open in
 * the in-app browser. open starts the Backend and builds a fully set-up LoginActivity. type fills
 * both fields and clicks the real login button. The upgrade test puts minVersion back in a finally
 * block, so later tests see the default.
 */
package com.pridaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Backend.start runs before the activity is built, because setup() already takes the screen
	 * through create, start and resume.
	 */
	private LoginActivity open() {
		Backend.start();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * The fields are filled before the click because the click handler reads them, and the values
	 * go in unchanged, so the screen's own checks decide whether to refuse them.
	 */
	private void type(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.username_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	/** A right password fills the session, keeps the login, registers the device and opens the main screen */
	@Test
	public void loginFillsTheSessionAndRegistersTheDevice() {
		// Account 0's DeviceToken is removed first, so the later await can only pass if this login
		// registers the device again.
		Backend.data().optJSONArray("accounts").optJSONObject(0).remove("DeviceToken");
		TestApp.login("parent1", "123456");
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		SharedPreferences share = app.getSharedPreferences("HappyStudy", 0);
		// Both saved values are joined into one string, so a failing assertion reports both at
		// once.
		assertEquals("parent1|201", share.getString("UserName", null) + "|" + share.getString("ClaseId", null));
		// LogoActivityTest uses this same saved Hash for this account as a stored login.
		assertEquals("fdd7048caf2592bdf2e40c7856e6fba2", share.getString("Hash", null));
		assertTrue(app.getAppState().isLogin());
		// The key joins the account id and the chosen class id; the chooser test shows the same
		// pattern with 1002_203 and ClaseId 203.
		assertEquals("1001_201", app.getKey());
		assertEquals("小明妈妈|一年级一班|阳光校区", app.getPerson().getName() + "|" + app.getPerson().getClassName() + "|" + app.getPerson().getCenterName());
		assertTrue(app.getAppSet().getJxListStr().contains("校园通知"));
		assertEquals("快乐学习邀请您加入", app.getAppSet().getInvateTitle());
		// the stand-in holds the device token, JPush the alias and the tags {oid, centre}
		String token = String.valueOf("1001".hashCode());
		// The backend record and the JPush alias are awaited rather than asserted at once, so
		// registration may finish after the login has returned.
		TestApp.await(() -> token.equals(Backend.data().optJSONArray("accounts").optJSONObject(0).optString("DeviceToken")));
		TestApp.await(() -> token.equals(JPushInterface.alias));
		assertEquals("[1001, 11]", JPushInterface.tags.toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity login = open();
		type(login, "", "123456");
		// The two local checks below show their toast at once, so their results are asserted
		// directly.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// A password of a single space is refused in the same way as an empty one.
		type(login, "parent1", " ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, "parent1", "654321");
		// The wrong-password answer comes back from the backend, so unlike the checks above it has
		// to be awaited.
		TestApp.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login starts no other screen and saves no Hash.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(login.getSharedPreferences("HappyStudy", 0).getString("Hash", null));
	}

	@Test
	public void severalClassesGetTheClassChooser() {
		LoginActivity login = open();
		type(login, "parent2", "123456");
		// parent2 has several classes, so the login shows the chooser dialog instead of opening
		// the main screen.
		TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择班级", shadowOf(chooser).getTitle());
		assertEquals("星光校区 美术兴趣班", shadowOf(chooser).getItems()[1]);
		// Picking item 1 selects class 203, and both the key and the saved ClaseId then carry that
		// class.
		shadowOf(chooser).clickOnItem(1);
		TestApp.next(login, MainActivity.class);
		assertEquals("1002_203", ((BaseApplication) RuntimeEnvironment.getApplication()).getKey());
		assertEquals("203", login.getSharedPreferences("HappyStudy", 0).getString("ClaseId", null));
	}

	/** A forced upgrade put off closes the login and the main screen behind it (EXIT) */
	@Test
	public void forcedUpgradePutOffClosesTheApp() throws Exception {
		// A MainActivity is built first so the test can check that putting off the upgrade also
		// finishes a screen other than the login.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Raising minVersion makes the login answer a forced upgrade.
		Backend.data().put("minVersion", "5.1");
		try {
			LoginActivity login = open();
			type(login, "parent1", "123456");
			TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("发现新版本，更新后才能继续使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// The negative button puts the update off, and idling the main looper lets the queued
			// finish calls run before the assertion.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(login.isFinishing() && main.get().isFinishing());
			// main was built outside the login flow, so its lifecycle is ended by hand.
			main.pause().stop().destroy();
		} finally {
			Backend.data().put("minVersion", "5.0");
		}
	}

	/** The links open the in-app browser on the register and reset-password pages */
	@Test
	public void registerAndForgetPasswordOpenTheirPages() {
		LoginActivity login = open();
		login.findViewById(R.id.register_btn).performClick();
		// With no login, the key parameter is the literal text null.
		assertEquals("http://api.kidsapp.example/register.aspx?RootId=1001&clienttype=0&key=null", url(login));
		login.findViewById(R.id.tv_forget_pwd).performClick();
		assertEquals("http://api.kidsapp.example/Api/MobilePage/ResetPwd.aspx?RootId=1001&clienttype=0&key=null", url(login));
	}

	/**
	 * Takes the WebActivity started next and idles the looper so its load runs. It then reads the
	 * last URL loaded by the WebView inside the pull-to-refresh wrapper.
	 */
	private String url(LoginActivity login) {
		WebActivity web = TestApp.next(login, WebActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(((PullToRefreshWebView) web.findViewById(R.id.web_webview)).getRefreshableView()).getLastLoadedUrl();
	}
}
