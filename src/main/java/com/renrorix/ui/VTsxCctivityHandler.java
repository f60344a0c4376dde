/*
 * Handles list screen messages, where arg2 is the item's position in dataList. Code 100 stops the
 * loading animation and hides the banner. Code 303 shares the item, and 305 toggles its saved
 * flag, stores it and refreshes the adapter. Code 307 copies the item's local image as a PNG into
 * a folder under the sdcard path, scans that folder and shows a result toast. Exceptions in the
 * item cases are caught so that one bad position does not stop the handler.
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

final class VTsxCctivityHandler extends Handler {
	final vTsxCctivity activity;

	VTsxCctivityHandler(vTsxCctivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		final int pos = msg.arg2;
        switch (msg.what) {
            case 100:
                this.activity.loadingAnim.stop();
                this.activity.bannerView.setVisibility(View.GONE);
                break;
			case 303:
				try {
					AdItem ai = this.activity.dataList.get(pos);
					vTsxCctivity.showShare(this.activity, ai.title, ai.adUrl, ai.title);
				} catch (Exception e) {
				}
				break;
			case 305:
				try {
					AdItem ai = this.activity.dataList.get(pos);
					// A saved value of 1 becomes 0, and any other value becomes 1.
					int s = (ai.saved == 1) ? 0 : 1;
					// The state is stored before the in-memory item changes, so a throw from
					// setItemState leaves the item and the list as they were.
					vTsxCctivity.setItemState(this.activity, ai.id, ai.title, s);
					ai.saved = s;
					this.activity.dataList.set(pos, ai);
					this.activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 307:
				try {
					AdItem ai = this.activity.dataList.get(pos);
					String sourcePath = ai.imgLocalPath;
					File sourceFile = new File(sourcePath);
					// The name is the part between the last slash and the last dot: /a/b/pic.jpg
					// gives pic. With an sdcard path of /sd/ the target becomes
					// /sd/ybpPic/pic.png.
					String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1,
							sourcePath.lastIndexOf("."));
					String targetDir = String.format("%sybp%s%s", StorageUtils
							.getSdcardPath(), "Pic/", "");
					File targetFile = new File(String.format("%s%s.png", targetDir, fileName));
					if (StorageUtils.copyFile(sourceFile, targetFile)) {
						CacheCleaner
								.scanFile(this.activity, targetDir);
						AppUtils.showTopToast(this.activity, "保存成功！");
					} else
						AppUtils.showTopToast(this.activity, "保存失败！");
				} catch (Exception e) {
				}
				break;
			default:
				break;
		}
	}
}
