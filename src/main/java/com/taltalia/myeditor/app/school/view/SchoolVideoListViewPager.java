package com.taltalia.myeditor.app.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltalia.mobile.platform.school.api.model.VideoLabelInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The course tab's pager: one {@link SchoolVideoListView} page per course label, each loading that
 * label's videos. Swiping can be turned off (the label tags move the pages then). The videos shown
 * are remembered (by puid) until the owner is destroyed.
 */
public class SchoolVideoListViewPager extends ViewPager implements LifecycleObserver {

    private static final Set<String> shownVideos = new LinkedHashSet<>();

    private boolean canScroll = true;
    private final List<SchoolVideoListView> pages = new ArrayList<>();

    public SchoolVideoListViewPager(Context context) {
        super(context);
    }

    public SchoolVideoListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called as each course row is bound: remembers the video as shown.
     */
    static void onVideoItemBound(String puid, String title) {
        if (puid != null) {
            synchronized (shownVideos) {
                shownVideos.add(puid);
            }
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    /**
     * One page per label, each starting to load its first page of videos; the listener hears
     * their loading state.
     */
    public void setData(List<VideoLabelInfo> labels, SchoolVideoListView.NetStateListener listener) {
        pages.clear();
        if (labels != null) {
            for (VideoLabelInfo label : labels) {
                SchoolVideoListView page = new SchoolVideoListView(getContext());
                page.setNetStateListener(listener);
                page.setConvertListener(ViewPagerItemClickListener.INSTANCE);
                if (listener != null) {
                    listener.onLoadingChanged(true);
                }
                page.setCategory(label.getId(), false);
                pages.add(page);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        synchronized (shownVideos) {
            shownVideos.clear();
        }
    }
}
