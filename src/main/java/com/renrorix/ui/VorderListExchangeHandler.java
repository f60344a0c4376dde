/*
 * Handler for the result of an exchange request on the order list screen. It first closes any
 * showing progress dialog. For a code-500 message, it stores the carried WeightedLabel and its
 * balance in the activity, parses the status and shows a message for that status. Every path calls
 * restoreButtonsLater except two: a success whose balance no longer exceeds the cost, which runs
 * the page's vbtn(0) script instead, and a run that ends in the catch block.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;
import com.pub.net.all.WeightedLabel;

final class VorderListExchangeHandler extends Handler {
	final VorderListActivity activity;

	VorderListExchangeHandler(final VorderListActivity a) {
		activity = a;
	}

	public final void handleMessage(final Message msg) {
		// The dialog is closed before the null check, so it also closes when no message arrives.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		try {
			if (msg == null) {
				AppUtils.showMessage(activity.getBaseContext(), "提示:",
						"网络连接失败，请检查网络服务!");
				activity.restoreButtonsLater();
				return;
			}

			// res stays 0 when the status cannot be parsed.
			int res = 0;
			String tips = "";

			if (msg.what == 500) {

				if (msg.obj != null) {

					activity.lastResult = (WeightedLabel) msg.obj;
					try {
						// A null or non-numeric status makes parseInt throw NumberFormatException.
						// For example, a status of x leaves res at 0, which reaches the default
						// branch and shows the insufficient-balance message titled with code 0.
						res = Integer.parseInt(activity.lastResult.getStatus());
					} catch (Exception e) {
						res = 0;
					}
					// The balance is stored before the switch, so it is updated for every status,
					// not only for success.
					activity.balance = activity.lastResult.getBalance();
					switch (res) {

					case 500000:// 成功
						// %.2f prints two decimals; for example, a balance of 12.5 shows as
						// [12.50].
						tips = String.format("兑换成功,剩余[%.2f]元。", activity.balance);
						AppUtils.showMessage(activity.getBaseContext(), "提示:",
								tips);
						// Buttons come back only while the balance strictly exceeds the cost; an equal
						// balance hides the button instead.
						if((activity.balance >activity.exchangeCost)){
							activity.restoreButtonsLater();
							
						}else{
							//执行隐藏操作
							activity.runScript("javascript:vbtn(0)");
						}
						break;

					// Codes 510000, 510002 and 510003 each show their own text, titled with the
					// numeric code.
					case 510000:// 失败

						tips = "兑换失败，请稍候再试！";

						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						activity.restoreButtonsLater();
						break;

					case 510002:// 库存不足

						tips = "当前商品库存不足，请稍候再试！";

						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						activity.restoreButtonsLater();
						break;
					case 510003:// 用户状态异常，无法兑现。
						tips = "用户账户异常,兑换失败！";
						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						activity.restoreButtonsLater();
						break;
					default:
						tips = "余额不足以兑换此商品！";
						AppUtils.showMessage(activity.getBaseContext(),
								String.format("提示[%d]:", res), tips);
						activity.restoreButtonsLater();
						break;

					}

				} else {
					// Every non-success path brings the buttons back.
					activity.restoreButtonsLater();
					AppUtils.showMessage(activity.getBaseContext(), "提示:",
							"兑换商城连接失败，请重试！");
				}
			} else if (msg.what == -501) {
				activity.restoreButtonsLater();
				AppUtils.showMessage(activity.getBaseContext(), "提示:",
						"网络连接失败，请检查网络服务!");
			} else {
				activity.restoreButtonsLater();
				AppUtils.showMessage(activity.getBaseContext(), "提示:",
						"兑换商城连接失败，请返回重试！");
			}

		} catch (Exception e) {
			// Any exception thrown above, such as a msg.obj that is not a WeightedLabel, is only
			// logged here.
			e.printStackTrace();
		}

	}

}
