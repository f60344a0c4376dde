package com.common.data.notify;

import android.content.Context;
import android.os.Handler;

import com.common.AppUtils;
import com.pub.net.all.ItemList;

/**
 * 消息请求: 意见反馈 (prepare, ACTION 00000011) 和 消息列表 (setParams, ACTION 00000010: type 100 读取列表,
 * 101 标记一条已读, 102 全部已读). restartThread() runs the request last set.
 */
public final class NotifyRequest {
	Context context;
	Handler handler;
	String uid, groupId, clientId, contact, content;
	int type;
	ItemList notices;
	NoticeThread worker;

	public NotifyRequest(Context context) {
		this.context = context;
	}

	public final void prepare(Handler hdl, String clientId, String contact, String content) {
		handler = hdl;
		// Type 0 marks the feedback request, and setParams replaces it with a list type.
		type = 0;
		this.clientId = clientId;
		this.contact = contact;
		this.content = content;
	}

	public final void setParams(Handler hdl, String uid, int type, String groupId, ItemList notices) {
		handler = hdl;
		this.uid = uid;
		this.type = type;
		this.groupId = groupId;
		this.notices = notices;
	}

	/**
	 * Always returns false. The old worker is interrupted and dropped before a new one starts.
	 * Call prepare or setParams first, since the new worker is given this object.
	 */
	public final boolean restartThread() {
		try {
			try {
				if (worker != null) {
					worker.interrupt();
					worker = null;
				}
			} catch (Exception ee) {
				AppUtils.logDebug("P10_Ex:", ee.getMessage());
			}
			worker = new NoticeThread(this);
			worker.start();
		} catch (Exception ee) {
			AppUtils.logDebug("P10_Ex:", ee.getMessage());
		}
		return false;
	}
}
