package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutctivityTest {
	@Test
	public void showsVersionMaskedIdAndDeviceThenGoesBack() {
		TestSupport.login();
		// The screen is started from the application context, which is why the new-task flag is
		// set.
		Aboutctivity about = TestSupport.open(Aboutctivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Aboutctivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertEquals("版本信息", ((TextView) about.findViewById(R.id.titleView)).getText().toString());
		assertEquals("Ver:1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
		// The id is masked: three asterisks, then only its last seven digits.
		assertEquals("***0138000", ((TextView) about.findViewById(R.id.tvAid)).getText().toString()); // 13800138000
		assertEquals(Build.MODEL + " / Android " + Build.VERSION.RELEASE,
				((TextView) about.findViewById(R.id.tvPhoneInfo)).getText().toString());
		View back = ((ViewGroup) about.findViewById(R.id.titleView).getParent()).getChildAt(0); // the title bar's back button
		back.performClick();
		// Back only finishes the screen.
		assertTrue(about.isFinishing());
	}
}
