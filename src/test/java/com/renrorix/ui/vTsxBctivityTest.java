package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture viewer: shows the file JP at half its size in RGB_565; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class vTsxBctivityTest {
	@Test
	public void showsThePictureHalvedAndTapCloses() throws Exception {
		String path = AdRows.add("B", 2, 1, null).get(0).imgLocalPath; // 320x180
		vTsxBctivity viewer = TestSupport.open(vTsxBctivity.class, new Intent().putExtra("JP", path));
		ImageView image = viewer.findViewById(R.id.tsxView);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(160, shown.getWidth());
		assertEquals(90, shown.getHeight());
		assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
		image.performClick();
		assertTrue(viewer.isFinishing());
	}
}
