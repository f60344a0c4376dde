package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Maps the nav menu buttons to openModule indices.
 */
final class HelpMenuClickListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpMenuClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_home:
                activity.openModule(0);
                break;
            case R.id.nav_service:
                activity.openModule(1);
                break;
            case R.id.nav_feedback:
                activity.openModule(2);
                break;
            // Index 3 (nav_about) is this page; the update button uses 4.
            case R.id.nav_update:
                activity.openModule(4);
                break;
            case R.id.nav_extra:
                activity.openModule(5);
                break;
            // The subtitle reloads the current FAQ url.
            case R.id.HELP_SUBTITLE:
                activity.loadFaq(activity.faqUrl);
                break;
            default:
                break;
        }
    }

}
