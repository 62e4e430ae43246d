/*
 * Drives the video chooser with a fake media store. A real 1536-byte file is written to app
 * storage and a matching row is added to TestApp's video cursor. Once the list loads, the test
 * checks the row's name and size text and clicks the row. It then checks that the result Uri
 * resolves back to the file through FileUtils, and that a content Uri built from row id 7 does
 * too.
 */
package com.pridaza.file.getvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.file.R;
import com.pridaza.file.getfile.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

	/** GetVideoActivity lists the phone's videos with name and size; picking one answers its file */
	@Test
	public void picksAVideo() throws Exception {
		File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dance.mp4");
		Files.write(video.toPath(), new byte[1536]);
		TestApp.media();
		TestApp.Media.videos = new MatrixCursor(new String[] { "_data", "_id", "title", "_size", "date_added", "mime_type" });
		TestApp.Media.videos.addRow(new Object[] { video.getPath(), 7, "dance", "1536", 0, "video/mp4" });
		GetVideoActivity chooser = Robolectric.buildActivity(GetVideoActivity.class).setup().get();
		ListView list = chooser.findViewById(android.R.id.list);
		// The list fills asynchronously, so the main looper is idled until a row appears or five
		// seconds pass. If no row appears, getView below fails.
		long end = System.currentTimeMillis() + 5000;
		while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("dance.mp4", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
		// 1536 bytes is 1.5 times 1024, shown with one decimal as 1.5 KB.
		assertEquals("1.5 KB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
		list.performItemClick(row, 0, 7);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Uri picked = shadowOf(chooser).getResultIntent().getData();
		assertEquals(video.getPath(), FileUtils.getVideoPath(chooser, picked));
		assertEquals(".mp4", FileUtils.getExtension(FileUtils.getFile(picked).getPath()));
		assertEquals(video.getPath(), FileUtils.getVideoPath(chooser, Uri.parse("content://media/external/video/media/7")));
	}
}
