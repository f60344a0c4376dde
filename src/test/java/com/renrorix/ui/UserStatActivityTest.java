package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class UserStatActivityTest {
	static String row(UserStatActivity screen, int i) {
		// The row view comes straight from the adapter, with no list layout pass.
		View v = screen.adapter.getView(i, null, screen.listView);
		return ((TextView) v.findViewById(R.id.location_gps)).getText() + " | "
				+ ((TextView) v.findViewById(R.id.location_add)).getText();
	}

	@Test
	public void listsRedPacketsAndIncome() throws Exception {
		TestSupport.server();
		TestSupport.login();
		// TYPE 1 lists red packets; TYPE 2 lists income.
		UserStatActivity packets = TestSupport.open(UserStatActivity.class, new Intent().putExtra("TYPE", 1));
		TestSupport.waitFor(() -> packets.adapter.getCount() == 3);
		assertEquals("红包统计", ((TextView) packets.findViewById(R.id.scan_activity_result_title_view)).getText().toString());
		assertTrue(row(packets, 0).endsWith(" 红包 | 3.50元"));
		// An unopened packet shows "未拆" instead of an amount.
		assertTrue(row(packets, 1).endsWith(" 红包 | 未拆"));
		assertEquals(View.GONE, packets.loadingImage.getVisibility());

		UserStatActivity income = TestSupport.open(UserStatActivity.class, new Intent().putExtra("TYPE", 2));
		TestSupport.waitFor(() -> income.adapter.getCount() == 1);
		assertEquals("收益统计", ((TextView) income.findViewById(R.id.scan_activity_result_title_view)).getText().toString());
		assertTrue(row(income, 0).endsWith(" 拆红包 | +3.50元"));
		income.findViewById(R.id.statistics_activity_back_button).performClick();
		assertTrue(income.isFinishing());
	}

	@Test
	public void aFailureShowsTheDialogWhoseConfirmReloads() throws Exception {
		State s = TestSupport.server();
		TestSupport.login();
		// With record 0 removed, the income load ends in the failure dialog.
		State.Record kept = s.user(State.DEMO_PHONE).records.remove(0);
		UserStatActivity screen = TestSupport.open(UserStatActivity.class, new Intent().putExtra("TYPE", 2));
		TestSupport.waitFor(() -> screen.dialog != null && screen.dialog.isShowing());
		assertEquals("数据加载失败", ((TextView) screen.dialog.findViewById(R.id.infoText)).getText().toString());
		// The record is put back before the confirm tap, so the reload lists it as one row.
		s.user(State.DEMO_PHONE).records.add(kept);
		screen.dialog.findViewById(R.id.btn_ok).performClick();
		// The confirm tap closes the dialog as well as reloading.
		assertFalse(screen.dialog.isShowing());
		TestSupport.waitFor(() -> screen.adapter.getCount() == 1);
	}
}
