/*
 * Handles the score-exchange reply on the handler's thread. It closes any showing progress dialog
 * first, then for a 500 reply parses the WeightedLabel status, stores the returned balance and
 * shows the matching message. A success that leaves the balance at or below unitPrice runs vbtn(0)
 * in the page; every other outcome posts the activity's delayed task.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;
import com.pub.net.all.WeightedLabel;

final class ScoreExchangeHandler extends Handler
{
  final ScoreActivity activity;

  ScoreExchangeHandler(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    try
    {
      if (msg == null)
      {
        AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "网络连接失败，请检查网络服务!");
        this.activity.postDelayedTask();
      }
      else if (msg.what == 500)
      {
        if (msg.obj != null)
        {
          // orderData keeps this reply; unlike the delete handler, it is not cleared afterward.
          this.activity.orderData = ((WeightedLabel)msg.obj);
          int resultCode = 0;
          try
          {
            // An unparsable label leaves resultCode at 0 and reports it as insufficient balance.
            resultCode = Integer.parseInt(this.activity.orderData.getStatus());
          }
          catch (Exception e)
          {
          }
          // The balance is read even when the status did not parse.
          this.activity.balance = this.activity.orderData.getBalance();
          switch (resultCode)
          {
          case 500000:
            // %.2f prints the balance with two decimals, e.g. 12.5 shows as 12.50.
            AppUtils.showMessage(this.activity.getBaseContext(), "提示:", String.format("兑换成功,剩余[%.2f]元。", this.activity.balance));
            // If the balance, e.g. 12.50, still exceeds unitPrice, e.g. 10, the delayed task
            // runs; otherwise the page button is disabled through vbtn(0).
            if (this.activity.balance > this.activity.unitPrice)
            {
              this.activity.postDelayedTask();
              break;
            }
            this.activity.loadUrlWithoutImages("javascript:vbtn(0)");
            break;
          case 510000:
            // Coded failures put the code in the title, e.g. 510002 gives a title containing
            // [510002].
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "兑换失败，请稍候再试！");
            this.activity.postDelayedTask();
            break;
          case 510002:
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "当前商品库存不足，请稍候再试！");
            this.activity.postDelayedTask();
            break;
          case 510003:
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "用户账户异常,兑换失败！");
            this.activity.postDelayedTask();
            break;
          default:
            AppUtils.showMessage(this.activity.getBaseContext(), String.format("提示[%d]:", resultCode), "余额不足以兑换此商品！");
            this.activity.postDelayedTask();
            break;
          }
        }
        else
        {
          // A 500 reply without a payload still posts the delayed task before the message.
          this.activity.postDelayedTask();
          AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "兑换商城连接失败，请重试！");
        }
      }
      else if (msg.what == -501)
      {
        this.activity.postDelayedTask();
        AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "网络连接失败，请检查网络服务!");
      }
      else
      {
        this.activity.postDelayedTask();
        AppUtils.showMessage(this.activity.getBaseContext(), "提示:", "兑换商城连接失败，请返回重试！");
      }
    }
    catch (Exception e)
    {
      // Exceptions, such as a msg.obj that is not a WeightedLabel, are only printed.
      e.printStackTrace();
    }
  }
}
