package com.renrorix.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.common.AppUtils;
import com.renrorix.data.AdItem;
import com.renrorix.data.DoubleItemAdapter;
import com.renrorix.data.ProductListAdapter;

import java.util.List;

/**
 * 收藏：标签页显示收藏的广告、收藏的内容和浏览过的内容。
 * The rows and adapters of the three tab screens live in the static fields below.
 */
public class JkAndAdActivity extends ActivityGroup {

	// CollectAdActivity：两个一行的广告及其适配器
	static List bannerList;
	/**
	 * Static so that the tab activities can reach them. They outlive any one instance of this
	 * group.
	 */
	static ProductListAdapter pageData;

	// CollectTsxActivity
	static List<List<AdItem>> favoriteList;
	static DoubleItemAdapter currentAd;

	// CollectTsxVrActivity
	static List<List<AdItem>> pendingList;
	static DoubleItemAdapter pendingAd;

	private LinearLayout tabContainer;

	// 在标签页中显示指定的模块，1 广告，2 收藏，3 浏览过的
	final void switchTab(int ntype) {
		// Any ntype other than 2 or 3 falls back to the ad module.
		Class module = CollectAdActivity.class;
		if (ntype == 2) {
			module = CollectTsxActivity.class;
		} else if (ntype == 3) {
			module = CollectTsxVrActivity.class;
		}
		// The old module's view is removed first so that only one tab shows.
		tabContainer.removeAllViews();
		// Each tab runs in the LocalActivityManager under its own id, "Module1" to "Module3".
		tabContainer.addView(getLocalActivityManager().startActivity(
				"Module" + ntype,
				new Intent(this, module).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}

	// 在新任务中打开菜单指定的页面
	static void switchMenu(JkAndAdActivity activity, int type) {
		Intent intent = new Intent(activity, AppUtils.getActivityClass(type));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	static void closePage(JkAndAdActivity activity) {
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.jkandadlayout);

		tabContainer = (LinearLayout) findViewById(R.id.TABDROID_CONTENTVIEW);

		JkAdTabClickListener tabClickListener = new JkAdTabClickListener(this);
		findViewById(R.id.main_control).setOnClickListener(tabClickListener);
		findViewById(R.id.exchange_action).setOnClickListener(tabClickListener);
		findViewById(R.id.personal_action).setOnClickListener(tabClickListener);
		findViewById(R.id.home_action).setOnClickListener(tabClickListener);
		findViewById(R.id.mall_action).setOnClickListener(tabClickListener);
		findViewById(R.id.exchange_mode).setOnClickListener(tabClickListener);
		findViewById(R.id.help_action).setOnClickListener(tabClickListener);
		findViewById(R.id.more_action).setOnClickListener(tabClickListener);
		findViewById(R.id.activity_back_action).setOnClickListener(
				new JkAdBackClickListener(this));

		// The screen opens on the ad tab.
		switchTab(1);
	}

}
