package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Routes tab and menu clicks.
 */
final class HotAppTabClickListener implements View.OnClickListener {

    final HotAppActivity4 activity;

    HotAppTabClickListener(HotAppActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // These three ids call showModule with 1 to 3.
            case R.id.main_control:
                activity.showModule(1);
                break;
            case R.id.exchange_action:
                activity.showModule(2);
                break;
            case R.id.personal_action:
                activity.showModule(3);
                break;
            // Menu indices skip 3; personal is 4 and more is 5.
            case R.id.hot_home_action:
                HotAppActivity4.switchTab(activity, 0);
                break;
            case R.id.hot_mall_action:
                HotAppActivity4.switchTab(activity, 1);
                break;
            case R.id.hot_exchange_action:
                HotAppActivity4.switchTab(activity, 2);
                break;
            case R.id.hot_personal_action:
                HotAppActivity4.switchTab(activity, 4);
                break;
            case R.id.more_action:
                HotAppActivity4.switchTab(activity, 5);
                break;
            default:
                break;
        }
    }

}
