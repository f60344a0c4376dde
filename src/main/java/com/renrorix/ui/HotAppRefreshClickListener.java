/*
 * Any click calls releaseAndExit on the detail activity, the same action as its back button.
 */
package com.renrorix.ui;

import android.view.View;

final class HotAppRefreshClickListener implements View.OnClickListener {

    final HotAppDetailActivity activity;

    HotAppRefreshClickListener(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.releaseAndExit();
    }

}
