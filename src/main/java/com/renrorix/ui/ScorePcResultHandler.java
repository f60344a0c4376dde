/*
 * Turns the reply to an address submission into feedback on ScorePcActivity. Code 500 with a
 * payload is resolved by its status into success, duplicate, over-limit or generic failure; -501
 * and a null message count as network failure, and any other code as a user-centre failure.
 * Success refreshes the list in ScoreActivity's page and releases this screen, while every failure
 * except a 500 without payload calls scheduleDelayedTask.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;
import com.pub.net.all.WeightedLabel;

final class ScorePcResultHandler extends Handler {
	final ScorePcActivity activity;
	
	ScorePcResultHandler(final ScorePcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		// The loading image and text are hidden before any branch, so they stay hidden even if a
		// branch throws.
		this.activity.loadingImage.setVisibility(View.GONE);
		this.activity.loadingText.setVisibility(View.GONE);
		try {
			if (message == null) {
				AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "网络连接失败，请检查网络服务!");
				ScorePcActivity.scheduleDelayedTask(this.activity);
			} else if (message.what == 500) {				
				// A 500 message must carry a WeightedLabel whose status is the numeric result code.
				if (message.obj != null) {
					this.activity.extraInfo = (WeightedLabel) message.obj;
					// resultCode stays 0 when the status is not an integer, which falls to the
					// default failure; a status of "530002" parses to 530002 and picks the
					// duplicate-address case, giving the title "提示[530002]:".
					int resultCode = 0;
					try {
						resultCode = Integer.parseInt(this.activity.extraInfo.getStatus());
					} catch (Exception e) {}
					this.activity.extraInfo = null;
					final String title = String.format("提示[%d]:", resultCode);
					switch (resultCode) {
					case 500000:
						ScoreActivity.instance.loadUrlWithoutImages("javascript:refresh_list()");					
						AppUtils.showMessage(this.activity.getBaseContext(), title, "收货地址添加完成!");
						this.activity.releaseResources();
						break;
					case 530002:
						AppUtils.showMessage(this.activity.getBaseContext(), title, "添加的收货址已经存在！");
						ScorePcActivity.scheduleDelayedTask(this.activity);
						break;
					case 530003:
						AppUtils.showMessage(this.activity.getBaseContext(), title, "收货地址过多，超添加上限！");
						ScorePcActivity.scheduleDelayedTask(this.activity);
						break;
					default:				
						AppUtils.showMessage(this.activity.getBaseContext(), title, "收货地址添加失败，请检查输入的信息是否正确！");
						ScorePcActivity.scheduleDelayedTask(this.activity);
						break;
					}
				} else {
					// Here the submit button is shown again without scheduleDelayedTask.
					this.activity.submitButton.setVisibility(View.VISIBLE);
					AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "用户中心连接失败，请重试！");
				}
			} else if (message.what == -501) {
				ScorePcActivity.scheduleDelayedTask(this.activity);
				AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "网络连接失败，请检查网络服务!");
			} else {
				ScorePcActivity.scheduleDelayedTask(this.activity);
				AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "用户中心连接失败，请返回重试！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
