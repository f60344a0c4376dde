package com.common.util;

import android.content.Context;
import android.os.Environment;

import com.common.b.StorageUtils;

import java.io.File;

/**
 * 升级下载用的存储工具, 目录与 StorageUtils.getUdataPath 相同
 */
public final class StorageUtil {
	/**
	 * Only the primary external storage state is tested.
	 */
	public static boolean isStorageMounted(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean createCacheDir(Context context) {
		return StorageUtils.createCacheDir(context);
	}

	public static String getCacheDirPath(Context context) {
		return StorageUtils.getUdataPath(context);
	}

	public static long getFreeSpaceKb() {
		// Usable bytes divided by 1024 and rounded down, so 5000 bytes gives 4.
		return new File(StorageUtils.getSdcardPath()).getUsableSpace() / 1024;
	}
}
