/*
 * Robolectric tests of AddPhotoActivity, where a photo group draft is assembled. picture() writes
 * a copy of a seed png at a given path, parcel() round-trips an Intent through a Parcel, and
 * pictures() counts the grid minus its trailing add cell. The first test goes from the works
 * screen through a camera shot, a gallery pick, a deletion in the preview, saving, opening and
 * publishing the draft; the second checks the cap on shared pictures.
 */
package com.pridaza.activity.friend.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.pridaza.TestApp;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.LocalImgPreviewActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.kingkids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoGroupTest {

	/** A picture (the seed's png) saved at path */
	static File picture(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		// The seed path is relative to the working directory; REPLACE_EXISTING lets the same path
		// be written twice.
		Files.copy(Paths.get("stubs/server/backend/files/avatar.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	static Intent parcel(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// Rewinds the Parcel; without this, createFromParcel would start reading at its end.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	static int pictures(AddPhotoActivity add) {
		// The add cell is the grid's last item, hence the minus one: with 9 pictures it sits at
		// position 9.
		return ((GridView) add.findViewById(R.id.addphoto_grid)).getAdapter().getCount() - 1;
	}

	/** 拍照: a photo, one more from the album, one removed in the preview, a title; the draft is kept, opens, publishes */
	@Test
	public void makesAPhotoGroupDraftAndPublishesIt() throws Exception {
		TestApp.media();
		MyWorksActivity works = WorksTest.open();
		works.findViewById(R.id.photograph_btn).performClick();
		Intent chooser = shadowOf(works).getNextStartedActivityForResult().intent;
		// The chooser wraps the camera Intent; the file is written at its EXTRA_OUTPUT path before
		// RESULT_OK is returned, as a camera would have done.
		Intent camera = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(works).receiveResult(chooser, Activity.RESULT_OK, null);
		AddPhotoActivity add = TestApp.next(works, AddPhotoActivity.class);
		assertEquals(1, pictures(add));

		GridView grid = add.findViewById(R.id.addphoto_grid);
		grid.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("image/*", ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		File album = picture(BasePath.photo_path + "album1.png");
		// The picked picture comes back as a file Uri in the result data.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		assertEquals(2, pictures(add));

		grid.performItemClick(null, 0, 0);
		// the pictures go to the preview and come back through parcels, as between two activities on a phone
		LocalImgPreviewActivity preview = Robolectric.buildActivity(LocalImgPreviewActivity.class, parcel(shadowOf(add).getNextStartedActivity())).setup().get();
		preview.findViewById(R.id.btn_del).performClick();
		// Confirming the deletion in the preview leaves one picture.
		WorksTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		preview.findViewById(R.id.btn_back).performClick();
		shadowOf(add).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), parcel(shadowOf(preview).getResultIntent()));
		assertEquals(1, pictures(add));

		((EditText) add.findViewById(R.id.addphoto)).setText("我的画册");
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(add.isFinishing()); // the back key asks first
		// After the negative choice, the draft is saved through the top bar's right button.
		WorksTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		((TopBar) add.findViewById(R.id.topbar)).getRightBtn().performClick();
		shadowOf(works).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		WorkItem2 draft = WorksTest.row(works, "我的画册");
		// FileType 2 is the photo group type, and the draft is not uploaded yet.
		assertEquals(2, draft.getFileType());
		assertFalse(draft.isUploadState());

		WorksTest.clickRow(works, draft);
		Intent open = shadowOf(works).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());
		// A draft opens the viewer in mode 3 with its one remaining picture.
		assertEquals(3, open.getIntExtra("mode", 0));
		assertEquals(1, ((ArrayList<?>) open.getSerializableExtra("filePath")).size());

		// buttonA publishes; the stored record then has FileType 2 and one image.
		WorksTest.press(works, draft, R.id.buttonA);
		TestApp.await(() -> draft.isUploadState());
		JSONObject w = WorksTest.stored("我的画册");
		assertEquals(2, w.getInt("FileType"));
		assertEquals(1, w.getJSONArray("Images").length());
	}

	/** No more pictures than the allowed number (PraisePhotoNum) */
	@Test
	public void takesAtMostTheAllowedNumber() throws Exception {
		WorksTest.start();
		ArrayList<String> shared = new ArrayList<String>();
		for (int i = 0; i < 10; i++) shared.add(picture(BasePath.photo_path + "shared" + i + ".png").getPath());
		Intent i = new Intent().putStringArrayListExtra("filepaths", shared);
		AddPhotoActivity add = Robolectric.buildActivity(AddPhotoActivity.class, i).setup().get();
		// Ten shared pictures are cut to 9; position 9 is then the add cell, which refuses more
		// with a toast.
		assertEquals(9, pictures(add));
		((GridView) add.findViewById(R.id.addphoto_grid)).performItemClick(null, 9, 9);
		assertEquals("最多可以添加9张照片", ShadowToast.getTextOfLatestToast());
	}
}
