package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

/**
 * Maps the bottom menu buttons to openMenuItem indices.
 */
final class HelpMenuClickListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpMenuClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_action:
                HelpActivity.openMenuItem(activity, 0);
                break;
            case R.id.mall_action:
                HelpActivity.openMenuItem(activity, 1);
                break;
            case R.id.exchange_mode:
                HelpActivity.openMenuItem(activity, 2);
                break;
            // Index 3 is skipped; the personal button uses 4.
            case R.id.help_personal_action:
                HelpActivity.openMenuItem(activity, 4);
                break;
            case R.id.more_action:
                HelpActivity.openMenuItem(activity, 5);
                break;
            // The error refresh button reloads the current FAQ url.
            case R.id.help_error_refresh:
                activity.loadFaq(activity.faqUrl);
                break;
            default:
                break;
        }
    }

}
