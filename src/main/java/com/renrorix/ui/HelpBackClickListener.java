/*
 * Handles only the header back button, which calls releaseAndExit on the help activity; clicks
 * from any other view are ignored.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class HelpBackClickListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpBackClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.HEAD_BACK:
                activity.releaseAndExit();
                break;
            default:
                break;
        }
    }

}
