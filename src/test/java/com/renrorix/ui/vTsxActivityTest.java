package com.renrorix.ui;

import static com.renrorix.ui.CollectAdActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.common.AppUtils;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 脱手秀: the type-2 pictures one a row; the state toggle (save1), share, open, paging, the tab bar, back twice. */
@RunWith(RobolectricTestRunner.class)
public class vTsxActivityTest {
	@Test
	public void picturesToggleShareOpenAndPage() throws Exception {
		AdRows.add("T", 2, AppUtils.defaultLimit + 3, null);
		vTsxActivity screen = TestSupport.open(vTsxActivity.class, new Intent());
		ListView list = screen.listView;
		AdItem first = screen.items.get(0);
		click(list, 0, R.id.status_ImageButton);
		assertEquals(1, AdRows.flag("save1", first.adId));
		assertEquals(R.drawable.outchain_stateenable, state(list, 0));
		click(list, 0, R.id.status_ImageButton);
		assertEquals(0, AdRows.flag("save1", first.adId));
		assertEquals(R.drawable.outchain_statedisable_status, state(list, 0));

		AdItem second = screen.items.get(1);
		click(list, 1, R.id.delete_ImageButton);
		assertEquals(second.title, OnekeyShare.lastShared.getTitle());
		assertEquals(second.adUrl, OnekeyShare.lastShared.getUrl());
		assertEquals(second.imgUrl, OnekeyShare.lastShared.getImageUrl());
		list.performItemClick(null, 1, 1);
		assertEquals(second.imgLocalPath, TestSupport.nextStarted().getStringExtra("JP"));

		AdRows.scrollToFooter(list);
		AdRows.scrollToFooter(list);
		assertEquals(AppUtils.defaultLimit + 3, AdRows.ids(screen.items).size()); // all the type-2 pictures, each once

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper();
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		TestSupport.waitFor(() -> screen.isFinishing());
	}

	@Test
	public void tabBarOpensTheTopScreens() {
		int[] tabs = { R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5 };
		for (int i = 0; i < tabs.length; i++) {
			vTsxActivity screen = TestSupport.open(vTsxActivity.class, new Intent());
			screen.findViewById(R.id.tab1).performClick(); // its own tab
			ShadowLooper.idleMainLooper();
			assertFalse(screen.isFinishing());
			screen.findViewById(tabs[i]).performClick();
			assertEquals(AppUtils.getTabActivityClass(i + 1).getName(), TestSupport.nextStarted().getComponent().getClassName());
			TestSupport.waitFor(() -> screen.isFinishing());
		}
	}

	static int state(ListView list, int row) {
		View button = list.getAdapter().getView(row, null, list).findViewById(R.id.status_ImageButton);
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}
}
