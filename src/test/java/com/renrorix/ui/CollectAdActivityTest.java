package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.b.StorageUtils;
import com.renrorix.TestSupport;
import com.renrorix.data.AdItem;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** 收藏的广告: the saved type-1 ads two a row; open, remove, share, save picture, paging, the exit broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CollectAdActivityTest {
	@Test
	public void savedAdsOpenRemoveShareAndSave() throws Exception {
		// AdRows.add returns the ads in insertion order, so ads.get(i) is Ai, while the screen
		// lists the newest save first.
		List<AdItem> ads = AdRows.add("A", 1, 5, "save1"); // saved last = listed first
		// These ads have no save flag, so the screen must never list them.
		AdRows.add("U", 1, 2, null);
		CollectAdActivity screen = TestSupport.open(CollectAdActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.JListview);
		assertEquals(Arrays.asList("A4", "A3", "A2", "A1", "A0"), AdRows.ids(JkAndAdActivity.bannerList));

		// Row 0 holds A4 and A3. Controls ending in 2 act on the right-hand item, so this saves
		// A3.
		click(list, 0, R.id.delete_btn2); // save A3's picture
		assertTrue(new File(StorageUtils.getSdcardPath() + "ybpPic/A3.png").isFile());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		click(list, 1, R.id.overPlay); // share A2
		assertEquals("标题A2", OnekeyShare.lastShared.getTitle());
		String link = OnekeyShare.lastShared.getUrl();
		assertTrue(link.endsWith("/shareDetail?id=A2"));
		assertEquals("标题A2 " + link, OnekeyShare.lastShared.getText()); // SinaWeibo: the link is added

		// overLayout acts on the left-hand item of row 0, so this removes A4 and clears its save1
		// flag.
		click(list, 0, R.id.overLayout); // remove A4: the others move up, two a row
		assertEquals(0, AdRows.flag("save1", "A4"));
		assertEquals(Arrays.asList("A3", "A2", "A1", "A0"), AdRows.ids(JkAndAdActivity.bannerList));
		// getChildAt reads laid-out children, so the looper must run the relayout before the text
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("标题A0", ((TextView) list.getChildAt(1).findViewById(R.id.imgtxt2)).getText().toString());

		click(list, 1, R.id.imgtxt); // open A1 in the ad page
		Intent it = TestSupport.nextStarted();
		assertEquals(AdViewActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(ads.get(1).adUrl, it.getStringExtra("adurl"));
		assertEquals(ads.get(1).id, it.getIntExtra("id_", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pagesInTheRestAtTheFooterAndClosesOnExit() throws Exception {
		AdRows.add("A", 1, 2 * AppUtils.defaultLimit + 3, "save1");
		CollectAdActivity screen = TestSupport.open(CollectAdActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.JListview);
		assertEquals(AppUtils.defaultLimit, AdRows.ids(JkAndAdActivity.bannerList).size());
		AdRows.scrollToFooter(list);
		assertEquals(2 * AppUtils.defaultLimit, AdRows.ids(JkAndAdActivity.bannerList).size());
		AdRows.scrollToFooter(list);
		assertEquals(2 * AppUtils.defaultLimit + 3, AdRows.ids(JkAndAdActivity.bannerList).size()); // the partial last page
		// The literal 12 only holds for defaultLimit 10: 2 * 10 + 3 = 23 ads, and ceil(23 / 2) =
		// 12 rows. The footer adds one to the adapter count.
		assertEquals(12, list.getAdapter().getCount() - 1); // 23 ads in 12 rows, and the footer
		// At the end of the data, another scroll must load nothing.
		AdRows.scrollToFooter(list);
		assertEquals(2 * AppUtils.defaultLimit + 3, AdRows.ids(JkAndAdActivity.bannerList).size());

		screen.sendBroadcast(new Intent(AppUtils.ACTION_EXIT));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The exit broadcast also clears the static list.
		assertNull(JkAndAdActivity.bannerList);
	}

	/**
	 * Builds a fresh row view with getView rather than using a laid-out child, so rows that are
	 * off screen work too. Idling first applies pending adapter changes; idling after runs posted
	 * toasts and starts.
	 */
	static void click(ListView list, int row, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = list.getAdapter().getView(row, null, list).findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
