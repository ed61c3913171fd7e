/*
 * Shows animate-frame templates in a two-column grid and acts as the view for an
 * AnimateFramePresenter, which loads the data and calls back into the methods here. onCreate
 * creates the presenter, attaches this activity, initialises it with the ANIMATE_FRAME type,
 * builds the UI and only then starts loading. That order matters because initUI reads the
 * presenter's title and item callback. The presenter's callbacks then drive the adapter's footer,
 * selection and groups, and switch between the loading and network-error layouts. The presenter is
 * released only when the activity is pausing because it is finishing.
 */
package com.taltalia.myeditor.template.info;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.info.adapter.GridSpacingDecoration;
import com.taltalia.myeditor.template.info.adapter.TemplateListAdapter;
import com.taltalia.myeditor.template.info.presenter.AnimateFramePresenter;
import com.taltalia.myeditor.template.info.presenter.AnimateFrameView;
import com.galtafen.framework.listener.LoadMoreScrollListener;
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.util.ViewUtils;

import java.util.List;

/**
 * Implements AnimateFrameView so the presenter can update the UI, read the adapter's count and
 * reach this activity through getHostActivity.
 */
public class AnimateFrameActivity extends EventActivity implements AnimateFrameView {

    private static final String TAG = "AnimateFrameActivity";
    /**
     * Assigned in onCreate before initUI runs; initUI assigns every view field and the adapter.
     */
    private AnimateFramePresenter presenter;
    private TextView titleView;
    private ImageView backButton;
    private ImageButton managerButton;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TemplateListAdapter adapter;
    private LinearLayout loadingLayout;
    private RelativeLayout netErrorLayout;
    private Button tryButton;

    /**
     * Needs an attached, initialised presenter, since it reads getTitle and getItemCallback from
     * it.
     */
    private void initUI() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_ff8e00);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        mRecyclerView = findViewById(R.id.recyclerView);

        loadingLayout = findViewById(R.id.loading_layout);
        tryButton = findViewById(R.id.try_btn);
        netErrorLayout = findViewById(R.id.net_error_layout);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        managerButton = findViewById(R.id.btn_manager);
        // When a caller launched this screen for a result, the manager entry is hidden so the user
        // stays on the selection flow.
        if (needActivityResult()) {
            managerButton.setVisibility(View.GONE);
        }

        titleView.setText(presenter.getTitle());

        // The span count of 2 matches the first argument of GridSpacingDecoration, whose 10dp
        // spacing is converted to pixels for this device.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(2, DisplayUtils.dpToPixelForApp(10), true, true));
        // Uses the same resource type that was passed to presenter.init, so the list and the
        // presenter refer to one kind of template.
        adapter = new TemplateListAdapter(this, ResourceTypeIds.ANIMATE_FRAME);
        adapter.setItemCallback(presenter.getItemCallback());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (adapter != null) {
                    // Reaching the end only changes the footer status; this listener makes no
                    // request to the presenter.
                    adapter.setFooterStatus(6);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0: idle, 1: dragging
                if (newState == 0) {
                    // Image requests resume when scrolling stops and pause while the user drags;
                    // for any other state the loader is left as it is.
                    ImageLoader.resumeRequest(getApplicationContext());
                } else if (newState == 1) {
                    ImageLoader.pauseRequest(getApplicationContext());
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // ClickBinder hands the clicked view as an Object, so call casts it before delegating to
        // onClick.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                // The retry button plays the click animation and requests the data again.
                ViewUtils.animateClick(view);
                presenter.loadData();
            }
        }, new View[]{tryButton});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                finish();
            }
        }, new View[]{backButton});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                // The manager button's view is passed to ViewUtils.show before the presenter opens
                // the manager.
                ViewUtils.show(view);
                presenter.openManager();
            }
        }, new View[]{managerButton});
    }

    /**
     * Pull-to-refresh handler; the spinner is stopped in onDataRefresh once new data arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When offline, a toast is shown and the spinner is cleared here, because no
            // onDataRefresh will follow to stop it.
            if (!NetworkUtils2.isNetworkConnected(AnimateFrameActivity.this, true)) {
                ToastUtils.longShow(getApplicationContext(), R.string.xiaoying_str_com_msg_network_inactive);
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // refresh
            presenter.requestData(1, 2000);

        }
    };

    /**
     * Selects the adapter item matching the keyword; applyFilter does the same with its code and
     * ignores fromUser.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        if (adapter != null) {
            adapter.selectItem(keyword);
        }
    }

    /**
     * Hides the loading layout and sets footer status 0 only when no more data exists. adapter is
     * not null-checked here, so this must not be called before initUI.
     */
    @Override
    public void onLoadFinished(boolean hasMoreData) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (!hasMoreData) {
            adapter.setFooterStatus(0);
        }
    }

    @Override
    public void setLoadState(int loadState) {
        if (adapter != null) {
            adapter.setFooterStatus(loadState);
        }
    }

    @Override
    public void updateItem(String groupCode, int position) {
        if (adapter != null) {
            adapter.updateItemValue(groupCode, position);
        }
    }

    @Override
    public void applyFilter(String selectCode, boolean fromUser) {
        if (adapter != null) {
            adapter.selectItem(selectCode);
        }
    }

    /**
     * Both arguments are ignored: the groups are read again from the TemplateManager singleton and
     * handed to the adapter after the refresh spinner is stopped.
     */
    @Override
    public void onDataRefresh(final List<TemplateInfo> filterTemplate, final int TemplateCount) {
        swipeRefreshLayout.setRefreshing(false);
        List groups = TemplateManager.getInstance().getTemplateGroups();
        LogUtils.e(TAG, "on Data Refresh , size:" + groups.size());
        adapter.setGroups(groups);
    }

    /**
     * The error layout appears only when the presenter holds no data, so a list that is already
     * filled stays visible after a failed reload.
     */
    @Override
    public void showNetError() {
        if (presenter.getDataCount() == 0) {
            netErrorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the loading layout and hides the error layout, the reverse of showNetError.
     */
    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getCurrentCount() {
        if (adapter != null) {
            return adapter.getTemplateCount();
        }
        return 0;
    }

    /**
     * Returns false when the intent has no extras or the boolean extra is absent.
     */
    @Override
    public boolean needActivityResult() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean(
                    "key_templateInfoActivity_need_activity_result", false);
        }
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only these four request codes are forwarded to the presenter; any other result is handled by
     * super alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9098 || requestCode == 4368 || requestCode == 9527 || requestCode == 4369) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity_animate_frame);
        presenter = new AnimateFramePresenter();
        presenter.attachView(this);
        presenter.init(getApplicationContext(), ResourceTypeIds.ANIMATE_FRAME);
        initUI();
        presenter.loadData();

    }

    /**
     * Releasing only when finishing keeps the presenter and its data alive when the screen is
     * merely paused, for example while another activity opens on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            presenter.release();
        }
    }
}
