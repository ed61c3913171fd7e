package com.taltalia.myeditor.common.bitmapfun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * 自动回收的BitmapDrawable对象
 * 
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    private boolean recycled = false;
    private boolean hasBeenDisplayed;

    /**
     * Whether the bitmap is not yet handed over for recycling and still usable.
     */
    private boolean hasValidBitmap() {
        synchronized (this) {
            if (recycled) {
                return false;
            }
            Bitmap b = getBitmap();
            return b != null && !b.isRecycled();
        }
    }

    private void checkState() {
        synchronized (this) {
            // Recycling starts only when no cache or display references remain and the drawable
            // was displayed at least once. A never-displayed drawable is not recycled here.
            if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
                final Bitmap bitmap = getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    DelayRecycleBitmapTask.delayRecycle(bitmap);
                    // Set at once so draw stops using the bitmap before the delayed recycle
                    // actually runs.
                    recycled = true;
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hasValidBitmap()) {
            return;
        }
        super.draw(canvas);
    }

    /**
     * Notify the drawable that the displayed state has changed. Internally a count is kept so that the drawable
     * knows when it is no longer being displayed.
     *
     * @param isDisplayed - Whether the drawable is being displayed or not
     */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }

        // Called after releasing the lock. checkState takes it again itself.
        checkState();
    }
}
