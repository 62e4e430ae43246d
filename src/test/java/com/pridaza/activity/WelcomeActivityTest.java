/*
 * Walks WelcomeActivity's guide pager from the first of its three pages to the last. Along the way
 * it checks that the dot indicator's selected index follows the page, and that the start button is
 * hidden on page 1 and shown on page 2. It then checks that the button opens MainActivity with the
 * incoming Type extra and finishes the guide.
 */
package com.pridaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Three pages, the dots follow the swipe, the last page's button opens the main screen with the Type */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void swipeToTheLastPageAndStart() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent().putExtra("Type", 6)).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_vPager);
		View start = welcome.findViewById(R.id.welcome_start);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, selectedDot(welcome));
		pager.setCurrentItem(1);
		assertEquals(1, selectedDot(welcome));
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(2, selectedDot(welcome));
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The Type 6 given to the guide is passed on unchanged.
		assertEquals(6, main.getIntExtra("Type", -1));
		assertTrue(welcome.isFinishing());
	}

	/** The dot drawn selected */
	private int selectedDot(WelcomeActivity welcome) {
		// Reads the indicator view's seletion field by reflection.
		return ReflectionHelpers.getField(welcome.findViewById(R.id.welcome_point), "seletion");
	}
}
