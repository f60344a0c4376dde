/*
 * Routes taps on this screen. Three controls switch its own tabs 1 to 3 through switchTab, and the
 * menu actions call the static switchMenu with indices 0, 1, 2, 3 and 5.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class JkAdTabClickListener implements View.OnClickListener {

    final JkAndAdActivity activity;

    JkAdTabClickListener(JkAndAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Tab numbers here start at 1, while switchMenu indices start at 0.
            case R.id.main_control:
                activity.switchTab(1);
                break;
            case R.id.exchange_action:
                activity.switchTab(2);
                break;
            case R.id.personal_action:
                activity.switchTab(3);
                break;
            case R.id.home_action:
                JkAndAdActivity.switchMenu(activity, 0);
                break;
            case R.id.mall_action:
                JkAndAdActivity.switchMenu(activity, 1);
                break;
            case R.id.exchange_mode:
                JkAndAdActivity.switchMenu(activity, 2);
                break;
            case R.id.help_action:
                JkAndAdActivity.switchMenu(activity, 3);
                break;
            // This listener never passes index 4 to switchMenu; more_action goes straight to 5.
            case R.id.more_action:
                JkAndAdActivity.switchMenu(activity, 5);
                break;
            default:
                break;
        }
    }

}
