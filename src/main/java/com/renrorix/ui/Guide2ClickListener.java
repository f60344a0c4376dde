/*
 * Calls GuideActivity2.openTarget on any click, whichever view was tapped.
 */
package com.renrorix.ui;

import android.view.View;

final class Guide2ClickListener implements View.OnClickListener {

    final GuideActivity2 activity;

    Guide2ClickListener(GuideActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideActivity2.openTarget(activity);
    }

}
