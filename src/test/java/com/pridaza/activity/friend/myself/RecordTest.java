/*
 * Drives recording end to end with Robolectric. Accompaniment rows in AccompanyActivity's pager
 * are downloaded and deleted, AudioRecordActivity records over one into an AMR file, and
 * AudioFinishActivity replays, saves or discards the take. The helpers page, action and recorder
 * reach into the pager, the row views and the activity's private MediaRecorder, so each test can
 * click rows and read the recorder's source and output path. Results between activities are not
 * passed back on their own, so the tests hand each one to its starter with receiveResult,
 * innermost first. ShadowMediaPlayer media info is registered for a path before that path is
 * played.
 */
package com.pridaza.activity.friend.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.friend.AccompanyActivity;
import com.pridaza.activity.friend.record.AudioFinishActivity;
import com.pridaza.activity.friend.record.AudioRecordActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.accompany.AccompanyItem;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.db.LocalAccompanyTable;
import com.pridaza.kingkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	/**
	 * Child i of the top pager is one page's ListView: the tests use 0 as the online list and 1 as
	 * the downloaded list.
	 */
	static ListView page(Activity acc, int i) {
		return (ListView) ((ViewPager) acc.findViewById(R.id.top_radio_vPager)).getChildAt(i);
	}

	/** The action button (下载 / 录制) of row i of a page */
	static TextView action(ListView list, int i) {
		// Row i sits at adapter position i + 1 because position 0 is a header. The action button
		// is child 1 of a freshly built row view, so its text reflects the adapter state at the
		// moment of the call.
		return (TextView) ((ViewGroup) list.getAdapter().getView(i + 1, null, list)).getChildAt(1);
	}

	static ShadowMediaRecorder recorder(Activity record) {
		// Reads the private mRecorder field by reflection and wraps it in its shadow, so the audio
		// source and output path the activity set can be checked.
		return shadowOf((MediaRecorder) ReflectionHelpers.getField(record, "mRecorder"));
	}

	/** 录音: download an accompaniment, sing over it, replay, save with a title; the draft shows in my works */
	@Test
	public void recordsASongOverAnAccompaniment() throws Exception {
		String accompaniment = BasePath.ACCOMPANY_PATH + "xiaoxingxing.mp3";
		// Registers an 80000 ms duration for the accompaniment's data source; without media info
		// the shadow player has nothing to prepare for that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(accompaniment), new ShadowMediaPlayer.MediaInfo(80000, 0));
		MyWorksActivity works = WorksTest.open();
		works.findViewById(R.id.menu_voice).performClick();
		AccompanyActivity acc = TestApp.next(works, AccompanyActivity.class);
		ListView online = page(acc, 0);
		// A count above 2 means at least one row besides the header and footer has arrived.
		TestApp.await(() -> online.getAdapter().getCount() > 2);
		assertEquals("小星星", ((AccompanyItem) online.getAdapter().getItem(1)).getTitle());
		// The first click on row 0 downloads it. The button text turning to 录制 marks the download
		// as finished, and the file on disk must then be non-empty.
		action(online, 0).performClick();
		TestApp.await(() -> action(online, 0).getText().equals("录制"));
		assertTrue(new File(accompaniment).length() > 0);

		// A second click on the same button now starts recording instead.
		action(online, 0).performClick();
		AudioRecordActivity record = TestApp.next(acc, AudioRecordActivity.class);
		assertEquals(MediaRecorder.AudioSource.MIC, recorder(record).getAudioSource());
		String take = recorder(record).getOutputPath();
		assertTrue(take.startsWith(BasePath.local_work_path) && take.endsWith(".amr"));
		record.findViewById(R.id.record_audio_control).performClick();
		// Stopping asks for confirmation, and the positive button moves on to AudioFinishActivity,
		// which must receive the same output path as its FilePath extra.
		WorksTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AudioFinishActivity finish = TestApp.next(record, AudioFinishActivity.class);
		assertEquals(take, finish.getIntent().getStringExtra("FilePath"));

		// The take is given 5000 ms, so after play the total-time label reads 00:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(5000, 0));
		finish.findViewById(R.id.record_audio_finish_play).performClick();
		TestApp.await(() -> ((TextView) finish.findViewById(R.id.tv_total)).getText().equals("00:05"));

		finish.findViewById(R.id.record_audio_finish_save).performClick();
		// The save dialog's view is an EditText for the title, and the neutral button saves with
		// it.
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(save).getView()).setText("我的小星星");
		WorksTest.click(save, DialogInterface.BUTTON_NEUTRAL);
		// Results travel back one hop at a time, from finish to record to acc to works, so that
		// MyWorksActivity sees the saved draft.
		shadowOf(record).receiveResult(finish.getIntent(), shadowOf(finish).getResultCode(), shadowOf(finish).getResultIntent());
		shadowOf(acc).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
		shadowOf(works).receiveResult(acc.getIntent(), shadowOf(acc).getResultCode(), shadowOf(acc).getResultIntent());
		WorkItem2 draft = WorksTest.row(works, "我的小星星");
		// The new row is an audio draft (file type 1) that points at the take and has not been
		// uploaded.
		assertEquals(1, draft.getFileType());
		assertEquals(take, draft.getSrcPath());
		assertFalse(draft.isUploadState());
	}

	/** A downloaded accompaniment is listed under 已下载; a long press deletes it and its file */
	@Test
	public void downloadedOnesCanBeDeleted() throws Exception {
		WorksTest.start();
		// Built directly after WorksTest.start instead of being reached through my works.
		AccompanyActivity acc = org.robolectric.Robolectric.buildActivity(AccompanyActivity.class).setup().get();
		ListView online = page(acc, 0), local = page(acc, 1);
		// More than 3 entries means at least two rows besides header and footer, because row 1 is
		// downloaded here.
		TestApp.await(() -> online.getAdapter().getCount() > 3);
		action(online, 1).performClick();
		TestApp.await(() -> action(online, 1).getText().equals("录制"));
		acc.findViewById(R.id.top_radio_viewpager_right).performClick();
		// Switching to the right tab and idling the main looper lets the downloaded list refresh
		// before adapter position 1 is read.
		shadowOf(Looper.getMainLooper()).idle();
		AccompanyItem item = (AccompanyItem) local.getAdapter().getItem(1);
		assertEquals("两只老虎", item.getTitle());
		// Long-presses adapter position 1, the first row after the header; confirming the dialog
		// deletes it.
		local.getOnItemLongClickListener().onItemLongClick(local, null, 1, 1);
		WorksTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Only the header and footer remain (2). The file is gone, the online button reads 下载
		// again and the local table is empty.
		assertEquals(2, local.getAdapter().getCount());
		assertFalse(new File(item.getFilePath()).exists());
		assertEquals("下载", action(online, 1).getText());
		assertEquals(0, new LocalAccompanyTable(acc).queryAll().size());
	}

	/** 重新录制 deletes the take and records a new one */
	@Test
	public void reRecordsAfresh() throws Exception {
		WorksTest.start();
		// Opened with the Name and SrcPath extras that the accompaniment list passes.
		AudioRecordActivity record = org.robolectric.Robolectric.buildActivity(AudioRecordActivity.class,
				new android.content.Intent().putExtra("Name", "两只老虎").putExtra("SrcPath", BasePath.ACCOMPANY_PATH + "liangzhilaohu.mp3")).setup().get();
		String take = recorder(record).getOutputPath();
		record.findViewById(R.id.record_audio_control).performClick();
		WorksTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AudioFinishActivity finish = TestApp.next(record, AudioFinishActivity.class);
		((TopBar) finish.findViewById(R.id.record_audio_finish_topbar)).getRightBtn().performClick();
		// The top bar's right button asks to record again; confirming deletes the current take.
		WorksTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(take).exists());
		Thread.sleep(2);
		// The finish screen's result code is delivered with no data intent. Afterwards the
		// recorder must hold a different output path whose file exists.
		shadowOf(record).receiveResult(finish.getIntent(), shadowOf(finish).getResultCode(), null);
		assertFalse(take.equals(recorder(record).getOutputPath()));
		assertTrue(new File(recorder(record).getOutputPath()).exists());
	}

	/** A finger pulls the list's end up and lets go */
	public static void pullUp(ListView list) {
		list.setSelection(list.getCount() - 2); // the last row (the footer can not be selected)
		// Measures and lays out the list at its current bounds, so the selection is laid out
		// before the touch events arrive.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Down at y 400, moves to 300 and then 0, up at 0, all at x 100: a 400 pixel upward drag
		// at the list's end.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } })
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
	}

	/** The online accompaniments come 30 a page, the next page on pulling up */
	@Test
	public void accompanimentsArePaged() throws Exception {
		// Entries are appended to Backend.data() until there are 65, and the finally block removes
		// them again so other tests see the original list.
		JSONArray all = Backend.data().getJSONArray("accompaniments");
		int seed = all.length();
		try {
			// Each added entry gets id 400 + i and title 伴奏 + i, so a title's number equals the
			// entry's index in the array.
			for (int i = seed; i < 65; i++)
				all.put(new JSONObject().put("AccomId", 400 + i).put("Title", "伴奏" + i).put("Duration", "01:00").put("FileUrl", Backend.FILES_URL + "works/accompany/a" + i + ".mp3"));
			WorksTest.start();
			AccompanyActivity acc = org.robolectric.Robolectric.buildActivity(AccompanyActivity.class).setup().get();
			ListView online = page(acc, 0);
			// 30 rows plus header and footer make 32. The second page brings 60 rows (62) and the
			// third the last 5 (67).
			TestApp.await(() -> online.getAdapter().getCount() == 32);
			pullUp(online);
			TestApp.await(() -> online.getAdapter().getCount() == 62);
			// Adapter position 31 is row 30, the first of the second page, titled 伴奏30; position
			// 65 is row 64, the last entry.
			assertEquals("伴奏30", ((AccompanyItem) online.getAdapter().getItem(31)).getTitle());
			pullUp(online);
			TestApp.await(() -> online.getAdapter().getCount() == 67);
			assertEquals("伴奏64", ((AccompanyItem) online.getAdapter().getItem(65)).getTitle());
		} finally {
			while (all.length() > seed) all.remove(seed);
		}
	}
}
