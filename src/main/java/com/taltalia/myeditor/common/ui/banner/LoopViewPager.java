/*
 * Copies the caller's banner list, builds one ImageView page per position through its inner
 * adapter, and maps each pager position back to a banner index with a modulo, which both the dot
 * updates and the click handler use. In loop mode the adapter reports a large fixed count and
 * starts near its middle. Auto play is a self-reposting runnable on a main-thread handler, started
 * by init and on attach, cancelled on detach and on re-init. Call init(list, ...) before
 * initIndicator, which makes one dot per banner already loaded.
 */
package com.taltalia.myeditor.common.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager: one image page per PagerFormatData, paging round (loop) and turning by itself
 * (auto play) when asked, with a row of indicator dots. A click tells the page click listener and
 * runs the banner's todo (todoCode / todoContent).
 */
public class LoopViewPager extends ViewPager {

    /**
     * Delay in ms between automatic page turns, and before the first one.
     */
    private static final long AUTO_PLAY_INTERVAL = 4000L;
    /** Pages the adapter reports while looping, so the user can page round either way. */
    private static final int LOOP_PAGE_COUNT = 10000;

    public interface OnMyPageClickListener {
        void onPageItemClickListener(int position, PagerFormatData data);
    }

    /** One banner: id, image URL, title (name), description and the todo it opens. */
    public static class PagerFormatData {
        public String id;
        public String imgUrl;
        public int todoCode;
        public String name;
        public String todoContent;
        public String description;
    }

    /** Which banner set is shown (101 = template home); kept for the caller. */
    public int mBannerCode;

    private final List<PagerFormatData> dataList = new ArrayList<>();
    /**
     * Main-thread handler that carries the auto play runnable; every start first removes pending
     * posts, so only one chain runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMyPageClickListener onMyPageClickListener;
    private int placeHolderImg;
    private int cornerRadius;
    private boolean loop;
    private boolean autoPlay;
    private LinearLayout indicatorLayout;
    private int indicatorFocusRes;
    private int indicatorNormalRes;

    /**
     * Turns one page and reposts itself while auto play is on and there are at least two banners.
     * In loop mode it just moves to the next position; otherwise it wraps, e.g. with 3 banners on
     * page 2 the next is 3, which becomes 0 and scrolls back to the first.
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && dataList.size() > 1) {
                int next = getCurrentItem() + 1;
                if (!loop && next >= dataList.size()) {
                    next = 0;
                }
                setCurrentItem(next, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeps the dots in step with swipes and automatic turns.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(toDataIndex(position));
            }
        });
    }

    public void setOnMyPageClickListener(OnMyPageClickListener listener) {
        this.onMyPageClickListener = listener;
    }

    public void setPlaceHolderImg(int resId) {
        this.placeHolderImg = resId;
    }

    /**
     * The outline reads the field when it is drawn, so later radii apply; a radius of 0 or less
     * leaves any earlier outline in place.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            setClipToOutline(true);
        }
    }

    /**
     * Shows the banners; with loop the pages go round, with autoPlay they turn every 4 s.
     */
    public void init(List<PagerFormatData> list, boolean loop, boolean autoPlay) {
        // Cancels a pending turn so a re-init never runs two chains.
        handler.removeCallbacks(autoPlayRunnable);
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // Looping needs at least two banners; with one or none the adapter shows the list as is.
        this.loop = loop && dataList.size() > 1;
        this.autoPlay = autoPlay;
        setAdapter(new BannerAdapter());
        if (this.loop) {
            // Starts on the first banner near the middle, so there are thousands of pages both
            // ways: with 3 banners, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0.
            int middle = LOOP_PAGE_COUNT / 2;
            setCurrentItem(middle - middle % dataList.size(), false);
        }
        updateIndicator(toDataIndex(getCurrentItem()));
        if (autoPlay && dataList.size() > 1) {
            handler.postDelayed(autoPlayRunnable, AUTO_PLAY_INTERVAL);
        }
    }

    /** One dot per banner in dotLayout, the current one with focusRes. */
    public void initIndicator(int focusRes, int normalRes, LinearLayout dotLayout) {
        this.indicatorFocusRes = focusRes;
        this.indicatorNormalRes = normalRes;
        this.indicatorLayout = dotLayout;
        // Without a layout only the resources are stored, and updateIndicator then does nothing.
        if (dotLayout == null) {
            return;
        }
        dotLayout.removeAllViews();
        // Three density-independent pixels on each side, e.g. 6 px at density 2.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dataList.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            dotLayout.addView(dot, lp);
        }
        updateIndicator(toDataIndex(getCurrentItem()));
    }

    private void updateIndicator(int index) {
        if (indicatorLayout == null) {
            return;
        }
        // Child i stands for banner i; only ImageView children are touched.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View child = indicatorLayout.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageResource(i == index ? indicatorFocusRes : indicatorNormalRes);
            }
        }
    }

    private int toDataIndex(int position) {
        // Maps a pager position to a banner index, 0 for an empty list: position 4999 with 3
        // banners gives 1.
        return dataList.isEmpty() ? 0 : position % dataList.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto play when the view comes back on screen, removing any pending post first.
        handler.removeCallbacks(autoPlayRunnable);
        if (autoPlay && dataList.size() > 1) {
            handler.postDelayed(autoPlayRunnable, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while off screen, so no page turns are posted for a detached view.
        handler.removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }

    private void onPageClick(int index) {
        // Ignores indices outside the current list, e.g. after init replaced it with a shorter
        // one.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        PagerFormatData data = dataList.get(index);
        if (onMyPageClickListener != null) {
            onMyPageClickListener.onPageItemClickListener(index, data);
        }
        Activity activity = findActivity(getContext());
        if (activity != null && data != null && data.todoCode != 0) {
            BizAppTodoActionManager.getInstance().executeTodo(activity,
                    new TODOParamModel(data.todoCode, data.todoContent));
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; null if the chain has none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return loop ? LOOP_PAGE_COUNT : dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, never reused; the banner index is fixed here for its
            // click.
            final int index = toDataIndex(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PagerFormatData data = dataList.get(index);
            RequestOptions options = new RequestOptions();
            // A nonzero placeholder is shown while loading and on load failure.
            if (placeHolderImg != 0) {
                options = options.placeholder(placeHolderImg).error(placeHolderImg);
            }
            Glide.with(container.getContext()).load(data != null ? data.imgUrl : null).apply(options).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClick(index);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since isViewFromObject compares the
            // page object with the view itself.
            container.removeView((View) object);
        }
    }
}
