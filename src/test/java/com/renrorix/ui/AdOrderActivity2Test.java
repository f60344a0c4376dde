package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** 优惠预约: the brand and price lists of a type with their on/off state; a row's toggle orders or drops it at the server. */
@RunWith(RobolectricTestRunner.class)
public class AdOrderActivity2Test {
	static Intent type() {
		return new Intent().putExtra("TYPEID", "C01").putExtra("TYPENAME", "餐饮美食").putExtra("TYPE0", "BR").putExtra("TYPENAME0", "品牌")
				.putExtra("TYPE1", "PR").putExtra("TYPENAME1", "价格");
	}

	static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.ContactAddress)).getText() + ":" + ((TextView) row.findViewById(R.id.ToggleStatusLabel)).getText();
	}

	@Test
	public void listsShowTheStateAndTheToggleOrders() throws Exception {
		State state = TestSupport.server();
		TestSupport.login();
		AdOrderActivity2 screen = TestSupport.open(AdOrderActivity2.class, type());
		assertEquals("优惠预约-餐饮美食", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		ListView list = screen.findViewById(R.id.adorderAll);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("肯德基:已预约", row(list, 0));
		assertEquals("麦当劳:未预约", row(list, 1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.ToggleStatusImage).performClick();
		TestSupport.waitFor(() -> screen.progressDialog != null && screen.progressDialog.isShowing());
		TestSupport.waitFor(() -> screen.dialog.dialog.isShowing());
		assertEquals("[餐饮美食-品牌-麦当劳]预约成功！", screen.dialog.messageView.getText().toString());
		assertTrue(state.user(State.DEMO_PHONE).toggles.contains("C01-BR|B12"));
		assertEquals("麦当劳:已预约", row(list, 1));
		assertFalse(screen.progressDialog != null && screen.progressDialog.isShowing());
		screen.dialog.positiveButton.performClick();
		assertFalse(screen.dialog.dialog.isShowing());
		screen.findViewById(R.id.film_tabbut_soon).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals("50元以下:未预约", row(list, 0));
	}
}
