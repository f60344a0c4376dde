/*
 * Handler for the result of a delivery-address delete request on the order list screen. It closes
 * any showing progress dialog, then parses the status of the WeightedLabel carried by a code-500
 * message and shows a message for that status. On success, it also runs the page's refresh_list
 * script. Unlike the exchange handler, only a null message and status 540001 call
 * restoreButtonsLater.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;
import com.pub.net.all.WeightedLabel;

final class VorderListResultHandler extends Handler {
	final VorderListActivity activity;

	VorderListResultHandler(final VorderListActivity a) {
		activity = a;
	}

	public final void handleMessage(final Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		try {
			// A null message is treated as a network failure and the buttons brought back.
			if (msg == null) {
				AppUtils.showMessage(activity.getBaseContext(), "提示:",
						"网络连接失败，请检查网络服务!");
				activity.restoreButtonsLater();
				return;
			}

			int res = 0;
			String tips = "";

			if (msg.what == 500) {

				if (msg.obj != null) {

					activity.lastResult = (WeightedLabel) msg.obj;
					try {
						// A null or non-numeric status leaves res at 0, which reaches the default
						// branch and shows the delete-failed message titled with code 0.
						res = Integer.parseInt(activity.lastResult.getStatus());
					} catch (Exception e) {
						res = 0;
					}
					// lastResult is cleared as soon as its status is read, so the activity does
					// not keep this response.
					activity.lastResult = null;
					switch (res) {
					
					case 500000:// 成功
						//动态更新界面
						VorderListActivity.instance.runScript("javascript:refresh_list()");
						tips = "选择的地址已经删除.";

						AppUtils.showMessage(activity.getBaseContext(), "提示:",
								tips);
						break;
					// Only a UID error brings the buttons back among the failure codes.
					case 540001:// uid错误
						tips = "用户状态异常或者参数有误UID！";

						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						activity.restoreButtonsLater();
						break;
					case 540002:// 透传sn错误
						
						tips = "传入的SN有误，请稍候再试！";
						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						break;
					case 540003:
						tips = "待删除的收货地址不存在.";
						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						break;
					default:
						tips = "收货地址删除失败。";
						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						break;

					}

				} else {

					AppUtils.showMessage(activity.getBaseContext(), "提示:",
							"[用户中心]连接失败，请重试！");
				}
			} else if (msg.what == -501) {
				AppUtils.showMessage(activity.getBaseContext(), "提示:",
						"网络连接失败，请检查网络服务!");
			} else {
				AppUtils.showMessage(activity.getBaseContext(), "提示:",
						"兑换商城连接失败，请返回重试！");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
