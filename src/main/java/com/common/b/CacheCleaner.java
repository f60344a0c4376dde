package com.common.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 缓存清理和媒体库扫描
 */
public final class CacheCleaner {
	public static void clearCache(Context context) {
		// Only the contents are removed; the cache directory itself stays.
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static void delete(File file) {
		// listFiles is null for plain files, which ends the recursion. Children go first because
		// delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	// 通知媒体库扫描,保存的图片出现在图库中
	public static void scanFile(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
