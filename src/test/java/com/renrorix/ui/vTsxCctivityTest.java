package com.renrorix.ui;

import static com.renrorix.ui.CollectAdActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.AppUtils;
import com.common.b.StorageUtils;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** vTsxCctivity (nothing starts it: opened directly): the type-2 pictures one a row; share with the link, state toggle, save, paging, tabs, back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class vTsxCctivityTest {
	@Test
	public void picturesShareToggleSaveAndPage() throws Exception {
		AdRows.add("C", 2, AppUtils.defaultLimit + 3, null);
		vTsxCctivity screen = TestSupport.open(vTsxCctivity.class, new Intent());
		assertEquals(View.GONE, screen.bannerView.getVisibility());
		ListView list = screen.findViewById(R.id.mListView);
		AdItem first = screen.dataList.get(0);
		click(list, 0, R.id.downvote_ImageButton);
		assertEquals(first.title, OnekeyShare.lastShared.getTitle());
		assertEquals(first.title + " " + first.adUrl, OnekeyShare.lastShared.getText()); // SinaWeibo: the link is added
		click(list, 0, R.id.state_ImageView);
		assertEquals(1, AdRows.flag("save1", first.adId));
		ImageView state = list.getAdapter().getView(0, null, list).findViewById(R.id.state_ImageView);
		assertEquals(R.drawable.ok, shadowOf(state.getDrawable()).getCreatedFromResId());
		click(list, 1, R.id.more_ImageButton);
		assertTrue(new File(StorageUtils.getSdcardPath() + "ybpPic/" + screen.dataList.get(1).adId + ".png").isFile());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

		AdRows.scrollToFooter(list);
		AdRows.scrollToFooter(list);
		assertEquals(AppUtils.defaultLimit + 3, AdRows.ids(screen.dataList).size());

		CollectTsxActivity collection = TestSupport.open(CollectTsxActivity.class, new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper();
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		TestSupport.waitFor(() -> screen.isFinishing() && collection.isFinishing()); // the exit broadcast closes the others too
	}

	@Test
	public void tabsOpenTheTopScreens() {
		int[] tabs = { R.id.take_middle_button1, R.id.take_middle_button2, R.id.take_middle_button3, R.id.take_middle_button4 };
		for (int i = 0; i < tabs.length; i++) {
			vTsxCctivity screen = TestSupport.open(vTsxCctivity.class, new Intent());
			screen.findViewById(tabs[i]).performClick();
			assertEquals(AppUtils.getTabActivityClass(i + 1).getName(), TestSupport.nextStarted().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}
}
