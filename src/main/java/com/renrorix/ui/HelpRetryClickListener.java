/*
 * Retry button: dismisses the error dialog and reloads the current faqUrl through loadFaq.
 */
package com.renrorix.ui;

import android.view.View;

final class HelpRetryClickListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpRetryClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.errorDialog.dismiss();
        activity.loadFaq(activity.faqUrl);
    }

}
