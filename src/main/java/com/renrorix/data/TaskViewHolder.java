package com.renrorix.data;

import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Per-row holder for ToggleAdapter rows; position is the value sent as arg1 when the row's wheel
 * spins.
 */
final class TaskViewHolder {
    final ToggleAdapter owner;
    public ImageButton button;
    public LinearLayout container;
    int position;

    TaskViewHolder(ToggleAdapter owner) {
        this.owner=owner;
    }

}
