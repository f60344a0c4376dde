/*
 * Loads the icon for one AppAdapter row in the background and caches it in the adapter's bitmap
 * cache. On the UI thread it then places the icon into that row if the row view is still cached,
 * and removes itself from the adapter's task set.
 */
package com.renrorix.data;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.pub.ui.all.AppItem;
import com.renrorix.R;

final class IconLoadTask extends AsyncTask {
    final AppAdapter owner;
    private String imagePath;
    private int position;

    IconLoadTask(AppAdapter owner) {
        super();
        this.owner = owner;
    }
    @Override
    protected final Object doInBackground(Object... params) {
        //第一个参数是列表中的位置
        position = ((Integer[]) params)[0];
        //从列表中取出iconPath，作为图标路径
        imagePath = ((AppItem) owner.items.get(position)).getIconPath();
        //然后去下载对应的图标
        Bitmap bitmap = owner.downloadBitmap(imagePath);
        //如果下载成功了，放到缓存里
        if (bitmap != null) {
            owner.cacheBitmap(position, bitmap);
        }
        return bitmap;
    }
    @Override
    protected final void onPostExecute(Object result) {
        Bitmap image = (Bitmap) result;
        super.onPostExecute(image);
        try {
            //找到对应位置的view
            if (owner.viewCache.containsKey(position)) {
                ImageView icon = (ImageView) ((View) owner.viewCache.get(position)).findViewById(R.id.ad_icon);
                icon.setImageBitmap(image);
            }
            //释放自己
            owner.tasks.remove(this);
        } catch (Exception e) {
        }
    }
}
