package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;
import com.pub.net.all.WeightedLabel;

/**
 * Handles the address delete reply: 500 carries a WeightedLabel whose status is numeric.
 */
final class ScoreDeleteHandler extends Handler
{
  final ScoreActivity activity;

  ScoreDeleteHandler(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Any showing progress dialog is closed first, for every message, even null or failed ones.
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    try
    {
      // A null message counts as a network failure and also posts the activity's delayed task.
      if (msg == null)
      {
        AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "网络连接失败，请检查网络服务!");
        this.activity.postDelayedTask();
      }
      else if (msg.what == 500)
      {
        if (msg.obj != null)
        {
          // orderData holds the reply only while its status is read; it is reset to null right
          // after.
          this.activity.orderData = ((WeightedLabel)msg.obj);
          int resultCode = 0;
          try
          {
            // A label that is not a number leaves resultCode at 0, so it falls to the generic failure
            // text.
            resultCode = Integer.parseInt(this.activity.orderData.getStatus());
          }
          catch (Exception e)
          {
          }
          this.activity.orderData = null;
          // Example: status "540003" parses to 540003 and shows the missing-address text; "500000"
          // calls refresh_list() in the page and confirms the delete.
          switch (resultCode)
          {
          case 500000:
            // Uses the static ScoreActivity.instance rather than this handler's activity.
            ScoreActivity.instance.loadUrlWithoutImages("javascript:refresh_list()");
            AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "选择的地址已经删除.");
            break;
          case 540001:
            // Coded titles show the code, e.g. 540001 gives a title containing [540001].
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "用户状态异常或者参数有误UID！");
            // Among the coded replies, only 540001 posts the delayed task.
            this.activity.postDelayedTask();
            break;
          case 540002:
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "传入的SN有误，请稍候再试！");
            break;
          case 540003:
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "待删除的收货地址不存在.");
            break;
          default:
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "收货地址删除失败。");
            break;
          }
        }
        else
        {
          // A 500 reply without a payload, a -501 reply and any other code only show a message and
          // post no delayed task.
          AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "[用户中心]连接失败，请重试！");
        }
      }
      else if (msg.what == -501)
        AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "网络连接失败，请检查网络服务!");
      else
        AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "兑换商城连接失败，请返回重试！");
    }
    catch (Exception e)
    {
      // Errors, such as a msg.obj that is not a WeightedLabel, are only printed.
      e.printStackTrace();
    }
  }
}
