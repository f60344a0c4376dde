/*
 * Handles grid actions for CollectTsxVrActivity, where msg.arg2 is the row and msg.arg1 the column
 * into JkAndAdActivity.pendingList, a list of per-row AdItem lists. 306 opens, 304 removes and 303
 * shares through static helpers on the activity. 307 copies the item's local image into ybpPic
 * with a .png name, and 100 stops the loading animation and hides the footer.
 */
package com.renrorix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.AppUtils;
import com.common.b.CacheCleaner;
import com.common.b.StorageUtils;
import com.renrorix.data.AdItem;

import java.io.File;
import java.util.List;

final class CollectTsxVrMessageHandler extends Handler {
	final CollectTsxVrActivity activity;

	CollectTsxVrMessageHandler(CollectTsxVrActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdItem adItem;
		int row = msg.arg2;
		int column = msg.arg1;
		AdItem item;
		switch (msg.what) {
		case 306:
			CollectTsxVrActivity.openItem(this.activity, row, column);
			break;
		case 305:
		case 308:
		case 309:
		case 310:
		case 311:
		default:
			break;
		case 304:
			// A stale row or column throws inside get. The exception is logged under "COLTSXAA"
			// and the removal does not happen.
			try {
				item = (AdItem) ((List) JkAndAdActivity.pendingList.get(row))
						.get(column);
				CollectTsxVrActivity.removeItem(this.activity, item.id, row, column);
			} catch (Exception e) {
				AppUtils.logDebug("COLTSXAA", e.getMessage());
			}
			break;
		case 303:
			try {
				adItem = (AdItem) ((List) JkAndAdActivity.pendingList.get(row))
						.get(column);
				CollectTsxVrActivity.share(this.activity, adItem.adId, adItem.title, adItem.imgUrl);
			} catch (Exception e) {
			}
			break;
		case 307:
			try {
				item = (AdItem) ((List) JkAndAdActivity.pendingList.get(row))
						.get(column);
				// imgLocalPath must be non-null, and it must contain a dot after its last slash,
				// or substring throws and the catch below ignores it.
				File fl = new File(item.imgLocalPath);
				// Example: "/c/img/abc.jpg" gives "abc", which is copied to ybpPic/abc.png.
				final String fileName = item.imgLocalPath.substring(1 + item.imgLocalPath.lastIndexOf("/"),
						item.imgLocalPath.lastIndexOf("."));
				String path = StorageUtils.getSdcardPath() + "ybpPic/";
				if (StorageUtils.copyFile(fl,new File(path + fileName + ".png"))) {
					// The folder is scanned only after copyFile returns true. A false result shows
					// the failure toast instead.
					CacheCleaner.scanFile(this.activity, path);
					AppUtils.showTopToast(this.activity, "保存成功！");
				} else {
					AppUtils.showTopToast(this.activity, "保存失败！");
				}
			} catch (Exception e) {
			}
			break;
		case 100:
			this.activity.loadingAnimation.stop();
			this.activity.footerView.setVisibility(View.GONE);
		}
	}
}
