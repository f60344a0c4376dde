package com.renrorix.ui;

import static com.renrorix.ui.CollectAdActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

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
import java.util.List;

/** 浏览过的: the ads marked vrec; a picture opens in the viewer, an ad in its page; remove, share (with the SinaWeibo link), save, paging. */
@RunWith(RobolectricTestRunner.class)
public class CollectTsxVrActivityTest {
	@Test
	public void viewedItemsOpenRemoveShareAndSave() throws Exception {
		AdItem picture = AdRows.add("P", 2, 1, "vrec").get(0);
		AdItem ad = AdRows.add("V", 1, 1, "vrec").get(0);
		AdRows.add("N", 2, 2, null);
		CollectTsxVrActivity screen = TestSupport.open(CollectTsxVrActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.listView1);
		// The test does not fix the order of P0 and V0. Both sit in row 0, so the left-hand or
		// right_ control is chosen from each one's index.
		List<String> ids = AdRows.ids(JkAndAdActivity.pendingList);
		assertEquals(2, ids.size());
		int p = ids.indexOf("P0"), v = ids.indexOf("V0");

		// A picture opens the viewer with its local path in "JP".
		click(list, 0, p == 0 ? R.id.image : R.id.right_image);
		assertEquals(picture.imgLocalPath, TestSupport.nextStarted().getStringExtra("JP"));
		click(list, 0, v == 0 ? R.id.more_ImageButton : R.id.right_more_ImageButton);
		assertTrue(new File(StorageUtils.getSdcardPath() + "ybpPic/V0.png").isFile());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		click(list, 0, v == 0 ? R.id.downvote_ImageButton : R.id.right_downvote_ImageButton);
		String link = OnekeyShare.lastShared.getUrl();
		assertTrue(link.endsWith("/shareDetail?id=V0"));
		assertEquals("标题V0", OnekeyShare.lastShared.getTitle());
		// Sharing an ad puts the link after the title in the text.
		assertEquals("标题V0 " + link, OnekeyShare.lastShared.getText());

		click(list, 0, p == 0 ? R.id.upvote_ImageButton : R.id.right_upvote_ImageButton);
		assertEquals(0, AdRows.flag("vrec", "P0"));
		assertEquals(List.of("V0"), AdRows.ids(JkAndAdActivity.pendingList));
		// With P0 removed, V0 is alone and on the left of row 0. Its title opens the ad page, and
		// this screen finishes.
		click(list, 0, R.id.title);
		Intent it = TestSupport.nextStarted();
		assertEquals(AdViewActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(ad.adUrl, it.getStringExtra("adurl"));
		assertEquals(ad.id, it.getIntExtra("id_", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pagesInTheViewedItemsOnly() throws Exception {
		AdRows.add("V", 2, 2 * AppUtils.defaultLimit + 3, "vrec");
		// Saved but not marked vrec, so never listed here.
		AdRows.add("S", 2, 5, "save1");
		CollectTsxVrActivity screen = TestSupport.open(CollectTsxVrActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.listView1);
		// Opening loads one page, and each footer scroll adds the next.
		AdRows.scrollToFooter(list);
		assertEquals(2 * AppUtils.defaultLimit, AdRows.ids(JkAndAdActivity.pendingList).size());
		AdRows.scrollToFooter(list);
		AdRows.scrollToFooter(list);
		List<String> ids = AdRows.ids(JkAndAdActivity.pendingList);
		assertEquals(2 * AppUtils.defaultLimit + 3, ids.size());
		// 2 * 10 + 3 = 23 items in ceil(23 / 2) = 12 rows.
		assertEquals(12, JkAndAdActivity.pendingAd.getCount()); // the adapter shows them, two a row
		assertTrue(ids.stream().allMatch(id -> id.startsWith("V")));
	}
}
