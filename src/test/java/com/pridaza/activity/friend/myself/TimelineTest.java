/*
 * Tests the timeline screen opened from the me tab as parent1: its month and day grouping, item
 * clicks, long-press edit and delete, and paging. timeline opens the screen and waits for the
 * expected row count. list, item and longPress then address entries by index, adding 1 for the
 * list header. The keep rule, meTab, pick, ok, stored and texts come from MeSteps.
 */
package com.pridaza.activity.friend.myself;

import static com.pridaza.activity.more.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.XListView;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.friend.myself.TimelineItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** My timeline */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
	@Rule
	public ExternalResource keep = keep();

	/**
	 * entries + 2 counts the header and footer around the entries.
	 */
	static TimelineActivity timeline(int entries) {
		MainActivity main = meTab("parent1");
		main.findViewById(R.id.more_me_timeline_btn).performClick();
		TimelineActivity t = TestApp.next(main, TimelineActivity.class);
		TestApp.await(() -> list(t).getAdapter().getCount() == entries + 2);
		return t;
	}

	static XListView list(TimelineActivity t) {
		return (XListView) t.findViewById(R.id.timeline_listview);
	}

	static TimelineItem item(TimelineActivity t, int i) {
		// Entry i is at adapter position i + 1, past the header.
		return (TimelineItem) list(t).getAdapter().getItem(i + 1);
	}

	/**
	 * Long-presses entry i and answers its menu with choice; the tests use 0 to edit and 1 to
	 * delete.
	 */
	static void longPress(TimelineActivity t, int i, int choice) {
		list(t).getOnItemLongClickListener().onItemLongClick(list(t), null, i + 1, i + 1);
		pick(choice);
	}

	/** Newest first; a month is shown where the month changes, a day where the day changes; the badge is cleared */
	@Test
	public void grouping() {
		// Sets a count of 2 for message type 13, so the test can check that opening the timeline
		// clears it to 0.
		MessageManager.getInstance().setMessageCount(13, 2);
		TimelineActivity t = timeline(4);
		// Each expected line is title, month and day, with - where the item hides them. The second
		// entry shares both the first's month and its day, and the third shares only the month.
		String[] expect = { "小红跳舞 12月 5日", "美术课作品 - -", "儿歌录音 - 1日", "小明唱儿歌 11月 20日" };
		for (int i = 0; i < 4; i++) {
			TimelineItem e = item(t, i);
			assertEquals(expect[i], e.getTitle() + " " + (e.isShowMonth() ? e.getMonth() + "月" : "-") + " " + (e.isShowDay() ? e.getDay() + "日" : "-"));
		}
		assertEquals("5||12月|小红跳舞|小红爸爸|", texts(list(t).getAdapter().getView(1, null, list(t)))); // day, month, title, author
		assertEquals(0, MessageManager.getInstance().getMessageCount(13));
	}

	/** A work opens its page, pictures open the viewer, audio plays in place (a second tap stops it) */
	@Test
	public void openOrPlay() {
		String song = "http://api.kidsapp.example/files/works/song.mp3";
		// A 3000 ms duration lets the shadow player prepare the song URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3000, 0));
		TimelineActivity t = timeline(4);
		// Position 1 is entry 0, a work, which opens WorkActivity with WorkId 5003 and FileType 0.
		// Position 2 holds two pictures, and position 3 holds the audio with id 2.
		list(t).performItemClick(null, 1, 1);
		Intent work = shadowOf(t).getNextStartedActivity();
		assertEquals(WorkActivity.class.getName() + "5003|0", work.getComponent().getClassName() + work.getStringExtra("WorkId") + "|" + work.getIntExtra("FileType", -1));
		list(t).performItemClick(null, 2, 2);
		Intent images = shadowOf(t).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName() + 2, images.getComponent().getClassName() + ((ArrayList<?>) images.getSerializableExtra("filePath")).size());
		list(t).performItemClick(null, 3, 3);
		TestApp.await(() -> SongPlayer.getInstance().getPlayerState());
		assertEquals(song + "|2", SongPlayer.getInstance().getAudioPath() + "|" + SongPlayer.getInstance().getId());
		// Tapping the playing entry again stops it.
		list(t).performItemClick(null, 3, 3);
		assertFalse(SongPlayer.getInstance().getPlayerState());
	}

	/** A long press edits the title or deletes the entry, both at the stand-in */
	@Test
	public void editOrDelete() throws Exception {
		TimelineActivity t = timeline(4);
		longPress(t, 1, 0);
		EditWorkActivity edit = TestApp.next(t, EditWorkActivity.class);
		((EditText) edit.findViewById(R.id.et_rename)).setText("美术课的画");
		((TopBar) edit.findViewById(R.id.topbar)).getRightBtn().performClick();
		// The rename reaches the backend data before the editor finishes. Its result is then
		// handed to the timeline so the row updates as well.
		TestApp.await(edit::isFinishing);
		assertEquals("美术课的画", stored("timeline", "Id", "3").getString("Title"));
		shadowOf(t).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("美术课的画", item(t, 1).getTitle());
		longPress(t, 0, 1);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Deleting entry 0 leaves 3 entries plus header and footer, and the entry with Id 4 is
		// gone from the backend data.
		TestApp.await(() -> list(t).getAdapter().getCount() == 3 + 2);
		assertNull(stored("timeline", "Id", "4"));
		assertTrue(item(t, 0).isShowMonth() && item(t, 0).isShowDay()); // the new first entry starts its month
	}

	/** 31 entries: 30 on the first page, pulling up loads the 31st */
	@Test
	public void paged() throws Exception {
		JSONArray seed = Backend.data().getJSONArray("timeline"), all = new JSONArray();
		// 27 copies of the first seed entry, with ids from 100 and an older time, go before the 4
		// seed entries, making 31.
		for (int i = 0; i < 27; i++) all.put(new JSONObject(seed.getJSONObject(0).toString()).put("Id", "" + (100 + i)).put("Time", "2026-10-01 08:00:00"));
		for (int i = 0; i < seed.length(); i++) all.put(seed.get(i));
		Backend.data().put("timeline", all); // 27 older entries first
		// Only the first 30 show; pulling up loads the 31st, which is one of the older copies.
		TimelineActivity t = timeline(30);
		pullUp(list(t));
		TestApp.await(() -> list(t).getAdapter().getCount() == 31 + 2);
		assertEquals("2026-10-01 08:00:00", item(t, 30).getAddTime());
	}
}
