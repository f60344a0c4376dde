package com.renrorix.data;

import android.os.Message;
import android.view.View;

/**
 * Turns taps on an offer row into handler messages with the row position in arg2: toggle 305, open
 * or image 307, share 303 (the codes AdMyOrderMessageHandler handles).
 */
final class OfferClickListener implements View.OnClickListener {
    final OfferAdapter adapter;
    private final OfferHolder holder;

    OfferClickListener(OfferAdapter adapter_,OfferHolder holder_) {
        adapter=adapter_;
        holder=holder_;
    }

    @Override
    public final void onClick(View clickedView) {
        if (clickedView == holder.toggleView) {
            Message msg = new Message();
            msg.what = 305;
            msg.arg2 = holder.position;
            adapter.handler.sendMessage(msg);
        } else if (clickedView == holder.openView || clickedView == holder.imageView) {
            Message msg = new Message();
            msg.what = 307;
            msg.arg2 = holder.position;
            adapter.handler.sendMessage(msg);
        } else if (clickedView == holder.shareView) {
            Message msg = new Message();
            msg.what = 303;
            msg.arg2 = holder.position;
            adapter.handler.sendMessage(msg);
        }
    }
}
