package com.common.data.notify;

import android.content.Context;
import android.os.Handler;

import com.common.AppUtils;
import com.pub.net.all.SearchResult;
import com.pub.net.all.UserAccount;

import java.util.List;

/**
 * 红包/收益请求 (ACTION 00000008). mode 0 账户信息, 1 领取, 2 抽奖, 3 收益列表; the worker
 * RedPacketRequestThread parses the reply by mode.
 */
public final class ListRequester {
	Context context;
	Handler handler;
	int mode;
	int pageIndex;
	SearchResult callback;
	UserAccount resultCallback;
	List records;
	private String uid, extra;
	RedPacketRequestThread worker;

	public ListRequester(Context context) {
		this.context = context;
	}

	public final void setRequest(Handler hdl, String uid, int mode, String extra, int pageIndex, SearchResult cb, UserAccount rcb) {
		handler = hdl;
		this.uid = uid;
		this.mode = mode;
		this.extra = extra;
		this.pageIndex = pageIndex;
		callback = cb;
		resultCallback = rcb;
	}

	/**
	 * 收益列表 (mode 3); the rows are appended to records.
	 */
	public final void configureList(Handler hdl, String uid, String statType, List records) {
		// statType becomes P2, the page is fixed at 1, and no callbacks are set.
		setRequest(hdl, uid, 3, statType, 1, null, null);
		this.records = records;
	}

	public final boolean start() {
		try {
			try {
				// The previous worker is interrupted and replaced without waiting for it to end.
				if (worker != null) {
					worker.interrupt();
					worker = null;
				}
			} catch (Exception ee) {
				AppUtils.logDebug("P8_Ex:", ee.getMessage());
			}
			worker = new RedPacketRequestThread(this);
			worker.start();
		} catch (Exception ee) {
			AppUtils.logDebug("P8_Ex:", ee.getMessage());
		}
		// false is returned whether or not the worker started.
		return false;
	}

	final String postRequest() {
		// extra is sent unencoded; a null extra is sent as the text "null".
		return IClient.post(context, "P8", "00000008", uid, "ACTION=00000008&P0=" + uid + "&P1=" + mode + "&P2=" + extra
				+ "&P3=" + pageIndex);
	}

	final void reportCode(int code) {
		try {
			// The code is sent as "what". Nothing is sent without a handler, and errors from the
			// send are ignored.
			if (handler != null)
				handler.sendEmptyMessage(code);
		} catch (Exception e) {
		}
	}
}
