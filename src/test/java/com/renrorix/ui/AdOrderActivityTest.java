package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sale tab (广告订制): its two tabs run the order page and the user's ordered ads; its nav bar opens the other top-level screens. */
@RunWith(RobolectricTestRunner.class)
public class AdOrderActivityTest {
	@Test
	public void saleTabSwitchesItsTabsAndOpensTheOtherScreens() throws Exception {
		TestSupport.server();
		TestSupport.login();
		AdOrderActivity group = TestSupport.open(AdOrderActivity.class, new Intent());
		assertEquals("广告订制", ((TextView) group.findViewById(R.id.titleView)).getText().toString());
		// Each tab is a child activity held by the local activity manager, under Module1 or
		// Module2.
		assertShows(group, "Module1", AdOrderSubActivity.class);
		group.findViewById(R.id.secondTab).performClick();
		assertShows(group, "Module2", AdMyOrderSubActivity.class);
		group.findViewById(R.id.firstTab).performClick();
		assertShows(group, "Module1", AdOrderSubActivity.class);
		int[] icons = { R.id.id_nav_icon1, R.id.id_nav_icon2, R.id.id_nav_icon3, R.id.id_nav_icon4 };
		String[] screens = { "MainA", "ScoreActivity", "HotAppActivity4", "UpfActivity" };
		// Clear the launches made while opening, so each nav tap's intent is the next one read.
		shadowOf(group.getApplication()).clearNextStartedActivities();
		for (int i = 0; i < icons.length; i++) {
			group.findViewById(icons[i]).performClick();
			Intent next = TestSupport.nextStarted();
			assertEquals("com.renrorix.ui." + screens[i], next.getComponent().getClassName());
			// Only the third icon sends ntype, and it sends 1; the others leave the default 0.
			assertEquals(i == 2 ? 1 : 0, next.getIntExtra("ntype", 0));
		}
	}

	/**
	 * The tab's child is of the expected class, and its decor view is the only child of
	 * tabcontent. Switching tabs replaces the content rather than stacking it.
	 */
	private static void assertShows(AdOrderActivity group, String id, Class<?> tab) {
		android.app.Activity child = group.getLocalActivityManager().getActivity(id);
		assertTrue(tab.isInstance(child));
		android.view.ViewGroup content = group.findViewById(R.id.tabcontent);
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) == child.getWindow().getDecorView());
	}
}
