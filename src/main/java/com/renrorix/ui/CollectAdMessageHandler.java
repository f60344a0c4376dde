/*
 * Handles grid actions for CollectAdActivity, where msg.arg2 is the row and msg.arg1 the column
 * into the shared JkAndAdActivity.bannerList, a list of per-row AdItem lists. 306 opens an item,
 * 304 removes it and 303 shares it. 307 copies the item's local image into the ybpPic folder under
 * the sdcard path with a .png name. 100 stops the loading animation and hides the banner image.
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

final class CollectAdMessageHandler extends Handler {

	final CollectAdActivity activity;

	CollectAdMessageHandler(CollectAdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdItem adItem;
		int row = msg.arg2;
		int column = msg.arg1;
		AdItem item;
		String fileName;
		switch (msg.what) {
		case 306:
			// row and column go to openAd unchecked. Here they are not looked up in bannerList.
			this.activity.openAd(row, column);
			break;
		case 305:
		case 308:
		case 309:
		case 310:
		case 311:
		default:
			break;
		case 304:
			try {
				// A stale row or column throws here and is only logged, so the action is dropped
				// silently.
				item = (AdItem) ((List) JkAndAdActivity.bannerList.get(row))
						.get(column);
				this.activity.removeAd(item.id, row, column);
			} catch (Exception e) {
				AppUtils.logDebug("COLAA", e.getMessage());
			}
			break;
		case 303:
			try {
				adItem = (AdItem) ((List) JkAndAdActivity.bannerList.get(row))
						.get(column);
				this.activity.showShare(adItem.adId, adItem.title, adItem.imgUrl);
			} catch (Exception e) {
				AppUtils.logDebug("COLAA", e.getMessage());
			}
			break;
		case 307:
			try {
				item = (AdItem) ((List) JkAndAdActivity.bannerList.get(row))
						.get(column);
				// imgLocalPath must be non-null, and it must contain a dot after its last slash,
				// or substring throws and the catch below ignores it.
				File fl = new File(item.imgLocalPath);
				// The name is the text between the last slash and the last dot. Example:
				// "/c/img/abc.jpg" gives "abc", which is copied to ybpPic/abc.png.
				fileName = item.imgLocalPath.substring(1 + item.imgLocalPath.lastIndexOf("/"),
						item.imgLocalPath.lastIndexOf("."));
				String path = StorageUtils.getSdcardPath() + "ybpPic/";
				if (StorageUtils.copyFile(fl, new File(path + fileName + ".png"))) {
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
			this.activity.loadingAnim.stop();
			this.activity.bannerImage.setVisibility(View.GONE);
		}
	}

}
