package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import stub.server.State;

/** 我的收藏 (the hub's menu item 3): its tabs show the three collection lists, its menu opens the top screens, back leaves. */
@RunWith(RobolectricTestRunner.class)
public class JkAndAdActivityTest {
	@Test
	public void tabsShowTheCollectionsAndTheMenuOpensTheScreens() throws Exception {
		// These rows are what the three tabs list below.
		AdRows.add("A", 1, 3, "save1");
		AdRows.add("S", 2, 3, "save1");
		AdRows.add("V", 2, 2, "vrec");
		JkAndAdActivity group = TestSupport.open(JkAndAdActivity.class, new Intent().putExtra("UID", State.DEMO_PHONE));
		shows(group, "Module1", CollectAdActivity.class);
		// The banner list holds the rows newest first: A2, A1, A0.
		assertEquals(Arrays.asList("A2", "A1", "A0"), AdRows.ids(JkAndAdActivity.bannerList));
		group.findViewById(R.id.exchange_action).performClick();
		shows(group, "Module2", CollectTsxActivity.class);
		assertEquals(Arrays.asList("S2", "S1", "S0"), AdRows.ids(JkAndAdActivity.favoriteList));
		group.findViewById(R.id.personal_action).performClick();
		shows(group, "Module3", CollectTsxVrActivity.class);
		// Compared as sets, so the order of the pending list is not asserted.
		assertEquals(new HashSet<>(Arrays.asList("V0", "V1")), new HashSet<>(AdRows.ids(JkAndAdActivity.pendingList)));
		// main_control brings back the first tab.
		group.findViewById(R.id.main_control).performClick();
		shows(group, "Module1", CollectAdActivity.class);

		// Menu ids and screen names pair by index.
		int[] menu = { R.id.home_action, R.id.mall_action, R.id.exchange_mode, R.id.help_action, R.id.more_action };
		String[] screens = { "MainA", "ScoreActivity", "AdOrderActivity", "HotAppActivity4", "UActivity" };
		for (int i = 0; i < menu.length; i++) {
			group.findViewById(menu[i]).performClick();
			assertEquals("com.renrorix.ui." + screens[i], TestSupport.nextStarted().getComponent().getClassName());
		}
		group.findViewById(R.id.activity_back_action).performClick();
		assertTrue(group.isFinishing());
	}

	/**
	 * Checks that the child under the id is of the tab's class and that its decor view is the only
	 * view in the content frame, so the previous tab's view has been taken out.
	 */
	static void shows(JkAndAdActivity group, String id, Class<?> tab) {
		Activity child = group.getLocalActivityManager().getActivity(id);
		assertTrue(tab.isInstance(child));
		ViewGroup content = group.findViewById(R.id.TABDROID_CONTENTVIEW);
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) == child.getWindow().getDecorView());
	}
}
