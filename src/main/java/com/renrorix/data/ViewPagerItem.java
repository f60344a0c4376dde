/*
 * A RelativeLayout page that inflates view_pager_item into itself and shows one image decoded from
 * a file path. loadImage decodes at half resolution in RGB_565 and shows the bitmap only if
 * decoding succeeded. recycle() detaches and recycles the bitmap and nulls the views, so loadImage
 * can't be used after it.
 */
package com.renrorix.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.renrorix.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ViewPagerItem extends RelativeLayout
{
    public ViewPagerItem(Context context)
    {
        super(context);
        initView();
    }

    public ViewPagerItem(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initView();
    }

    private Bitmap decodeBitmap(String path)
    {
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            // inSampleSize 2 halves each dimension, so a 1000×800 file decodes to 500×400, a
            // quarter of the pixels. RGB_565 also uses 2 bytes per pixel instead of 4.
            options.inSampleSize = 2;
            options.inInputShareable = true;
            inputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }
        catch(FileNotFoundException fileNotFoundException) { }
        catch(OutOfMemoryError outOfMemoryError) { }
        return bitmap;
    }

    private void initView()
    {
        inflater = LayoutInflater.from(getContext());
        itemView = inflater.inflate(R.layout.view_pager_item, null);
        imageView = (ImageView)itemView.findViewById(R.id.pagerImage);
        // Removing all views before addView leaves the inflated layout as the only child.
        removeAllViews();
        addView(itemView);
    }

    public final void recycle()
    {
        // Each step runs in its own try, so one failure, such as a null drawable, does not skip
        // the steps after it.
        try
        {
            // Clearing the drawable's callback unlinks it from the view before the bitmap is
            // released.
            imageView.getDrawable().setCallback(null);
        }
        catch(Exception exception) { }
        try
        {
            imageView.getDrawingCache().recycle();
        }
        catch(Exception exception) { }
        try
        {
            imageView.setImageBitmap(null);
        }
        catch(Exception exception) { }
        try
        {
            // bitmap is null if nothing was loaded. The catch then skips the reset, which is
            // already null.
            bitmap.recycle();
            bitmap = null;
        }
        catch(Exception exception) { }
        imageView = null;
        inputStream = null;
        inflater = null;
        itemView = null;
        System.gc();
    }

    /**
     * Must be called before recycle(), which nulls imageView. A failed decode leaves whatever
     * image was shown before, while bitmap becomes null.
     */
    public final void loadImage(String path)
    {
        imagePath = path;
        bitmap = decodeBitmap(imagePath);
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
    }

    private Bitmap bitmap;
    private ImageView imageView;
    private String imagePath;
    private FileInputStream inputStream;
    private LayoutInflater inflater;
    private View itemView;
}
