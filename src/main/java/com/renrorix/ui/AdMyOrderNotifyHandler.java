package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;

import com.common.AppUtils;
import com.renrorix.data.OfferAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the ordered ads from NotifyManager: keeps them all in allItems, shows the first page and
 * counts the pages that onScrollStateChanged may still add.
 */
final class AdMyOrderNotifyHandler extends Handler {

	final AdMyOrderSubActivity activity;

	AdMyOrderNotifyHandler(AdMyOrderSubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			this.activity.allItems = (List) msg.obj;
			this.activity.pageItems = new ArrayList();
			// The first page holds at most AppUtils.defaultLimit items, and fewer when the list is
			// shorter.
			for (int i = 0; i < this.activity.allItems.size() && i < AppUtils.defaultLimit; i++) {
				this.activity.pageItems.add(this.activity.allItems.get(i));
			}
			// Pages beyond the first. With 25 items and a limit of 10, (25-1)/10 = 2. An empty
			// list gives (0-1)/10 = 0.
			this.activity.totalPages = (this.activity.allItems.size() - 1) / AppUtils.defaultLimit;
			this.activity.orderAdapter = new OfferAdapter(this.activity,
					this.activity.pageItems, this.activity.loadHandler);
			this.activity.listView.setAdapter(this.activity.orderAdapter);
			break;
		case -1:
			AppUtils.showTopToast(this.activity.getBaseContext(), "数据加载失败！");
			break;
		default:
			break;
		}
	}
}
