/*
 * Drops image references so that views and bitmaps can be freed. releaseAll empties the pending
 * list front to back, clearing the bitmap and a tag on each ImageView target, then recycles the
 * held bitmap.
 */
package com.veltevia.toptenz.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Help remove list info to avoid memory leak
 */

public class ImageRecycler {

    private List<PendingImage> pending = new ArrayList<PendingImage>();
    private Bitmap bitmap;

    public void releaseAll() {
        // Removing index 0 on every pass shrinks the list until the loop ends; null entries are
        // dropped without clearing anything.
        while (0 < pending.size()) {
            final PendingImage pendingImage = pending.get(0);
            if (pendingImage == null) {
                pending.remove(0);
                continue;
            }
            clearImage(pendingImage.target);
            pending.remove(0);
        }

        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    private void clearImage(Object target) {
        if (target != null && target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(null);
            ((ImageView) target).setTag(2130706432, null);
        }
    }

    private class PendingImage {
        /** The view whose image is cleared. */
        public Object target;
    }
}
