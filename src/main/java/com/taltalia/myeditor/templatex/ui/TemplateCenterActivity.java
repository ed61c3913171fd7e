/*
 * Shows the template center, a vertical list filled by three independent background loads: mode
 * entries, banners and template groups, each handed to one TemplateCenterAdapter on the main
 * thread. Banners come from the support API, fall back to those cached by an IBannerService found
 * through ARouter, are saved back to it, and are sorted by orderNum on both paths. Scrolling past
 * the first row fades the title in, and an optional VIP button floats at the bottom until the last
 * row shows. All subscriptions share one CompositeDisposable and the group result goes through a
 * Handler, so onDestroy clears both.
 */
package com.taltalia.myeditor.templatex.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.platform.template.api.TemplateApiRequests;
import com.taltalia.mobile.platform.template.api.model.TemplateCenterResponse;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.api.SupportApiClient;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.ui.modechooser.ModeItemInfo;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.router.banner.BannerInfo;
import com.taltalia.myeditor.router.banner.BannerResult;
import com.taltalia.myeditor.router.banner.IBannerService;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.templatex.TemplateEventLog;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.adapter.TemplateCenterAdapter;
import com.taltalia.myeditor.templatex.view.TitleView;
import com.taltalia.myeditor.util2.ClickUtils;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class TemplateCenterActivity extends EventActivity {

    /**
     * Used only to post the template-group result to the main thread; its queued callbacks are
     * dropped in onDestroy.
     */
    private Handler handler = new Handler();

    private TitleView titleView;


    /**
     * Alpha state for the title fade: currentAlpha is what is shown now, lastAlpha where the
     * running fade started, targetAlpha where it ends.
     */
    private float currentAlpha = 0;
    private float lastAlpha;
    private float targetAlpha;

    private TemplateCenterAdapter adapter;

    private ValueAnimator animator;

    /**
     * Holds every subscription made in loadTemplateData so they can be disposed together when the
     * activity is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Disposing stops pending results from reaching the adapter, and removing handler messages
        // drops a posted setData, once the activity is gone.
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 32768 from a launched screen closes this screen too;
        // TemplatePackageActivity forwards that same code before finishing, so the chain of
        // screens unwinds.
        if (resultCode == 32768) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.templatex_act_center);

        TemplateEventLog.reportStoreEnter();

        titleView = findViewById(R.id.title_view);
        titleView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TemplateCenterAdapter();
        // A selection opens the package screen for the type in edit mode, scoped to the tapped
        // group when there is one and tagged with the source URI the adapter supplies.
        adapter.setListener(new TemplateCenterAdapter.OnTemplateClickListener() {
            @Override
            public void onTemplateSelected(TemplateType templateType, TemplateCenterResponse.Data groupedItem, String fromUri) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MODEL_CODE", templateType);
                bundle.putBoolean("START_EDIT", true);
                if (groupedItem != null) {
                    bundle.putString("TEMPLATE_GROUP_CODE", groupedItem.groupCode);
                }
                bundle.putString("TEMPLATE_FROM", fromUri);
                TemplateXRouter.launchPackage(TemplateCenterActivity.this, bundle);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers whether the list is past its first row, so a fade starts only when that
            // state flips, not on every scroll event.
            private boolean scrolled = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                boolean temp = firstVisible != 0;
                if (scrolled != temp) {
                    scrolled = temp;
                    // The animator is created once and reused; its listener reads lastAlpha and
                    // targetAlpha on every frame, so those fields decide the direction of each
                    // run.
                    if (animator == null) {
                        animator = ValueAnimator.ofFloat(0, 1);
                        animator.setDuration(200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float fraction = (float) animation.getAnimatedValue();
                                // Linear interpolation from the alpha at start; e.g. if a fade-in
                                // is cancelled at 0.4, the fade-out then runs 0.4 to 0 over the
                                // full 200 ms.
                                currentAlpha = lastAlpha + (targetAlpha - lastAlpha) * fraction;
                                titleView.textView.setAlpha(currentAlpha);
                            }
                        });
                    }
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                    // Starting from the current alpha rather than 0 or 1 avoids a visible jump
                    // when the direction reverses mid-fade.
                    lastAlpha = currentAlpha;
                    targetAlpha = scrolled ? 1 : 0;
                    animator.start();
                }
            }
        });

        loadTemplateData();
        View vipView = IapManager3.getInstance().getVipButton(this);
        if (null != vipView) {
            ViewGroup rootView = findViewById(R.id.rlContainer);
            rootView.addView(vipView);
            // The cast relies on rlContainer being a RelativeLayout; the rules place the button
            // bottom-centre, 30 dp above the edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, 0, 0, DimenUtils.dpToPixel(30));
            // 64 dp of bottom padding with clipToPadding off lets the last rows scroll clear of
            // the floating button while the list still draws behind it.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), DimenUtils.dpToPixel(64));
            recyclerView.setClipToPadding(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The button hides while the final adapter position is on screen and shows
                    // again once it scrolls away.
                    if (lastVisible == recyclerView.getAdapter().getItemCount() - 1) {
                        vipView.setVisibility(View.GONE);
                    } else {
                        vipView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void loadTemplateData() {
        // Builds the mode list on the io scheduler and delivers it on the main thread; errors are
        // only printed.
        Single.just(true).subscribeOn(Schedulers.io()).map(new Function<Boolean, List<ModeItemInfo>>() {
            @Override
            public List<ModeItemInfo> apply(Boolean aBoolean) throws Exception {
                return TemplateModeItems.getModeItems();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ModeItemInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<ModeItemInfo> modeItemInfos) {
                adapter.setModeItems(modeItemInfos);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });


        SupportApiClient.getBannerConfig("0", ClickUtils.getLanguage(), AppStateModel.getInstance().getCountryCode(), "11", ClickUtils.getDeviceId(this), UserServiceProxy.getUserId()).subscribeOn(Schedulers.io()).map(new Function<List<BannerResult>, List<BannerInfo>>() {
            @Override
            public List<BannerInfo> apply(List<BannerResult> bannerResults) {
                List<BannerInfo> bannerInfoList;
                // An empty server list is treated as no data and replaced by the cached banners,
                // which are null when no banner service exists; sortBanners turns that null into
                // an empty list.
                if (bannerResults.size() == 0) {
                    bannerInfoList = loadCachedBanners();
                } else {
                    bannerInfoList = new ArrayList<>();
                    for (int i = 0; i < bannerResults.size(); i++) {
                        BannerInfo bannerInfo = new BannerInfo();
                        BannerResult result = bannerResults.get(i);
                        bannerInfo.id = result.id;
                        bannerInfo.pageType = result.pageType;
                        bannerInfo.orderNum = result.orderNum;
                        bannerInfo.contentType = result.contentType;
                        bannerInfo.strContentTitle = result.contentTitle;
                        bannerInfo.strDesc = result.desc;
                        if (result.event != null) {
                            bannerInfo.strContentUrl = result.event.contentUrl;
                            if (result.event.todoEvent != null) {
                                bannerInfo.todoType = result.event.todoEvent.todoCode;
                                bannerInfo.strTodoContent = result.event.todoEvent.todoContent;
                            }
                        }
                        bannerInfoList.add(bannerInfo);
                    }
                }
                return sortBanners(bannerInfoList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<BannerInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<BannerInfo> bannerInfos) {
                LogUtilsV2.d("banner ==> " + new Gson().toJson(bannerInfos));
                adapter.setBannerInfos(bannerInfos);
                IBannerService bannerService = ARouter.getInstance().navigation(IBannerService.class);
                if (bannerService != null) {
                    // This also rewrites the cache with the cached banners when the server list
                    // was empty.
                    bannerService.saveBanner(getApplicationContext(), bannerInfos);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On a failed request the cached banners are shown instead and nothing is saved.
                List<BannerInfo> cachedBanners = sortBanners(loadCachedBanners());
                LogUtilsV2.d("cache banner ==> " + new Gson().toJson(cachedBanners));
                adapter.setBannerInfos(cachedBanners);
            }
        });

        // A JSONException leaves the object partly filled, and the request is still sent with it.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("countryCode", AppStateModel.getInstance().getCountryCode());
            jsonParam.put("lang", ClickUtils.getLanguage());
            // Asks for every TemplateType at once as a comma-separated list of values; only the
            // first page of 10 groups is requested.
            jsonParam.put("models", buildSupportedModels());
            jsonParam.put("pageNum", 1);
            jsonParam.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No observeOn here, so the response may arrive off the main thread; applyResponse posts
        // setData through the handler to reach it.
        TemplateApiRequests.fetchTemplateGroupListByModel(jsonParam).subscribe(new Observer<TemplateCenterResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(TemplateCenterResponse value) {
                applyResponse(value);
            }

            public void applyResponse(final TemplateCenterResponse response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(response.data);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns null when no IBannerService is registered, an empty list when the service has none
     * stored, otherwise its banners for the same 11 the banner request sends.
     */
    private List<BannerInfo> loadCachedBanners() {
        IBannerService bannerService = ARouter.getInstance().navigation(IBannerService.class);
        if (bannerService == null)
            return null;
        List<BannerInfo> banners = bannerService.getBannerInfo(getApplicationContext(), 11);
        if (banners == null) {
            banners = new ArrayList<>();
        }
        return banners;
    }

    /**
     * Joins each type's value with commas and trims the trailing one; for two types with values a
     * and b the builder holds "a,b," and the result is "a,b", while with no types the result stays
     * empty.
     */
    private static String buildSupportedModels() {
        StringBuilder textModel = new StringBuilder();
        TemplateType[] values = TemplateType.values();
        for (TemplateType value : values) {
            textModel.append(value.getValue());
            textModel.append(",");
        }
        String result = textModel.toString();
        if (result.endsWith(","))
            result = result.substring(0, textModel.length() - 1);
        return result;
    }

    /**
     * Orders banners by ascending orderNum with null entries first; e.g. orderNum 3, null, 1 sorts
     * to null, 1, 3.
     */
    private static class BannerOrderComparator implements Comparator<BannerInfo> {
        @Override
        public int compare(BannerInfo lhs, BannerInfo rhs) {
            if (lhs != null) {
                if (rhs != null) {
                    if (lhs.orderNum > rhs.orderNum)
                        return 1;
                    else if (lhs.orderNum < rhs.orderNum)
                        return -1;
                    else
                        return 0;
                } else
                    return 1;
            } else if (rhs != null)
                return -1;
            return 0;
        }
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<BannerInfo> sortBanners(List<BannerInfo> bannerInfos) {
        if (bannerInfos == null) return new ArrayList<>(); // loadCachedBanners: null without a banner service
        Collections.sort(bannerInfos, new BannerOrderComparator());
        return bannerInfos;
    }
}
