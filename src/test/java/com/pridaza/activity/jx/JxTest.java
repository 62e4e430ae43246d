/*
 * Tests the home-school (JX) features with Robolectric: the menu and its badges, contacts grouped
 * by class, one-to-one chat with text, voice and photos, failed sends, group messages, sharing a
 * work to timelines, and letters. Messages are put into the chats array of Backend.data() with
 * chat and read back with last, while count and sendType read the app's local ChatTable. start
 * saves chats and timeline and empties chats, and restore puts both back, so each test begins with
 * no pending messages. Activities the app starts are built by open and ended by close, which hands
 * their result to the starter.
 */
package com.pridaza.activity.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.pridaza.TestApp;
import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.more.ProfileTest;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.db.ChatTable;
import com.pridaza.kingkids.R;
import com.pridaza.ui.link.ChatPhotoLeftView;
import com.pridaza.utils.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import backend.Backend;

/** JX menu, contacts, chat, group message, share to timelines, letters */
@RunWith(RobolectricTestRunner.class)
public class JxTest {
	/**
	 * Image file copied into place as the gallery pick and as the camera shot.
	 */
	private static final File PNG = new File("stubs/server/backend/files/avatar.png");

	private JSONObject saved;

	@Before
	public void start() throws Exception {
		// 闪屏页建的目录
		new File(BasePath.CHAT_PATH).mkdirs();
		new File(BasePath.photo_temp_path).mkdirs();
		// The JSONObject constructor with names keeps only chats and timeline. The string round
		// trip makes a deep copy, so later changes to the live arrays do not reach saved.
		saved = new JSONObject(new JSONObject(Backend.data(), new String[] { "chats", "timeline" }).toString());
		Backend.data().put("chats", new JSONArray()); // 每个测试自己放待收的消息
	}

	@After
	public void restore() throws Exception {
		// Putting the saved arrays back undoes the messages and timeline entries a test added or
		// removed.
		Backend.data().put("chats", saved.get("chats")).put("timeline", saved.get("timeline"));
	}

	@Test
	public void menuIsGroupedWithBadgesAndTypeOpensItsItem() {
		MainActivity main = TestApp.login("parent1", "123456");
		main.findViewById(R.id.main_tab_find_jx).performClick();
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.jx_custom_made_conn);
		// The 家校互动 badge becoming visible marks the counts as loaded: it shows 1, 校园通知 shows 2,
		// and 比赛活动 shows none.
		TestApp.await(() -> badge(menu, "家校互动").getVisibility() == View.VISIBLE);
		// Four groups, the first of which has two entries.
		assertEquals(4, menu.getChildCount());
		assertEquals(2, ((ViewGroup) menu.getChildAt(0)).getChildCount());
		assertEquals("1", badge(menu, "家校互动").getText().toString());
		assertEquals("2", badge(menu, "校园通知").getText().toString());
		assertEquals(View.GONE, badge(menu, "比赛活动").getVisibility());

		// A MainActivity started with Type 6 goes straight on to JxLinkActivity2 titled 家校互动.
		MainActivity fromNotice = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Type", 6)).setup().get();
		Intent next = shadowOf(fromNotice).getNextStartedActivity();
		assertEquals(JxLinkActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("家校互动", next.getStringExtra("Title"));
	}

	@Test
	public void parentWithOneTeacherGoesStraightToAReadOnlyChatAndPlaysTheVoice() throws Exception {
		// The voice file the chat points to, written under the served files so its URL resolves;
		// it holds only an AMR header line.
		File upload = new File("target/backend-files/jxtest.amr"); // 老师上传过的语音
		upload.getParentFile().mkdirs();
		Files.write(upload.toPath(), "#!AMR\n".getBytes());
		String url = Backend.FILES_URL + upload.getName();
		// Both messages go from 2001 to 1001 with type 2: a text (file type 0) and a voice (file
		// type 1, with the duration of 4 that chat sets).
		chat("9000001", 2, "2001", "1001", 0, "明天上午九点开家长会", "");
		chat("9000002", 2, "2001", "1001", 1, "[语音]", url);
		JxLinkActivity2 link = openContacts(TestApp.login("parent1", "123456"));
		assertEquals("家长在这里查看老师发来的消息", ShadowToast.getTextOfLatestToast());
		// With a single teacher, the contacts screen shows a toast, then within 500 ms opens that
		// chat and finishes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ChatActivity chat = TestApp.next(link, ChatActivity.class);
		assertTrue(link.isFinishing());
		TestApp.await(() -> find(chat.getWindow().getDecorView(), "明天上午九点开家长会") != null);
		// The input layout is gone, because parents only read here.
		assertEquals(View.GONE, chat.findViewById(R.id.jx_chat_layout).getVisibility());
		TestApp.await(() -> !Backend.data().toString().contains("9000002")); // 收取后删除

		// 播放语音: 交给播放器, 下载到chat/后删除服务器上的文件
		((ViewGroup) find(chat.getWindow().getDecorView(), "4'").getParent()).getChildAt(1).performClick();
		// A tap on the voice, child 1 beside the 4' duration label, hands the URL to SongPlayer.
		// The file is downloaded to CHAT_PATH as the URL's hashCode plus .mp3, and then the server
		// copy is deleted.
		assertEquals(url, SongPlayer.getInstance().getAudioPath());
		File local = new File(BasePath.CHAT_PATH + url.hashCode() + ".mp3");
		TestApp.await(() -> local.exists() && !upload.exists());
		// now from the local copy; a second tap stops it
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The voice view is looked up again after the download.
		View voice = ((ViewGroup) find(chat.getWindow().getDecorView(), "4'").getParent()).getChildAt(1);
		voice.performClick();
		assertTrue(SongPlayer.getInstance().getPlayerState());
		voice.performClick();
		assertFalse(SongPlayer.getInstance().getPlayerState());
	}

	@Test
	public void contactsAreGroupedByClassWithUnreadCountsFromTheServer() throws Exception {
		chat("9000003", 2, "2002", "1002", 0, "记得带画笔", "");
		JxLinkActivity2 link = openContacts(login("parent2"));
		// parent2 has two classes. The only teacher in the second one, 王老师, has one unread
		// message, and its text is shown.
		ExpandableListAdapter a = contacts(link);
		assertEquals(2, a.getGroupCount());
		assertEquals("一年级一班", a.getGroup(0));
		assertEquals("美术兴趣班", a.getGroup(1));
		JxLinkItem wang = (JxLinkItem) a.getChild(1, 0);
		assertEquals("王老师", wang.getUserName());
		assertEquals(1, wang.getUnRead());
		assertEquals("记得带画笔", wang.getContent());
		// No background on the right button means parents get no group-send button.
		assertNull(((TopBar) link.findViewById(R.id.linkman_topbar)).getRightBtn().getBackground());
		// Unlike the one-teacher case, nothing is started after the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(link).getNextStartedActivity()); // 两位老师,不直接进入聊天
	}

	@Test
	public void teacherContactsAreSortedByTheLastLocalChat() {
		JxLinkActivity2 link = openContacts(login("teacher1"));
		assertNotNull(((TopBar) link.findViewById(R.id.linkman_topbar)).getRightBtn().getBackground()); // 群发按钮
		ExpandableListAdapter a = contacts(link);
		assertEquals("一年级一班", a.getGroup(0));
		assertEquals("三年级二班", a.getGroup(1));
		assertEquals("小明妈妈", ((JxLinkItem) a.getChild(0, 0)).getUserName());

		// The started intent is only peeked, so that it can be handed back with the chat's result;
		// open then consumes it.
		clickRow(((PullToRefreshExpandableListView) link.findViewById(R.id.linkman_lv)).getRefreshableView(), "小红爸爸");
		Intent started = shadowOf(link).peekNextStartedActivity();
		ActivityController<ChatActivity> chat = open(link, ChatActivity.class);
		send(chat.get(), "周五交手工作业");
		// A sendType of 1 means the server accepted the message.
		TestApp.await(() -> sendType(chat.get(), 2, "1002") == 1);
		close(chat, link, started);
		// After the result returns, the contact just written to moves to the top of its class with
		// the new text.
		JxLinkItem first = (JxLinkItem) a.getChild(0, 0);
		assertEquals("小红爸爸", first.getUserName());
		assertEquals("周五交手工作业", first.getContent());
	}

	@Test
	public void teacherSendsTextVoiceAndPhotos() throws Exception {
		login("teacher1");
		// Built directly with chatIntent; a teacher sees the input layout.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(2, "1001", "小明妈妈")).setup().get();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.jx_chat_layout).getVisibility());
		send(chat, "小明今天表现很好");
		assertEquals(2, sendType(chat, 2, "1001")); // 先存本地, 发送中
		TestApp.await(() -> find(chat.getWindow().getDecorView(), "小明今天表现很好") != null);
		TestApp.await(() -> sendType(chat, 2, "1001") == 1);
		assertEquals("小明今天表现很好", last("1001").getString("Content"));

		// 按住说话: 按下时计1秒, 之后每秒加1
		chat.findViewById(R.id.jx_sound_change_btn).performClick();
		View talk = chat.findViewById(R.id.jx_send_sound_btn);
		assertEquals(View.VISIBLE, talk.getVisibility());
		talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		// Held for 2500 ms: 1 second is counted at down, plus 2 more whole seconds, which gives
		// the Duration of 3 and the 3' label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, Helper.getDispalyHeight(chat)));
		TestApp.await(() -> last("1001").optInt("FileType") == 1);
		assertEquals(3, last("1001").getInt("Duration"));
		assertTrue(last("1001").getString("Url").startsWith(Backend.FILES_URL));
		assertNotNull(find(chat.getWindow().getDecorView(), "3'"));

		// 相册选图, 再拍照
		File picked = new File(BasePath.photo_path + "pick.png");
		Files.copy(PNG.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Dialog item 1 is the gallery. The picked file's URI comes back as the result data and is
		// sent as file type 2.
		Intent gallery = pickPhoto(chat, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		TestApp.await(() -> last("1001").optInt("FileType") == 2);
		String photo = last("1001").getString("Url");
		TestApp.media();
		// Item 0 is the camera. The PNG is written to the EXTRA_OUTPUT path before a RESULT_OK
		// with no data, and a new photo URL marks the second upload.
		Intent camera = pickPhoto(chat, 0);
		Files.copy(PNG.toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		TestApp.await(() -> !last("1001").optString("Url").equals(photo));
		// Four local rows: the text, the voice and two photos.
		assertEquals(4, count(chat, 2, "1001"));
	}

	@Test
	public void aFailedSendIsMarkedAndResent() throws Exception {
		login("teacher1");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(2, "1001", "小明妈妈")).setup().get();
		// Removing chats makes the send fail, so sendType ends at 0; the array is put back before
		// the resend.
		Object store = Backend.data().remove("chats"); // 服务器出错
		send(chat, "请回电话");
		TestApp.await(() -> sendType(chat, 2, "1001") == 0);
		Backend.data().put("chats", store);
		// Child 0 beside the failed text is the failure mark. Tapping it and confirming resends
		// the message, ending at sendType 1.
		View fail = ((ViewGroup) find(chat.getWindow().getDecorView(), "请回电话").getParent()).getChildAt(0);
		assertEquals(View.VISIBLE, fail.getVisibility());
		fail.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.await(() -> sendType(chat, 2, "1001") == 1);
		assertEquals("请回电话", last("1001").getString("Content"));
	}

	@Test
	public void rowsAreCopiedDeletedAndOpened() throws Exception {
		// Both type 1 messages go from 1001 to 2001: a text and a picture.
		chat("9000004", 1, "1001", "2001", 0, "老师好", "");
		chat("9000005", 1, "1001", "2001", 2, "[图片]", Backend.FILES_URL + "avatar.png");
		login("teacher1");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(1, "1001", "小明妈妈")).setup().get();
		View root = chat.getWindow().getDecorView();
		TestApp.await(() -> find(root, "老师好") != null);
		find(root, "老师好").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 复制
		assertEquals("老师好", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		find(root, "老师好").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
		TestApp.await(() -> find(root, "老师好") == null);
		// Only the picture row is left locally.
		assertEquals(1, count(chat, 1, "1001"));

		// In the first ChatPhotoLeftView, child 1 holds the avatar at index 0 and the picture at
		// index 1.
		ViewGroup photo = (ViewGroup) ((ViewGroup) first(root, ChatPhotoLeftView.class)).getChildAt(1);
		photo.getChildAt(0).performClick(); // 头像
		Intent home = shadowOf(chat).getNextStartedActivity();
		assertEquals(OtherHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1001", home.getStringExtra("ID"));
		photo.getChildAt(1).performClick(); // 图片
		Intent preview = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("mode", 0));
	}

	@Test
	public void teacherSendsAGroupMessageToAClassThenToAll() throws Exception {
		JxLinkActivity2 link = openContacts(login("teacher1"));
		((TopBar) link.findViewById(R.id.linkman_topbar)).getRightBtn().performClick();
		// Peeked so the selector's result can later be handed back to the contacts screen.
		Intent selecting = shadowOf(link).peekNextStartedActivity();
		GroupSelectActivity2 select = open(link, GroupSelectActivity2.class).get();
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.friend_list_listview);
		TestApp.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		TextView sure = (TextView) select.findViewById(R.id.friend_list_sure_btn);
		((ViewGroup) find(list, "一年级一班").getParent()).findViewById(R.id.link_class_select_item_rb).performClick();
		// Selecting 一年级一班 picks its two parents, and select all adds the third.
		assertEquals("下一步(2)", sure.getText().toString());
		select.findViewById(R.id.select_all).performClick();
		assertEquals("下一步(3)", sure.getText().toString());
		sure.performClick();

		Intent started = shadowOf(select).peekNextStartedActivity();
		ActivityController<ChatActivity> chat = open(select, ChatActivity.class);
		// The chat is a group chat listing all three receivers. Its friendID is used to read the
		// local send state.
		assertTrue(started.getBooleanExtra("Group", false));
		assertEquals("收件人: 小明妈妈,小红爸爸,小刚妈妈", ((TextView) chat.get().findViewById(R.id.group_link_txt)).getText().toString());
		send(chat.get(), "本周五下午开运动会");
		TestApp.await(() -> sendType(chat.get(), 2, started.getStringExtra("friendID")) == 1);
		// The message reaches each receiver in the backend data.
		for (String id : new String[] { "1001", "1002", "1003" })
			assertEquals("本周五下午开运动会", last(id).getString("Content"));
		close(chat, select, started);
		assertTrue(select.isFinishing()); // 群发后回到联系人
		// The selector's result reaches the contacts screen as cancelled, and the group send then
		// heads the list under 群发.
		shadowOf(link).receiveResult(selecting, Activity.RESULT_CANCELED, null);
		ExpandableListAdapter a = contacts(link);
		assertEquals("群发", a.getGroup(0));
		assertEquals("本周五下午开运动会", ((JxLinkItem) a.getChild(0, 0)).getContent());
	}

	@Test
	public void aWorkIsSharedToTimelines() throws Exception {
		TestApp.login("parent1", "123456");
		// FromType 2 with a workId makes the selector share work 5001.
		GroupSelectActivity2 select = Robolectric.buildActivity(GroupSelectActivity2.class,
				new Intent().putExtra("FromType", 2).putExtra("workId", "5001")).setup().get();
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.friend_list_listview);
		TestApp.await(() -> find(list, "小红爸爸") != null);
		clickRow(list, "小红爸爸");
		TextView sure = (TextView) select.findViewById(R.id.friend_list_sure_btn);
		assertEquals("分享(1)", sure.getText().toString());
		sure.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(select.isFinishing());
		JSONArray timeline = Backend.data().getJSONArray("timeline");
		// The share is appended to timeline with UserId 1002, ClassId 201 and the work's title.
		JSONObject entry = timeline.getJSONObject(timeline.length() - 1);
		assertEquals("5001 1002 201 小明唱儿歌", entry.getString("WorkId") + " " + entry.getString("UserId") + " "
				+ entry.getString("ClassId") + " " + entry.getString("Title"));
	}

	@Test
	public void lettersAreListedOpenedAndDeleted() throws Exception {
		// A type 1 letter from 1002 to 1001.
		chat("9000006", 1, "1002", "1001", 0, "周末一起去画画吧", "");
		TestApp.login("parent1", "123456");
		LinkListActivity letters = Robolectric.buildActivity(LinkListActivity.class).setup().get();
		AbsListView list = (AbsListView) letters.findViewById(R.id.linkman_lv);
		TestApp.await(() -> find(list, "周末一起去画画吧") != null);
		// An unread badge of 1 is shown until the chat has been opened and closed.
		assertNotNull(find(list, "1")); // 未读
		clickRow(list, "小红爸爸");
		Intent started = shadowOf(letters).peekNextStartedActivity();
		ActivityController<ChatActivity> chat = open(letters, ChatActivity.class);
		assertEquals(1, started.getIntExtra("Type", 0));
		TestApp.await(() -> count(chat.get(), 1, "1002") == 1);
		assertEquals(View.VISIBLE, chat.get().findViewById(R.id.jx_chat_layout).getVisibility());
		close(chat, letters, started);
		TestApp.await(() -> find(list, "1") == null); // 已读

		View row = row(list, "小红爸爸");
		// Long-presses the row; menu item 0 deletes the conversation from the list and from the
		// local table.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.await(() -> find(list, "小红爸爸") == null);
		assertEquals(0, count(letters, 1, "1002"));

		((TopBar) letters.findViewById(R.id.linkman_topbar)).getRightBtn().performClick();
		// The right button opens MyFriendActivity with SendLetter set, to pick the letter's
		// receiver.
		Intent write = shadowOf(letters).getNextStartedActivity();
		assertEquals(MyFriendActivity.class.getName(), write.getComponent().getClassName());
		assertTrue(write.getBooleanExtra("SendLetter", false));
	}

	// ---------------- helpers

	/** Logs in; the class chooser of a user with two classes is answered with the first class */
	static MainActivity login(String user) {
		return TestApp.login(user, "123456");
	}

	/** JX tab → 家校互动, once its contacts have arrived */
	static JxLinkActivity2 openContacts(MainActivity main) {
		// Opens the JX tab and clicks the parent of the 家校互动 label, then waits for at least one
		// contact group.
		main.findViewById(R.id.main_tab_find_jx).performClick();
		((View) find(main.findViewById(R.id.jx_custom_made_conn), "家校互动").getParent()).performClick();
		JxLinkActivity2 link = TestApp.next(main, JxLinkActivity2.class);
		TestApp.await(() -> contacts(link).getGroupCount() > 0);
		return link;
	}

	static ExpandableListAdapter contacts(JxLinkActivity2 link) {
		return ((PullToRefreshExpandableListView) link.findViewById(R.id.linkman_lv)).getRefreshableView().getExpandableListAdapter();
	}

	/** A message waiting on the stand-in */
	static void chat(String id, int type, String from, String to, int fileType, String content, String url) throws Exception {
		// Every message gets Duration 4 and the same AddTime; the other fields come from the
		// arguments.
		Backend.data().getJSONArray("chats").put(new JSONObject().put("Id", id).put("Type", type).put("SenderId", from).put("ReceiverId", to)
				.put("FileType", fileType).put("Content", content).put("Url", url).put("Duration", 4).put("AddTime", "2026-12-12 10:00:00"));
	}

	/** The last message the stand-in holds for a receiver */
	static JSONObject last(String to) {
		// Scans from the end, so the newest match wins. With no match an empty object is returned,
		// on which optInt gives 0 and optString gives an empty string.
		JSONArray chats = Backend.data().optJSONArray("chats");
		for (int i = chats.length() - 1; i >= 0; i--)
			if (chats.optJSONObject(i).optString("ReceiverId").equals(to)) return chats.optJSONObject(i);
		return new JSONObject();
	}

	static Intent chatIntent(int type, String id, String name) {
		// DescStr is always 家长.
		return new Intent().putExtra("friendID", id).putExtra("friendName", name).putExtra("Type", type).putExtra("DescStr", "家长");
	}

	static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.jx_chat_content)).setText(text);
		chat.findViewById(R.id.jx_chat_sendbtn).performClick();
	}

	static int count(Activity a, int type, String friend) {
		return local(a, type, friend, true);
	}

	/** send_type of the last local message with friend (0 failed, 1 sent, 2 sending) */
	static int sendType(Activity a, int type, String friend) {
		return local(a, type, friend, false);
	}

	/** The local conversation with friend: its size, or the send_type of its last row */
	private static int local(Activity a, int type, String friend, boolean size) {
		// Opens the table for type and a cursor for the logged-in person and friend. size gives
		// the row count; otherwise the result is the last row's SEND_TYPE, or -1 when there are no
		// rows.
		ChatTable table = new ChatTable(a, type);
		Cursor c = table.getListCursor(((BaseApplication) a.getApplication()).getPerson().getId(), friend);
		int n = size ? c.getCount() : c.moveToLast() ? c.getInt(ChatTable.SEND_TYPE) : -1;
		// The cursor and the table are closed before the value is returned.
		c.close();
		table.close();
		return n;
	}

	static Intent pickPhoto(ChatActivity chat, int which) {
		chat.findViewById(R.id.jx_send_photo_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// Item which of the photo dialog picks the source. The intent started for result is
		// returned, so the test can send back the picked image.
		return shadowOf(chat).getNextStartedActivityForResult().intent;
	}

	static MotionEvent touch(int action, float y) {
		// Both event times are the current uptime, and x is fixed at 10.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	/** Opens the activity that from started next, keeping its controller */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Consumes the next started intent, checks its target, and builds that activity with it
		// through setup.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Backs out of a chat and hands its result to the screen that started it */
	static void close(ActivityController<ChatActivity> chat, Activity from, Intent started) {
		chat.get().onBackPressed();
		// The controller runs the rest of the lifecycle after back so the result is set. The main
		// looper is idled after delivery so the starter finishes handling it.
		chat.pause().stop().destroy();
		shadowOf(from).receiveResult(started, shadowOf(chat.get()).getResultCode(), shadowOf(chat.get()).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list row showing text */
	static View row(AbsListView lv, String text) {
		View v = find(lv, text);
		while (v.getParent() != lv) v = (View) v.getParent();
		return v;
	}

	static void clickRow(AbsListView lv, String text) {
		View v = row(lv, text);
		int pos = lv.getPositionForView(v);
		// Clicks with the row's adapter position and id, as a tap would.
		lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
	}

	/** The badge beside a menu title */
	static TextView badge(View menu, String title) {
		// The badge is child 3 of the title's parent.
		return (TextView) ((ViewGroup) find(menu, title).getParent()).getChildAt(3);
	}

	static View first(View v, Class<?> type) {
		// Depth-first like find, with the parent checked first; returns the first view of type, or
		// null.
		if (type.isInstance(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null) return f;
		}
		return null;
	}

	/** The shown TextView with text under v, or null */
	static TextView find(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree, so rows and layouts that are gone or
		// invisible read as null.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}
}
