package com.renrorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renrorix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelComActivityTest {
	@Test
	public void actionLeadsToTheMainScreenAndDismissCloses() {
		WelComActivity screen = TestSupport.open(WelComActivity.class, new Intent());
		assertTrue(screen.popup.dialog.isShowing());
		screen.popup.positiveButton.performClick();
		assertEquals(UpfActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		WelComActivity other = TestSupport.open(WelComActivity.class, new Intent());
		other.popup.negativeButton.performClick();
		assertFalse(other.popup.dialog.isShowing());
		assertTrue(other.isFinishing());
		assertNull(TestSupport.nextStarted());
	}
}
