/*
 * Hosts the theme picker inside the editor: it adds a child selector fragment, forwards presenter
 * callbacks and EventBus events to it, and opens the page on an initial theme. It also manages two
 * overlays. One is a floating duration button added straight to the activity window through
 * WindowManager. The other is a VIP notice layout placed in the host's board container. In
 * onViewCreated, a runnable posted at 100 ms creates the selector and one posted at 300 ms applies
 * the initial theme, so the theme is set only after the selector exists. The ThemeSelection
 * singleton holds the selected path, duration indexes and effect list that these methods share.
 */
package com.taltalia.myeditor.editor.preview.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.preview.fragment.effect.ThemeHost;
import com.taltalia.myeditor.editor.preview.fragment.effect.ThemePresenter;
import com.taltalia.myeditor.editor.preview.fragment.theme.BaseThemeFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.basic.ThemeEffectFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeUtils;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.ProThemeFragmentFactory;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.EffectInfoHolder;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ShowDurationButtonEvent;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.HideDurationButtonEvent;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.RefreshThemeEvent;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeSelection;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.dialog.VipThemeNoticeBottomLayout;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.codec.IdCodec;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeEditFragment extends EditorBaseFragment implements ThemeHost {
    /**
     * Stays null until the 100 ms runnable in onViewCreated runs, and every forwarding method
     * checks it for null, so callbacks that arrive earlier are dropped.
     */
    BaseThemeFragment themeSelector;
    /**
     * Created once in initPresenter and released and nulled in onDestroyView; onPause, onResume
     * and the activity-result branches call it without a null check, so they depend on
     * initPresenter having run first.
     */
    private ThemePresenter themePresenter;
    private CompositeDisposable compositeDisposable;
    /**
     * Set only after addView succeeds, so a non-null value means durationSetView is attached to
     * the window; hideDurationButton can only detach the view while both fields are set.
     */
    private WindowManager windowManager;
    /**
     * Inflated lazily by createDurationButton and reused across show and hide cycles until a
     * teardown path nulls it.
     */
    private View durationSetView;
    /**
     * Built on the first showVipNotice call and then reused; its visibility is what handleBack and
     * onResume test.
     */
    private VipThemeNoticeBottomLayout vipNoticeLayout;

    public ThemeEditFragment() {
        setFragmentMode(0);
        // Cleared in onDestroyView.
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Chooses the starting theme. An explicit template id in the page params wins: it is decoded
     * with IdCodec and applied together with the event id, but only if ThemeTemplateManager
     * reports it usable. Without an id, the path selected in ThemeSelection is resolved to a
     * model. With neither, nothing is applied.
     */
    private void applyInitialTheme() {
        if (pageParams == null) {
            return;
        }
        String strTemplateId = pageParams.paramMap.get("map_params_template_id");
        String strEventId = pageParams.paramMap.get("map_params_event_id");
        if (themeSelector != null) {
            if (!TextUtils.isEmpty(strTemplateId)) {
                // An unusable id returns here without falling back to the selected path, so the
                // current theme stays as it is.
                if (!ThemeTemplateManager.isThemeUsable(IdCodec.decodeLong(strTemplateId))) {
                    return;
                }
                themeSelector.setEffect(IdCodec.decodeLong(strTemplateId), strEventId);
            } else {
                String strPath = ThemeSelection.getInstance().getSelectedPath();
                if (TextUtils.isEmpty(strPath)) {
                    return;
                }
                // If ThemeTemplateManager does not know the path, a model is built from the template
                // item data. If that is missing too, the fallback id below is applied.
                EffectInfoModel learnThemeModel = ThemeTemplateManager.getInstance().getEffectByPath(strPath);
                if (learnThemeModel == null) {
                    long templateId = TemplateManager.getInstance().getTemplateID(strPath);
                    TemplateItemData templateItemData = TemplateManager.getInstance().getTemplateItemData(templateId);
                    if (templateItemData != null) {
                        // The model built here is only read for its template id in the setEffect
                        // call below.
                        learnThemeModel = new ThemeDetailModel.Builder()
                                .templateId(templateId)
                                .name(templateItemData.strTitle)
                                .thumbUrl(templateItemData.strIcon)
                                .path(templateItemData.strPath)
                                .themeItemType(0)
                                .needDownload(false).build();
                    }
                }
                // fallback theme id when no theme could be resolved
                themeSelector.setEffect(learnThemeModel == null ? 72057594037927936L : learnThemeModel.mTemplateId, "");
            }
        }
    }

    public static ThemeEditFragment newInstance() {
        return new ThemeEditFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_theme_fragment_layout;
    }

    @Override
    protected void initUI() {

    }

    @Override
    public void initPresenter() {
        // Registered on every call, and unregistered in onDestroyView; the presenter itself is
        // built only on the first call.
        EventBus.getDefault().register(this);
        if (themePresenter == null) {
            themePresenter = new ThemePresenter(getContext());
            // The view is attached before init, so anything init reports already has this host as
            // its target.
            themePresenter.attachView(this);
            themePresenter.init(editorContext, videoPlayer);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            hideDurationButton(false);
        } else {
            if (editorContext != null && editorContext.hasTheme() && isBoardActive()) {
                showDurationButton();
            }
        }
    }

    @Override
    public void onThemeDurationChanged(long nTemplateId, int nDuration) {
        if (themeSelector != null) {
            themeSelector.onProgressChanged(nTemplateId, nDuration);
        }
        if (nDuration >= 0) {
            ThemeSelection.getInstance().putIndex(nTemplateId, nDuration);
        } else {
            ThemeSelection.getInstance().removeIndex(nTemplateId);
        }
    }

    @Override
    public void onThemeSelected(long nThemeId) {
        if (themeSelector != null) {
            themeSelector.onEffectChanged(nThemeId);
        }
    }

    @Override
    public void onThemeTrimChanged(long nTemplateId, int nTimingScale) {
        if (themeSelector != null) {
            themeSelector.onEffectStateChanged(nTemplateId, nTimingScale);
        }
    }

    @Override
    public void onEffectClicked(EffectInfoModel effectInfoModel) {
        handleEffectSelected(effectInfoModel);
    }

    @Override
    public void onEffectLocked(EffectInfoModel effectInfoModel) {
        if (effectInfoModel != null) {
            showVipNotice(effectInfoModel.mTemplateId);
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 24579 && data != null) {
            String pkgPath = data.getStringExtra("template_path");
            if (!TextUtils.isEmpty(pkgPath)) {
                if (themeSelector != null) {
                    themeSelector.onPathChanged(pkgPath);
                }
            }
        } else if (requestCode == 9527) {
            if (resultCode == Activity.RESULT_OK && themePresenter.isPreviewShowing()) {
                themePresenter.updatePreviewMode(3);
                if (themeSelector != null) {
                    themeSelector.onPreviewRefresh();
                }
            }
        } else if (requestCode == 10106) {
            themePresenter.onRewardEarned();
        }
    }

    /**
     * Order of checks: an interactive selector swallows back first, then a visible VIP notice is
     * hidden with undo, and false lets the base class handle the press.
     */
    private boolean handleBack() {
        if (themeSelector != null && themeSelector.isInteractive()) {
            return true;
        }
        if (vipNoticeLayout != null && vipNoticeLayout.getVisibility() == View.VISIBLE) {
            hideVipNotice(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (handleBack()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
        if (themePresenter != null) {
            themePresenter.release();
            themePresenter = null;
        }

        hideDurationButton(true);
        durationSetView = null;
        windowManager = null;
    }

    @Override
    public void onDetach() {
        // Repeats the window teardown; because hideDurationButton needs both fields set, a second
        // pass after onDestroyView does not remove anything again. Resetting ThemeSelection clears
        // the shared selection for the next instance.
        super.onDetach();
        hideDurationButton(true);
        durationSetView = null;
        windowManager = null;
        ThemeSelection.getInstance().reset();
    }

    /**
     * All four subscribers run on the main thread, so they can change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EffectInfoHolder event) {
        if (event != null && event.getEffectInfo() != null) {
            handleEffectSelected(event.getEffectInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowDurationButtonEvent event) {
        // Same condition as the hidden branch of onVisibilityChanged.
        if (editorContext != null && editorContext.hasTheme() && isBoardActive()) {
            showDurationButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideDurationButtonEvent event) {
        hideDurationButton(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshThemeEvent event) {
        if (themeSelector != null) {
            themeSelector.onPreviewRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike onVisibilityChanged, this shows the button whenever the fragment is unhidden and
        // a theme exists, without checking isBoardActive.
        if (!hidden && editorContext != null && editorContext.hasTheme()) {
            showDurationButton();
        } else {
            hideDurationButton(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        themePresenter.pausePreview();
        // When the activity is finishing, the window view is detached here and both references are
        // dropped, so the later teardown calls find nothing to remove.
        if (getActivity().isFinishing()) {
            hideDurationButton(true);
            durationSetView = null;
            windowManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        themePresenter.resumePreview();
        // Gates the theme under the selected path. useIap is true only when IAP is enabled and the
        // lowercased template code is a VIP code. The user counts as entitled when the theme
        // function is unlocked (checked only under useIap) or the template was bought. For
        // example, IAP on, a VIP code, not unlocked and not bought hides the ops board and shows
        // the notice.
        String strPath = ThemeSelection.getInstance().getSelectedPath();
        long nThemeId = TemplateManager.getInstance().getTemplateID(strPath);
        String strTemplateCode = TemplateIdUtil.toTemplateCode(nThemeId);
        boolean useIap = IapManager3.getInstance().isIapEnabled()
                && ClipSpeedUtils.isVipTemplateCode(strTemplateCode.toLowerCase());
        boolean isVipUser = (useIap
                && VipFuncCache.isFunctionUnlocked(IapProductType.TEMPLATE_THEME.getId()))
                || TemplatePurchaseHelper.isTemplatePurchased(nThemeId);

        if (useIap && !isVipUser) {
            // Skipped when the notice is already visible, so resuming does not hide the board or
            // reshow the notice again.
            if (vipNoticeLayout == null || vipNoticeLayout.getVisibility() != View.VISIBLE) {
                setOpsBoardVisible(false);
                showVipNotice(nThemeId);
            }
        } else {
            if (vipNoticeLayout != null && vipNoticeLayout.getVisibility() == View.VISIBLE) {
                // Passing false hides the notice without undoing the theme change.
                hideVipNotice(false);
            }
        }
        if (vipNoticeLayout != null) {
            // Runs on both branches, whenever the layout exists.
            vipNoticeLayout.refreshState(getHostActivity(), useIap);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean hasThemeSegment = editorContext != null
                && editorContext.hasTheme();
        // The button can appear at once, before the selector is created.
        if (isBoardActive() && hasThemeSegment) {
            showDurationButton();
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed during the delay, so the child transaction is
                // skipped if it is no longer added.
                if (!isAdded()) {
                    return;
                }
                boolean useNewThemeMode = EditorConfig.getInstance().isNewThemeMode();
                themeSelector = useNewThemeMode
                        ? ProThemeFragmentFactory.newInstance()
                        : ThemeEffectFragment.newInstance();
                // Bound to the editor context and to a provider that returns the host's board
                // container.
                themeSelector.bind(editorContext, new ThemeContainerProvider());
                getChildFragmentManager().beginTransaction()
                        .add(R.id.theme_fragment_container, themeSelector)
                        .commitAllowingStateLoss();
            }
        }, 100);

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Any exception while applying the initial theme is caught and ignored, leaving
                // whatever theme is current.
                try {
                    applyInitialTheme();
                } catch (Exception e) {
                }
            }
        }, 300);
    }

    /**
     * Inflated with the application context and no parent, because the view goes into the window
     * rather than a view hierarchy. A tap pauses playback, seeks to 0, switches the host to board
     * 3003 and hides the button without detaching it.
     */
    private View createDurationButton() {
        if (durationSetView == null) {
            durationSetView = LayoutInflater.from(getContext().getApplicationContext())
                    .inflate(R.layout.editor_theme_duration_setbtn_view, null);
            View durationButton = durationSetView.findViewById(R.id.tvDurateionSetBtn);
            durationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.onVideoPause();
                    videoPlayer.seekTo(0, false);
                    editorHost.switchBoard(3003, null);
                    hideDurationButton(false);
                }
            });
        }
        return durationSetView;
    }

    private void showDurationButton() {
        if (getActivity() == null) {
            return;
        }
        try {
            // Built only on the first call. The button sits in an application-level window without
            // focus, so key input stays with the activity. It wraps its content and is anchored
            // bottom-center, 232 dp above the bottom edge.
            if (windowManager == null) {
                WindowManager wm = (WindowManager) getActivity().getSystemService(getContext().WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.TRANSLUCENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.x = 0;
                params.y = DisplayUtils.dpToPixelByDeviceDensity(232.0f);
                wm.addView(createDurationButton(), params);
                // Assigned only after addView returns, so a failed add leaves the field null and
                // the next call tries again.
                windowManager = wm;
            }
            // Runs on every call, so a button that is hidden but still attached just becomes
            // visible again.
            durationSetView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Needs both a context and a host. The template id is updated on every call, even when the
     * layout is reused. The layout is added to the board container only when it is not already a
     * child. Its height is the normal ops board height minus 24 dp, for example 200 px − 72 px =
     * 128 px at density 3, aligned to the bottom.
     */
    private void showVipNotice(long nThemeId) {
        if (getContext() == null || editorHost == null) {
            return;
        }
        if (vipNoticeLayout == null) {
            vipNoticeLayout = IapManager3.getInstance().createVipThemeNoticeLayout(getHostActivity(),
                    nThemeId, new VipThemeNoticeBottomLayout.OnNoticeActionListener() {
                @Override
                public void onCancel() {
                    // Cancelling hides the notice with undo, reverting the locked theme if it can.
                    hideVipNotice(true);
                }

                @Override
                public void onUnlock() {

                }
            });
        }
        vipNoticeLayout.setTemplateId(nThemeId);
        if (editorHost.getBoardContainer().indexOfChild(vipNoticeLayout) == -1) {
            int height = (int) (getContext().getResources().getDimension(R.dimen.editor_ops_board_normal_height));
            height -= DisplayUtils.dpToPixelForApp(24);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            editorHost.getBoardContainer().addView(vipNoticeLayout, layoutParams);
        }
        vipNoticeLayout.setVisibility(View.VISIBLE);
        // Tells the host the notice is up; both hide paths report false again.
        editorHost.setVipNoticeShown(true);
    }

    private void handleEffectSelected(EffectInfoModel effectInfoModel) {
        if (effectInfoModel == null) {
            return;
        }
        // Tapping the theme that is already applied does not reapply it. It opens board 3001 and
        // hides the button, and only when the theme has subtitles. A different theme is ignored
        // while it downloads; otherwise it goes to the presenter.
        if (ThemeUtils.isCurrentEffect(effectInfoModel)) {
            List<EngineSubtitleInfoModel> subtitleInfoModels =
                    ThemeUtils.getSubtitles(editorContext);
            if (subtitleInfoModels != null && !subtitleInfoModels.isEmpty()) {
                editorHost.switchBoard(3001, null);
                hideDurationButton(false);
            }
        } else {
            if (effectInfoModel.isDownloading()) {
                return;
            }
            themePresenter.onThemeClick(getContext(), effectInfoModel);
        }
    }

    /**
     * true detaches the view from the window and false only hides it. The presenter's last
     * template id is reset whenever the presenter exists, even if no button was ever shown.
     */
    private void hideDurationButton(boolean removeFromWindow) {
        if (durationSetView != null && windowManager != null) {
            if (durationSetView.getVisibility() == View.VISIBLE) {
                durationSetView.setVisibility(View.GONE);
            }
            if (removeFromWindow) {
                windowManager.removeView(durationSetView);
            }
        }
        if (themePresenter != null) {
            themePresenter.resetLastTemplateId();
        }
    }

    private void hideVipNotice(boolean isUndo) {
        if (vipNoticeLayout != null) {
            vipNoticeLayout.setVisibility(View.GONE);
            if (editorHost != null) {
                editorHost.setVipNoticeShown(false);
            }
        }

        List<EffectInfoModel> effectInfoModelList = ThemeSelection.getInstance().getEffectList();
        // With more than one effect in the shared list, undo reverts the last step. With one
        // effect, none, or isUndo false, the presenter's last playable effect is selected again
        // through handleEffectSelected.
        if (isUndo && effectInfoModelList != null
                && effectInfoModelList.size() > 1) {
            UndoRedoManager.getInstance().undo(false);
        } else {
            EffectInfoModel effectInfoModel = themePresenter.getLastPlayableEffect();
            if (effectInfoModel != null) {
                handleEffectSelected(effectInfoModel);
            }
        }
    }

    @Override
    public void hideVipNoticeIfShown() {
        if (vipNoticeLayout != null && vipNoticeLayout.isShown()) {
            vipNoticeLayout.setVisibility(View.GONE);
            if (editorHost != null) {
                editorHost.setVipNoticeShown(false);
            }
        }
    }

    @Override
    public EffectInfoModel findEffectByName(String effectName) {
        if (themeSelector != null) {
            // The name is passed to the selector as a path lookup.
            return themeSelector.findEffectByPath(effectName);
        }
        return null;
    }

    @Override
    public String getThemeName(long effectCode) {
        if (themeSelector != null) {
            return themeSelector.getEffectLabel(effectCode);
        }
        return null;
    }

    @Override
    public void onThemeDeleted(Long themeId) {
        // Templates are reloaded before the selector is told, so it works from the updated list.
        ThemeTemplateManager.getInstance().reload(getContext());
        if (themeSelector != null) {
            themeSelector.onTemplateSelected(themeId);
        }
    }

    /**
     * Gives the child selector the host's board container, or null once the host is gone.
     */
    private class ThemeContainerProvider implements com.taltalia.myeditor.editor.preview.fragment.theme.ThemeContainerProvider {
        @Override
        public ViewGroup getContainer() {
            if (editorHost != null) {
                return editorHost.getBoardContainer();
            }
            return null;
        }
    }
}
