package com.pridaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the tests share: the backend stand-in, waiting for its answers, and logging in as the app does. */
public final class TestApp {

	/**
	 * android-async-http 1.4.4 holds a request's handler only weakly while its answer waits in the paused main
	 * looper, so a GC there loses the answer: the app's client is swapped for one that keeps them.
	 */
	static class KeepingClient extends AsyncHttpClient {
		/**
		 * Static and only emptied by login's clear.
		 */
		static final List<Object> handlers = new ArrayList<Object>();

		@Override
		protected RequestHandle sendRequest(DefaultHttpClient c, HttpContext x, HttpUriRequest r, String type, ResponseHandlerInterface h, Context ctx) {
			handlers.add(h);
			return super.sendRequest(c, x, r, type, h, ctx);
		}
	}

	static void keep() {
		Backend.start();
		// Swapped only once, so later calls keep the handlers already held.
		if (!(ReflectionHelpers.getStaticField(Helper.class, "client") instanceof KeepingClient))
			ReflectionHelpers.setStaticField(Helper.class, "client", new KeepingClient());
	}

	/**
	 * The phone's media store: its scanner hands a camera's file:// output (targetSdk below 30) back as the file's
	 * own Uri; its videos are those put in videos, else none.
	 */
	public static class Media extends ContentProvider {
		public static MatrixCursor videos;

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Whatever arg names, the answer is that path's file Uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Ignores projection and filter; tests set videos directly.
			return videos != null ? videos : new MatrixCursor(new String[] { "_id", "_data" });
		}

		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Starts an empty media store */
	public static void media() {
		// Clears videos left by a previous test.
		Media.videos = null;
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** Runs the main looper until done holds (answers come from android-async-http's threads), at most 10 s. */
	public static void await(BooleanSupplier done) {
		keep();
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs what is already posted; the sleep gives worker threads time to post
			// answers.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			// Wall-clock time, because idle does not advance the looper's clock.
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity that from starts next, checks its class, and starts it with that Intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// An array so the lambda can store the intent.
		final Intent[] intent = new Intent[1];
		// getNextStartedActivity consumes the intent, so it is taken once and kept.
		await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/**
	 * Logs in on the login screen, as a user does (a user with several classes picks the first in the chooser),
	 * and returns the main screen that opens.
	 */
	public static MainActivity login(String user, String password) {
		keep();
		// Cleared so handlers and dialogs from earlier tests cannot satisfy the wait below.
		KeepingClient.handlers.clear();
		ShadowAlertDialog.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		assertNotNull(login.findViewById(R.id.login_btn));
		login.findViewById(R.id.login_btn).performClick();
		// && binds first: the wait ends when an activity is started or a dialog with a list, the
		// class chooser, is shown.
		await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
		// peek leaves the started intent for next() to take.
		if (shadowOf(login).peekNextStartedActivity() == null) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return next(login, MainActivity.class);
	}
}
