/*
 * Robolectric tests of the my works list, together with public static helpers that other test
 * classes reuse to log in, open the list, find rows, press row buttons, pick files and seed works.
 * start runs the launcher, lets its delay pass and logs in as parent1; open goes on through the Me
 * tab to the list. The list merges local drafts from LocalWorkTable with published works from
 * Backend, and rows leaves out the day dividers. Tests add records to Backend.data() or the local
 * tables before opening the screen, then check the changes the app made there.
 */
package com.pridaza.activity.friend.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pridaza.TestApp;
import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.activity.jx.GroupSelectActivity2;
import com.pridaza.activity.more.MeSteps;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.kingkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WorksTest {

	/** The launcher (it makes the app's folders on the SD card), then logging in */
	public static MainActivity start() {
		// Set before LogoActivity is created, since the launcher works with external storage
		// during startup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Lets the launcher's delayed step run, which needs 1.6 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// Pops the guide start, so that later checks of getNextStartedActivity see only starts
		// made after it.
		shadowOf(logo).getNextStartedActivity(); // the welcome guide
		return TestApp.login("parent1", "123456");
	}

	/** Me → 我的作品 */
	public static MyWorksActivity open() {
		return open(start());
	}

	static MyWorksActivity open(MainActivity main) {
		// The Me tab builds its content after the click, so the works button is awaited before it
		// is tapped.
		main.findViewById(R.id.main_tab_settings).performClick();
		TestApp.await(() -> main.findViewById(R.id.more_me_work_btn) != null);
		main.findViewById(R.id.more_me_work_btn).performClick();
		MyWorksActivity works = TestApp.next(main, MyWorksActivity.class);
		// Waits until at least one work row has loaded, so callers can look rows up at once.
		TestApp.await(() -> rows(works).size() > 0);
		return works;
	}

	static ListView list(Activity works) {
		return (ListView) works.findViewById(R.id.myself_listview);
	}

	/** The works the list shows, dividers left out */
	static ArrayList<WorkItem2> rows(Activity works) {
		ListAdapter a = list(works).getAdapter();
		ArrayList<WorkItem2> rows = new ArrayList<WorkItem2>();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof WorkItem2 && ((WorkItem2) a.getItem(i)).getFileType() != -1) rows.add((WorkItem2) a.getItem(i));
		return rows;
	}

	public static WorkItem2 row(Activity works, String title) {
		// Returns the first row with this exact title, or null, which lets tests check that a row
		// is gone.
		for (WorkItem2 w : rows(works)) if (title.equals(w.getTitle())) return w;
		return null;
	}

	static int position(Activity works, WorkItem2 item) {
		ListAdapter a = list(works).getAdapter();
		// Compares by identity, because the position must belong to this very object and not to an
		// equal one.
		for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) == item) return i;
		return -1;
	}

	/** Presses one of the row's buttons (buttonA 发布/取消发布, B 删除, C 编辑) */
	public static void press(Activity works, WorkItem2 item, int button) {
		// Builds a fresh row view for the item's position and clicks the button with the given id
		// inside it. The view need not be attached for its click listener to run.
		list(works).getAdapter().getView(position(works, item), null, list(works)).findViewById(button).performClick();
	}

	public static void clickRow(Activity works, WorkItem2 item) {
		int i = position(works, item);
		// Passes the position both as position and as id, together with a view built for that row.
		list(works).performItemClick(list(works).getAdapter().getView(i, null, list(works)), i, i);
	}

	/** A dialog button; the dialog answers through the main looper */
	public static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Runs what the dialog posted, so its effect is done before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The title dialog: gives the title (null keeps the one offered), presses OK, answers the title offered */
	static String name(String title) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(d).getView();
		// The offered title is read before any new text is typed over it.
		String offered = edit.getText().toString();
		if (title != null) edit.setText(title);
		click(d, DialogInterface.BUTTON_POSITIVE);
		return offered;
	}

	/** The top-right 从本地添加: picks file in the chooser and names it */
	public static WorkItem2 pick(MyWorksActivity works, File file, String title) {
		((TopBar) works.findViewById(R.id.myself_work_topbar)).getRightBtn().performClick();
		Intent chooser = shadowOf(works).getNextStartedActivityForResult().intent;
		assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		shadowOf(works).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		String offered = name(title);
		// The offered title is the file name cut at its first dot: "song1.mp3" gives "song1", and
		// "a.b.mp3" would give "a".
		assertEquals(file.getName().replaceAll("\\..*", ""), offered);
		// The row is found by the typed title, or by the offered one when title is null.
		return row(works, title == null ? offered : title);
	}

	public static File file(String name) throws Exception {
		// Files go under BasePath.local_work_path; mkdirs creates the folder if the launcher has
		// not done so yet.
		File f = new File(BasePath.local_work_path, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1, 2, 3, 4 });
		return f;
	}

	/** A song of parent1's at the stand-in */
	public static JSONObject publish(String title) throws Exception {
		// The WorkId is derived from the title's hash, so publishing the same title twice gives
		// the same id.
		JSONObject w = new JSONObject().put("WorkId", String.valueOf(7000 + Math.abs(title.hashCode()) % 1000)).put("UserId", "1001")
				.put("Title", title).put("FileType", 1).put("Url", Backend.FILES_URL + "works/song.mp3").put("Images", new JSONArray())
				.put("Cover", "").put("Time", "2026-12-02 10:00:00").put("Flowers", 0).put("Shares", 0).put("Comments", new JSONArray());
		// Appended to the shared works array, so the next list fetch returns it.
		Backend.data().getJSONArray("works").put(w);
		return w;
	}

	public static JSONObject stored(String title) throws Exception {
		JSONArray works = Backend.data().getJSONArray("works");
		// Returns the first stored work with the title, or null after it has been deleted.
		for (int i = 0; i < works.length(); i++) if (title.equals(works.getJSONObject(i).getString("Title"))) return works.getJSONObject(i);
		return null;
	}

	/** A picked file becomes a draft, first in the list; 发布 asks the stand-in, uploads it, and 取消发布 takes it back */
	@Test
	public void addsAPickedFilePublishesAndCancels() throws Exception {
		MyWorksActivity works = open();
		// The picked file becomes an unpublished draft at the top of the list.
		WorkItem2 draft = pick(works, file("song1.mp3"), "新儿歌");
		assertFalse(draft.isUploadState());
		assertEquals(draft, rows(works).get(0));

		// The first press of buttonA publishes the draft. The stored record then carries user
		// 1001, FileType 1 and the draft's new WorkId.
		press(works, draft, R.id.buttonA);
		TestApp.await(() -> draft.isUploadState());
		JSONObject w = stored("新儿歌");
		assertEquals("1001", w.getString("UserId"));
		assertEquals(1, w.getInt("FileType"));
		assertEquals(draft.getWorkId(), w.getString("WorkId"));
		assertNotNull(shadowOf((NotificationManager) works.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123));

		// A second press of buttonA asks for confirmation, takes the work back, and keeps the
		// draft in the list.
		press(works, draft, R.id.buttonA);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		TestApp.await(() -> !draft.isUploadState());
		assertNull(stored("新儿歌"));
		assertEquals(draft, row(works, "新儿歌"));
	}

	/** Drafts (workpaths_tb, not uploaded) and published works in one list, newest first, a divider per day */
	@Test
	public void mergesDraftsWithPublishedWorksByDate() throws Exception {
		MainActivity main = start();
		LocalWorkTable table = new LocalWorkTable(main);
		WorkItem2 draft = new WorkItem2(), sent = new WorkItem2();
		draft.setTitle("草稿");
		draft.setFileType(1);
		draft.setDate("2026-12-03 08:00:00");
		table.insert(draft);
		sent.setTitle("已上传的草稿");
		sent.setDate("2026-12-04 08:00:00");
		// The second record is marked uploaded with work 6999, which Backend does not hold, so it
		// must show neither as a draft nor as a work.
		table.updateState(table.insert(sent), "x.mp3", "6999");
		MyWorksActivity works = open(main);
		ArrayList<WorkItem2> rows = rows(works);
		assertNull(row(works, "已上传的草稿"));
		assertFalse(row(works, "草稿").isUploadState());
		// Newest first: the work titled 我的画 comes before the draft of 2026-12-03, which comes
		// before 小明唱儿歌.
		assertTrue(rows.indexOf(row(works, "我的画")) < rows.indexOf(row(works, "草稿")));
		assertTrue(rows.indexOf(row(works, "草稿")) < rows.indexOf(row(works, "小明唱儿歌")));
		ListAdapter a = list(works).getAdapter();
		String day = "";
		// The first and last adapter items are skipped. Each divider sets the current day, and
		// every work after it must share its yyyy-MM-dd prefix, the first 10 characters of the
		// date.
		for (int i = 1; i < a.getCount() - 1; i++) {
			WorkItem2 w = (WorkItem2) a.getItem(i);
			if (w.getFileType() == -1) day = w.getDate().substring(0, 10);
			else assertEquals(day, w.getDate().substring(0, 10));
		}
	}

	/** A published row opens its page; a recorded video (480 s at most) plays in the viewer */
	@Test
	public void rowsOpenTheirPages() throws Exception {
		MyWorksActivity works = open();
		clickRow(works, row(works, "小明唱儿歌"));
		Intent page = shadowOf(works).getNextStartedActivity();
		assertEquals(WorkActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("5001", page.getStringExtra("WorkId"));
		// Published rows pass the work id and the file type to WorkActivity.
		assertEquals(1, page.getIntExtra("FileType", -1));

		works.findViewById(R.id.menu_video_record).performClick();
		Intent capture = shadowOf(works).getNextStartedActivityForResult().intent;
		// Video capture is started with a duration limit of 480 seconds.
		assertEquals(480, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
		File video = file("VID_1.mp4");
		shadowOf(works).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		// The recorded file is named through the title dialog and then shows as a draft row.
		name("跳舞");
		clickRow(works, row(works, "跳舞"));
		Intent play = shadowOf(works).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(video), play.getData());
		// A draft video is opened with ACTION_VIEW on its local file as video/mp4.
		assertEquals("video/mp4", play.getType());
	}

	/** 删除: a draft leaves workpaths_tb, a published work the stand-in */
	@Test
	public void deletesDraftsAndPublishedWorks() throws Exception {
		// Published before the list opens, so the first fetch includes it.
		publish("要删的作品");
		MyWorksActivity works = open();
		press(works, pick(works, file("要删的草稿.amr"), null), R.id.buttonB);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(row(works, "要删的草稿"));
		// The picked file was the only local draft, so the table is empty after deleting it.
		assertTrue(new LocalWorkTable(works).queryAllEx().isEmpty());
		press(works, row(works, "要删的作品"), R.id.buttonB);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// A published work is deleted through a request, so the test waits for its row to go.
		TestApp.await(() -> row(works, "要删的作品") == null);
		assertNull(stored("要删的作品"));
	}

	/** A video shared from another app: the launcher, logging in, then my works asks for its title */
	@Test
	public void takesAVideoSharedFromAnotherApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File video = file("生日会.mp4");
		Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
		// The launcher receives the SEND intent itself and hands it on through login to my works.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, send).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		LoginActivity login = TestApp.next(logo, LoginActivity.class);
		((EditText) login.findViewById(R.id.username_edit)).setText("parent1");
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		MyWorksActivity works = TestApp.next(login, MyWorksActivity.class);
		// name(null) keeps the offered title, which is the file name without its extension.
		assertEquals("生日会", name(null));
		// Video drafts get file type 0 and keep the shared file's path as their source.
		assertEquals(0, row(works, "生日会").getFileType());
		assertEquals(video.getPath(), row(works, "生日会").getSrcPath());
		// a picture whose address has no file behind it is not taken: nothing opens
		Intent picture = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery.example/images/1"));
		// The content URI has no file path, so my works, opened directly with it, starts nothing.
		assertNull(shadowOf(Robolectric.buildActivity(MyWorksActivity.class, picture).setup().get()).getNextStartedActivity());
	}

	/** A teacher shares a published work to the class timelines */
	@Test
	public void teachersShareToTimelines() throws Exception {
		// The work is moved to user 2001, so it belongs to teacher1.
		JSONObject w = publish("老师的作品").put("UserId", "2001");
		MyWorksActivity works = open(MeSteps.meTab("teacher1"));
		press(works, row(works, "老师的作品"), R.id.buttonD);
		Intent share = shadowOf(works).getNextStartedActivity();
		assertEquals(GroupSelectActivity2.class.getName(), share.getComponent().getClassName());
		// The share goes to GroupSelectActivity2 with FromType 2 and the work's id.
		assertEquals(2, share.getIntExtra("FromType", 0));
		assertEquals(w.getString("WorkId"), share.getStringExtra("workId"));
	}
}
