/*
 * Handler that turns status codes into screen changes for UpfEoneActivity. Code 100 hides the
 * loading view, and -1, -501, -502 and 99 also hide it and show a retry dialog. Code 102 calls
 * showContentOrNotice, and 400 shows info and runs the page's jumpToDecode script.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

final class UpfEoneHandler extends Handler {
	final UpfEoneActivity activity;
	UpfEoneHandler(UpfEoneActivity a){
		activity = a;
	}
	public final void handleMessage(Message msg) {
		try {
			// Codes not listed fall through and do nothing, and any exception raised while
			// handling a code is swallowed.
			switch (msg.what) {
			case 100:// 隐藏加载动画
				activity.hideLoading();
				break;
			case -1:
			case -501:
			case -502:
			case 99:// 操作失败 ，终止加载动画
				activity.hideLoading();
				UpfEoneActivity.showRetryDialog(activity, "数据加载失败，请稍候重试！");
				break;
			case 102:// 重试加载
				UpfEoneActivity.showContentOrNotice(activity);
				break;
			case 400:
				UpfEoneActivity.showInfo(activity);
				activity.webView.loadUrl("javascript:jumpToDecode();");
				break;
			}

		} catch (Exception e) {
		}
	}
}
