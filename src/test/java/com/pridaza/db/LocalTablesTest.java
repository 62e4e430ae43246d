/*
 * Exercises two local tables. ChatTable rows are read back by column index, and LocalWorkTable
 * drafts move between pending and uploaded states. Before each test, setup builds an activity for
 * the context and puts a person with id u7 on the application.
 */
package com.pridaza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.pridaza.activity.base.BaseApplication;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.chat.ChatItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {
	private Activity activity;

	@Before
	public void logIn() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyPerson me = new MyPerson();
		me.setId("u7");
		((BaseApplication) activity.getApplication()).setPerson(me);
	}

	@Test
	public void chatRowReadsBackWholeFromItsOwnTable() {
		ChatItem item = new ChatItem();
		item.setChatID("m1");
		item.setSenderID("u7");
		item.setReceiverID("f9");
		item.setContent("你好");
		item.setDate("2014-05-01 10:00");
		item.setFileType(2);
		item.setPath("/sd/a.amr");
		item.setDuration(12);
		item.setSendType(2);
		item.setTimeShow(true);
		ChatTable jx = new ChatTable(activity, ChatTable.JX);
		// The second constructor argument picks the table. The PRIVATE table read below gets
		// nothing from this insert.
		assertTrue(jx.insert(item));

		// as ChatAdapter reads it: by position, both directions of the conversation
		Cursor c = jx.getListCursor("f9", "u7");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The id compared here is read from item after the insert, so insert is expected to set
		// the new row's id on the item.
		assertEquals(item.getId(), c.getInt(ChatTable.ID));
		// The expected string joins every column in the order set above. The true time-show flag
		// reads back as the integer 1.
		assertEquals("m1|u7|f9|你好|2014-05-01 10:00|2|/sd/a.amr|12|2|1",
				c.getString(ChatTable.CHAT_ID) + "|" + c.getString(ChatTable.SENDER_ID) + "|"
						+ c.getString(ChatTable.RECEIVER_ID) + "|" + c.getString(ChatTable.CONTENT) + "|"
						+ c.getString(ChatTable.DATE) + "|" + c.getInt(ChatTable.FILE_TYPE) + "|"
						+ c.getString(ChatTable.FILE_PATH) + "|" + c.getInt(ChatTable.DURATION) + "|"
						+ c.getInt(ChatTable.SEND_TYPE) + "|" + c.getInt(ChatTable.TIME_SHOW));
		c.close();

		// The same pair of users is queried in the PRIVATE table, so zero rows shows that the two
		// tables are kept apart.
		Cursor other = new ChatTable(activity, ChatTable.PRIVATE).getListCursor("u7", "f9");
		assertEquals(0, other.getCount());
		other.close();
	}

	@Test
	public void draftKeepsItsUploadState() {
		LocalWorkTable table = new LocalWorkTable(activity);
		WorkItem2 draft = new WorkItem2();
		draft.setTitle("我的画");
		draft.setFileType(2);
		draft.setSrcPath("/sd/p.jpg");
		// Inserting the same object again after changing its title gives a second row with its own
		// id.
		int id = table.insert(draft);
		draft.setTitle("我的歌");
		int id2 = table.insert(draft);

		ArrayList<WorkItem2> pending = table.queryAllEx();
		assertEquals(2, pending.size());
		// queryAllEx lists the newer draft first, so index 0 holds id2 and index 1 holds the first
		// draft.
		assertEquals(id2, pending.get(0).getId());
		assertEquals("/sd/p.jpg", pending.get(1).getSrcPath());

		// uploaded: no longer a draft, found by its work id
		assertTrue(table.updateState(id, "f1.jpg", "77"));
		pending = table.queryAllEx();
		assertEquals(1, pending.size());
		assertEquals(id2, pending.get(0).getId());
		assertEquals(id, table.queryIdByWorkId("77"));

		// cancelled: a draft again
		assertTrue(table.updateStateCancel("我的画", "77"));
		// updateStateCancel finds the row by its stored title and work id, so both drafts are
		// pending again.
		assertEquals(2, table.queryAllEx().size());
	}
}
