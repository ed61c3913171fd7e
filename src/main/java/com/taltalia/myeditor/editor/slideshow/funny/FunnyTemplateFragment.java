/*
 * Shows a two-column grid of templates for one group code. At view creation it picks between a
 * network fetch and a local cache, based on a stored time of the last successful fetch. Network
 * page 1 replaces the list and is saved to the cache, while later pages are appended to the list
 * already shown. Pull-to-refresh and the retry button both request page 1. Results reach the main
 * thread through showTemplates, and a Handler stops the spinner or shows the empty layout;
 * onDestroyView drops subscriptions and pending messages.
 */
package com.taltalia.myeditor.editor.slideshow.funny;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.common.recycleviewutil.CustomRecyclerViewAdapter;
import com.taltalia.myeditor.editor.slideshow.funny.view.FunnyFooterItem;
import com.taltalia.myeditor.editor.slideshow.funny.view.FunnyTemplateItem;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseList;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.data.api.TemplateApi2;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.galtafen.framework.util.IdCodec;
import com.galtafen.framework.timer.ClickBinder;

import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FunnyTemplateFragment extends FragmentBase {
    /**
     * Bundle key under which newInstance stores the group code that onCreate reads back.
     */
    private static final String MODULE = "funny_template_group_code";
    /**
     * Built in initViews from groupCode, so each group keeps its own last-refresh time, stored as
     * milliseconds in text.
     */
    private String lastRefreshTimeKey;
    private LinearLayout emptyLayout;
    private TextView retryButton;
    private RecyclerView mRecyclerView;
    private CustomRecyclerViewAdapter adapter;
    /**
     * Rows given to the adapter: one item per template plus a trailing footer, cleared and rebuilt
     * on every non-empty render.
     */
    private List<BaseItem> dataList = new ArrayList<>();
    /**
     * The list last passed to showTemplates; a later page is appended onto a copy of it.
     */
    private List<TemplateInfo> templateInfos = new ArrayList<>();
    /**
     * Empty until onCreate reads the argument; initViews uses it for the preference key, so
     * onCreate must run first.
     */
    private String groupCode = "";
    private SwipeRefreshLayout refreshLayout;
    /**
     * Its no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    private TemplateMessageHandler messageHandler = new TemplateMessageHandler(this);
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // With no connection no completion message will come, so the spinner is stopped here
            // instead.
            if (!NetworkUtils2.isNetworkAvailable(getContext(), true)) {
                ToastUtils.show(getContext(),
                        R.string.xiaoying_str_com_msg_network_inactive, 1);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            // Refresh always asks for page 1, which replaces the list rather than appending.
            loadTemplatesFromNetwork(1);
        }
    };
    /**
     * Holds the subscriptions of both loaders so onDestroyView can cancel them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static FunnyTemplateFragment newInstance(String module) {
        FunnyTemplateFragment funnyTemplateFragment = new FunnyTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODULE, module);
        funnyTemplateFragment.setArguments(bundle);
        return funnyTemplateFragment;
    }

    /**
     * code is the page number: 1 replaces the shown list and rewrites the cache, any other value
     * appends. Pages hold 50 items, matching the cap in loadCachedTemplates.
     */
    public void loadTemplatesFromNetwork(int code) {
        TemplateApi2.fetchTemplateList(groupCode,
                String.valueOf(327691),
                String.valueOf(code), String.valueOf(50)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function() {

            @Override
            public Object apply(Object o) throws Exception {
                return b((Response<TemplateResponseList>) o);
            }

            // A null response or body maps to an empty list, which showTemplates turns into the
            // empty layout.
            public List<TemplateInfo> b(Response<TemplateResponseList> templateResponseLl) throws Exception {
                if (templateResponseLl != null && templateResponseLl.body() != null) {
                    List<TemplateResponseInfo> responseInfoList = templateResponseLl.body().templateInfoList;
                    // 获取到Response List
                    if (code == 1) {
                        // Only page 1 is written, so the cache never holds later pages.
                        TemplateCacheManager.getInstance().saveTemplates(getContext(), groupCode, responseInfoList);
                    }
                    return convertResponses(responseInfoList);
                } else {
                    return new ArrayList<>();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<TemplateInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<TemplateInfo> templateInfoList) {
                // Closes the dialog the retry button may have opened; the other entry points open
                // none.
                DialogUtils.dismissProgressDialog();
                // 取数据成功后保存上次刷新时间
                AppPreferencesSetting.getInstance().setAppSettingStr(lastRefreshTimeKey, "" + System.currentTimeMillis());
                List<TemplateInfo> tempTemplateList = new ArrayList<>();
                if (templateInfoList != null) {
                    // Example: page 1 with 30 results shows those 30; page 2 with 20 results after
                    // 50 shown shows 70.
                    if (code == 1) {
                        tempTemplateList = templateInfoList;
                    } else {
                        tempTemplateList.addAll(templateInfos);
                        // 添加新取下来的数据
                        tempTemplateList.addAll(templateInfoList);
                    }
                }

                showTemplates(tempTemplateList);
                // The handler reads only msg.what, so the attached number does not change its
                // behavior.
                messageHandler.sendMessage(messageHandler.obtainMessage(TemplateMessageHandler.MSG_LOAD_COMPLETE,
                        Integer.valueOf(131072)));
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.dismissProgressDialog();
                // The empty layout also clears templateInfos, so a following append would start
                // from nothing.
                messageHandler.sendEmptyMessage(TemplateMessageHandler.MSG_LOAD_EMPTY);
                messageHandler.sendMessage(messageHandler.obtainMessage(TemplateMessageHandler.MSG_LOAD_COMPLETE,
                        Integer.valueOf(65536)));
            }
        });
    }

    private void loadCachedTemplates() {
        // Single.just(true) only triggers the chain so cache reading runs on an io thread.
        Single.just(true).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Boolean, List<TemplateInfo>>() {
            @Override
            public List<TemplateInfo> apply(Boolean aBoolean) throws Exception {
                // loadCache must run before getCachedTemplates, which reads what was loaded.
                TemplateCacheManager.getInstance().loadCache(getContext(), groupCode);
                List<TemplateInfo> infoList = TemplateCacheManager.getInstance().getCachedTemplates(groupCode);
                if (infoList == null) {
                    infoList = new ArrayList<>();
                }
                return infoList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<TemplateInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<TemplateInfo> templateInfos) {
                // An empty cache falls back to a page-1 network fetch.
                if (templateInfos == null || templateInfos.size() == 0) {
                    // 缓存模板为0, 从网络拉取
                    loadTemplatesFromNetwork(1);
                } else {
                    // Caps the first render at one page: 80 cached templates show the first 50.
                    // subList is a view backed by the cached list.
                    if (templateInfos.size() > 50) {
                        showTemplates(templateInfos.subList(0, 50));
                    } else {
                        showTemplates(templateInfos);
                    }
                }
            }

            // Errors are ignored here: neither the spinner nor the empty layout changes.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * templateInfos is assigned before the size check, so the empty case clears this same list.
     */
    private void showTemplates(List<TemplateInfo> templateInfoList) {
        templateInfos = templateInfoList;
        if (templateInfoList.size() == 0) {
            showEmptyState();
        } else {
            dataList.clear();
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The adapter is created in initViews before any load starts, so rows are built in
            // practice.
            if (adapter != null) {
                for (int i = 0; i < templateInfoList.size(); i++) {
                    TemplateInfo info = templateInfoList.get(i);
                    dataList.add(new FunnyTemplateItem(getActivity(), groupCode, info));
                }
                // The footer always follows the last template row.
                dataList.add(new FunnyFooterItem(getActivity()));
                adapter.setData(dataList);
            }
        }
    }

    /**
     * Copies five fields one to one; an empty input gives an empty result.
     */
    private List<TemplateInfo> convertResponses(List<TemplateResponseInfo> responseList) {
        List<TemplateInfo> result = new ArrayList<>();
        if (responseList.size() > 0) {
            for (TemplateResponseInfo info : responseList) {
                TemplateInfo templateInfo = new TemplateInfo();
                templateInfo.ttid = info.index;
                templateInfo.strTitle = info.name;
                templateInfo.strScene = info.sceneName;
                templateInfo.strIcon = info.thumbUrl;
                templateInfo.templateExtend = info.templateExtend;
                result.add(templateInfo);
            }
        }
        return result;
    }

    /**
     * Clears the list object in place, so the list last passed to showTemplates is emptied as
     * well.
     */
    private void showEmptyState() {
        if (templateInfos != null) {
            templateInfos.clear();
        }
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void initViews(View contentView) {
        emptyLayout = contentView.findViewById(R.id.empty_layout);
        retryButton = contentView.findViewById(R.id.btn_retry);
        // The retry button shows a cancelable progress dialog, then requests page 1; onSuccess or
        // onError dismisses that dialog.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                DialogUtils.showProgressDialogCancelable(getActivity(), R.string.xiaoying_str_com_loading, null, false);
                loadTemplatesFromNetwork(1);
            }
        }, new View[]{retryButton});

        mRecyclerView = contentView.findViewById(R.id.rec_template_info);
        // 定义一个两列的列表布局管理器
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);

        // 设置Adapter
        adapter = new CustomRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        refreshLayout = contentView.findViewById(R.id.funny_template_refresh);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.color_ff8e00);

        // The key depends on groupCode, so onCreate must already have set it.
        lastRefreshTimeKey = "key_pref_pkg_funny_detail_refresh_last_time_" + groupCode;
        // 首次加载的模版信息有缓存策略
        String strtimestamp = AppPreferencesSetting.getInstance().getAppSettingStr(lastRefreshTimeKey, "");
        // No stored time means no successful fetch yet, so the network is used.
        if (TextUtils.isEmpty(strtimestamp)) {
            loadTemplatesFromNetwork(1);
        } else {
            long currentTimestamp = System.currentTimeMillis();
            // abs keeps the gap positive if the clock was moved backward. 43200000 ms is 12 hours.
            long diffTime = Math.abs(currentTimestamp - IdCodec.parseLong(strtimestamp));
            // 判断要不要走缓存
            if (diffTime > 43200000L) {
                // 超过最大间隔向网络请求
                loadTemplatesFromNetwork(1);
            } else {
                // Example: a refresh 3 hours ago gives a gap under 12 hours, so the cache is
                // shown.
                loadCachedTemplates();
            }
        }
    }

    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep a discarded
     * fragment reachable.
     */
    private static class TemplateMessageHandler extends Handler {
        /**
         * 显示空页面
         */
        public static final int MSG_LOAD_EMPTY = 12292;
        public static final int MSG_LOAD_COMPLETE = 16385;
        private final WeakReference<FunnyTemplateFragment> activityRef;

        TemplateMessageHandler(FunnyTemplateFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is dropped.
            FunnyTemplateFragment activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what) {
                // Sent after every network result, success or error, to end the refresh spinner.
                case MSG_LOAD_COMPLETE:
                    if (activity.refreshLayout != null) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    break;
                case MSG_LOAD_EMPTY:
                    activity.showEmptyState();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stores the group code put in by newInstance.
            groupCode = getArguments().getString(MODULE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself.
        View mContentView = inflater.inflate(R.layout.editor_funny_category_fragment_layout, container, false);
        // initViews starts a load at once, so every view must be found before any callback can
        // arrive.
        initViews(mContentView);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the current subscriptions but keeps the container usable if the view is
        // created again.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (messageHandler != null) {
            // A null token removes every pending message, so no callback touches views after they
            // are gone.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }
}
