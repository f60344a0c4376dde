package com.renrorix.data;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.renrorix.R;

final class SpinClickListener implements View.OnClickListener {
    final ToggleAdapter owner;
    private final TaskViewHolder holder;

    SpinClickListener(ToggleAdapter owner, TaskViewHolder v) {
        this.owner=owner;
        this.holder=v;
    }

    @Override
    public final void onClick(View v) {
        // Spins the row's spin_wheel (inside the container) one full turn about its own centre, 0 to 360 degrees
        // over 800 ms.
        Animation rotateAnim = new RotateAnimation( 0, 360f,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F );
        rotateAnim.setDuration(800);
        holder.container.findViewById(R.id.spin_wheel).startAnimation(rotateAnim);

        // The listener is attached after startAnimation, so its onAnimationStart may only fire on
        // the first draw frame.
        rotateAnim.setAnimationListener(new SpinAnimationListener(this,holder));
    }

}
