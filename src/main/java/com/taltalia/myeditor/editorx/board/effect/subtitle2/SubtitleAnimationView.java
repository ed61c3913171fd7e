/*
 * Hosts text animation groups as a horizontal tab strip kept in step with a ViewPager, with one
 * page per template package. bindHost reloads the font file cache and then asks the presenter for
 * the group list, which arrives in showPackages or showError. Pages call back into this view to
 * pick an animation, and onAnimSelected turns the pick into an animation index and a template id
 * for the TextAnimCallback.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ui.RtlViewPager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.subtitle3.SubtitleAnimationPresenter;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;

import java.util.ArrayList;
import java.util.List;

public class SubtitleAnimationView extends ConstraintLayout
        implements com.taltalia.myeditor.editorx.board.effect.subtitle3.SubtitleAnimationView, SubtitleAnimationPagerAdapter.SubtitleAnimationCallback {

    private RecyclerView tabRecyclerView;
    private RtlViewPager viewPager;
    private AnimationTabAdapter tabAdapter;
    private SubtitleAnimationPagerAdapter pagerAdapter;
    private LatestDataStore templateStore;
    private FontFileList fontCache;
    private SubtitleAnimationPresenter presenter;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private TextAnimCallback textAnimCallback;
    private SubtitleViewHost helper;
    private VipController vip;
    private SubtitleAnimStateView stateView;

    public SubtitleAnimationView(Context context) {
        super(context);
        init(context);
    }

    public SubtitleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A tab click moves the pager, and the pager's page change then also fires onPageSelected, so
     * the tab highlight and the title log follow every page change.
     */
    private void initListeners() {
        tabRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (tabAdapter == null) {
                    return;
                }
                tabAdapter.setSelectedIndex(position);
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabAdapter == null) {
                    return;
                }
                tabAdapter.setSelectedIndex(position);
                if (tabAdapter.getData().get(position) != null) {
                    // The cast relies on the tab data being the package list that showPackages
                    // gives to both adapters.
                    EffectBehaviorLogger.recordTextAnimTabClick2(((QETemplatePackage) tabAdapter.getData().get(position)).title);
                }
            }
        });
        stateView.setStateCallback(new SubtitleAnimStateView.StateListener() {
            @Override
            public void onRetry() {
                stateView.setState(1);
                loadAnimations();
            }
        });
    }

    /**
     * The pager adapter gets this view as its callback and shares the same font cache, so
     * fontCache must exist first, which init ensures by calling ensurePresenters before this. An
     * offscreen limit of 2 keeps two pages on each side of the current one alive.
     */
    private void initAdapters() {
        tabAdapter = new AnimationTabAdapter(new ArrayList<>());
        tabAdapter.setOnLoadMoreListener(null, null);
        tabAdapter.setEnableLoadMore(false);
        tabAdapter.bindToRecyclerView(tabRecyclerView);
        pagerAdapter = new SubtitleAnimationPagerAdapter(getContext(), this, fontCache);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        if (ClickUtils.isRtlLayout()) {
            viewPager.validateDatasetObserver();
        }
    }

    /**
     * The result arrives in showPackages or showError.
     */
    private void loadAnimations() {
        presenter.requestGroupList();
    }

    /**
     * Creates each helper only once, and init is called on the presenter before attaching the
     * view. It runs again from onAttachedToWindow so the view is attached again after being
     * detached.
     */
    private void ensurePresenters() {
        if (templateStore == null) {
            templateStore = TemplateManager.getLatestItem(100, TemplateType.TEXT_ANIMATION);
        }
        if (fontCache == null) {
            fontCache = new FontFileList(EffectPaths.ANIMATION_DIR);
        }
        if (presenter == null) {
            presenter = new SubtitleAnimationPresenter();
            presenter.init(getContext());
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
    }

    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View rootView = inflate.inflate(R.layout.editorx_effect_subtitle_animation_layout_view, this, true);
        tabRecyclerView = rootView.findViewById(R.id.anim_tab_recyclerview);
        viewPager = rootView.findViewById(R.id.anim_view_pager);
        stateView = rootView.findViewById(R.id.anim_state_view);
        // State 1 is shown until a load ends in 0 on success or 2 on failure.
        stateView.setState(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        ensurePresenters();
        initAdapters();
        initListeners();

    }

    @Override
    public void showError(int groupCode, String errorInfo) {
        if (stateView != null) {
            stateView.setState(2);
        }
    }

    @Override
    public void showPackages(ResultCallback.LoadOrigin origin, List<QETemplatePackage> packages) {
        // Unlike the pager view, missing parts or a null list here show the error state.
        if (tabRecyclerView == null || pagerAdapter == null || tabAdapter == null || packages == null) {
            stateView.setState(2);
            return;
        }
        stateView.setState(0);
        // Tabs and pages get the same list, so tab index and page index line up, which both
        // listeners rely on.
        tabAdapter.setNewData(packages);
        pagerAdapter.setData(packages);
    }

    @Override
    public TextAnimInfo getCurrEffectTextAnim() {
        // Returns null until setTextAnimCallback has been called.
        if (textAnimCallback != null) {
            return textAnimCallback.getCurrEffectTextAnim();
        }
        return null;
    }

    @Override
    public SubtitleViewHost getHelper() {
        return helper;
    }

    @Override
    public VipController getVip() {
        return vip;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensurePresenters();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
        // Pending subscriptions are cleared and the container is dropped.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Position 0 is the blank entry. A negative animation type for it ends the call without a
     * choice, and otherwise the template id sent is 0. For any other position, the template id is
     * looked up from the path. In both cases the path is passed as the third argument.
     */
    @Override
    public void onAnimSelected(int index, String path, String chooseTemplateId) {
        if (textAnimCallback == null || presenter == null) {
            return;
        }
        LogUtilsV2.d("SubtitleAnimationView: onAnimSelect path = " + path + " , position == null ? " + index + " , chooseTemplateId == null ? " + chooseTemplateId);
        int animIndex = presenter.getAnimationType(index, textAnimCallback.getCurrEffectTextAnim(), chooseTemplateId);
        if (index == 0) {
            if (animIndex < 0) {
                return;
            }
            textAnimCallback.onAnimChosen(animIndex, 0L, path);
        } else {
            long templateId = presenter.getTemplateId(path);
            textAnimCallback.onAnimChosen(animIndex, templateId, path);
        }
    }

    @Override
    public void onPageEvent() {
        if (textAnimCallback != null) {
            textAnimCallback.onTabSwitched();
        }
    }

    /**
     * Loading starts only after the font cache reload reports back, and it runs whether succ is
     * true or false.
     */
    public void bindHost(SubtitleViewHost helper, VipController vip) {
        this.helper = helper;
        this.vip = vip;
        fontCache.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean succ) {
                loadAnimations();
            }
        });
    }

    /**
     * Pausing and resuming are passed to every page the pager adapter holds.
     */
    public void pauseTabRefresh() {
        if (pagerAdapter != null) {
            pagerAdapter.pauseAllPages();
        }
    }

    public void resumeTabRefresh() {
        if (pagerAdapter != null) {
            pagerAdapter.resumeAllPages();
        }
    }

    public void setTextAnimCallback(TextAnimCallback callback) {
        textAnimCallback = callback;
    }

    public interface TextAnimCallback {
        /**
         * tid is 0 for the blank entry, and the third argument receives the file path from
         * onAnimSelected.
         */
        void onAnimChosen(int animIndex, long tid, String chooseTemplateId);

        void onTabSwitched();

        TextAnimInfo getCurrEffectTextAnim();
    }
}
