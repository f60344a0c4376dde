/*
 * Opens the tapped guide item unless that item's progress equals 7, in which case the tap does
 * nothing.
 */
package com.renrorix.ui;

import android.view.View;
import android.widget.AdapterView;

final class GuideItemClickListener implements AdapterView.OnItemClickListener {

    final GuideActivity activity;

    GuideItemClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // index is used directly in items, so the list must match what the adapter shows.
        if (activity.items.get(index).getProgress() != 7) {
            GuideActivity.openGuideItem(activity, index);
        }
    }

}
