package com.renrorix.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivity2Test {
	@Test
	public void splashOpensTheHub() throws Exception {
		TestSupport.server();
		TestSupport.open(StartActivity2.class, new Intent());
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
		assertEquals(UpfActivity.class.getName(), next[0].getComponent().getClassName());
	}
}
