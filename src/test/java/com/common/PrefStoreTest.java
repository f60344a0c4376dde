package com.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {
	// AppDatabaseHelper writes LASTTIMESTAMP with putInt, UpdateCheckThread with putLong; getLong2 reads both.
	@Test
	public void lastTimestampReadsIntThenLong() {
		PrefStore store = new PrefStore(RuntimeEnvironment.getApplication());
		assertEquals(0L, store.getLong2("LASTTIMESTAMP"));
		store.putInt("LASTTIMESTAMP", 7);
		assertEquals(7L, new PrefStore(RuntimeEnvironment.getApplication()).getLong2("LASTTIMESTAMP"));
		store.putLong("LASTTIMESTAMP", 1700000000L);
		assertEquals(1700000000L, store.getLong2("LASTTIMESTAMP"));
		AppUtils.resetTimestamp(RuntimeEnvironment.getApplication());
		assertEquals(0L, store.getLong2("LASTTIMESTAMP"));
	}

	@Test
	public void uidAndTokenComeFromTheStore() {
		assertEquals("", AppUtils.getUid(RuntimeEnvironment.getApplication()));
		PrefStore store = new PrefStore(RuntimeEnvironment.getApplication());
		store.putString("UID", "13800138000");
		store.putString("TOKEN", "abcdefghijklmnop");
		assertEquals("13800138000", AppUtils.getUserKey(RuntimeEnvironment.getApplication()));
		assertEquals("abcdefghijklmnop", AppUtils.getToken(RuntimeEnvironment.getApplication()));
	}
}
