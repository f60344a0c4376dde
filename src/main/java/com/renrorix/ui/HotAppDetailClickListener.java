/*
 * Handles the detail page's buttons by view id. The back button calls releaseAndExit, the to-top
 * button scrolls the page, and other ids are ignored.
 */
package com.renrorix.ui;

import android.view.View;

import com.renrorix.R;

final class HotAppDetailClickListener implements View.OnClickListener {

    final HotAppDetailActivity activity;

    HotAppDetailClickListener(HotAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.HEAD_BACK:
                activity.releaseAndExit();
                break;
            case R.id.moveto_top_action:
                // The javascript: url runs scroll(0,0) inside the current page, moving it to its
                // top-left corner without leaving it.
                activity.loadPage("javascript:scroll(0,0);");
                break;
            // The bottom bar also leaves the page.
            case R.id.hotapp_detail_bottombar:
                activity.releaseAndExit();
                break;
            default:
                break;
        }
    }

}
