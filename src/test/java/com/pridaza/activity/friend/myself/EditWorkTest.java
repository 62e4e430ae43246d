/*
 * Robolectric test of renaming works through EditWorkActivity. rename() presses the row's edit
 * button (buttonC) via WorksTest, types the title and presses the top bar's right button,
 * returning the editor so the test can check errors or its result. The result is handed back to
 * MyWorksActivity by hand with receiveResult.
 */
package com.pridaza.activity.friend.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pridaza.TestApp;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.kingkids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditWorkTest {

	/** 编辑 on a row of my works: types the title, presses 确定; the new title goes back to the row */
	static EditWorkActivity rename(MyWorksActivity works, WorkItem2 row, String title) {
		WorksTest.press(works, row, R.id.buttonC);
		EditWorkActivity edit = TestApp.next(works, EditWorkActivity.class);
		((EditText) edit.findViewById(R.id.et_rename)).setText(title);
		((TopBar) edit.findViewById(R.id.topbar)).getRightBtn().performClick();
		return edit;
	}

	/** A published work is renamed at the stand-in, a draft in workpaths_tb; "." and "/" are refused */
	@Test
	public void renamesPublishedWorksAndDrafts() throws Exception {
		JSONObject w = WorksTest.publish("旧标题");
		MyWorksActivity works = WorksTest.open();
		WorkItem2 row = WorksTest.row(works, "旧标题");
		EditWorkActivity edit = rename(works, row, "新/标题");
		// A "/" in the title sets an error on the field.
		assertEquals("文件名不能有.或者/", ((EditText) edit.findViewById(R.id.et_rename)).getError().toString());
		((EditText) edit.findViewById(R.id.et_rename)).setText("新.标题");
		((TopBar) edit.findViewById(R.id.topbar)).getRightBtn().performClick();
		// w is read again after each press, so its Title shows what the published record holds: a
		// "." is refused too.
		assertEquals("旧标题", w.getString("Title"));
		((EditText) edit.findViewById(R.id.et_rename)).setText("新标题");
		((TopBar) edit.findViewById(R.id.topbar)).getRightBtn().performClick();
		// The rename completes asynchronously, and the editor finishes once it is done.
		TestApp.await(() -> edit.isFinishing());
		assertEquals("新标题", w.getString("Title"));
		shadowOf(works).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("新标题", row.getTitle());

		// Picking a local file adds an unpublished draft row.
		WorkItem2 draft = WorksTest.pick(works, WorksTest.file("草稿.mp3"), null);
		EditWorkActivity local = rename(works, draft, "草稿二");
		shadowOf(works).receiveResult(local.getIntent(), shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
		assertEquals("草稿二", draft.getTitle());
		assertEquals("草稿二", new LocalWorkTable(works).queryAllEx().get(0).getTitle());
		// The draft's new title reaches the local table only; no published record carries it.
		assertNull(WorksTest.stored("草稿二"));
	}
}
