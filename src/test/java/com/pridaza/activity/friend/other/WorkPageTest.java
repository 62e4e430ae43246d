/*
 * Robolectric tests of the work page (WorkActivity) and of the draft preview (LocalWorkActivity).
 * Both pages are read through their comments ListView, whose adapter holds the header at position
 * 1 and comments from position 2 on. texts flattens a view into its TextView strings, and find
 * searches a view tree for a type. Playback is observed through a ShadowMediaPlayer create
 * listener registered before the page opens. Each test seeds Backend.data(), then checks both the
 * page and the stored record.
 */
package com.pridaza.activity.friend.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.myself.RecordTest;
import com.pridaza.activity.friend.myself.WorksTest;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.photo.AnimationAlbum;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.friend.message.CommentChatItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WorkPageTest {

	/**
	 * Depth first, each TextView adds its text plus "|". For example, a header showing a name and
	 * a title yields "小明妈妈|小星星|". A Button is a TextView, so the search does not go below it.
	 */
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Depth first, returning the first view of the type, the root included, or null.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	static ListView comments(Activity work) {
		return (ListView) work.findViewById(R.id.listview);
	}

	static CommentChatItem comment(Activity work, int i) {
		// Adds 2 to skip the rows before the comments, so index 0 is the newest comment.
		return (CommentChatItem) comments(work).getAdapter().getItem(i + 2);
	}

	/** My works → a published song: it plays, takes a comment and a flower, the owner deletes a comment, the counts go back */
	@Test
	public void playsCommentsFlowersAndReturnsTheCounts() throws Exception {
		String song = "http://api.kidsapp.example/files/works/song.mp3";
		// ShadowMediaPlayer needs media info registered for a data source before a player can
		// prepare it; 2000 ms is the length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each player created, so the test can check what the page played.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
		MyWorksActivity works = WorksTest.open();
		WorkItem2 row = WorksTest.row(works, "小明唱儿歌");
		WorksTest.clickRow(works, row);
		WorkActivity work = TestApp.next(works, WorkActivity.class);
		View header = comments(work).getAdapter().getView(1, null, comments(work));
		TestApp.await(() -> texts(header).contains("1 评论"));
		assertEquals("唱得真好", comment(work, 0).getContent());

		work.findViewById(R.id.comment_btn).performClick();
		EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.private_content);
		input.setText("好听");
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_sendbtn).performClick();
		TestApp.await(() -> texts(header).contains("2 评论"));
		assertEquals("好听", comment(work, 0).getContent());
		JSONObject w = WorksTest.stored("小明唱儿歌");
		// A new comment is appended to the stored array at index 1, while the page shows it first.
		assertEquals("好听", w.getJSONArray("Comments").getJSONObject(1).getString("Content"));

		// The flower count is taken before the click to compute the expected flowers + 1.
		int flowers = w.getInt("Flowers");
		work.findViewById(R.id.favor_btn).performClick();
		TestApp.await(() -> { // the count shows when the flower has flown (1.8 s)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return texts(header).contains((flowers + 1) + " 鲜花");
		});
		assertEquals(flowers + 1, w.getInt("Flowers"));

		// Position 3 is comment index 1 (3 - 2), the older comment 唱得真好. Deleting it through menu
		// item 0 leaves 好听 at index 0 in the data.
		comments(work).getOnItemLongClickListener().onItemLongClick(comments(work), null, 3, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.await(() -> texts(header).contains("1 评论"));
		assertEquals("好听", w.getJSONArray("Comments").getJSONObject(0).getString("Content"));

		// the author's album has come (GetAlbumList), then the song plays
		TestApp.await(() -> ReflectionHelpers.getField(work, "imageUrls") != null);
		find(header, Button.class).performClick();
		TestApp.await(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(song), players.get(0).getDataSource());

		((TopBar) work.findViewById(R.id.work_layout_topbar)).getLeftBtn().performClick();
		// Feeding the page's result back to my works updates the row's counts: 1 comment and one
		// more flower.
		shadowOf(works).receiveResult(work.getIntent(), Activity.RESULT_OK, shadowOf(work).getResultIntent());
		assertEquals(1, row.getCommentCount());
		assertEquals(flowers + 1, row.getFlowerCount());
		// my works rebuilt meanwhile (the phone turned): the answer comes with no row to update
		MyWorksActivity rebuilt = Robolectric.buildActivity(MyWorksActivity.class, works.getIntent()).setup().get();
		shadowOf(rebuilt).receiveResult(work.getIntent(), Activity.RESULT_OK, shadowOf(work).getResultIntent());
		assertFalse(rebuilt.isFinishing());
	}

	/** The work page as MyWorks, timelines and friend circles open it */
	static WorkActivity page(String workId, int fileType) {
		WorksTest.start();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class).putExtra("WorkId", workId).putExtra("FileType", fileType);
		// Opens the page directly with the extras that the callers pass. The flower button is
		// enabled once the work has loaded.
		WorkActivity work = Robolectric.buildActivity(WorkActivity.class, i).setup().get();
		TestApp.await(() -> work.findViewById(R.id.favor_btn).isEnabled());
		return work;
	}

	/** A video plays in the viewer (the local copy first); a photo group opens the pictures */
	@Test
	public void playsByType() throws Exception {
		WorkActivity video = page("5003", 0);
		find(comments(video).getAdapter().getView(1, null, comments(video)), Button.class).performClick();
		Intent view = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// With no local copy, the video opens from its URL on the files server.
		assertEquals("http://api.kidsapp.example/files/works/dance.mp4", view.getDataString());
		assertEquals("video/mp4", view.getType());

		WorkActivity photos = page("5002", 2);
		find(comments(photos).getAdapter().getView(1, null, comments(photos)), AnimationAlbum.class).performClick();
		Intent preview = shadowOf(photos).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// A photo group opens the preview in mode 2 with both image paths.
		assertEquals(2, preview.getIntExtra("mode", 0));
		assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra("filePath")).size());
	}

	/** The day's free flowers first; then a prompt, and a flower costs coins at the stand-in */
	@Test
	public void flowersAfterTheFreeQuotaCostCoins() throws Exception {
		WorkActivity work = page("5003", 0);
		// The day's free flowers are marked as used up in the HappyStudy preferences, and in
		// Backend for user 1001 with today's date. The next flower therefore costs coins.
		int today = Calendar.getInstance().get(Calendar.DATE), free = Backend.data().getJSONObject("Setting").getInt("FreeFlower");
		work.getSharedPreferences("HappyStudy", Context.MODE_PRIVATE).edit().putInt("FlowerDate", today).putInt("FlowerNum", free).commit();
		JSONObject me = Backend.data().getJSONArray("accounts").getJSONObject(0), w = WorksTest.stored("小红跳舞");
		Backend.data().put("flowersGiven", new JSONObject().put("1001",
				new JSONObject().put("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("Num", free)));
		int coins = me.getInt("Coin"), flowers = w.getInt("Flowers");
		work.findViewById(R.id.favor_btn).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt appears before anything is sent, so the count is still unchanged.
		assertEquals(flowers, w.getInt("Flowers"));
		WorksTest.click(prompt, DialogInterface.BUTTON_POSITIVE);
		TestApp.await(() -> w.optInt("Flowers") == flowers + 1);
		// Accepting the prompt adds one flower and takes one coin.
		assertEquals(coins - 1, me.getInt("Coin"));
	}

	/** Comments come 30 a page, newest first; pulling up loads the older ones */
	@Test
	public void commentsArePaged() throws Exception {
		JSONObject w = WorksTest.publish("三十五条评论");
		// Comment ids run from 8001 to 8035, all at the same time, so the order comes from their
		// position.
		for (int i = 1; i <= 35; i++) w.getJSONArray("Comments").put(new JSONObject().put("Id", String.valueOf(8000 + i)).put("UserId", "2001")
				.put("Content", "评论" + i).put("Time", "2026-12-02 10:00:00"));
		WorkActivity work = page(w.getString("WorkId"), 1);
		// The first page holds 30 comments plus 3 other rows, 33 in all, starting with the newest,
		// 评论35.
		assertEquals(30 + 3, comments(work).getAdapter().getCount());
		assertEquals("评论35", comment(work, 0).getContent());
		RecordTest.pullUp(comments(work));
		// Pulling up loads the remaining 5 comments, 38 rows in all, and the last comment (index
		// 34) is 评论1.
		TestApp.await(() -> comments(work).getAdapter().getCount() == 35 + 3);
		assertEquals("评论1", comment(work, 34).getContent());
	}

	/** A comment holds 140 characters, a Chinese one counting two */
	@Test
	public void commentsAreLimitedTo140() throws Exception {
		WorkActivity work = page("5003", 0);
		work.findViewById(R.id.comment_btn).performClick();
		EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.private_content);
		TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn);
		// 70 characters of 好 count 140, the limit.
		String seventy = new String(new char[70]).replace('\0', '好');
		input.setText(seventy + "好");
		// The 71st character is refused, and the input is left empty.
		assertEquals("", input.getText().toString());
		input.setText(seventy);
		// At exactly 140 the counter shows "(0)".
		assertEquals("(0)", count.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_sendbtn).performClick();
		JSONObject w = WorksTest.stored("小红跳舞");
		TestApp.await(() -> w.optJSONArray("Comments").length() > 0);
		assertEquals(seventy, w.getJSONArray("Comments").getJSONObject(0).getString("Content"));
	}

	/** A share through another app is reported (WorkShare) and counted */
	@Test
	public void sharesAreReported() throws Exception {
		ActionManager.getInstance().clear(); // the pages of earlier tests listen too
		ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.ComposeActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(sms);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("image/*");
		pm.addIntentFilterForActivity(sms, send);
		WorkActivity work = page("5003", 0);
		JSONObject w = WorksTest.stored("小红跳舞");
		int shares = w.getInt("Shares");
		work.findViewById(R.id.share_btn).performClick();
		GridView apps = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		// Picking the first app reports the share, and the header's share count rises by one.
		apps.performItemClick(null, 0, 0);
		View header = comments(work).getAdapter().getView(1, null, comments(work));
		TestApp.await(() -> texts(header).contains((shares + 1) + " 分享"));
		assertEquals(shares + 1, w.getInt("Shares"));
	}

	/** A draft song opens its preview: no actions, my album, the local file plays */
	@Test
	public void previewsADraftSong() throws Exception {
		File song = WorksTest.file("小星星.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ArrayList<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
		MyWorksActivity works = WorksTest.open();
		WorksTest.clickRow(works, WorksTest.pick(works, song, null));
		LocalWorkActivity local = TestApp.next(works, LocalWorkActivity.class);
		// The preview hides the action bar of the work page.
		assertEquals(View.GONE, local.findViewById(R.id.work_layout_opt).getVisibility());
		View header = comments(local).getAdapter().getView(1, null, comments(local));
		// The header shows the owner's name followed by the title offered from the file name.
		assertTrue(texts(header).contains("小明妈妈|小星星|"));
		TestApp.await(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(header, "album"), "datas") != null);
		find(header, Button.class).performClick();
		// The last player created is checked, since earlier ones may exist; it plays the local
		// file's path.
		TestApp.await(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(song.getPath()), players.get(players.size() - 1).getDataSource());
	}
}
