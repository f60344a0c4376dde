package com.renrorix.uivztmp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UivzSmokeTmpTest {
	private <T extends Activity> T open(Class<T> c, Intent i) {
		ActivityController<T> ctl = i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i);
		T a = ctl.setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("OPENED " + c.getSimpleName() + " finishing=" + a.isFinishing());
		return a;
	}

	@Test public void vorder() throws Exception {
		com.renrorix.ui.VorderListActivity a = open(com.renrorix.ui.VorderListActivity.class, new Intent().putExtra("UID", "13800000000"));
		a.findViewById(com.renrorix.R.id.t_sale).performClick();
		System.out.println("next " + Shadows.shadowOf(a).getNextStartedActivity());
		a.findViewById(com.renrorix.R.id.img_top_bar).performClick();
		System.out.println("webview url " + Shadows.shadowOf((android.webkit.WebView) a.findViewById(com.renrorix.R.id.webview)).getLastLoadedUrl());
		Object bridge = Shadows.shadowOf((android.webkit.WebView) a.findViewById(com.renrorix.R.id.webview)).getJavascriptInterface("DoInterFace_CALL");
		bridge.getClass().getMethod("Execute", int.class, String.class, String.class, String.class, String.class, String.class).invoke(bridge, 996, "", "", "", "", "");
		bridge.getClass().getMethod("Execute", int.class, String.class, String.class, String.class, String.class, String.class).invoke(bridge, 931, "", "hello", "", "", "");
		ShadowLooper.idleMainLooper();
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		System.out.println("title " + ((TextView) a.findViewById(com.renrorix.R.id.U_ActivityTitle)).getText());
	}

	@Test public void welcome() {
		com.renrorix.ui.WelComActivity a = open(com.renrorix.ui.WelComActivity.class, null);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("dialog showing " + d.isShowing());
		d.getWindow().findViewById(2131427579).performClick();
		System.out.println("next " + Shadows.shadowOf(a).getNextStartedActivity() + " fin=" + a.isFinishing());
	}

	@Test public void vtsxc() {
		com.renrorix.ui.vTsxCctivity a = open(com.renrorix.ui.vTsxCctivity.class, null);
		a.findViewById(com.renrorix.R.id.take_middle_button2).performClick();
		System.out.println("next " + Shadows.shadowOf(a).getNextStartedActivity() + " fin=" + a.isFinishing());
	}

	@Test public void vtsx() {
		com.renrorix.ui.vTsxActivity a = open(com.renrorix.ui.vTsxActivity.class, null);
		a.findViewById(com.renrorix.R.id.tab3).performClick();
		ShadowLooper.idleMainLooper();
		System.out.println("next " + Shadows.shadowOf(a).getNextStartedActivity() + " fin=" + a.isFinishing());
	}

	@Test public void vredeem() {
		com.renrorix.ui.vRedeemActivity a = open(com.renrorix.ui.vRedeemActivity.class, null);
		a.findViewById(com.renrorix.R.id.backButton).performClick();
		System.out.println("popup shown");
	}

	@Test public void others() {
		open(com.renrorix.ui.vNoticeActivity.class, new Intent().putExtra("NTITLE", "t").putExtra("NMSG", "m"));
		com.renrorix.ui.goLoginActivity g = open(com.renrorix.ui.goLoginActivity.class, null);
		g.findViewById(com.renrorix.R.id.golayout_submit).performClick();
		System.out.println("next " + Shadows.shadowOf(g).getNextStartedActivity());
		open(com.renrorix.ui.vTsxBctivity.class, new Intent().putExtra("JP", "/nonexist.jpg"));
		open(com.renrorix.ui.VerUpdateActivity.class, new Intent().putExtra("UMG", "a<br>b").putExtra("VER", "2").putExtra("UURL", "http://127.0.0.1:1/x.apk"));
	}

	@Test public void mobile() {
		com.renrorix.f.MobileAuthActivity a = open(com.renrorix.f.MobileAuthActivity.class, new Intent().putExtra("mobile", "13800000000"));
		a.findViewById(com.renrorix.R.id.mobile_auth_button_id_2).performClick();
		ShadowLooper.idleMainLooper();
		com.renrorix.f.MobileAuthActivity2 b = open(com.renrorix.f.MobileAuthActivity2.class, null);
		b.findViewById(com.renrorix.R.id.mobile_auth_textview_id_2).performClick();
		b.findViewById(com.renrorix.R.id.title_back).performClick();
		System.out.println("fin2=" + b.isFinishing());
	}
}
