package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;

/**
 * Shows startup load results and opens the hub on success; codes not listed here are ignored.
 */
final class StartResultHandler extends Handler {
	final StartActivity2 activity;
	
	StartResultHandler(final StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		try {
			// A null message would throw here and is only logged.
			switch (message.what) {
			// 100: the start-up check passed, go on to the hub.
			case 100:
				StartActivity2.openUpfActivity(this.activity);
				break;
			case -99:
				AppUtils.showTopToast(this.activity.getBaseContext(), "[验证失败]:\r\n该手机可能安装过多张手机卡");
				break;
			case -98:
				AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败");
				break;				
			// 101 shows a tip and then retries; 102, 103 and 105 retry without a tip.
			case 101:
				AppUtils.showTopToast(this.activity.getBaseContext(), "提示:\r\n数据加载失败，请点击屏幕重试！");
				this.activity.retryLoad();
				break;
			case 102:
			case 103:
			case 105:
				this.activity.retryLoad();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.logDebug(this.activity.tag, e.getMessage());
		}
	}
}
