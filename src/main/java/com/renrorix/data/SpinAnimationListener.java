/*
 * Tells the ToggleAdapter's handler as soon as a row's wheel spin begins, not when it ends.
 */
package com.renrorix.data;

import android.os.Message;
import android.view.animation.Animation;

final class SpinAnimationListener implements Animation.AnimationListener {
    final SpinClickListener parent;
    private final TaskViewHolder holder;

    SpinAnimationListener(SpinClickListener parent, TaskViewHolder holder) {
        this.parent = parent;
        this.holder=holder;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Message 303 carries the holder's position in arg1 and the adapter's mode in arg2.
        Message msg=parent.owner.handler.obtainMessage();
        msg.what=303;
        msg.arg1=holder.position;
        msg.arg2=parent.owner.mode;
        parent.owner.handler.sendMessage(msg);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
