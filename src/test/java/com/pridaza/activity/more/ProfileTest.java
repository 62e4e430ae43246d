/*
 * Tests the MySelf screen and the screens it opens: avatar upload from camera and gallery through
 * crop, nickname and birthday edits with their limits, phone and e-mail binding, password change
 * and the QR card. Each test logs in as parent1 and acts through views and dialogs. It then checks
 * both the app's person object and parent1's account record in the backend data. Where the app
 * saves asynchronously, the test waits with TestApp.await.
 */
package com.pridaza.activity.more;

import static com.pridaza.activity.more.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pridaza.TestApp;
import com.pridaza.activity.MyAccountActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.kingkids.R;
import com.pridaza.utils.MD5;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My profile, account, password and QR card */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Reloads the backend's seed data before each test and restores the earlier data afterwards,
	 * so changes such as the new password stay inside one test.
	 */
	@Rule
	public ExternalResource keep = keep();
	/**
	 * parent1's account record, read directly so that assertions see what the app's requests
	 * wrote.
	 */
	private JSONObject me;

	/**
	 * Runs after the rule's before step, so it fetches the freshly loaded record that this test's
	 * requests will change.
	 */
	@Before
	public void parent1() throws Exception {
		me = Backend.data().getJSONArray("accounts").getJSONObject(0);
	}

	/**
	 * The text of the most recent toast, which the tests use to read the app's messages.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Each edit screen saves through its top bar's right button, passed in by id.
	 */
	static void save(Activity a, int topbar) {
		((TopBar) a.findViewById(topbar)).getRightBtn().performClick();
	}

	/** An avatar from the camera, then one from the gallery, each cropped and uploaded */
	@Test
	public void avatar() throws Exception {
		MySelfActivity self = mySelf("parent1");
		self.findViewById(R.id.self_upload_photo).performClick();
		// Item 0 of the source dialog is the camera.
		pick(0);
		// Writes a picture to the camera request's EXTRA_OUTPUT path and returns OK with no data.
		answer(self, MediaStore.EXTRA_OUTPUT, null);
		// The crop request comes next; it gets a picture written to its "output" extra.
		answer(self, "output", new Intent());
		// The upload is asynchronous, so the test waits until the small image no longer ends in
		// avatar.png.
		TestApp.await(() -> !person().getSamllImg().endsWith("avatar.png"));
		assertTrue(person().getSamllImg().startsWith(Backend.FILES_URL));
		assertEquals(me.getString("SmallImg") + "|图片上传成功", person().getSamllImg() + "|" + toast());
		// The record's address after the first upload, kept so the second upload can be detected.
		String first = me.getString("SmallImg");
		self.findViewById(R.id.self_upload_photo).performClick();
		// Item 1 of the source dialog is the gallery.
		pick(1);
		Uri picked = Uri.fromFile(new File(BasePath.cache_path, "picked.png"));
		// The gallery writes no file and returns only the picked URI as data.
		answer(self, null, new Intent().setData(picked));
		// The crop request started next must take that picked URI as its input.
		assertEquals(picked, shadowOf(self).peekNextStartedActivityForResult().intent.getData());
		answer(self, "output", new Intent());
		// Waits for the big image to change from the first upload's address before comparing it
		// with the record.
		TestApp.await(() -> !person().getBigImg().equals(first));
		assertEquals(me.getString("BigImg"), person().getBigImg());
	}

	/** A nickname and a birthday, saved at the stand-in and shown */
	@Test
	public void nicknameAndBirthday() throws Exception {
		MySelfActivity self = mySelf("parent1");
		self.findViewById(R.id.self_nickname_view).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("");
		((EditText) shadowOf(dialog).getView()).setText("明明妈");
		// Presses OK and idles the looper so the dialog's listener runs.
		ok(dialog);
		// The save is asynchronous, so the test waits for the person object to take the new name.
		TestApp.await(() -> "明明妈".equals(person().getName()));
		assertEquals("明明妈", me.getString("NickName"));
		assertTrue(texts(self.findViewById(R.id.self_nickname_view)).contains("明明妈"));
		self.findViewById(R.id.self_birthday_view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so month 0 with day 25 stores 1986-01-25.
		picker.updateDate(1986, 0, 25);
		ok(picker);
		// The constellation is derived from the saved birthday, so it changing shows the save has
		// finished.
		TestApp.await(() -> "水瓶座".equals(person().getConstellation()));
		assertEquals("1986-01-25", me.getString("Birthday"));
		assertTrue(texts(self.findViewById(R.id.self_birthday_view)).contains("01-25"));
	}

	/** 16 half-width characters at most (a Chinese one counts two), not empty; no birthday after today */
	@Test
	public void nicknameAndBirthdayRules() throws Exception {
		MySelfActivity self = mySelf("parent1");
		self.findViewById(R.id.self_nickname_view).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(dialog).getView();
		// Both strings sit exactly at the limit: 8 Chinese characters count as 16 half-width ones,
		// and 16 letters count as 16.
		for (String full : new String[] { "一二三四五六七八", "abcdefghijklmnop" }) {
			name.setText("");
			name.append(full);
			// The extra character must be refused, which leaves the text unchanged and shows the
			// limit toast.
			name.append("a");
			assertEquals(full + "|最多8个汉字", name.getText() + "|" + toast());
		}
		name.setText("");
		ok(dialog);
		// Saving an empty name is refused with its toast.
		assertEquals("昵称不能为空", toast());
		self.findViewById(R.id.self_birthday_view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Tomorrow's date, which is one day after today and so must be refused.
		c.add(Calendar.DAY_OF_MONTH, 1);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		ok(picker);
		// The refusal must leave the stored birthday at its seed value.
		assertEquals("生日不能晚于今天|1985-05-12", toast() + "|" + me.getString("Birthday"));
	}

	/**
	 * Opens MyAccount from parent1's MySelf screen.
	 */
	static MyAccountActivity account() {
		MySelfActivity self = mySelf("parent1");
		self.findViewById(R.id.self_my_account_view).performClick();
		return TestApp.next(self, MyAccountActivity.class);
	}

	/** The phone (0) or e-mail (1) screen, as my account starts it */
	static LoginModelActivity loginModel(MyAccountActivity account, int type) {
		account.findViewById(type == 0 ? R.id.account_phone_login_view : R.id.account_email_login_view).performClick();
		// The request MyAccount starts must carry the same type in its "TYPE" extra.
		assertEquals(type, shadowOf(account).peekNextStartedActivityForResult().intent.getIntExtra("TYPE", -1));
		return TestApp.next(account, LoginModelActivity.class);
	}

	/** Types each text and saves: the code's pattern refuses each */
	static void refused(LoginModelActivity a, String error, String... bad) {
		EditText edit = (EditText) a.findViewById(R.id.change_login_edit);
		for (String b : bad) {
			edit.setText(b);
			save(a, R.id.login_model_topbar);
			// The input is the assertion message, so a failure shows which text was wrongly
			// accepted.
			assertEquals(b, error, String.valueOf(edit.getError()));
		}
	}

	/** Bad numbers and addresses are refused; a phone is bound, the e-mail unbound, and my account shows them */
	@Test
	public void bindAndUnbind() throws Exception {
		MyAccountActivity account = account();
		LoginModelActivity phone = loginModel(account, 0);
		// These refused inputs include a ten-digit number and an empty field.
		refused(phone, "手机号格式不正确", "17012345678", "1381234567", "");
		((EditText) phone.findViewById(R.id.change_login_edit)).setText("15912345678");
		save(phone, R.id.login_model_topbar);
		// Binding is asynchronous, and the screen finishes once it succeeds.
		TestApp.await(phone::isFinishing);
		assertEquals("15912345678", me.getString("Phone"));
		// Delivers a result for the phone screen's intent so that MyAccount refreshes its rows.
		shadowOf(account).receiveResult(phone.getIntent(), 0, null);
		assertTrue(texts(account.findViewById(R.id.account_phone_login_view)).contains("15912345678"));
		LoginModelActivity mail = loginModel(account, 1);
		refused(mail, "邮箱格式不正确", "a@b", "a@b.c", "a.@b.com", "王@b.com");
		mail.findViewById(R.id.stop_login_model).performClick();
		// Unbinding asks for confirmation first.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		TestApp.await(mail::isFinishing);
		// Unbinding stores an empty Mail on the account.
		assertEquals("", me.getString("Mail"));
		shadowOf(account).receiveResult(mail.getIntent(), 1, null);
		assertTrue(texts(account.findViewById(R.id.account_email_login_view)).contains("未设置"));
	}

	/**
	 * Fills the old, new and repeated password fields and saves.
	 */
	static void type(UpdatePWDActivity p, String old, String pwd, String repeat) {
		((EditText) p.findViewById(R.id.change_oldpwd_edit)).setText(old);
		((EditText) p.findViewById(R.id.change_newpwd_edit)).setText(pwd);
		((EditText) p.findViewById(R.id.change_repeatpwd_edit)).setText(repeat);
		save(p, R.id.change_pwd_topbar);
	}

	/** 6–16 characters, the same twice, the right old password; then the saved Hash and the next login take the new one */
	@Test
	public void password() throws Exception {
		MyAccountActivity account = account();
		account.findViewById(R.id.account_update_passowrd_view).performClick();
		UpdatePWDActivity p = TestApp.next(account, UpdatePWDActivity.class);
		// Each case holds the old, new and repeated passwords and the toast expected; it is read
		// right after saving, without waiting.
		String[][] cases = { { "", "abc12345", "abc12345", "请输入原密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "abc12", "abc12", "密码长度为6到16位" }, { "12345", "abc123", "abc123", "密码长度为6到16位" },
				{ "123456", "abc12345", "abc12346", "两次输入的新密码不一致" } };
		for (String[] c : cases) {
			type(p, c[0], c[1], c[2]);
			assertEquals(c[3], toast());
		}
		// A wrong old password is refused only after a request, so the test waits for the toast,
		// and the stored password stays unchanged.
		type(p, "654321", "abc12345", "abc12345");
		TestApp.await(() -> "原密码错误".equals(toast()));
		assertEquals("123456", me.getString("Password"));
		type(p, "123456", "abc12345", "abc12345");
		TestApp.await(p::isFinishing);
		assertEquals("密码修改成功|abc12345", toast() + "|" + me.getString("Password"));
		// The saved Hash is the MD5 of the user name followed by the new password.
		assertEquals(MD5.encrypt("parent1abc12345"), p.getSharedPreferences("HappyStudy", 0).getString("Hash", null));
		// Logging in with the new password must succeed.
		TestApp.login("parent1", "abc12345");
	}

	/** The card encodes CREATE_QR_CODE_STR, is kept in the cache folder and can be shared */
	@Test
	public void qrCard() throws Exception {
		// Installs an app that takes shared images so that the share sheet opened at the end has
		// an entry.
		installSms();
		MySelfActivity self = mySelf("parent1");
		// Deleting the cached card makes the screen generate and write it again.
		new File(BasePath.cache_path + "qr_codeparent1.jpg").delete();
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on Android
		self.findViewById(R.id.self_my_qrcode_card).performClick();
		TwoCodeActivity card = TestApp.next(self, TwoCodeActivity.class);
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.two_code_img)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight(), px[] = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		assertEquals("http://api.kidsapp.example/Api/URLType.html?oid=1001&username=小明妈妈&userid=1001",
				new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
		// The generated card must have been written to the cache folder.
		assertTrue(new File(BasePath.cache_path + "qr_codeparent1.jpg").length() > 0);
		assertEquals("小明妈妈|账号：parent1", text(card, R.id.two_code_txt_name) + "|" + text(card, R.id.two_code_txt_id));
		// The top bar's right button opens the share dialog holding a grid of apps.
		save(card, R.id.topbar_widget);
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class));
	}
}
