/*
 * Updates UpdateVerServ's single notification, id 0, from download messages. Codes -9 and -1 set a
 * download-failed title, -3 a network-failure title, -4 a rate and caller-given text, 1 the
 * progress, and 0 cancels the notification. Each listed code except 0 ends with notify so the
 * change is shown; unlisted codes do nothing, and any exception is only printed.
 */
package com.renrorix.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

final class UpdateNotificationHandler extends Handler {
	final UpdateVerServ service;
	/**
	 * Holds the content view last used by codes -3 and -4; code 1 uses a local variable instead.
	 */
	RemoteViews remoteView;
	
	UpdateNotificationHandler(final UpdateVerServ service) {
		this.service = service;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(final Message msg) {
		try {
			switch(msg.what) {
			case -9:
			case -1:
				// 文件下载失败
				this.service.notification.contentView.setTextViewText(R.id.fileName, 
						this.service.getString(R.string.app_title) + "下载失败");
				this.service.notificationManager.notify(0, this.service.notification);
				break;				
			case -3:
				// 网络连接失败
				remoteView = this.service.notification.contentView;
				remoteView.setTextViewText(R.id.fileName, 
						this.service.getString(R.string.app_title) + "，网络连接失败！");
				this.service.notificationManager.notify(0, this.service.notification);
				break;
			case -4:
				// 显示进度与提示信息
				remoteView = this.service.notification.contentView;
				remoteView.setTextViewText(R.id.rate, msg.arg1 + "%");
				remoteView.setTextViewText(R.id.fileName, (String) msg.obj);
				// FLAG_AUTO_CANCEL lets a tap dismiss the notification.
				this.service.notification.flags=Notification.FLAG_AUTO_CANCEL;
				this.service.notificationManager.notify(0, this.service.notification);
				break;
			case 0:
				this.service.notificationManager.cancel(0);
				break;
			case 1:
				// arg1 is a percentage: 42 shows "42%" and a bar at 42 of 100, while 100 or more
				// switches to the finished state.
				final int progress = msg.arg1;
				if (progress < 100) {
					// 未下载完成
					final RemoteViews views = this.service.notification.contentView;
					views.setTextViewText(R.id.rate, progress + "%");
					views.setProgressBar(R.id.progress, 100, progress, false);
					this.service.notificationManager.notify(0, this.service.notification);
				} else {
					// 下载完成
					this.service.notification.flags=Notification.FLAG_AUTO_CANCEL;
					// The custom content view is dropped so setLatestEventInfo fills the standard
					// layout, and a tap then opens VerUpdateActivity with NEWAPK set to 1; the
					// service stops itself before the final notify.
					this.service.notification.contentView = null;
					final Intent intent = new Intent(this.service.context, VerUpdateActivity.class);
					intent.putExtra("NEWAPK", 1);
					final PendingIntent pIntent = PendingIntent.getActivity(this.service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					this.service.notification.setLatestEventInfo(this.service.context, this.service.getString(R.string.app_title), "下载完毕", pIntent);
					this.service.stopSelf();
				}
				// 通知通知栏
				this.service.notificationManager.notify(0, this.service.notification);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
