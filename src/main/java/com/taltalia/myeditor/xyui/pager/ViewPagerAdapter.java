/*
 * Serves a list of views that are already built as pager pages. Each view is its own key object,
 * so isViewFromObject compares identity. instantiateItem moves the view into the container and
 * destroyItem removes it; the list keeps the views so they are reused the next time.
 */
package com.taltalia.myeditor.xyui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * PagerAdapter over a fixed list of ready-made views; page i is views.get(i).
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<? extends View> views;

    public ViewPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    public List<? extends View> getViews() {
        return views;
    }

    /** The page view at position, or null when position is out of range. */
    public View getView(int position) {
        // A null list and any index outside 0..size-1 both give null.
        if (views == null || position < 0 || position >= views.size()) {
            return null;
        }
        return views.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is detached first; addView would throw
        // IllegalStateException if the view were still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned.
        container.removeView((View) object);
    }
}
