package com.renrorix.ui;

import static com.renrorix.ui.CollectAdActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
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
import java.util.Arrays;
import java.util.List;

/** 收藏的内容: the saved type-2 pictures two a row; open, remove, share, save picture, paging, back twice. */
@RunWith(RobolectricTestRunner.class)
public class CollectTsxActivityTest {
	@Test
	public void savedPicturesOpenRemoveShareAndSave() throws Exception {
		// ads.get(i) is Si; the list shows the newest save first, two to a row.
		List<AdItem> ads = AdRows.add("S", 2, 3, "save1");
		CollectTsxActivity screen = TestSupport.open(CollectTsxActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("S2", "S1", "S0"), AdRows.ids(JkAndAdActivity.favoriteList));

		// Row 0 is [S2, S1], and right_image is the right-hand item.
		click(list, 0, R.id.right_image); // S1
		Intent it = TestSupport.nextStarted();
		assertEquals(vTsxBctivity.class.getName(), it.getComponent().getClassName());
		assertEquals(ads.get(1).imgLocalPath, it.getStringExtra("JP"));
		click(list, 1, R.id.more_ImageButton); // save S0's picture
		assertTrue(new File(StorageUtils.getSdcardPath() + "ybpPic/S0.png").isFile());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// Here the title is the app's fixed text and the text is the item title, with no link
		// appended, unlike the ad screens.
		click(list, 0, R.id.downvote_ImageButton); // share S2
		assertEquals("【示例应用】分享", OnekeyShare.lastShared.getTitle());
		assertEquals("标题S2", OnekeyShare.lastShared.getText());
		assertTrue(OnekeyShare.lastShared.getUrl().endsWith("/shareDetail?id=S2"));

		click(list, 0, R.id.upvote_ImageButton); // remove S2
		assertEquals(0, AdRows.flag("save1", "S2"));
		assertEquals(Arrays.asList("S1", "S0"), AdRows.ids(JkAndAdActivity.favoriteList));
		// ads.get(0) is S0. Once its local file is gone, opening it gives a toast and starts
		// nothing.
		new File(ads.get(0).imgLocalPath).delete();
		click(list, 0, R.id.right_title); // S0, its file gone
		assertEquals("当有选择项，不能浏览！", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted());

		// The first back only leaves the screen open; the second back finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pagesInTheSavedPicturesOnly() throws Exception {
		AdRows.add("S", 2, 2 * AppUtils.defaultLimit + 3, "save1");
		// These pictures have no save flag, so paging must never bring them in.
		AdRows.add("U", 2, 5, null);
		CollectTsxActivity screen = TestSupport.open(CollectTsxActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(AppUtils.defaultLimit, AdRows.ids(JkAndAdActivity.favoriteList).size());
		AdRows.scrollToFooter(list);
		List<String> ids = AdRows.ids(JkAndAdActivity.favoriteList);
		assertEquals(2 * AppUtils.defaultLimit, ids.size());
		AdRows.scrollToFooter(list);
		ids = AdRows.ids(JkAndAdActivity.favoriteList);
		assertEquals(2 * AppUtils.defaultLimit + 3, ids.size()); // the partial last page
		// currentAd counts rows, not items: 23 items in 12 rows.
		assertEquals(12, JkAndAdActivity.currentAd.getCount()); // the adapter shows them, two a row
		assertTrue(ids.stream().allMatch(id -> id.startsWith("S")));

		screen.sendBroadcast(new Intent(AppUtils.ACTION_EXIT));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}
}
