/*
 * Only dismisses the detail activity's message dialog, leaving the page and its history as they
 * were.
 */
package com.renrorix.ui;

import android.view.View;

final class HotAppDismissClickListener implements View.OnClickListener {

    final HotAppDetailActivity activity;

    HotAppDismissClickListener(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.messageDialog.dialog.dismiss();
    }

}
