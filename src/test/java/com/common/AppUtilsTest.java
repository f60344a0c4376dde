package com.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppUtilsTest {
	@Test
	public void phoneNumberIsElevenDigitsStartingWithOne() {
		assertTrue(AppUtils.isPhoneNumber("13800138000"));
		// Ten digits, twelve digits, a leading 2 and a letter are each refused.
		assertFalse(AppUtils.isPhoneNumber("1380013800"));
		assertFalse(AppUtils.isPhoneNumber("138001380001"));
		assertFalse(AppUtils.isPhoneNumber("23800138000"));
		assertFalse(AppUtils.isPhoneNumber("1380013800a"));
		assertTrue(Utils.isMobileNumber("13800138000"));
	}

	@Test
	public void passwordMayHoldOnlyVisibleAscii() {
		// Both checks run: visible ASCII punctuation passes, while a space or Chinese characters
		// fail.
		assertFalse(AppUtils.hasIllegalChars("abc123"));
		assertFalse(AppUtils.hasInvalidChars("Ab_c#1!"));
		assertTrue(AppUtils.hasIllegalChars("abc 123"));
		assertTrue(AppUtils.hasInvalidChars("密码abc123"));
	}
}
