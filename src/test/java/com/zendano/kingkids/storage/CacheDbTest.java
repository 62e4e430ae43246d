/*
 * Checks that an AdList saved with saveCache comes back from queryByKey with the same tag, items
 * and fields, and that clearFlags hides the row from later queries.
 */
package com.zendano.kingkids.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDbTest {

	@Test
	public void savedAdListSurvivesTheCache() {
		AdList saved = new AdList();
		saved.tag = "float";
		for (int i = 1; i <= 2; i++) {
			AdInfo ad = new AdInfo();
			ad.adId = "a" + i;
			ad.key = "float";
			ad.banner = "http://m.adserver.example/b" + i + ".png";
			ad.limitView = i;
			saved.items.add(ad);
		}
		CacheDb db = CacheDb.getInstance(RuntimeEnvironment.getApplication());
		db.saveCache("float", saved.toJsonString(), 1L);

		// as BannerLoadThread reads it
		Cursor c = db.queryByKey("float");
		assertTrue(c.moveToFirst());
		AdList read = new AdList();
		// Column 2 of the cursor holds the JSON text that toJsonString produced.
		read.fromJsonString(c.getString(2));
		c.close();
		assertEquals("float", read.tag);
		assertEquals(2, read.items.size());
		for (int i = 0; i < 2; i++) {
			AdInfo a = (AdInfo) saved.items.get(i), b = (AdInfo) read.items.get(i);
			// Concatenating id, banner and limit compares all three fields of each item in one
			// assertion, item by item in saved order.
			assertEquals(a.adId + a.banner + a.limitView, b.adId + b.banner + b.limitView);
		}

		// a new fetch without it: no longer returned
		db.clearFlags();
		c = db.queryByKey("float");
		// After clearFlags the cursor is empty, so moveToFirst returns false.
		assertFalse(c.moveToFirst());
		c.close();
	}
}
