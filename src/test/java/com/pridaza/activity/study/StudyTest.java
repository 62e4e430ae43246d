/*
 * Runs the Study tab's screens under Robolectric against Backend.data(): the catalogue and its
 * folders, the screen each item type opens, the background MusicService queue and its
 * notification, the player screen, favourites, offline copies and paging. Most tests start with
 * studyTab(), which logs in and starts the MusicService by hand, then find rows with row() and act
 * on them with open() and tools(). Results are read back through text(), showsNew(),
 * notification() and the ReadNum counts that item() reads from the backend data. MediaPlayer is
 * shadowed so every file lasts 3000 ms, and the create listener keeps the newest shadow in player,
 * so tests move the queue on by idling the main looper in 3000 ms steps.
 */
package com.pridaza.activity.study;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.play.MusicPlayer;
import com.pridaza.data.study.StudyItem;
import com.pridaza.db.ListenHelper;
import com.pridaza.db.LocalStudyItemTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.service.MusicService;
import com.pridaza.utils.NotificationUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

/** Study tab: catalogue, lessons, players, favourites, offline copies */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
	/**
	 * Base URL of the study files; expected player and page addresses are built on it.
	 */
	static final String FILES = Backend.FILES_URL + "study/";
	/**
	 * Set by studyTab(); songs() and the screen checks start from it.
	 */
	private MainActivity main;
	/**
	 * Shadow of the most recently created MediaPlayer, so tests see the one the service just made.
	 */
	private ShadowMediaPlayer player;

	@Before
	public void freshProcess() throws Exception {
		// what a new process has: no player, no notification manager cached
		MusicService.mPlayer = null;
		// These statics outlive a single test, so without the reset a player or cached manager
		// from an earlier test would be reused.
		ReflectionHelpers.setStaticField(NotificationUtils.class, "nom", null);
		// every media file plays 3 s, prepared at once
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Each new MediaPlayer replaces player, so after a track change player is the one now
		// playing.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	/** Logs in; the Study tab opens and lists the root; Android starts the music service */
	private ListView studyTab() {
		main = TestApp.login("parent1", "123456");
		// The login asks Android to start MusicService; Robolectric records the intent but does
		// not run the service, so the test checks the intent and builds the service from it.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MusicService.class, service).create();
		// The root list is returned once its adapter holds at least one item.
		return list(main, R.id.study_main_lv);
	}

	/** Opens 儿歌专辑 and returns its list */
	private ListView songs(ListView root) {
		open(root, 0);
		// The folder opens a new StudyListActivity, whose list is awaited like the root's.
		return list(TestApp.next(main, StudyListActivity.class), R.id.study_list_lv);
	}

	static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// The adapter counts a header and a footer besides the items, so more than 2 means items
		// have arrived.
		TestApp.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return lv;
	}

	/** Item i's row as the list draws it (row 0 is the pull header) */
	static View row(ListView lv, int i) {
		// getView with no view to reuse builds the row fresh from current data, so calling it
		// again after a change shows the change.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static void open(ListView lv, int i) {
		// Position and id are shifted by one for the header, matching row().
		lv.performItemClick(row(lv, i), i + 1, i + 1);
	}

	/** The texts a row shows */
	static String text(View v) {
		// Hidden views add nothing, so a hidden count bubble drops out of the text.
		if (v.getVisibility() != View.VISIBLE) return "";
		// A visible TextView adds its text and a bar, so an empty text shows as "||" between its
		// neighbours, as in "字母歌||00:03|".
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		String s = "";
		// A group adds its children's texts in child order.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static boolean showsNew(View v) {
		if (v.getVisibility() != View.VISIBLE) return false;
		// An image counts only when visible and drawn from new_icon.
		if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.new_icon;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsNew(((ViewGroup) v).getChildAt(i))) return true;
		return false;
	}

	static JSONObject item(String id) {
		JSONArray all = Backend.data().optJSONArray("studyItems");
		for (int i = 0; i < all.length(); i++) if (all.optJSONObject(i).optString("Id").equals(id)) return all.optJSONObject(i);
		// null when no item has that Id.
		return null;
	}

	static Notification playing() {
		Context c = RuntimeEnvironment.getApplication();
		// The playing notification is posted under id 100.
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	/** The playing notification's title and label */
	static String notification() {
		Context c = RuntimeEnvironment.getApplication();
		// Inflates the notification's RemoteViews into a throwaway FrameLayout and reads its
		// texts; null when nothing is posted, as after the queue ends.
		return playing() == null ? null : text(playing().contentView.apply(c, new FrameLayout(c)));
	}

	/** A row's tool buttons (收藏, 离线下载, 学习状态, 详情) after its toggle opened them */
	static View tools(View row, int id) {
		// The view with id 6 opens and shuts the tools, so it is clicked only while they are
		// hidden.
		if (row.findViewById(R.id.expandable).getVisibility() != View.VISIBLE) row.findViewById(6).performClick();
		return row.findViewById(id);
	}

	@Test
	public void catalogueOpensFoldersAndNewCountsFollowWhatIsSeen() throws Exception {
		ListView root = studyTab();
		assertEquals("1|儿歌专辑|经典儿歌，边听边唱|", text(row(root, 0)));
		// The row's count comes from item 20's ReadNum in the backend data, so the text follows
		// the data rather than a fixed number.
		assertEquals("字母歌||00:03|已有" + item("20").getInt("ReadNum") + "人学习|", text(row(root, 1)));
		// 5 items: the count minus header and footer.
		assertEquals(5, root.getAdapter().getCount() - 2);
		open(root, 0);
		StudyListActivity songs = TestApp.next(main, StudyListActivity.class);
		ListView l1 = list(songs, R.id.study_list_lv);
		// Row 3 of the songs folder is the poems subfolder, shown with a bubble of 1.
		assertEquals("1|古诗|唐诗启蒙|", text(row(l1, 3)));
		open(l1, 3);
		StudyListActivity poems = TestApp.next(songs, StudyListActivity.class);
		ListView l2 = list(poems, R.id.study_list_lv);
		// the new poem is seen: its folders' bubbles and the tab's study count go down
		assertTrue(showsNew(row(l2, 0)));
		// Opening the poems folder is enough: the subfolder row and the root folder row lose their
		// leading "1".
		assertEquals("古诗|唐诗启蒙|", text(row(l1, 3)));
		assertEquals("儿歌专辑|经典儿歌，边听边唱|", text(row(root, 0)));
		// Count 9 falls to 0 once the only new item has been seen.
		assertEquals(0, MessageManager.getInstance().getMessageCount(9));
		// opening it counts a study
		open(l2, 0);
		// The row waits for the backend's raised ReadNum for item 15.
		TestApp.await(() -> text(row(l2, 0)).contains("已有" + item("15").optInt("ReadNum") + "人学习"));
		assertFalse(showsNew(row(l2, 0)));
		// The backend records item 15 under "1001" in studied.
		assertTrue(Backend.data().getJSONObject("studied").getJSONArray("1001").toString().contains("\"15\""));
	}

	@Test
	public void eachTypeOpensItsPlayerAndCountsAStudy() throws Exception {
		ListView root = studyTab();
		// Counts are read before opening, so each wait below expects exactly one more.
		int video = item("21").getInt("ReadNum"), web = item("22").getInt("ReadNum"), h5 = item("23").getInt("ReadNum");
		open(root, 2);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), i.getComponent().getClassName());
		// A video is handed to VideoPlayActivity as VideoPath rather than played in the service.
		assertEquals(FILES + "numbers.mp4", i.getStringExtra("VideoPath"));
		TestApp.await(() -> text(row(root, 2)).contains("已有" + (video + 1) + "人学习"));
		open(root, 3);
		WebActivity page = TestApp.next(main, WebActivity.class);
		PullToRefreshWebView pv = (PullToRefreshWebView) page.findViewById(R.id.web_webview);
		// A web item loads its page in WebActivity's refreshable view.
		assertEquals(FILES + "read.html", shadowOf(pv.getRefreshableView()).getLastLoadedUrl());
		TestApp.await(() -> text(row(root, 3)).contains("已有" + (web + 1) + "人学习"));
		open(root, 4);
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(H5WebActivity.class.getName(), i.getComponent().getClassName());
		// An H5 item starts H5WebActivity with a Geth5 address for item 23.
		assertTrue(i.getStringExtra("UrlPath").startsWith("http://api.kidsapp.example/Api/Geth5.ashx?Id=23"));
		TestApp.await(() -> text(row(root, 4)).contains("已有" + (h5 + 1) + "人学习"));
		// audio plays in the music service, with the playing notification
		open(root, 1);
		shadowOf(getMainLooper()).idle();
		// Idling lets the service's posted start run before the shadow is read.
		assertEquals(DataSource.toDataSource(FILES + "abc.mp3"), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals("字母歌|正在播放|", notification());
		// tapping it again pauses
		open(root, 1);
		// Tapping the playing row a second time pauses instead of restarting.
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertEquals("字母歌|已暂停|", notification());
	}

	@Test
	public void backgroundAudioPlaysTheFolderInOrderAndCountsEachTrack() throws Exception {
		// The queue starts from the first song, so it is the songs folder in list order.
		ListView l1 = songs(studyTab());
		int tigers = item("12").getInt("ReadNum"), clap = item("13").getInt("ReadNum");
		open(l1, 0);
		shadowOf(getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(FILES + "star.mp3"), player.getDataSource());
		assertEquals("小星星|正在播放|", notification());
		// 3000 ms is one track's length, so each step moves the queue on: star, tigers, clap, then
		// the end.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(DataSource.toDataSource(FILES + "tigers.mp3"), player.getDataSource());
		assertEquals("两只老虎|正在播放|", notification());
		// Each track the queue starts raises its ReadNum once.
		TestApp.await(() -> item("12").optInt("ReadNum") == tigers + 1);
		// a video in the queue plays its sound while no player screen shows
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		// The video item goes to the same player as the audio.
		assertEquals(DataSource.toDataSource(FILES + "clap.mp4"), player.getDataSource());
		TestApp.await(() -> item("13").optInt("ReadNum") == clap + 1);
		// the folder is skipped and the queue ends: back at the first track, stopped, no notification
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		// After the end the player sits on item 11, the first track, not playing.
		assertEquals("11", MusicService.mPlayer.getItem().getId());
		assertFalse(MusicService.mPlayer.getPlayerState());
		assertNull(notification());
	}

	@Test
	public void playerScreenControlsThePlayer() throws Exception {
		ListView root = studyTab();
		main.findViewById(R.id.btn_play).performClick();
		// With nothing queued the play button only shows a toast.
		assertEquals("当前没有播放的内容", ShadowToast.getTextOfLatestToast());
		open(songs(root), 0);
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.btn_play).performClick();
		// Once something plays, the same button opens the player screen.
		MusicPlayActivity screen = TestApp.next(main, MusicPlayActivity.class);
		assertTrue(text(screen.findViewById(R.id.topBar)).contains("小星星"));
		// The play button toggles: pause, then start again.
		screen.findViewById(R.id.play).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		screen.findViewById(R.id.play).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		screen.findViewById(R.id.next).performClick();
		shadowOf(getMainLooper()).idle();
		// next and pre change the track and the top bar's title.
		assertEquals(DataSource.toDataSource(FILES + "tigers.mp3"), player.getDataSource());
		assertTrue(text(screen.findViewById(R.id.topBar)).contains("两只老虎"));
		screen.findViewById(R.id.pre).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(FILES + "star.mp3"), player.getDataSource());
		// dragging the seek bar to the middle seeks to half the track
		SeekBar seek = (SeekBar) screen.findViewById(R.id.playSeekBar);
		seek.setProgress(50);
		// setProgress alone does not seek; the listener's stop-tracking call does, as at the end
		// of a drag.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(getMainLooper()).idle();
		// Progress 50 gives 1500 ms, half of the 3000 ms track.
		assertEquals(1500, player.getCurrentPositionRaw());
		screen.findViewById(R.id.changeRule).performClick();
		assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
		// The toast names the rule now set, LOOP.
		assertEquals(MusicPlayer.LOOP, MusicService.mPlayer.getRule());
		screen.findViewById(R.id.favorheart).performClick();
		assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
		// The heart adds the current item, 11, to the end of loveListens.
		assertEquals("11", StudyMainFragment.loveListens.get(StudyMainFragment.loveListens.size() - 1).getId());
		// the slideshow shows the user's album
		View album = screen.findViewById(R.id.listen_play_avatar);
		// The album's "datas" field is read by reflection; its two photos come back in this order.
		TestApp.await(() -> String.valueOf((Object) ReflectionHelpers.getField(album, "datas")).equals("[" + Backend.FILES_URL + "me/photo2.png, " + Backend.FILES_URL + "me/photo1.png]"));
	}

	@Test
	public void videoInTheQueuePlaysFullScreenAndItsEndPlaysOn() {
		open(songs(studyTab()), 1);
		shadowOf(getMainLooper()).idle();
		// the playing notification opens the player screen
		MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(playing().contentIntent).getSavedIntent()).setup().get();
		// next is the video: the player screen opens it full screen, the music pauses
		screen.findViewById(R.id.next).performClick();
		// Moving onto the video pauses the service's player.
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// The video screen is started for a result under REQUEST_PLAY, which is how the player
		// screen learns how it ended.
		assertEquals(MusicPlayActivity.REQUEST_PLAY, started.requestCode);
		VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, started.intent).setup().get();
		ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.video_play_view));
		assertEquals(FILES + "clap.mp4", view.getVideoPath());
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
		// Completion finishes the screen with State true in its result.
		view.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		Intent result = shadowOf(video).getResultIntent();
		assertTrue(result.getBooleanExtra("State", false));
		// completed: the queue goes on past the folder to its end, back at the first song
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals("11", MusicService.mPlayer.getItem().getId());
		// The top bar follows the queue back to the first song.
		assertTrue(text(screen.findViewById(R.id.topBar)).contains("小星星"));
	}

	@Test
	public void h5LessonShowsOnlineAndFromItsOfflineCopy() throws Exception {
		ListView root = studyTab();
		open(root, 4);
		H5WebActivity online = TestApp.next(main, H5WebActivity.class);
		String title = "<title>认识颜色</title>";
		// The online page is loaded as data with a base URL once fetched, so the test waits for
		// that call.
		TestApp.await(() -> loaded(online) != null);
		assertEquals("http://api.kidsapp.example/Api/", loaded(online).baseUrl);
		assertTrue(loaded(online).data.contains(title));
		// the offline copy: downloaded and unpacked, then decoded from the file
		tools(row(root, 4), R.id.buttonB).performClick();
		TestApp.await(() -> new LocalStudyItemTable(main).query(23) != null);
		File dir = new File(BasePath.STUDY_PATH + "23");
		assertEquals(dir + "/index.html", new LocalStudyItemTable(main).query(23));
		// The row's download button now offers to clear the copy.
		assertTrue(text(row(root, 4)).contains("清除缓存"));
		open(root, 4);
		H5WebActivity offline = TestApp.next(main, H5WebActivity.class);
		TestApp.await(() -> loaded(offline) != null);
		// Offline the same page is loaded with the copy's folder as base, so its relative paths
		// resolve to the unpacked files.
		assertEquals("file://" + dir + "/", loaded(offline).baseUrl);
		assertTrue(loaded(offline).data.contains(title));
		assertTrue(new File(dir, "res/cover.png").isFile());
		// the lesson's own pages open in the view, another site in the browser
		WebView view = ((PullToRefreshWebView) offline.findViewById(R.id.web_webview)).getRefreshableView();
		// false keeps the copy's own pages in the view; true sends other sites out.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file://" + dir + "/page2.html"));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://news.example/today.html"));
		// clearing it deletes the copy
		tools(row(root, 4), R.id.buttonB).performClick();
		confirm();
		assertFalse(dir.exists());
		assertNull(new LocalStudyItemTable(main).query(23));
		assertTrue(text(row(root, 4)).contains("离线下载"));
		// and the lesson opens online again
		open(root, 4);
		H5WebActivity again = TestApp.next(main, H5WebActivity.class);
		TestApp.await(() -> loaded(again) != null);
		// With no local path the lesson goes back to the online base.
		assertEquals("http://api.kidsapp.example/Api/", loaded(again).baseUrl);
	}

	/** 确定 on the dialog asking to delete the copy */
	static void confirm() {
		// The title is checked first, so a different dialog fails the test instead of being
		// accepted.
		assertEquals("确定删除已下载的内容吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the deletion's posted work is done before the checks.
		shadowOf(getMainLooper()).idle();
	}

	static LoadDataWithBaseURL loaded(H5WebActivity a) {
		// null until the view has had loadDataWithBaseURL called.
		return shadowOf(((PullToRefreshWebView) a.findViewById(R.id.web_webview)).getRefreshableView()).getLastLoadDataWithBaseURL();
	}

	@Test
	public void offlineCopyIsDownloadedPlayedAndCleared() throws Exception {
		// the app's start makes its folders on the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Runs the splash's delayed start; by then the folders on the card exist.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Takes the guide's intent off the queue so later starts are checked on their own.
		assertNotNull(shadowOf(logo).getNextStartedActivity()); // the welcome guide
		ListView root = studyTab();
		tools(row(root, 1), R.id.buttonB).performClick();
		TestApp.await(() -> new LocalStudyItemTable(main).query(20) != null);
		assertTrue(text(row(root, 1)).contains("清除缓存"));
		File copy = new File(BasePath.STUDY_PATH + "20.mp3");
		// The copy matches, byte for byte, the file the backend serves from its study folder.
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/backend/files/study/abc.mp3").toPath()), Files.readAllBytes(copy.toPath())));
		assertEquals(copy.getPath(), new LocalStudyItemTable(main).query(20));
		open(root, 1);
		shadowOf(getMainLooper()).idle();
		// A downloaded item plays from its local path instead of the URL.
		assertEquals(DataSource.toDataSource(copy.getPath()), player.getDataSource());
		tools(row(root, 1), R.id.buttonB).performClick();
		confirm();
		assertFalse(copy.exists());
		assertNull(new LocalStudyItemTable(main).query(20));
		// downloaded again from the stand-in
		tools(row(root, 1), R.id.buttonB).performClick();
		TestApp.await(() -> new LocalStudyItemTable(main).query(20) != null);
		// The same path is filled again.
		assertTrue(copy.isFile());
	}

	@Test
	public void favouritesAreListedPlayedAndKept() throws Exception {
		ListView root = studyTab();
		main.findViewById(R.id.btn_love).performClick();
		// An empty favourites list only shows a toast.
		assertEquals("还没有收藏的内容", ShadowToast.getTextOfLatestToast());
		// buttonA makes the item a favourite, and the row then offers to remove it.
		tools(row(root, 1), R.id.buttonA).performClick();
		assertTrue(text(row(root, 1)).contains("取消收藏"));
		main.findViewById(R.id.btn_love).performClick();
		LoveListActivity loves = TestApp.next(main, LoveListActivity.class);
		ListView lv = list(loves, R.id.study_main_love_lv);
		// Read before playing from the favourites, so the wait expects one more.
		int n = item("20").getInt("ReadNum");
		assertTrue(text(row(lv, 0)).startsWith("字母歌|"));
		open(lv, 0);
		shadowOf(getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(FILES + "abc.mp3"), player.getDataSource());
		TestApp.await(() -> text(row(lv, 0)).contains("已有" + (n + 1) + "人学习"));
		// when the Study tab goes, it keeps the favourites in the class's table
		FragmentManager fm = main.getSupportFragmentManager();
		// Removing the study fragment runs its teardown, which writes the favourites out.
		fm.beginTransaction().remove(fm.findFragmentByTag("study")).commit();
		fm.executePendingTransactions();
		// The list is read back from the "201" table, item 20 first.
		assertEquals("20", new ListenHelper(main, "201").query().get(0).getId());
	}

	@Test
	public void statisticsAndDetailOpenInTheBrowser() {
		ListView root = studyTab();
		// Statistics and detail pages both get the item id and the class key as query.
		String q = "?Id=21&key=1001_201";
		tools(row(root, 2), R.id.buttonC).performClick();
		WebActivity stat = TestApp.next(main, WebActivity.class);
		// buttonC opens the statistics page in WebActivity.
		assertEquals(FILES + "stat.html" + q, shadowOf(((PullToRefreshWebView) stat.findViewById(R.id.web_webview)).getRefreshableView()).getLastLoadedUrl());
		tools(row(root, 2), R.id.buttonD).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		// buttonD starts a screen with the detail page as UrlPath and the item title as Title.
		assertEquals(FILES + "detail.html" + q, detail.getStringExtra("UrlPath"));
		assertEquals("数字动画", detail.getStringExtra("Title"));
	}

	@Test
	public void playModesPickTheNextTrack() {
		Robolectric.buildService(MusicService.class).create();
		MusicPlayer p = new MusicPlayer("1001_201");
		p.initMediaPlayer();
		ArrayList<StudyItem> list = new ArrayList<StudyItem>();
		for (String f : new String[] { "star", "tigers", "poem" }) {
			StudyItem it = new StudyItem();
			// Ids come out as 90, 91 and 92: "9" plus the list size at the time.
			it.setId("9" + list.size());
			it.setTitle(f);
			it.setFileType(1);
			it.setUrlPath(FILES + f + ".mp3");
			list.add(it);
		}
		p.setMusicList(list);
		// Starts in the middle so both ends are reached in a few steps.
		p.setPosition(1);
		// 1 sequence: on to the end, where it stops back at the first track; no going before the first
		p.next();
		assertEquals(2, p.getPosition());
		assertEquals(DataSource.toDataSource(FILES + "poem.mp3"), player.getDataSource());
		p.next();
		// At the end, sequence mode goes back to 0 and stops playing.
		assertEquals(0, p.getPosition());
		assertFalse(p.getPlayerState());
		p.last();
		// last at 0 stays at 0.
		assertEquals(0, p.getPosition());
		// 2 repeat all: round both ways
		p.setRule(MusicPlayer.LOOP);
		p.last();
		// In LOOP, last from 0 wraps to 2 and next from 2 wraps to 0.
		assertEquals(2, p.getPosition());
		p.next();
		assertEquals(0, p.getPosition());
		// 4 repeat one: the same track again
		p.setRule(MusicPlayer.REPEAT);
		p.next();
		p.last();
		assertEquals(0, p.getPosition());
		// REPEAT keeps position 0 and loads star again.
		assertEquals(DataSource.toDataSource(FILES + "star.mp3"), player.getDataSource());
		// 3 shuffle: another track each time, all of them in time
		p.setRule(MusicPlayer.RANDOM);
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 30; i++) {
			int before = p.getPosition();
			p.next();
			// In each of the 30 steps shuffle moved off the current track.
			assertTrue(p.getPosition() != before);
			seen.add(p.getPosition());
		}
		// 30 steps over 3 tracks reached all of them.
		assertEquals(3, seen.size());
		// an H5 lesson, which no player plays: repeating it stops there, and stopping on it does not run past the end
		StudyItem h5 = new StudyItem();
		h5.setId("93");
		h5.setTitle("h5");
		h5.setFileType(2);
		list.add(h5);
		p.setRule(MusicPlayer.REPEAT);
		p.setPosition(3);
		p.next();
		// An H5 item has no file to play, so the player ends up not playing.
		assertFalse(p.getPlayerState());
		p.stop();
		// stop keeps the position on the H5 item, 3.
		assertEquals(3, p.getPosition());
	}

	@Test
	public void listsPageThroughTheirItems() throws Exception {
		JSONArray items = Backend.data().getJSONArray("studyItems");
		// Length before the test's items; the finally block cuts back to it so other tests see the
		// original data.
		int seed = items.length();
		try {
			for (int i = 0; i < 60; i++)
				items.put(new JSONObject().put("Id", "" + (100 + i)).put("ParentId", i < 30 ? "0" : "10").put("Type", 3).put("Title", "绘本" + i).put("File", "read.html"));
			ListView root = studyTab();
			// The first page holds 30 items, though the root now has 35.
			assertEquals(30, root.getAdapter().getCount() - 2);
			pullUp(root);
			// Pulling past the end loads the next page: the 5 left make 35.
			TestApp.await(() -> root.getAdapter().getCount() - 2 == 35);
			// The last item, index 34, is the last page added to the root, 绘本29.
			assertTrue(text(row(root, 34)).startsWith("绘本29|"));
			pullDown(root);
			// Pulling down reloads from the first page, back to 30.
			TestApp.await(() -> root.getAdapter().getCount() - 2 == 30);
			ListView songs = songs(root);
			assertEquals(30, songs.getAdapter().getCount() - 2);
			pullUp(songs);
			TestApp.await(() -> songs.getAdapter().getCount() - 2 != 30);
			// The folder holds 34 items, 4 more than a page, and all of them are listed after the
			// pull.
			assertEquals(34, songs.getAdapter().getCount() - 2);
		} finally {
			while (items.length() > seed) items.remove(seed);
		}
	}

	/** Scrolls to the end and drags the list up past the footer */
	static void pullUp(ListView lv) {
		// With a header and footer, getCount() - 2 is the last item, so the list sits at its end
		// before the drag.
		lv.setSelection(lv.getCount() - 2);
		// 100 ms lets the selection's scroll settle before touching.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(lv, -400);
	}

	static void pullDown(ListView lv) {
		// Selecting 0 puts the header at the top.
		lv.setSelection(0);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(lv, 400);
	}

	static void drag(ListView lv, float dy) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Five moves in equal steps of dy/5, 10 ms apart; for dy -400 the finger passes 120, 40,
		// -40, -120 and -200.
		for (int i = 1; i <= 5; i++) lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 5, 0));
		// Release at the full distance, 60 ms after the down.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
	}

	@Test
	public void aSeenItemLowersTheCountOfEachFolderAbove() {
		StudyItemsManager m = StudyItemsManager.getInstance();
		List<String> told = new ArrayList<String>();
		// Each watcher logs its folder id and the id it is told.
		for (String id : new String[] { "0", "10", "14" }) m.addWatcher(id, c -> told.add(id + ">" + c));
		m.addWatcher("10", c -> told.add("10'>" + c)); // the newest screen of a folder replaces the older
		m.removeWatcher("14");
		// The path lists folders from the root down to item 15; each watched folder on it is told
		// the next id below it.
		m.sendNotice("0/10/14/15");
		// 0 is told 10, the replacing watcher on 10 is told 14, and the removed 14 is told
		// nothing.
		assertEquals("[0>10, 10'>14]", told.toString());
		m.removeWatcher("0");
		// Removes the remaining watchers from the shared singleton so later tests start without
		// them.
		m.removeWatcher("10");
	}
}
