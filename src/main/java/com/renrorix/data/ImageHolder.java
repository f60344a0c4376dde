/*
 * Keeps an image row's three buttons and its position. It is stored as the row's tag, so getView
 * and ImageClickListener can reach them.
 */
package com.renrorix.data;

import android.widget.ImageButton;

final class ImageHolder
{
    public ImageButton statusButton;
    public int position;
    public ImageButton viewButton;
    public ImageButton removeButton;

    ImageHolder(ImageListAdapter imageListAdapter) {
        adapter = imageListAdapter;
    }

    final ImageListAdapter adapter;
}
