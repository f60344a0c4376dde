/*
 * Only dismisses the help activity's error dialog, without reloading the page.
 */
package com.renrorix.ui;

import android.view.View;

final class HelpDismissClickListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpDismissClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.errorDialog.dismiss();
    }

}
