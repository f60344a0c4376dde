package com.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.pub.net.all.InstalledApp;

import java.text.SimpleDateFormat;

/**
 * 公共工具类: 广播常量、用户标识、页面映射、时间、输入校验和提示框
 */
public final class AppUtils {
	// 退出程序的广播,所有页面收到后关闭
	public static final String ACTION_EXIT = "com.renrorix.action.EXIT";
	// 红包结果(E2INFO)广播: 转盘和拆红包页面发出,收益管理页面接收
	public static final String ACTION_E2INFO = "com.renrorix.action.E2INFO";
	// 每页条数
	public static final int defaultLimit = 10;

	// 底部导航: 0 展示, 1 商城, 2 订制, 3 应用, 4 收益管理, 5 更多(设置)
	private static final String[] tabActivities = { "MainA", "ScoreActivity", "AdOrderActivity",
			"HotAppActivity4", "UpfActivity", "UActivity" };

	/**
	 * Reads the stored "UID"; the result is an empty string when none has been saved yet.
	 */
	public static String getUid(Context context) {
		return new PrefStore(context).getString("UID");
	}

	/**
	 * getUserId, getUserKey and getClientId all return this same stored UID.
	 */
	public static String getUserId(Context context) {
		return getUid(context);
	}

	public static String getUserKey(Context context) {
		return getUid(context);
	}

	public static String getClientId(Context context) {
		return getUid(context);
	}

	/**
	 * Returns an empty string when no token is stored. IClient.post signs with it in
	 * X-USER-SIGNATURE.
	 */
	public static String getToken(Context context) {
		return new PrefStore(context).getString("TOKEN");
	}

	// 终端标识
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes an empty string, so callers can concatenate it without a null
		// check.
		return id == null ? "" : id;
	}

	// 手机信息: 型号和系统版本
	public static String getDeviceInfo() {
		return Build.MODEL + " / Android " + Build.VERSION.RELEASE;
	}

	/**
	 * getServerMode and getServerCode both return the device id.
	 */
	public static String getServerMode(Context context) {
		return getDeviceId(context);
	}

	public static String getServerCode(Context context) {
		return getDeviceId(context);
	}

	// 页面类按名字取得,库不依赖界面包
	public static Class getActivityClass(int index) {
		try {
			// The index must be 0..5. Any other index throws ArrayIndexOutOfBoundsException, and a
			// missing class is rethrown unchecked.
			return Class.forName("com.renrorix.ui." + tabActivities[index]);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static Class getNavActivityClass(int index) {
		return getActivityClass(index);
	}

	public static Class getTabActivityClass(int index) {
		return getActivityClass(index);
	}

	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}

	// "yyyy-MM-dd HH:mm:ss" 转毫秒,解析失败为0
	public static long parseDateTime(String text) {
		try {
			// A new SimpleDateFormat is built on each call because one instance must not be shared
			// across threads. It uses the default time zone, and null text also ends in 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	// 清零上次同步时间,广告检查线程下一轮即同步
	public static void resetTimestamp(Context context) {
		new PrefStore(context).putLong("LASTTIMESTAMP", 0);
	}

	// 11位手机号
	public static boolean isPhoneNumber(String phone) {
		// The whole string must match: 11 digits starting with 1. A 12-digit string, or one
		// starting with 2, fails. A null phone throws.
		return phone.matches("1[0-9]{10}");
	}

	// 密码只能是英文字符(可见ASCII,不含空格)
	public static boolean hasIllegalChars(String text) {
		// 0x21..0x7E excludes space (0x20) and all non-ASCII. The empty string matches, so it is
		// not illegal.
		return !text.matches("[\\x21-\\x7E]*");
	}

	public static boolean hasInvalidChars(String text) {
		return hasIllegalChars(text);
	}

	// 已安装应用的启动类名,未安装时为空串
	public static InstalledApp getInstalledApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// The launch intent is null when the package is not installed or has no launcher activity.
		String className = intent == null || intent.getComponent() == null ? ""
				: intent.getComponent().getClassName();
		return new InstalledApp(packageName, className);
	}

	public static InstalledApp getAppInfo(Context context, String packageName) {
		return getInstalledApp(context, packageName);
	}

	// 引导图片: id 是图片资源号(public.xml 固定了原来的资源号)
	public static Drawable getLevelIcon(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	public static void showTopToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// The y offset of 100 is in pixels from the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showTip(Context context, String text) {
		showToast(context, text);
	}

	public static void showNotice(Context context, String text) {
		showToast(context, text);
	}

	// 多数调用传入的是getBaseContext(),所以用Toast而不是对话框
	public static void showMessage(Context context, String title, String text) {
		showMessage(context, title + "\n" + text);
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showAlert(Context context, String title, String text) {
		// This needs an Activity context to show a dialog. The null listener makes the button only
		// dismiss it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static void showAlert(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static void showMessageDialog(Context context, String title, String text) {
		showAlert(context, title, text);
	}

	public static void logDebug(String tag, String text) {
		// String.valueOf turns a null text, such as an exception without a message, into "null".
		Log.d(tag, String.valueOf(text));
	}

	public static void logError(String tag, String text) {
		Log.e(tag, String.valueOf(text));
	}
}
