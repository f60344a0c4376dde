/*
 * Maps taps on an image row's view, status and remove buttons to Messages on the
 * ImageListAdapter's handler, using what 304, 305 and 303 respectively. Unlike the other
 * listeners, it puts the row position in obj as a boxed Integer rather than in arg2, so the
 * receiver has to read obj. A tap on any other view sends nothing.
 */
package com.renrorix.data;

import android.os.Message;
import android.view.View;

final class ImageClickListener
    implements android.view.View.OnClickListener
{
    ImageClickListener(ImageListAdapter imageListAdapter, ImageHolder imageHolder)
    {
        adapter = imageListAdapter;
        holder = imageHolder;
    }

    public final void onClick(View view) {
        if(view == holder.viewButton) {
            Message message = new Message();
            message.what = 304;
            message.obj = holder.position;
            adapter.handler.sendMessage(message);
        } else
        if(view == holder.statusButton)
        {
            Message message = new Message();
            message.what = 305;
            message.obj = holder.position;
            adapter.handler.sendMessage(message);
        } else
        if(view == holder.removeButton)
        {
            Message message = new Message();
            message.what = 303;
            message.obj = holder.position;
            adapter.handler.sendMessage(message);
        }
    }

    private final ImageHolder holder;
    final ImageListAdapter adapter;
}
