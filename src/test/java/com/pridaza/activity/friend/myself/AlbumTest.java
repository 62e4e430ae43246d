/*
 * Robolectric tests of MyAlbumActivity and of ImagePreviewActivity in several modes. album() opens
 * the album from MySelfActivity and waits for its grid; viewer() builds the viewer and drains the
 * main looper; page() picks the PagerGestureView on screen, and sheet() long-presses its image to
 * bring up the action dialog. Results are checked through the grid, the photo counter num(),
 * toasts, and the Backend data read with stored() and person() from MeSteps.
 */
package com.pridaza.activity.friend.myself;

import static com.pridaza.activity.more.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.polites.android.GestureImageView;
import com.pridaza.TestApp;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.more.MySelfActivity;
import com.pridaza.adapter.ImagePreviewAdapter;
import com.pridaza.custom.PagerGestureView;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.db.WorkGroupTable;
import com.pridaza.kingkids.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My album and the image viewer */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	@Rule
	public ExternalResource keep = keep();

	static GridView grid(MyAlbumActivity album) {
		// The pull-to-refresh widget wraps the GridView; getRefreshableView returns that inner
		// grid.
		return ((PullToRefreshGridView) album.findViewById(R.id.my_ablum_frame_gv)).getRefreshableView();
	}

	static MyAlbumActivity album() {
		MySelfActivity self = mySelf("parent1");
		self.findViewById(R.id.self_album_view).performClick();
		MyAlbumActivity album = TestApp.next(self, MyAlbumActivity.class);
		// Three cells: parent1's two photos and the trailing add cell.
		TestApp.await(() -> grid(album).getAdapter().getCount() == 3);
		return album;
	}

	static ImagePreviewActivity viewer(Intent intent) {
		ImagePreviewActivity v = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	static ViewPager pager(Activity v) {
		return (ViewPager) v.findViewById(R.id.image_preview_pager);
	}

	static PagerGestureView page(Activity v) {
		// The adapter keeps one view per page, indexed like the pager, so the current item picks
		// the page on screen.
		return (PagerGestureView) ((ImagePreviewAdapter) pager(v).getAdapter()).getmListViews().get(pager(v).getCurrentItem());
	}

	static String num(Activity v) {
		return ((TextView) v.findViewById(R.id.tv_photo_num)).getText().toString();
	}

	/** A long press on the picture shown opens the action sheet */
	static Dialog sheet(Activity v) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; with no ACTION_UP, a second of looper time passes the
		// long-press timeout and the long press fires.
		find(page(v), GestureImageView.class).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ShadowDialog.getLatestDialog();
	}

	/** The grid (newest first, the add cell last); a camera photo is cropped, uploaded and added; a photo opens the viewer */
	@Test
	public void grid() throws Exception {
		MyAlbumActivity album = album();
		assertEquals("7002", ((PhotoItem) grid(album).getAdapter().getItem(0)).getId());
		// Position 2 is the add cell; pick(0) takes its first choice, which starts the camera
		// capture checked next.
		grid(album).performItemClick(null, 2, 2);
		pick(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(album).peekNextStartedActivityForResult().intent.getAction());
		// Two pending results are answered in turn, the second with an empty Intent, and then the
		// grid grows to four cells.
		answer(album, MediaStore.EXTRA_OUTPUT, null);
		answer(album, MediaStore.EXTRA_OUTPUT, new Intent());
		TestApp.await(() -> grid(album).getAdapter().getCount() == 4);
		assertEquals("1001", stored("album", "PhotoId", "7004").getString("UserId"));
		// The new photo 7004 is placed at position 2, after the two older photos and before the
		// add cell, not at the top.
		assertEquals("7004", ((PhotoItem) grid(album).getAdapter().getItem(2)).getId());
		grid(album).performItemClick(null, 1, 1);
		Intent viewer = shadowOf(album).getNextStartedActivity();
		// One concatenated check: the viewer class, mode 4, index 1 and three file paths.
		assertEquals(ImagePreviewActivity.class.getName() + "4|1|3", viewer.getComponent().getClassName() + viewer.getIntExtra("mode", 0) + "|"
				+ viewer.getIntExtra("index", -1) + "|" + ((ArrayList<?>) viewer.getSerializableExtra("filePath")).size());
	}

	/** The image viewer on an album photo: swipe, save to the gallery folder, set as avatar, delete at the stand-in */
	@Test
	public void albumPhoto() throws Exception {
		MyAlbumActivity album = album();
		grid(album).performItemClick(null, 0, 0);
		ImagePreviewActivity v = viewer(shadowOf(album).getNextStartedActivity());
		assertEquals("1/2", num(v));
		pager(v).setCurrentItem(1);
		assertEquals("2/2", num(v));
		// The test waits until the second page's bitmap has loaded before acting on it.
		TestApp.await(() -> page(v).getBitmap() != null);
		sheet(v).findViewById(R.id.button_save).performClick();
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// The toast names the DCIM folder, and exactly one file is written there.
		assertEquals("图片已保存到" + dcim + "/|1", ShadowToast.getTextOfLatestToast() + "|" + dcim.list().length);
		sheet(v).findViewById(R.id.button_setavatar).performClick();
		// The shown photo becomes the avatar: the user's middle image now ends with photo1.png.
		TestApp.await(() -> person().getMiddleImg().endsWith("photo1.png"));
		assertEquals("已设为头像", ShadowToast.getTextOfLatestToast());
		sheet(v).findViewById(R.id.button_delete).performClick();
		// Deleting the shown photo 7001 drops the grid to one photo and the add cell, removes its
		// record from the album data and brings the counter to 1/1.
		TestApp.await(() -> grid(album).getAdapter().getCount() == 2);
		assertNull(stored("album", "PhotoId", "7001"));
		assertEquals("1/1", num(v));
	}

	/** The image viewer on a draft's photo group (as my works opens it): a picture is deleted from workgroup_tb, but one must stay */
	@Test
	public void draftPhoto() {
		mySelf("parent1");
		// WorkGroupTable needs a Context; a bare Activity supplies one.
		WorkGroupTable table = new WorkGroupTable(Robolectric.buildActivity(Activity.class).setup().get());
		// Draft group 77 gets two picture paths, and the viewer opens in mode 3 on the list read
		// back from the table; mode 3 hides set-avatar.
		table.insert(77, new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
		ImagePreviewActivity v = viewer(new Intent().putExtra("mode", 3).putExtra("filePath", table.query(77)));
		Dialog sheet = sheet(v);
		assertEquals(View.GONE, sheet.findViewById(R.id.button_setavatar).getVisibility());
		sheet.findViewById(R.id.button_delete).performClick();
		// The first delete leaves one path in the table; the second is refused with a toast and
		// the count stays at 1.
		assertEquals("删除成功|1", ShadowToast.getTextOfLatestToast() + "|" + table.query(77).size());
		sheet(v).findViewById(R.id.button_delete).performClick();
		assertEquals("请至少保留1张图片！|1", ShadowToast.getTextOfLatestToast() + "|" + table.query(77).size());
	}

	/** The image viewer in mode 5 (a friend-circle work): the work's pictures are fetched first; they can be saved, not deleted */
	@Test
	public void workPictures() {
		mySelf("parent1");
		ImagePreviewActivity v = viewer(new Intent().putExtra("mode", 5).putExtra("workId", "5002"));
		// Mode 5 has no adapter until the pictures of work 5002 have been fetched.
		TestApp.await(() -> pager(v).getAdapter() != null);
		assertEquals("2|1/2", pager(v).getAdapter().getCount() + "|" + num(v));
		Dialog sheet = sheet(v);
		assertEquals(View.GONE, sheet.findViewById(R.id.button_delete).getVisibility());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.button_save).getVisibility());
	}
}
