/*
 * Backs a VeGallery strip with thumbnails drawn from a list of bitmaps given through setData.
 * getView reuses the child the gallery already shows at that position and creates an ImageView
 * only when none is on screen. drawThumbnail scales the source into the view's current bitmap when
 * that bitmap is still usable, erasing it first. Otherwise it draws into a new ARGB_8888 bitmap
 * 37.4 dp wide, with a height that keeps the source aspect ratio. Each view is sized to the
 * constructor's width and height and center-cropped.
 */
package com.weldelix.gallery.preview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.gallery.widget.trim.VeGallery;

import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {

    private Context mContext;
    private List<Bitmap> bitmaps;

    private int itemWidth;
    private int itemHeight;
    private int pendingIndex = 0;

    public ThumbnailAdapter(Context mContext, int width, int height) {
        this.mContext = mContext;
        this.itemWidth = width;
        this.itemHeight = height;
    }

    /**
     * Returns 0 when drawn, and -1 for a null view, a null source or a failed allocation. A reused
     * bitmap keeps its own size, so the source is stretched to that size instead.
     */
    private int drawThumbnail(ImageView childView, int index) {
        if (childView == null) {
            return -1;
        }

        Bitmap thumbBmp = null;
        if ((childView.getDrawable() instanceof BitmapDrawable)) {

            final BitmapDrawable curDrawable = (BitmapDrawable) childView.getDrawable();
            if (curDrawable != null) {
                thumbBmp = curDrawable.getBitmap();

                if (thumbBmp != null && !thumbBmp.isRecycled()) {

                    // clear its canvas
                    thumbBmp.eraseColor(Color.TRANSPARENT);

                } else {
                    thumbBmp = null;
                }
            }
        }

        Bitmap bitmap = bitmaps.get(index);
        int tempWidth = ScreenUtils2.dip2px(childView.getContext(), 37.4f);

        if (bitmap == null) {
            return -1;
        }
        // The height keeps the aspect ratio. For a 200x100 source and a width of 112 px, the
        // result is 100 * 112 / 200 = 56 px; multiplying before dividing keeps integer precision.
        int tempHeight = bitmap.getHeight() * tempWidth / bitmap.getWidth();

        childView.setTag("true");

        // A reused bitmap is already attached to the view
        boolean isNewBmp = thumbBmp == null;

        // 初始化底图
        if (thumbBmp == null) {
            thumbBmp = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
            if (thumbBmp == null) {
                return -1;
            }
        }

        // 画图
        Canvas canvas = new Canvas(thumbBmp);
        canvas.save();

        // A recycled source is skipped, so the target bitmap stays transparent.
        if (bitmap != null && !bitmap.isRecycled()) {

            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, thumbBmp.getWidth(), thumbBmp.getHeight()), paint);

        }

        canvas.restore();

        // Only a new bitmap needs attaching; a reused one was drawn in place, and invalidate
        // redraws it.
        if (isNewBmp) {
            childView.setImageBitmap(thumbBmp);
        }
        childView.invalidate();

        return 0;
    }

    @Override
    public int getCount() {
        // Stays zero until setData supplies a list.
        return bitmaps == null
                ? 0
                : bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        // The parent must be a VeGallery, or the cast throws.
        VeGallery gallery = (VeGallery) parent;
        int firstIndex = gallery.getFirstVisiblePosition();

        // The adapter position is turned into a child index relative to the first visible item;
        // convertView is not used.
        View childView = gallery.getChildAt(position - firstIndex);
        if (childView == null) {
            childView = new ImageView(mContext);
        }
        ImageView imageView = (ImageView) childView;

        drawThumbnail(imageView, position);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        childView.setLayoutParams(new VeGallery.LayoutParams(itemWidth, itemHeight));
        childView.setLongClickable(false);

        return childView;
    }

    public void setData(List<Bitmap> data) {
        bitmaps = data;
    }
}
