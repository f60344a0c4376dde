package com.renrorix.ui;

import static com.renrorix.ui.CollectAdActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.AppUtils;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;
import com.renrorix.data.ImageListAdapter;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 兑换记录 (vRedeem): the type-2 pictures; share, open, paging, the popup menu, back twice. */
@RunWith(RobolectricTestRunner.class)
public class vRedeemActivityTest {
	@Test
	public void picturesShareOpenAndPage() throws Exception {
		AdRows.add("R", 2, AppUtils.defaultLimit + 3, null);
		vRedeemActivity screen = TestSupport.open(vRedeemActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.mListView);
		AdItem first = screen.items.get(0);
		click(list, 0, R.id.delete_ImageButton);
		assertEquals(first.title, OnekeyShare.lastShared.getTitle());
		assertEquals(first.adUrl, OnekeyShare.lastShared.getUrl());
		list.performItemClick(null, 0, 0);
		assertEquals(first.imgLocalPath, TestSupport.nextStarted().getStringExtra("JP"));

		AdRows.scrollToFooter(list);
		AdRows.scrollToFooter(list);
		assertEquals(AppUtils.defaultLimit + 3, AdRows.ids(screen.items).size());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(screen.isFinishing());
	}

	/** Past twenty rows, each new row frees the picture of the lowest cached row, not only row 0's. */
	@Test
	public void aLongListFreesItsOldestPictures() throws Exception {
		List<AdItem> ads = AdRows.add("R", 2, 24, null);
		ImageListAdapter adapter = new ImageListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<AdItem>(ads), null);
		View second = null;
		for (int i = 0; i < ads.size(); i++) {
			View row = adapter.getView(i, null, null);
			second = i == 1 ? row : second;
		}
		assertTrue(((BitmapDrawable) ((ImageView) second.findViewById(R.id.image)).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void backButtonOpensThePopupMenu() {
		int[] items = { R.id.popup_home, R.id.popup_query, R.id.popup_scan, R.id.popup_recommended, R.id.popup_share };
		int[] tabs = { 0, 2, 3, 4, 5 };
		for (int i = 0; i < items.length; i++) {
			vRedeemActivity screen = TestSupport.open(vRedeemActivity.class, new Intent());
			screen.findViewById(R.id.backButton).performClick();
			assertTrue(screen.popup.isShowing());
			assertEquals(0.5f, screen.getWindow().getAttributes().alpha, 0);
			screen.popupView.findViewById(items[i]).performClick();
			assertEquals(AppUtils.getTabActivityClass(tabs[i]).getName(), TestSupport.nextStarted().getComponent().getClassName());
			assertTrue(screen.isFinishing());
			assertEquals(1f, screen.getWindow().getAttributes().alpha, 0); // dismissed
		}
	}
}
