package com.common.b;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡目录: <sd>/renrorix/ 放数据库, <sd>/renrorix/udata/ 放升级安装包
 */
public final class StorageUtils {
	public static String getSdcardPath() {
		// The trailing "/" lets callers append names directly.
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	// 升级包下载目录
	public static String getUdataPath(Context context) {
		// context is not read; the path is the same for every caller.
		return getSdcardPath() + "renrorix/udata/";
	}

	public static boolean createCacheDir(Context context) {
		File dir = new File(getUdataPath(context));
		// True when the directory already exists or was created. False when a plain file has that
		// path or mkdirs fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean initSdPath(Context context) {
		return createCacheDir(context);
	}

	public static boolean copyFile(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The mkdirs result is not checked. If the directory is missing, FileOutputStream
			// fails and the method returns false.
			target.getParentFile().mkdirs();
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// true is returned before the finally block closes the streams. A close error is
			// ignored, so the result stays true.
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}
}
