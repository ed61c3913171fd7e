/*
 * Hosts the theme picker: a row of group tabs backed by a ViewPager, plus a separate recent list
 * that covers the tabs when its button is pressed. On view creation the presenter loads groups and
 * calls showGroups. showGroups builds one fragment per group plus a trailing local fragment, then
 * after a 300 ms delay tries to focus the pending effectId: first on the current tab, then on the
 * other group tabs, then through the recent list's async load, whose result returns via
 * ThemeLoadConsumer into onInitialThemeLoaded. Download progress, state and focus updates go to
 * the recent list and to tab fragments until one reports it handled the effect. Consuming a
 * pending theme sets effectId to -1, which stops later refreshes from applying it again.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.editor.preview.fragment.theme.BaseThemeFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeSelection;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter.ThemePagerAdapter;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.lite.LiteThemeDetailFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.online.OnlineThemeDetailFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.EffectInfoHolder;
import com.taltalia.myeditor.editor.preview.fragment.theme.mvp.ThemeGroupPresenter;
import com.taltalia.myeditor.editor.preview.fragment.theme.mvp.ThemeGroupView;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigator;
import com.taltalia.myeditor.xyui.magicindicator.LinePagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicatorHelper;
import com.taltalia.myeditor.xyui.magicindicator.Navigator;
import com.taltalia.myeditor.xyui.magicindicator.NavigatorAdapter;
import com.taltalia.myeditor.xyui.magicindicator.PagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.PagerTitleView;
import com.taltalia.myeditor.xyui.magicindicator.SimplePagerTitleView;
import com.galtafen.framework.ui.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProThemeFragmentFactory extends BaseThemeFragment implements ThemeGroupView {
    /**
     * Selected title and indicator color. While the recent list covers the tabs, TAB_NORMAL_COLOR
     * is also used as the selected color so that no title looks active.
     */
    private static final int TAB_SELECTED_COLOR = Color.parseColor("#ffffff");
    private static final int TAB_NORMAL_COLOR = Color.parseColor("#66ffffff");

    ViewPager themeViewPager;
    MagicIndicator magicIndicator;
    ImageButton recentButton;

    ThemePagerAdapter pagerAdapter;
    OnlineThemeDetailFragment recentFragment;
    LiteThemeDetailFragment localFragment;
    /**
     * One fragment per group, with localFragment as the last entry. Null until showGroups gets a
     * non-empty list, and every update method returns early while it is null.
     */
    List<ThemeDetailFragment> tabFragments;

    private ThemeGroupPresenter presenter;
    /**
     * The pending delayed refresh from scheduleTabRefresh. It is disposed before a new one starts
     * and in onDestroyView, so only the latest refresh runs.
     */
    private Disposable loadDisposable;

    /**
     * Given to every child fragment so it can ask this fragment for the label of the tab that
     * holds an effect.
     */
    private ThemePathResolver titleProvider = new ThemePathResolver() {
        @Override
        public String getThemePath(long effectId) {
            return getEffectLabel(effectId);
        }
    };

    public static ProThemeFragmentFactory newInstance() {
        return new ProThemeFragmentFactory();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.editor_theme_fragment_b_layout;
    }

    @Override
    public void showGroups(List<TemplateGroupInfo> groups) {
        setupTabs(groups);
        scheduleTabRefresh();
    }

    @Override
    protected void initUI() {
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        themeViewPager = rootView.findViewById(R.id.theme_viewpager);
        recentButton = rootView.findViewById(R.id.btn_recent);
        // ClickBinder passes the clicked view as an Object, so the callback casts it back before
        // handling the click.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClickEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                ViewUtils.onViewClicked(view);
                showRecentTab();
            }
        }, new View[]{this.recentButton});
    }

    @Override
    public void setEffect(long effectId, String groupCode) {
        super.setEffect(effectId, groupCode);
        // Refreshes only once tabs exist. Before that, showGroups schedules the refresh itself
        // after building them.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            scheduleTabRefresh();
        }
    }

    @Override
    public void onProgressChanged(long effectId, int progress) {
        super.onProgressChanged(effectId, progress);
        if (recentFragment != null) {
            recentFragment.updateDownloadProgress(effectId, progress);
        }
        if (tabFragments == null) {
            return;
        }
        // The loop stops at the first fragment that reports it handled the effect, so later tabs
        // are not updated for it.
        for (ThemeDetailFragment fragment : tabFragments) {
            if (fragment.updateDownloadProgress(effectId, progress)) break;
        }
    }

    @Override
    public void onEffectStateChanged(long effectId, int state) {
        super.onEffectStateChanged(effectId, state);
        if (recentFragment != null) {
            recentFragment.updateDownloadState(effectId, state);
        }
        if (tabFragments == null) {
            return;
        }
        for (ThemeDetailFragment fragment : tabFragments) {
            if (fragment.updateDownloadState(effectId, state)) break;
        }
    }

    @Override
    public void onEffectChanged(long effectId) {
        super.onEffectChanged(effectId);
        // The recent list gets the focus update if the theme manager knows the effect, or if the
        // list is showing and already has the effect downloaded.
        if (recentFragment != null && (ThemeTemplateManager.containsTheme(effectId) || this.recentFragment.isVisible() && this.recentFragment.isDownloaded(effectId))) {
            recentFragment.updateFocusState(effectId);
        }
        if (tabFragments == null) {
            return;
        }
        // The current tab is tried first. Only if it does not hold the effect are all tabs
        // scanned, including the current one again.
        int tabIndex = themeViewPager.getCurrentItem();
        boolean found = tabIndex >= 0 && tabIndex < tabFragments.size() ? tabFragments.get(tabIndex).updateFocusState(effectId) : false;
        if (!found) {
            for (ThemeDetailFragment fragment : tabFragments) {
                if (fragment.updateFocusState(effectId)) {
                    break;
                }
            }
        }
    }

    @Override
    public EffectInfoModel findEffectByPath(String path) {
        // Search order is the recent list first, then the tabs in order. The first non-null match
        // wins, and null means no fragment knows the path.
        if (recentFragment != null) {
            EffectInfoModel info = recentFragment.getEffectInfoByPath(path);
            if (info != null) {
                return info;
            }
        }
        if (this.tabFragments == null) {
            return null;
        }
        for (ThemeDetailFragment fragment : this.tabFragments) {
            EffectInfoModel info = fragment.getEffectInfoByPath(path);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    @Override
    public String getEffectLabel(long effectId) {
        // While the recent list is showing and has the effect downloaded, the fixed recent label
        // is returned instead of any tab title.
        if (recentFragment != null && recentFragment.isVisible() && recentFragment.isDownloaded(effectId)) {
            return "最近";
        }
        if (tabFragments == null) {
            return "";
        }
        // Otherwise the current tab is checked first, then the others in index order. Example: if
        // the current tab is 2 and the effect is in tab 0, tab 2 yields "", the loop tries tab 0,
        // finds its title and stops. If no tab matches, "" is returned.
        int tabIndex = themeViewPager.getCurrentItem();
        String title = tabIndex >= 0 && tabIndex < tabFragments.size() ? getTabTitle(tabIndex, tabFragments.get(tabIndex), effectId) : "";
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        for (int i = 0; i < tabFragments.size(); i++) {
            if (i == tabIndex) continue;
            title = getTabTitle(i, tabFragments.get(i), effectId);
            if (!TextUtils.isEmpty(title)) {
                break;
            }
        }
        return title;
    }

    /**
     * Returns the navigator title at the same index, but only when the fragment holds the effect.
     * Any other case yields "": a navigator that is not a CommonNavigator, a non-simple title
     * view, or empty text. This relies on title indexes matching page indexes.
     */
    private String getTabTitle(int index, ThemeDetailFragment fragment, long effectId) {
        if (fragment.getEffectInfoById(effectId) != null) {
            Navigator navigator = this.magicIndicator.getNavigator();
            if (navigator instanceof CommonNavigator) {
                PagerTitleView titleView = ((CommonNavigator) navigator).getPagerTitleView(index);
                if (titleView instanceof SimplePagerTitleView) {
                    CharSequence title = ((SimplePagerTitleView) titleView).getText();
                    if (!TextUtils.isEmpty(title)) {
                        return title.toString();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onTemplateSelected(Long effectId) {
        super.onTemplateSelected(effectId);
        // Reports state 1 for the chosen template through the same fan-out used for download state
        // changes.
        onEffectStateChanged(effectId, 1);
    }

    /**
     * If the fragment holds the pending effect, this hides the recent list, posts an
     * EffectInfoHolder unless that path is already selected, focuses the effect and returns true.
     * Otherwise it returns false and changes nothing.
     */
    private boolean consumeInitialTheme(ThemeDetailFragment fragment) {
        EffectInfoModel info = fragment.getEffectInfoById(this.effectId);
        if (info != null) {
            hideRecentTab();
            if (!TextUtils.equals(info.mPath, ThemeSelection.getInstance().getSelectedPath())) {
                EventBus.getDefault().post(new EffectInfoHolder(info));
            }
            fragment.focusThemeById(this.effectId);
            return true;
        }
        return false;
    }

    /**
     * Receives the result of the recent list's loadItems(effectId). When true, the recent list is
     * shown and info comes from ThemeTemplateManager, or else is built from TemplateManager's item
     * data. When false, the local tab is checked instead.
     */
    final void onInitialThemeLoaded(Boolean loaded) throws Exception {
        EffectInfoModel info;
        if (loaded) {
            showRecentTab();
            info = ThemeTemplateManager.getInstance().findEffect(this.effectId);
            if (info == null) {
                TemplateItemData data = TemplateManager.getInstance().getTemplateItem(this.effectId);
                if (data != null) {
                    info = new ThemeDetailModel.Builder().templateId(this.effectId).name(data.strTitle).thumbUrl(data.strIcon).path(data.strPath).themeItemType(0).needDownload(false).build();
                }
            }
            // With no info, or a path that is already selected, the recent list only moves its
            // focus. Otherwise the info is posted on EventBus instead.
            if (info == null || TextUtils.equals(info.mPath, ThemeSelection.getInstance().getSelectedPath())) {
                this.recentFragment.focusThemeById(this.effectId);
            } else {
                EventBus.getDefault().post(new EffectInfoHolder(info));
            }
            LogUtils.e("ThemeContentFragment", "InitialTheme consume,tab index: Recent");
        } else {
            info = this.localFragment.getEffectInfoById(this.effectId);
            if (info == null) {
                // If the local tab also lacks the effect, effectId stays set, so a later refresh
                // can try again.
                return;
            }
            hideRecentTab();
            if (!TextUtils.equals(info.mPath, ThemeSelection.getInstance().getSelectedPath())) {
                EventBus.getDefault().post(new EffectInfoHolder(info));
            }
            // setupTabs appends the local fragment last, so its page index is size - 1.
            this.themeViewPager.setCurrentItem(this.tabFragments.size() - 1);
            this.localFragment.focusThemeById(this.effectId);
        }
        this.effectId = -1;
    }

    /**
     * Creates and adds the recent fragment on first use, or shows it if it is hidden. Then it
     * selects the button and hides the pager and the tab highlight. commitAllowingStateLoss lets
     * this run even after the fragment state has been saved.
     */
    private void showRecentTab() {
        FragmentTransaction fragmentTransaction;
        if (this.recentFragment == null) {
            this.recentFragment = OnlineThemeDetailFragment.newInstance();
            this.recentFragment.setDependencies(this.editorContext, this.titleProvider);
            fragmentTransaction = getChildFragmentManager().beginTransaction().add(R.id.theme_recent_fragment_container, this.recentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (this.recentFragment.isHidden()) {
            fragmentTransaction = getChildFragmentManager().beginTransaction().show(this.recentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        this.recentButton.setSelected(true);
        setTabsVisible(false);
        ThemeReporter.reportTab(getContext(), "最近");
    }

    /**
     * Does nothing unless the recent list is visible, so every tab click can call it.
     */
    private void hideRecentTab() {
        if (this.recentFragment != null && this.recentFragment.isVisible()) {
            getChildFragmentManager().beginTransaction().hide(this.recentFragment).commitAllowingStateLoss();
            this.recentButton.setSelected(false);
            setTabsVisible(true);
        }
    }

    /**
     * Debounces refreshes: each call cancels the previous one and runs applyPendingTheme on the
     * main thread 300 ms later. Example: if setEffect follows showGroups within 300 ms,
     * applyPendingTheme runs only once.
     */
    private void scheduleTabRefresh() {
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
            this.loadDisposable = null;
        }
        this.loadDisposable = Single.just(true).subscribeOn(Schedulers.io()).delay(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                applyPendingTheme();
            }
        });
    }

    /**
     * Acts only while an effect is pending (effectId >= 0) and tabs exist. It tries the current
     * tab, then the other group tabs, then the recent list's async load.
     */
    private void applyPendingTheme() {
        int i = 0;
        if (this.effectId >= 0 && this.tabFragments != null) {
            int curIndex = themeViewPager.getCurrentItem();
            if (curIndex >= 0 && curIndex < this.tabFragments.size() && consumeInitialTheme(this.tabFragments.get(curIndex))) {
                LogUtils.e("ThemeContentFragment", "InitialTheme consume,tab index:" + curIndex);
                this.effectId = -1;
                return;
            } else if (this.tabFragments.size() > 1) {
                // The last tab is the local one; it is handled through the recent list below.
                while (i < this.tabFragments.size() - 1) {
                    // The current tab was already tried above, so it is skipped here.
                    if (i != curIndex) {
                        ThemeDetailFragment detailFragment = this.tabFragments.get(i);
                        if (consumeInitialTheme(detailFragment)) {
                            LogUtils.e("ThemeContentFragment", "InitialTheme consume,tab index:" + i);
                            // Switches the pager to the matching tab so the focused theme is on
                            // screen.
                            this.themeViewPager.setCurrentItem(i);
                            detailFragment.focusThemeById(this.effectId);
                            this.effectId = -1;
                            return;
                        }
                        i++;
                    } else {
                        i++;
                    }
                }
            }
            if (this.recentFragment != null) {
                // effectId stays pending here; onInitialThemeLoaded resets it once the result
                // arrives on the main thread. With no recent fragment, nothing happens and the
                // effect stays pending.
                Disposable disposable = this.recentFragment.loadItems(this.effectId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThemeLoadConsumer(this));
                this.compositeDisposable.add(disposable);
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it rebuilds tabFragments, reuses or creates
     * the recent and local fragments, and binds a fresh CommonNavigator to the pager.
     */
    private void setupTabs(final List<TemplateGroupInfo> groups) {
        if (groups != null && !groups.isEmpty()) {
            // A recent fragment is created only if none exists yet. The one from showRecentTab or an
            // earlier call is reused.
            if (this.recentFragment == null) {
                this.recentFragment = OnlineThemeDetailFragment.newInstance();
                this.recentFragment.setDependencies(this.editorContext, this.titleProvider);
                // Added in hidden state so the tabs show first. showRecentTab later only has to
                // show it.
                getChildFragmentManager().beginTransaction().add(R.id.theme_recent_fragment_container, this.recentFragment).hide(this.recentFragment).commitAllowingStateLoss();
            }
            this.tabFragments = new ArrayList();
            for (int i = 0; i < groups.size(); i++) {
                ThemeGroupDetailFragment detailFragment = ThemeGroupDetailFragment.newInstance(i, groups.get(i).strGroupCode);
                detailFragment.setDependencies(this.editorContext, this.titleProvider);
                this.tabFragments.add(detailFragment);
                // Only the first group fragment is marked user-visible up front, which matches the
                // pager's starting page 0.
                if (i == 0) {
                    detailFragment.setUserVisibleHint(true);
                }
            }
            if (this.localFragment == null) {
                this.localFragment = LiteThemeDetailFragment.newInstance();
                this.localFragment.setDependencies(this.editorContext, this.titleProvider);
                this.localFragment.setUserVisibleHint(true);
            }
            // Appending the local fragment on every call, together with the extra group below,
            // keeps tab indexes and title indexes in step. getTabTitle and onPageSelected look
            // titles up by page index. Because groups is appended to, the caller must pass a
            // mutable list.
            this.tabFragments.add(this.localFragment);
            TemplateGroupInfo groupInfo = new TemplateGroupInfo();
            groupInfo.strGroupCode = "-2019";
            groupInfo.strGroupDisplayName = getString(R.string.xiaoying_str_ve_scenename_unknow);
            groups.add(groupInfo);
            // The adapter is created only on the first call. Later calls set the same adapter
            // again.
            if (this.pagerAdapter == null) {
                this.pagerAdapter = new ThemePagerAdapter(this.getChildFragmentManager(), this.tabFragments);
            }
            this.themeViewPager.setAdapter(this.pagerAdapter);
            // Keeps up to three pages on each side alive, so nearby tab fragments are not
            // destroyed when the user swipes.
            this.themeViewPager.setOffscreenPageLimit(3);
            CommonNavigator navigator = new CommonNavigator(getContext());
            navigator.setScrollPivotX(0.25f);
            navigator.setAdapter(new NavigatorAdapter() {
                @Override
                public int getCount() {
                    // groups now includes the extra entry, so the title count equals
                    // tabFragments.size().
                    return groups.size();
                }

                @Override
                public PagerTitleView getTitleView(Context context, final int index) {
                    TemplateGroupInfo item = (TemplateGroupInfo) groups.get(index);
                    SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                    titleView.setText(item.strGroupDisplayName);
                    titleView.setNormalColor(TAB_NORMAL_COLOR);
                    titleView.setSelectedColor(TAB_SELECTED_COLOR);
                    titleView.setTextSize(14);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewUtils.onViewClicked(view);
                            hideRecentTab();
                            themeViewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }

                @Override
                public PagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setRoundRadius(DisplayUtils.dpToPixel(context, 1.5f));
                    indicator.setLineWidth(DisplayUtils.dpToPixel(context, 12.0f));
                    indicator.setYOffset(DisplayUtils.dpToPixelRounded(context, 3));
                    indicator.setColors(TAB_SELECTED_COLOR);
                    return indicator;
                }
            });
            this.magicIndicator.setNavigator(navigator);
            MagicIndicatorHelper.bind(this.magicIndicator, this.themeViewPager, new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // groups is indexed by page position. This works because the extra entry was
                    // appended to line up with the local page.
                    TemplateGroupInfo item = (TemplateGroupInfo) groups.get(position);
                    if (item != null) {
                        ThemeReporter.reportTab(getContext(), item.strGroupDisplayName);
                    }
                }
            });
        }
    }

    /**
     * Hides or shows the pager and the indicator line. While hidden, every title gets the normal
     * color even when selected, so no tab looks active. Showing the tabs restores the selected
     * color.
     */
    private void setTabsVisible(boolean visible) {
        this.themeViewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
        Navigator navigator = this.magicIndicator.getNavigator();
        if (navigator != null) {
            PagerIndicator indicator = navigator.getPagerIndicator();
            if (indicator instanceof LinePagerIndicator) {
                ((LinePagerIndicator) indicator).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if (navigator instanceof CommonNavigator) {
                CommonNavigator commonNavigator = (CommonNavigator) navigator;
                int count = commonNavigator.getTitleContainer().getChildCount();
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        PagerTitleView pagerTitleView = commonNavigator.getPagerTitleView(i);
                        if (visible) {
                            if (pagerTitleView instanceof SimplePagerTitleView) {
                                SimplePagerTitleView titleView = (SimplePagerTitleView) pagerTitleView;
                                titleView.setNormalColor(TAB_NORMAL_COLOR);
                                titleView.setSelectedColor(TAB_SELECTED_COLOR);
                            }
                        } else if (pagerTitleView instanceof SimplePagerTitleView) {
                            SimplePagerTitleView titleView = (SimplePagerTitleView) pagerTitleView;
                            titleView.setNormalColor(TAB_NORMAL_COLOR);
                            titleView.setSelectedColor(TAB_NORMAL_COLOR);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads templates on an io thread. Then, on the main thread, it reloads the local tab and
     * shows the recent list. 300 ms later it posts the effect found by findEffectByName(path). The
     * subscription goes into compositeDisposable rather than loadDisposable, so tab refreshes do
     * not cancel it.
     */
    @Override
    public void onPathChanged(String path) {
        super.onPathChanged(path);

        Disposable disposable = Single.just(true).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        ThemeTemplateManager.getInstance().loadTemplates(ProThemeFragmentFactory.this.getContext());
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        if (localFragment != null) {
                            localFragment.reload();
                        }
                        showRecentTab();
                        return true;
                    }
                })
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        EffectInfoModel item = ThemeTemplateManager.getInstance().findEffectByName(path);
                        EventBus.getDefault().post(new EffectInfoHolder(item));
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Detaches the presenter and cancels any pending refresh, so no delayed callback touches
     * destroyed views. The presenter object itself is kept for a recreated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
            this.loadDisposable = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and initialized once per fragment instance; a recreated view
        // only reattaches it. Groups are reloaded every time, which ends in showGroups.
        if (this.presenter == null) {
            this.presenter = new ThemeGroupPresenter();
            this.presenter.attachGroupView(this);
            this.presenter.init();
        } else {
            this.presenter.attachGroupView(this);
        }
        this.presenter.loadGroups(getContext());
    }
}
