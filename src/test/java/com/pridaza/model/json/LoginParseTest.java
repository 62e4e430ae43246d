/*
 * Feeds three login answers through LoginParse.loginValidate and then ParseJSON.baseModel. A
 * success answer yields a person with an id and two classes in server order. ResultCode 0 yields a
 * model that baseModel rejects while toasting the server's ErrorInfo. An answer lacking the needed
 * Result fields yields null, which baseModel also rejects with a fixed network-message toast.
 */
package com.pridaza.model.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pridaza.data.ClassModel;
import com.pridaza.data.LoginModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginParseTest {

	/**
	 * This settings block is spliced into the success answer. Its keys are unquoted, which
	 * org.json's lenient parser accepts.
	 */
	private static final String SETTING = "{AllowCache:5,FreeFlower:1,FlowerPrice:2,BroadcastFlag:1,CommentFlag:1,"
			+ "LetterFlag:1,ShareFlag:1,AttentionFlag:1,NightFlag:0,InteractionFlag:1,PraisePhotoNum:9}";

	@Test
	public void loginAnswerIsParsedAndCheckedAsLogoActivityDoes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LoginModel ok = LoginParse.loginValidate(new JSONObject("{ResultCode:1,Result:{UpdateType:0,Setting:" + SETTING
				+ ",InviteInfo:{},UserInfo:{UserId:'u7',NickName:'小明',Coin:3},ClassInfo:["
				+ "{Id:'c1',Key:'k1',Name:'大一班'},{Id:'c2',Key:'k2',Name:'中二班'}]}}"));
		assertTrue(ParseJSON.baseModel(context, ok));
		assertEquals("u7", ok.getPerson().getId());
		ArrayList<ClassModel> classes = ok.getPerson().getClassList();
		assertEquals(2, classes.size());
		assertEquals("c1|k1|大一班", classes.get(0).getId() + "|" + classes.get(0).getKey() + "|" + classes.get(0).getName());
		assertEquals("c2|k2|中二班", classes.get(1).getId() + "|" + classes.get(1).getKey() + "|" + classes.get(1).getName());

		// ResultCode 0: the server's error is shown and the login stops
		LoginModel refused = LoginParse.loginValidate(new JSONObject("{ResultCode:0,ErrorInfo:'密码错误'}"));
		assertFalse(ParseJSON.baseModel(context, refused));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// a malformed answer gives no model, and the network message
		LoginModel broken = LoginParse.loginValidate(new JSONObject("{ResultCode:1,Result:{UpdateType:0}}"));
		// Result holds only UpdateType, so the parse gives null rather than throwing.
		assertNull(broken);
		assertFalse(ParseJSON.baseModel(context, broken));
		assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
