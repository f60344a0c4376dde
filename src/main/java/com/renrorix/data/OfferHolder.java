/*
 * Holds one offer row's position and its four image views; stored as the row view's tag and read
 * by OfferClickListener.
 */
package com.renrorix.data;

import android.widget.ImageView;

final class OfferHolder {
    final OfferAdapter owner;
    public int position;
    public ImageView toggleView;
    public ImageView openView;
    public ImageView imageView;
    public ImageView shareView;

    OfferHolder(OfferAdapter owner) {
        this.owner=owner;
    }
}
