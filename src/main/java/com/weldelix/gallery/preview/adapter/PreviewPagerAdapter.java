/*
 * Supplies ViewPager pages, one PhotoView per MediaModel, with cropping turned off and the item's
 * image loaded from its file path. setData replaces the list, and because getItemPosition answers
 * POSITION_NONE, every live page is rebuilt after a change. setPrimaryItem records the page in
 * front as currentView and settles its drawable to a plain bitmap. Taps on a page go through
 * PageClickListener to onPageTapped and on to the PageTapListener, when one was given.
 */
package com.weldelix.gallery.preview.adapter;

import androidx.viewpager.widget.PagerAdapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.widget.photo.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview pager adapter
 *
 */
public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Holds the adapter's own list, filled by copying the elements passed to setData.
     */
    private List<MediaModel> items = new ArrayList<>();
    private PageTapListener tapListener;
    /**
     * Holds the last PhotoView the pager made primary, and is null until setPrimaryItem first
     * receives one.
     */
    private PhotoView currentView;

    public PreviewPagerAdapter(PageTapListener listener) {
        tapListener = listener;
    }

    /**
     * If the drawable is a TransitionDrawable, its top layer (index layers - 1) is taken, and it
     * is set only when it is a BitmapDrawable; any other drawable is left untouched.
     */
    private void unwrapTransition(PhotoView iv) {
        Drawable currentDrawable = iv.getDrawable();
        if (currentDrawable != null) {
            if (currentDrawable instanceof TransitionDrawable) {
                TransitionDrawable tDrawable = (TransitionDrawable) currentDrawable;
                currentDrawable = tDrawable.getDrawable(tDrawable.getNumberOfLayers() - 1);
            }

            if (currentDrawable instanceof BitmapDrawable) {
                iv.setImageDrawable(currentDrawable);
            }
        }
    }

    public interface PageTapListener {
        void onPageTap();
    }

    final void onPageTapped(View v) {
        if (tapListener != null) {
            tapListener.onPageTap();
        }
    }

    public PhotoView getCurrentView() {
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            ((PhotoView) object).uninit();
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager discard and recreate pages on notifyDataSetChanged, so data from setData
        // shows at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView iv = new PhotoView(container.getContext());
        iv.setCropViewEnable(false);
        // An out-of-range position gets only the default cover: no click listener, and it is not
        // added to the container here.
        if (position >= 0 && position < items.size()) {
            MediaModel item = items.get(position);
            iv.setOnClickListener(new PageClickListener(PreviewPagerAdapter.this));
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A load failure is printed and swallowed, and the page stays in place.
            try {
                GalleryUtils.loadSimpleImage(iv.getContext(), iv, R.drawable.gallery_default_pic_cover, item.getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader2.loadResId(R.drawable.gallery_default_pic_cover, iv);
        }
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(List<MediaModel> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            currentView = (PhotoView) object;
        }
        unwrapTransition(currentView);
    }

}
