/*
 * Handles only the back action, which calls the static closePage on the activity; clicks from
 * other views are ignored.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class JkAdBackClickListener implements View.OnClickListener {

    final JkAndAdActivity activity;

    JkAdBackClickListener(JkAndAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_action:
                JkAndAdActivity.closePage(activity);
                break;
            default:
                break;
        }
    }

}
