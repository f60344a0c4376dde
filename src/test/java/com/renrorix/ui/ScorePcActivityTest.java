package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.common.b.StorageUtils;
import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stub.server.State;
import stub.server.State.Address;

/** Adding a delivery address (ScorePcActivity, opened by the mall page): region spinners from ybppc.dat, the checks, P50. */
@RunWith(RobolectricTestRunner.class)
public class ScorePcActivityTest {
	State s;
	ScorePcActivity pc;

	void open(Intent starter) {
		StorageUtils.createCacheDir(RuntimeEnvironment.getApplication()); // <sdcard>renrorix/, as the splash makes it
		pc = TestSupport.open(ScorePcActivity.class, starter);
		// open() returns only once the submit button is visible, so the tests never touch the form
		// before the screen has got that far.
		TestSupport.waitFor(() -> pc.submitButton.getVisibility() == View.VISIBLE);
	}

	void choose(Spinner spinner, int position) {
		spinner.setSelection(position);
		// setSelection delivers the selection change through the main looper, so idling lets the
		// city and area lists refill before they are asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Fills the form, taps save and returns the toast shown. */
	String save(String name, String phone, String address) {
		((EditText) pc.findViewById(R.id.scoresetedtuser)).setText(name);
		((EditText) pc.findViewById(R.id.scoresetedtmobile)).setText(phone);
		((EditText) pc.findViewById(R.id.scoresetedtaddr)).setText(address);
		// The count is taken before the click so the wait ends on a new toast, even when the new
		// toast has the same text as the last one.
		int shown = ShadowToast.shownToastCount();
		pc.submitButton.performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addsAnAddressFromTheMallPage() throws Exception {
		s = TestSupport.server();
		TestSupport.login();
		ScoreActivity mall = TestSupport.open(ScoreActivity.class, new Intent());
		ShadowWebView page = shadowOf(mall.webView);
		TestSupport.waitFor(() -> mall.baseUrl.equals(page.getLastLoadedUrl()));
		((ScoreBridge) page.getJavascriptInterface("DoInterFace_CALL")).Execute(950, "", "", "", "", "");
		// The bridge call reaches the main looper before the activity start can be read by
		// nextStarted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		open(TestSupport.nextStarted());
		// The region data gives four provinces here; position 2 is the one whose cities are
		// asserted next.
		assertEquals(4, pc.provinceSpinner.getCount());
		choose(pc.provinceSpinner, 2); // 浙江省: its cities, then the first city's areas
		assertEquals("[杭州市, 宁波市]", pc.cityNames.toString());
		assertEquals("[上城区, 西湖区]", pc.areaNames.toString());
		choose(pc.citySpinner, 1);
		assertEquals("[海曙区, 鄞州区]", pc.areaNames.toString());
		choose(pc.countySpinner, 1);
		assertEquals("提示[500000]:\n收货地址添加完成!", save("李四", "13900139000", "宁波市鄞州区天童南路1号"));
		assertTrue(pc.isFinishing());
		assertEquals("javascript:refresh_list()", page.getLastLoadedUrl());
		// Index 1 is the address just saved; the account's seeded address stays at index 0.
		Address a = s.user(State.DEMO_PHONE).addresses.get(1);
		assertEquals("330000 330200 330212 李四 13900139000 宁波市鄞州区天童南路1号",
				a.province + " " + a.city + " " + a.area + " " + a.name + " " + a.phone + " " + a.address);
	}

	@Test
	public void checksTheFormAndShowsTheServersRefusals() throws Exception {
		s = TestSupport.server();
		TestSupport.login();
		open(new Intent().putExtra("UID", State.DEMO_PHONE));
		assertEquals("操作提示:\n请正确输入收货人姓名!", save("张", State.DEMO_PHONE, "北京市东城区东长安街1号"));
		assertEquals("操作提示:\n请正确输入收货人手机号!", save("张三", "1380013800", "北京市东城区东长安街1号"));
		assertEquals("操作提示:\n请正确输入详细地址!", save("张三", State.DEMO_PHONE, "东长安街"));
		// None of the three rejected forms added an address on the server; only the seeded one is
		// there.
		assertEquals(1, s.user(State.DEMO_PHONE).addresses.size());
		// 北京市/北京市/东城区 are chosen first: the seeded address again
		assertEquals("提示[530002]:\n添加的收货址已经存在！", save("张三", State.DEMO_PHONE, "北京市东城区东长安街1号"));
		// The server thread reads this list, so it is changed under the state's lock. Four copies
		// make five addresses, which the next save must not exceed.
		synchronized (s) {
			for (int i = 0; i < 4; i++)
				s.user(State.DEMO_PHONE).addresses.add(s.user(State.DEMO_PHONE).addresses.get(0));
		}
		assertEquals("提示[530003]:\n收货地址过多，超添加上限！", save("王五", "13700137000", "北京市东城区王府井大街2号"));
		// The refused save left the count at five.
		assertEquals(5, s.user(State.DEMO_PHONE).addresses.size());
	}
}
