/*
 * Routes taps on the hot app screen. The three tab indicators switch this screen's own modules 1
 * to 3 through showModule. The bottom menu icons leave for other screens through openModule with
 * indices 0, 1, 2, 4 and 5.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class HotAppTabClickListener implements View.OnClickListener {

    final HotAppActivity4 activity;

    HotAppTabClickListener(HotAppActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Tab numbers start at 1 and match the indicator ids, while the openModule indices
            // below start at 0.
            case R.id.TABDROID_TAB1INDICATOR:
                activity.showModule(1);
                break;
            case R.id.TABDROID_TAB2INDICATOR:
                activity.showModule(2);
                break;
            case R.id.TABDROID_TAB3INDICATOR:
                activity.showModule(3);
                break;
            // Menu indices skip 3 (this screen); personal is 4 and more is 5.
            case R.id.hotapp_tab1_icon:
                activity.openModule(0);
                break;
            case R.id.hotapp_tab2_icon:
                activity.openModule(1);
                break;
            case R.id.hotapp_tab3_icon:
                activity.openModule(2);
                break;
            case R.id.hotapp_tab5_icon:
                activity.openModule(4);
                break;
            // more_action has no icon number, but it takes the last menu index, 5.
            case R.id.more_action:
                activity.openModule(5);
                break;
            default:
                break;
        }
    }

}
