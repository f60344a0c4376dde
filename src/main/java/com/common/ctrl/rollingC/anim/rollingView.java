package com.common.ctrl.rollingC.anim;

import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.pub.net.all.StatusInfo;

import java.util.List;

/**
 * 滚动公告条: 每次 roll() 显示下一条(文字 message, 颜色 code)
 */
public class rollingView extends TextView {
	private List<StatusInfo> items;
	private int index = 0;

	public rollingView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public final void setItems(List<StatusInfo> items) {
		this.items = items;
		// index is reset so a shorter new list is not indexed past its end.
		index = 0;
	}

	public final void startRolling() {
		index = 0;
		showItem();
	}

	public final void roll() {
		if (items == null || items.isEmpty()) {
			return;
		}
		// Wraps after the last item; with 3 items the index goes 0→1→2→0.
		index = (index + 1) % items.size();
		showItem();
		// The item slides up from one view height below into place over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
		animation.setDuration(300);
		startAnimation(animation);
	}

	private void showItem() {
		if (items == null || items.isEmpty()) {
			return;
		}
		StatusInfo item = items.get(index);
		setText(item.getText());
		// Alpha is forced to FF so a 0xRRGGBB color draws opaque.
		setTextColor(0xFF000000 | item.getColor());
	}
}
