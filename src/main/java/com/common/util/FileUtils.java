package com.common.util;

import android.content.Context;

import com.common.b.StorageUtils;

public final class FileUtils {
	// 升级包下载目录, 以 '/' 结尾
	public static String getDownloadDir(Context context) {
		// This is the same folder that StorageUtil.getCacheDirPath returns.
		return StorageUtils.getUdataPath(context);
	}
}
