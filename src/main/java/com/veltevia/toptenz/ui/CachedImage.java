package com.veltevia.toptenz.ui;

import android.graphics.Bitmap;

/**
 * A bitmap held by BitmapCache.
 */
public class CachedImage {
    private Bitmap mBitmap;

    public CachedImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Frees the bitmap. */
    public void release() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
