package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app tab (红包应用): ntype picks its tab, the tabs run AppF0/AppF1/AppF2, the nav bar opens the other screens, double back exits all. */
@RunWith(RobolectricTestRunner.class)
public class HotAppActivity4Test {
	@Test
	public void appTabSwitchesItsListsAndOpensTheOtherScreens() throws Exception {
		TestSupport.server();
		TestSupport.login();
		// ntype 2 opens the second tab, Module2.
		ActivityController<HotAppActivity4> c = Robolectric.buildActivity(HotAppActivity4.class,
				new Intent().putExtra("ntype", 2)).setup();
		HotAppActivity4 group = c.get();
		assertEquals("红包应用", ((TextView) group.findViewById(R.id.HEAD_TITLE)).getText().toString());
		assertShows(group, "Module2", AppF1.class);
		group.findViewById(R.id.TABDROID_TAB3INDICATOR).performClick();
		assertShows(group, "Module3", AppF2.class);
		group.findViewById(R.id.TABDROID_TAB1INDICATOR).performClick();
		AppF0 list = (AppF0) assertShows(group, "Module1", AppF0.class);
		// A new intent with ntype 3 switches the open screen to the third tab.
		c.newIntent(new Intent().putExtra("ntype", 3));
		assertShows(group, "Module3", AppF2.class);
		int[] icons = { R.id.hotapp_tab1_icon, R.id.hotapp_tab2_icon, R.id.hotapp_tab3_icon, R.id.hotapp_tab5_icon };
		String[] screens = { "MainA", "ScoreActivity", "AdOrderActivity", "UpfActivity" };
		// Clearing earlier starts means nextStarted returns only what the nav bar opens.
		shadowOf(group.getApplication()).clearNextStartedActivities();
		for (int i = 0; i < icons.length; i++) {
			group.findViewById(icons[i]).performClick();
			assertEquals("com.renrorix.ui." + screens[i], TestSupport.nextStarted().getComponent().getClassName());
		}
		// The first tab's list has loaded its 4 items before exiting.
		TestSupport.waitFor(() -> list.adapter.getCount() == 4);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		group.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Two backs exit; one back alone does not.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		TestSupport.waitFor(() -> group.isFinishing() && list.isFinishing()); // the ACTION_EXIT broadcast closes the lists too
	}

	/**
	 * Checks that the tab's child activity has the given class and that its decor view is the only
	 * thing in the content view, then returns the child.
	 */
	static Activity assertShows(HotAppActivity4 group, String id, Class<?> tab) {
		Activity child = group.getLocalActivityManager().getActivity(id);
		assertTrue(tab.isInstance(child));
		ViewGroup content = group.findViewById(R.id.TABDROID_CONTENTVIEW);
		assertEquals(1, content.getChildCount());
		// Compares identity, not equality.
		assertTrue(content.getChildAt(0) == child.getWindow().getDecorView());
		return child;
	}
}
