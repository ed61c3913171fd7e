/*
 * A vertical RecyclerView that pages through one category's course videos from
 * SchoolVideoRepository. setCategory or a retry loads page one, and the adapter's load-more then
 * asks for pageNum + 1. Each delivered list replaces the adapter data whole through onPageLoaded,
 * which also decides whether paging has ended. Loading state reaches the host two ways: a
 * NetStateListener for first-page results, and a sibling view with id loadingView in the parent,
 * hidden when the repository reports empty.
 */
package com.taltalia.myeditor.app.school.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldeno.support.ktx.ColorExt;
import com.taltalia.mobile.platform.school.api.model.VideoInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.home8.template.widget.TemplateLoadMoreView;
import com.taltalia.myeditor.app.home8.videosame.widget.VideoSameStateView;
import com.taltalia.myeditor.app.school.SchoolVideoRepository;
import com.taltalia.myeditor.app.school.callback.SchoolVideoListCallback;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolVideoListView extends RecyclerView implements androidx.lifecycle.LifecycleObserver, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created once in init and bound to this view; every loading path writes into its data list.
     */
    private SchoolVideoListAdapter2 adapter;

    public void setNetStateListener(NetStateListener netStateListener) {
        this.netStateListener = netStateListener;
    }

    public interface NetStateListener {
        void onLoadingChanged(boolean visible);

        void onDataLoaded();
    }

    /**
     * Stays -1 until setCategory runs; loadFirstPage and load-more send whatever value is stored.
     */
    private int categoryId = -1;
    /**
     * The last page delivered; load-more requests pageNum + 1, so paging advances only when a page
     * actually arrives.
     */
    private int pageNum;
    private int totalCount;
    private NetStateListener netStateListener;
    /**
     * Kept here and handed to the adapter, which calls it for each bound row.
     */
    private SchoolVideoListAdapter2.ItemClickListener convertListener;

    public SchoolVideoListView(Context context) {
        super(context);
        init(context);
    }

    public SchoolVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SchoolVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Load-more is enabled with a preload distance of 5 rows, so the library asks for the next
     * page before the very end is reached. The empty view shows while the adapter has no data, and
     * its retry control reloads page one.
     */
    private void setupAdapter() {
        adapter.setOnLoadMoreListener(this, null);
        TemplateLoadMoreView loadMoreView = new TemplateLoadMoreView();
        loadMoreView.setFeedbackVisible(false);
        adapter.setLoadMoreView(loadMoreView);
        adapter.setPreLoadNumber(5);
        adapter.setEnableLoadMore(true);
        adapter.bindToRecyclerView(this);

        VideoSameStateView emptyView = new VideoSameStateView(getContext());
        emptyView.setImageRes(R.drawable.app_home8_ico_template_empty);
        emptyView.setTip(getContext().getString(R.string.xiaoying_app_home_course_empty_text));
        emptyView.setRetryListener(new RetryClickListener(this));
        adapter.setEmptyView(emptyView);
    }

    private void setLoadMoreFinished(boolean finished) {
        // loadMoreEnd(false) shows the end-of-list footer and stops further requests;
        // loadMoreComplete lets the next scroll to the end request another page.
        if (finished) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void setLoadingVisible(boolean visible) {
        // The loading indicator is a sibling looked up by id in the parent; with no ViewGroup
        // parent or no such view, nothing changes.
        ViewParent parent = getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }
        View loadingView = ((ViewGroup) parent).findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The data list is cleared in place without a notify; the rows are redrawn when page one
     * arrives and onPageLoaded calls notifyDataSetChanged.
     */
    final void onRetryClick(View v) {
        adapter.getData().clear();
        if (netStateListener != null) {
            netStateListener.onLoadingChanged(true);
        }
        loadFirstPage();
    }

    private void init(Context context) {
        setBackgroundColor(ColorExt.getColor(context, R.color.veds_mode_bg_black_1));
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new SchoolVideoListAdapter2(new ArrayList<VideoInfo>());

        setupAdapter();
    }

    /**
     * The request starts before the flag reaches the adapter; rows bound after this call read the
     * new flag.
     */
    public void setCategory(int categoryId, boolean fromCreatePage) {
        this.categoryId = categoryId;
        loadFirstPage();
        adapter.setIsFromCreatePage(fromCreatePage);
    }

    /**
     * pageNum is reset to 1 before the request, so a load-more asks for page 2 even before this
     * page arrives. On success the listener is told that loading is off and data arrived. On empty
     * only the parent's loadingView is hidden and the listener is not called.
     */
    public void loadFirstPage() {
        this.pageNum = 1;
        SchoolVideoRepository.getInstance().loadVideoList(categoryId, pageNum, new SchoolVideoListCallback() {
            @Override
            public void onVideosLoaded(int categoryId, int pageNum, int totalCount, List<VideoInfo> videos) {
                SchoolVideoListView.this.onPageLoaded(categoryId, pageNum, totalCount, videos);
                if (netStateListener != null) {
                    netStateListener.onLoadingChanged(false);
                    netStateListener.onDataLoaded();
                }
            }

            @Override
            public void onEmpty() {
                setLoadingVisible(false);
            }
        }, ClickUtils.getLanguage(), AppStateModel.getInstance().getCountryCode());
    }



    /**
     * Replaces the adapter's data with videos, which SchoolVideoRepository hands over holding every
     * page loaded so far, and records the page number. totalCount is stored only from page 1.
     */
    public void onPageLoaded(int categoryId, int pageNum, int totalCount, List<VideoInfo> videos) {
        adapter.getData().clear();
        this.pageNum = pageNum;
        if (pageNum == 1) {
            this.totalCount = totalCount;
        }
        adapter.getData().addAll(videos);
        adapter.notifyDataSetChanged();
        // Paging ends once the loaded list holds at least totalCount items. For example, totalCount 12
        // with 12 videos loaded ends it, while 10 videos keeps load-more on. The callback's totalCount is
        // used here, not the stored field.
        setLoadMoreFinished(adapter.getData().size() >= totalCount);
    }

    @Override
    public void onLoadMoreRequested() {
        // A delivered page goes straight to onPageLoaded, without any NetStateListener callbacks.
        SchoolVideoRepository.getInstance().loadVideoList(categoryId, pageNum + 1, new SchoolVideoListCallback() {
            @Override
            public void onVideosLoaded(int categoryId, int pageNum, int totalCount, List<VideoInfo> videos) {
                onPageLoaded(categoryId, pageNum, totalCount, videos);
            }

            @Override
            public void onEmpty() {
                setLoadingVisible(false);
                // onEmpty also follows a delivered page; only a request that delivered nothing
                // leaves load-more pending, and it is marked failed so a tap retries it.
                if (adapter.isLoading()) {
                    adapter.loadMoreFail();
                }
            }
        }, ClickUtils.getLanguage(), AppStateModel.getInstance().getCountryCode());
    }

    /**
     * Stores the listener and hands it to the adapter; null removes it.
     */
    public void setConvertListener(SchoolVideoListAdapter2.ItemClickListener convertListener) {
        this.convertListener = convertListener;
        adapter.setListener(convertListener);
    }

}
