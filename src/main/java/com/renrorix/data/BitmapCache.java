/*
 * Memory cache for app icons that weighs each bitmap by its row bytes times height, so maxSize is
 * a byte budget.
 */
package com.renrorix.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapCache extends LruCache {
    final AppAdapter owner;

    BitmapCache(AppAdapter owner,int maxSize) {
        super(maxSize);
        this.owner=owner;
    }
    @Override
    protected final int sizeOf(Object key, Object value) {
        return ((Bitmap) value).getRowBytes() * ((Bitmap) value).getHeight();
    }
}
