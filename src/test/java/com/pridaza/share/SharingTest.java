/*
 * Tests drive the app's sharing paths under Robolectric: the in-app share menu with its compose
 * screen, the WeChat entry activity's callbacks, and the system share sheet built from installed
 * apps that take images. Helpers open a menu, find its GridView by walking the latest dialog's
 * view tree, and click an item. The post helper then presses the compose screen's send button and
 * drains the main looper so toasts exist before assertions. Share reports go through a receiver on
 * ActionManager into the one-slot reported array, which tests read after a click.
 */
package com.pridaza.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridaza.TestApp;
import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.kingkids.R;
import com.pridaza.kingkids.wxapi.WXEntryActivity;
import com.pridaza.model.ActionManager;
import com.pridaza.share.oauth.AccessTokenDB;
import com.pridaza.share.oauth.OAuthAccessToken;
import com.pridaza.share.oauth.SendShareActivity;
import com.pridaza.share.oauth.ShareMenuItemData;
import com.pridaza.share.oauth.ShareTools;
import com.pridaza.share.oauth.ShareType;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** Posting to a platform, WeChat's callback, the share sheet */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	/**
	 * The downloaded copy is saved under BasePath.cache_path with the same file name, which is why
	 * tests delete and check that path.
	 */
	private static final String IMAGE = Backend.FILES_URL + "invite.png";
	/**
	 * A one-element array lets the lambda in listen write it; the slot stays null until a report
	 * arrives, so reading it earlier throws a NullPointerException.
	 */
	private final Bundle[] reported = new Bundle[1];

	/** Listens for the share report (ActionManager 3) */
	private void listen() {
		// The receiver keeps only the latest data bundle, so a later report overwrites an earlier
		// one.
		ActionManager.getInstance().registerReceiver(ActionManager.ShareSuccess, (type, data) -> reported[0] = data);
	}

	/** The grid of the dialog showing now */
	private static GridView grid() {
		// If the latest dialog holds no GridView, find returns null and every later call on the
		// grid fails.
		return (GridView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Depth-first search in child order: the first GridView reached wins, and the loop stops as
	 * soon as v is itself a GridView or not a ViewGroup.
	 */
	private static View find(View v) {
		for (int i = 0; !(v instanceof GridView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i));
			if (f instanceof GridView) return f;
		}
		return v instanceof GridView ? v : null;
	}

	/** Opens the menu and picks an item; the compose screen opens with the text and the image fetched from the stand-in */
	private static SendShareActivity compose(Activity from, int item) {
		// Deleting the cached copy first makes the wait below prove a fresh download rather than a
		// file left by an earlier test.
		new File(BasePath.cache_path + "invite.png").delete();
		ShareTools.showShareMenu(from, ShareType.IMAGE, "看看我的作品", IMAGE, "http://api.kidsapp.example/w/1", "");
		// The position doubles as the item id, and no clicked view is passed.
		grid().performItemClick(null, item, item);
		SendShareActivity send = TestApp.next(from, SendShareActivity.class);
		ImageView image = (ImageView) send.findViewById(R.id.share_img);
		File cached = new File(BasePath.cache_path + "invite.png");
		// Waits until the file exists and the compose screen shows the same bitmap as the decoded
		// file.
		TestApp.await(() -> cached.isFile() && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(ShareTools.decodeFile(cached)));
		// The app icon is what gets sent when the image is missing, so the shown bitmap must
		// differ from it.
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(send.getResources(), R.drawable.icon)));
		// The text given to showShareMenu prefills the compose field.
		assertEquals("看看我的作品", ((EditText) send.findViewById(R.id.shareContext)).getText().toString());
		return send;
	}

	private static void post(SendShareActivity send, String text) {
		((EditText) send.findViewById(R.id.shareContext)).setText(text);
		((TopBar) send.findViewById(R.id.share_topbar)).getRightBtn().performClick();
		// Idling the main looper runs the posted send work, so the toast exists before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The menu lists the platforms; the edited text goes to Sina (bound), whose stand-in refuses, and the app says so */
	@Test
	public void composeAndPostToSina() {
		MainActivity main = TestApp.login("parent1", "123456");
		// With a stored Sina token the platform counts as bound; the same item without one ends in
		// the authorisation toast of unboundAndRefusedPosts.
		AccessTokenKeeper.keepAccessToken(main, new Oauth2AccessToken("token", "3600"));
		ShareTools.showShareMenu(main, ShareType.IMAGE, "", IMAGE, "", "");
		StringBuilder titles = new StringBuilder();
		// Each title is followed by a space, hence the trailing space in the expected string.
		for (int i = 0; i < grid().getCount(); i++) titles.append(((ShareMenuItemData) grid().getAdapter().getItem(i)).getTitle()).append(' ');
		assertEquals("微信好友 朋友圈 新浪微博 QQ空间 腾讯微博 人人网 ", titles.toString());
		grid().performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity()); // WeChat is not installed: nothing happens
		// Index 2 is the third title listed above, the Sina entry.
		SendShareActivity send = compose(main, 2);
		// Empty text is refused with a toast before anything is sent.
		post(send, "");
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		post(send, "我的作品");
		assertEquals("分享失败: 无法连接到新浪微博", ShadowToast.getTextOfLatestToast());
		// A failed post keeps the compose screen open so the user can retry.
		assertFalse(send.isFinishing());
		// the fetched image is gone (the cache was cleared): the app's icon is sent in its place, and can be sent again
		new File(BasePath.cache_path + "invite.png").delete();
		for (int i = 0; i < 2; i++) {
			// Resetting toasts each round proves each post raises a new toast rather than leaving
			// the previous one.
			ShadowToast.reset();
			post(send, "我的作品");
			assertEquals("分享失败: 无法连接到新浪微博", ShadowToast.getTextOfLatestToast());
		}
	}

	/** An unbound platform asks to authorise first, and the SDK's failure is reported; QQ's refused post too */
	@Test
	public void unboundAndRefusedPosts() {
		MainActivity main = TestApp.login("parent1", "123456");
		post(compose(main, 2), "我的作品");
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		OAuthAccessToken qq = new OAuthAccessToken();
		qq.setAccessToken("token");
		// Expiry is an hour ahead: now plus 3,600,000 ms.
		qq.setExpiresTime(System.currentTimeMillis() + 3600000);
		AccessTokenDB.keepAccessToken("tencent_access_token", main, qq);
		// Index 4 is the fifth title in the list checked in composeAndPostToSina.
		post(compose(main, 4), "我的作品");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** WeChat's request opens the splash; its success answer reports the share and says so */
	@Test
	public void weChatCallback() {
		// Registered before onResp so the report lands in reported.
		listen();
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// A request, unlike a response, starts the splash activity and finishes.
		wx.onReq(new SendMessageToWX.Req());
		assertEquals(LogoActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wx.isFinishing());
		// A fresh activity, since the first one has finished.
		wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// An anonymous BaseResp with every field at its default is handled as a success.
		wx.onResp(new BaseResp() {
		});
		assertEquals(5, reported[0].getInt("weiboType"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
	}

	/** An installed app that takes image shares */
	private static void install(Activity a, String label, String pkg, String cls) {
		Intent send = new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*");
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, ShadowResolveInfo.newResolveInfo(label, pkg, cls));
	}

	/** The sheet lists the image-sharing apps in the code's order, leaves out the filtered ones, downloads the image, sends and reports */
	@Test
	public void shareSheetOrdersFiltersAndSends() {
		MainActivity main = TestApp.login("parent1", "123456");
		install(main, "短信", "com.android.mms", "com.android.mms.ComposeActivity");
		install(main, "微博", "com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");
		// Two entries share the com.tencent.mm package but differ in activity class.
		install(main, "朋友圈", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		install(main, "姐妹应用", "com.pridaza.bwqs", "com.pridaza.bwqs.Share");
		install(main, "其他", "com.example.other", "com.example.other.Share");
		install(main, "QQ", "com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
		install(main, "微信", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		listen();
		File cached = new File(BasePath.cache_path + "invite.png");
		cached.delete();
		SystemShare.getSystemShare().showShareDialog(main, "标题", "一起来看", "http://api.kidsapp.example/w/1", IMAGE);
		GridView apps = grid();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < apps.getCount(); i++) names.append(((ResolveInfo) apps.getAdapter().getItem(i)).activityInfo.name).append(' ');
		// Five of the seven apps are listed, in an order unlike install order; the
		// com.pridaza.bwqs and com.example.other entries are filtered out.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI com.tencent.mm.ui.tools.ShareImgUI com.sina.weibo.ComposerDispatchActivity "
				+ "com.tencent.mobileqq.JumpActivity com.android.mms.ComposeActivity ", names.toString());
		// Index 2 is com.sina.weibo.ComposerDispatchActivity.
		apps.performItemClick(null, 2, 2);
		// The report is checked before the wait, so it is sent on the click itself, while the
		// activity starts only after the image is ready.
		assertEquals(1, reported[0].getInt("weiboType"));
		assertEquals("微博", reported[0].getString("shareAppName"));
		TestApp.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals("com.sina.weibo.ComposerDispatchActivity", share.getComponent().getClassName());
		assertEquals("一起来看", share.getStringExtra(Intent.EXTRA_TEXT));
		// The stream points at the downloaded cache copy, not the remote URL.
		assertEquals(cached.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	/** QQ and RenRen get the text alone when there is no local image (RenRen's publisher screen); WeChat (not installed) sends nothing */
	@Test
	public void qqAndRenrenShareTextWithoutLocalImage() {
		MainActivity main = TestApp.login("parent1", "123456");
		install(main, "人人", "com.renren.mobile.android", "com.renren.mobile.android.Share");
		install(main, "QQ", "com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
		install(main, "微信", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		listen();
		// Position 0 starts nothing, position 1 starts RenRen's publisher class rather than its
		// registered Share class, and position 2 starts QQ's class.
		String[] expected = { null, "com.renren.mobile.android.publisher.InputPublisherActivity", "com.tencent.mobileqq.JumpActivity" };
		for (int i = 0; i < 3; i++) {
			SystemShare.getSystemShare().showShareDialog(main, "", "一起来看", "", IMAGE);
			grid().performItemClick(null, i, i);
			Intent share = shadowOf(main).getNextStartedActivity();
			assertEquals(expected[i], share == null ? null : share.getComponent().getClassName());
			assertTrue(share == null || share.getExtras().size() == 1 && "text/*".equals(share.getType()));
		}
		// The slot holds the latest report from the three rounds.
		assertEquals(2, reported[0].getInt("weiboType"));
	}
}
