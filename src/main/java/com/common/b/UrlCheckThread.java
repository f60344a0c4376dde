package com.common.b;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 页面地址检查: 999 arg1=HTTP状态码 obj=最终地址; 302 未跟随的跳转; 99 请求失败
 */
public final class UrlCheckThread extends Thread {
	private Context context;
	private Handler handler;
	private String url;

	public UrlCheckThread(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	public final void run() {
		// Exactly one message is sent per run.
		Message msg = handler.obtainMessage();
		HttpURLConnection connection = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			int code = 200;
			String finalUrl = url;
			// 本地页面(file:///android_asset/...)不需要请求
			if (conn instanceof HttpURLConnection) {
				connection = (HttpURLConnection) conn;
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				// HttpURLConnection follows same-protocol redirects itself, so finalUrl is the
				// address after them. A 302 reaches the check below only when it was not followed.
				code = connection.getResponseCode();
				finalUrl = connection.getURL().toString();
			}
			if (code == 302) {
				msg.what = 302;
			} else {
				msg.what = 999;
				msg.arg1 = code;
				msg.obj = finalUrl;
			}
		} catch (Exception e) {
			// Any exception, including a malformed URL, gives 99 with no arg1 or obj.
			msg.what = 99;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		handler.sendMessage(msg);
	}
}
