/*
 * Robolectric tests of the QR scanner, CaptureActivity. The first test reaches it from settings
 * and pushes NV21 preview frames through the shadow camera's preview callback until a decoded card
 * starts another activity; the second passes text straight to findQRcodeResult. scanner() builds
 * the activity and brings up its preview surface, keeping the controller so each test can pause
 * the activity at its end. camera() fetches the camera by reflection, and frame() draws a QR image
 * into a blank frame.
 */
package com.pridaza.activity.friend;

import static com.pridaza.activity.friend.FriendsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.CreateTwoDimension;
import com.google.zxing.search.CameraManager;
import com.pridaza.TestApp;
import com.pridaza.activity.friend.find.CaptureActivity;
import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.more.SetActivity;
import com.pridaza.base.BaseURL;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Scan a QR code: the camera's preview frames are decoded until a user's card opens that user's home. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	private ActivityController<CaptureActivity> controller;

	@Test
	public void aUsersCardOpensTheirHomeAfterFramesWithoutACode() throws Exception {
		TestApp.login("parent1", "123456");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.set_scan_view).performClick();
		// started() returns the Intent the settings screen fired, so the scanner is built from
		// that same Intent.
		CaptureActivity a = scanner(started(set, CaptureActivity.class));
		Camera camera = camera();

		// a frame with no code: nothing opens, and the next frame is asked for
		shadowOf(camera).invokePreviewCallback(frame(null));
		// The card text uses the app's own QR format with this school's oid, a nickname and user
		// id 1002, so it should open that user's home.
		byte[] card = frame(String.format(BaseURL.CREATE_QR_CODE_STR, a.getString(R.string.oid), "小红爸爸", "1002"));
		// The card frame is fed again on each poll until the scanner starts an activity, so the
		// test does not depend on which delivered frame gets decoded.
		TestApp.await(() -> {
			shadowOf(camera).invokePreviewCallback(card);
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		Intent home = started(a, OtherHomeActivity.class);
		assertEquals("1002", home.getStringExtra("ID"));
		assertEquals("小红爸爸", home.getStringExtra("UserName"));
		assertTrue(a.isFinishing());
		controller.pause();
	}

	/** The text read: a card of this school opens a home (mine is MyHome); other texts are shown and scanning goes on */
	@Test
	public void theTextReadDecidesWhatOpens() throws Exception {
		TestApp.login("parent1", "123456");
		CaptureActivity a = scanner(new Intent());
		String oid = a.getString(R.string.oid);
		// An oid other than the app's own gives the not_together_oid toast; the right oid with an
		// empty user id gives invalid_qr_code.
		a.findQRcodeResult(String.format(BaseURL.CREATE_QR_CODE_STR, "9999", "小红爸爸", "1002"));
		assertEquals(a.getString(R.string.not_together_oid), ShadowToast.getTextOfLatestToast());
		a.findQRcodeResult(String.format(BaseURL.CREATE_QR_CODE_STR, oid, "某人", ""));
		assertEquals(a.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
		// Text not in the card format is only shown in txtResult.
		a.findQRcodeResult("http://www.example.com/");
		assertEquals("http://www.example.com/", ((TextView) a.findViewById(R.id.txtResult)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// User 1001 is the logged-in parent1, so this card opens MyHomeActivity rather than
		// OtherHomeActivity.
		a.findQRcodeResult(String.format(BaseURL.CREATE_QR_CODE_STR, oid, "小明妈妈", "1001"));
		started(a, MyHomeActivity.class);
		controller.pause();
	}

	/** Opens the scanner and lets its preview surface come up, as the window does */
	private CaptureActivity scanner(Intent intent) {
		controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		SurfaceView view = (SurfaceView) controller.get().findViewById(R.id.preview_view);
		SurfaceHolder holder = view.getHolder();
		// SurfaceView never gets a real surface under Robolectric, so surfaceCreated is called by
		// hand on every registered callback; idle() then runs what they posted to the main looper.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static Camera camera() throws Exception {
		// The camera field of the CameraManager singleton is private, so it is read by reflection.
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(CameraManager.get());
	}

	/** A 640x480 NV21 preview frame: white, with the QR card of text (as TwoCodeActivity draws it) in the middle */
	private static byte[] frame(String text) throws Exception {
		int w = 640, h = 480;
		// NV21 is w*h luma bytes followed by w*h/2 chroma bytes, 307200 + 153600 = 460800 here;
		// luma 255 is white and chroma 128 is neutral, so the frame has no colour.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			Bitmap card = CreateTwoDimension.encodeAsBitmap(text, 220, 220);
			// The 220x220 card is centred, starting at row (480 - 220) / 2 = 130 and column (640 -
			// 220) / 2 = 210; each pixel's low byte, its blue channel, is 0 or 255 for black or
			// white and is used as luma.
			for (int y = 0; y < card.getHeight(); y++)
				for (int x = 0; x < card.getWidth(); x++)
					nv21[(h - card.getHeight()) / 2 * w + y * w + (w - card.getWidth()) / 2 + x] = (byte) (card.getPixel(x, y) & 0xff);
		}
		return nv21;
	}
}
