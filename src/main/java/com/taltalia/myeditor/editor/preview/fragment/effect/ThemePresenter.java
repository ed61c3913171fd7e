/*
 * Drives the editor's theme panel: it takes a tapped theme through reporting, locking checks,
 * downloading and applying, and reports each outcome to a ThemeHost view. A tap goes to
 * onThemeClick, which picks one of four routes: download or apply a VIP-limited theme, show a VIP
 * dialog, show an unlock preview or start a download, or apply a free theme. Applying records an
 * undo clip and asks StoryboardOpService to apply the theme, and a local broadcast brings back the
 * result. Undo/redo of theme clips comes back through a PerformListener, and both routes end in
 * applyThemeResult. Call init and attachView before any tap, and release when done.
 */
package com.taltalia.myeditor.editor.preview.fragment.effect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.UserEventDurationRelaUtils;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.datacenter.BaseSocialNotify;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.clip.EditorClip;
import com.taltalia.myeditor.editor.clip.OverlayClip;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.player.action.PreviewAction;
import com.taltalia.myeditor.editor.player.callback.EditorPlayerCallbacks;
import com.taltalia.myeditor.editor.player.callback.PlayerSeekCallback;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeSelection;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeUtils;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeIdHolder;
import com.taltalia.myeditor.editor.preview.view.RewardPreviewDialog;
import com.taltalia.myeditor.editor.service.StoryboardOpService;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.module.ad.event.EventKeys;
import com.taltalia.myeditor.module.ad.event.EventLogHelper;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.sdk.display.helper.DisplayHelper;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.download.EffectDownloader;
import com.taltalia.myeditor.template.download.EffectListener;
import com.taltalia.myeditor.template.download.NoOpEffectListener;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;

import org.greenrobot.eventbus.EventBus;

import androidx.collection.LongSparseArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods cast getMvpView() to ThemeHost, so the view must be attached before they run.
 */
public class ThemePresenter extends BaseController {
    private Context context;
    private EditorHost editorHost;
    private EditorPlayerCallbacks playerCallbacks;
    private UndoRedoManager.PerformListener performListener;
    private BroadcastReceiver themeApplyReceiver;
    /**
     * The theme waiting for an unlock from the VIP dialog, the pay button or a reward; it is set
     * before a dialog is shown and read when the user confirms.
     */
    private volatile EffectInfoModel pendingModel = null;
    private MaterialDialog confirmDialog;
    private RewardPreviewDialog previewDialog;
    private CompositeDisposable compositeDisposable;

    private EffectDownloader effectDownloader = null;
    /**
     * Ids this presenter has started downloading; listener events for any other id are ignored.
     */
    private List<Long> downloadingIds = new ArrayList<>();
    /**
     * The most recently started download: 0 at first or after resetLastTemplateId, -1 once a theme
     * is applied or the failure for this id is handled.
     */
    private volatile long lastTemplateId = 0;
    private LongSparseArray<Integer> downloadProgress = new LongSparseArray<>();

    public ThemePresenter(Context context) {
        this.context = context;
        compositeDisposable = new CompositeDisposable();
    }

    public void updatePreviewMode(int previewMode) {
        if (isPreviewShowing()) {
            previewDialog.setPreviewMode(previewMode);
        }
    }

    /**
     * Reports the preview first, then chooses the route from purchase, VIP, speed-template and
     * download state. A speed template with the template center enabled counts as VIP-limited, and
     * if it is not time-free it is downloaded or applied virtually. Every other theme hides the
     * VIP notice and then goes to the VIP dialog, the unlock preview, a download, or a direct
     * apply.
     */
    public void onThemeClick(final Context context, final EffectInfoModel effectInfoModel ) {
        String templateCode = TemplateIdUtil.getIdString(effectInfoModel.mTemplateId);
        boolean needPurchase = TemplatePurchaseHelper.needPurchase(effectInfoModel.mTemplateId);
        boolean isVip = TemplatePurchaseHelper.isVipTemplate(effectInfoModel.mTemplateId);
        boolean needVipLimit = IapManager3.getInstance().isTemplateCenterEnabled() &&
                ClipSpeedUtils.isSpeedTemplate(templateCode.toLowerCase());
        // Java reads this as (needVipLimit && typeThree) || isTimeFree, so a time-free template is
        // time-free even when needVipLimit is false; it only changes the route when needVipLimit
        // is true.
        boolean isTimeFree = needVipLimit && VipFuncCache.isTypeThree(IapProductType.TEMPLATE_THEME.getId())
                || TemplatePurchaseHelper.isTimeFree(effectInfoModel.mTemplateId);

        // The "vip" label wins over "lock", so a VIP-limited template that also needs purchase is
        // reported as "vip".
        String templateType = needVipLimit ? "vip" : (needPurchase || isVip) ? "lock" : "normal";
        String templateDowType = effectInfoModel.isbNeedDownload() ? "not_downloaded" : "downloaded";
        ThemeReporter.reportPreview(context, effectInfoModel.mName, templateType, templateDowType);

        // 会员且他不可用
        if (needVipLimit && !isTimeFree) {
            // Only the download URL from the template info is copied onto the model; when no info
            // is found, the URL the model already has is used.
            if (effectInfoModel.isbNeedDownload()) {
                TemplateInfo templateInfo = TemplateDownloadManager2.getInstance().getTemplateInfo(context, ResourceTypeIds.THEME, templateCode);
                if (templateInfo != null) {
                    effectInfoModel.setmUrl(templateInfo.strUrl);
                }
                startDownloadOrApply(effectInfoModel);
            } else {
                // Applied as a virtual clip, then the host is told of the VIP-limited selection so
                // it can show its VIP notice.
                applyEffect(effectInfoModel, true);
                ((ThemeHost) getMvpView()).onThemeSelected(effectInfoModel);
            }
        } else {
            ((ThemeHost) getMvpView()).onThemeNotSupported();
            if (isVip) { // 仅支持会员
                pendingModel = effectInfoModel;
                playerCallbacks.onVideoPause();
                DialogUtils.showDialogWithTitle(((ThemeHost) getMvpView()).getHostActivity(), 10106, effectInfoModel.mName);
            } else if (needPurchase || effectInfoModel.isbNeedDownload()) { //未购买或者需要下载的模板
                // The network check comes before the purchase check, so an offline user sees the
                // toast and gets no preview dialog.
                if (!BaseSocialNotify.isNetworkAvaliable(context.getApplicationContext())) {
                    ToastUtils.show(context, R.string.xiaoying_str_com_msg_network_inactive, 0);
                    return;
                }
                // A purchasable theme is held in pendingModel and the player is paused while the
                // unlock preview is open.
                if (needPurchase) {
                    pendingModel = effectInfoModel;
                    playerCallbacks.onVideoPause();
                    showPreview(effectInfoModel, false);
                } else {
                    TemplateInfo templateInfo = TemplateDownloadManager2.getInstance().getTemplateInfo(context, ResourceTypeIds.THEME, templateCode);
                    if (templateInfo != null) {
                        effectInfoModel.setmUrl(templateInfo.strUrl);
                    }
                    startDownloadOrApply(effectInfoModel);
                }
            } else { // 免费模板
                // In a portrait project the confirm dialog takes over, and the theme is applied
                // only from its positive button.
                if (showRatioDialog(effectInfoModel)) {
                    return;
                }
                ThemeReporter.reportSetTheme(context, effectInfoModel.mName, templateCode, "Preview_SetTheme_Modify");
                applyEffect(effectInfoModel, false);
            }
        }
    }

    /**
     * Stores the host and player callbacks that almost every other method uses, builds the
     * downloader (until then downloadEffect does nothing), and seeds the selection with the
     * storyboard's current theme title.
     */
    public void init(EditorHost editorHost, EditorPlayerCallbacks playerCallbacks) {
        this.editorHost = editorHost;
        this.playerCallbacks = playerCallbacks;
        effectDownloader = new EffectDownloader(context, effectListener);
        if (editorHost != null && editorHost.getStoryboard() != null) {
            String title = ThemeUtils.getStoryboardTitle(editorHost.getStoryboard());
            if (TextUtils.isEmpty(title)) {
                // With no title on the storyboard, the manager's default path at index 0 becomes
                // the selected path.
                title = TemplateManager.getInstance().getDefaultPath(0);
            }
            ThemeSelection.getInstance().setSelectedPath(title);
            ThemeTemplateManager.getInstance().prepareCondition(editorHost.getProjectData().getCurrentProject());
        }
        // Registered on every init call; release removes only the listener held in
        // performListener.
        registerPerformListener();
    }

    /**
     * Casting to ThemeHost makes a view of any other type fail with ClassCastException here,
     * rather than at a later host callback.
     */
    @Override
    public void attachView(MvpView mvpView) {
        attachHost((ThemeHost) mvpView);
    }

    public void attachHost(ThemeHost host) {
        super.attachView(host);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Logs a download-start event with the host's event argument, then starts the download; the
     * outcome comes back through effectListener.
     */
    public void downloadEffect(EffectInfoModel effectInfoModel, String from) {
        if (effectDownloader != null) {
            UserEventDurationRelaUtils.dummyXytDownloadStartEvent(((ThemeHost) getMvpView()).getHostActivity().getApplicationContext(),
                    effectInfoModel.mName, from, TemplateIdUtil.getIdString(effectInfoModel.mTemplateId),
                    ((ThemeHost) getMvpView()).getEventArg(effectInfoModel.mTemplateId));
            effectDownloader.download(effectInfoModel, from);
        }
    }

    /**
     * Download callbacks filtered by downloadingIds, so downloads started elsewhere do not touch
     * this panel.
     */
    private EffectListener effectListener = new NoOpEffectListener() {
        @Override
        public void onStateChanged(long templateId, int state) {
            if (downloadingIds.contains(templateId)) {
                updateDownloadState(templateId, state);
            }
        }

        @Override
        public void onFailed(Long templateId) {
            if (downloadingIds.contains(templateId)) {
                onDownloadFailed(templateId);
            }
        }

        @Override
        public void onCancelled(Long templateId) {
            if (downloadingIds.contains(templateId)) {
                handleDownloadCancelled(templateId);
            }
        }
    };

    /**
     * Drops stored progress, re-prepares the template manager for the current project and lets the
     * host reload its list. If the failed id is the last one started, it is cleared to -1 either
     * way, and showLastDownloaded runs only when the unlock preview is not showing.
     */
    private void onDownloadFailed(Long templateId) {
        downloadProgress.remove(templateId);
        DataItemProject project = editorHost.getProjectData().getCurrentProject();
        ThemeTemplateManager.getInstance().prepareCondition(project);
        ((ThemeHost) getMvpView()).onDownloadFailed(templateId);
        if (templateId == lastTemplateId) {
            if (previewDialog != null && previewDialog.isShowing()) {
                lastTemplateId = -1;
                return;
            }
            showLastDownloaded(templateId);
            lastTemplateId = -1;
        }
    }

    /**
     * A cancelled download is reported to the host as state 2.
     */
    private void handleDownloadCancelled(long templateId) {
        downloadProgress.remove(templateId);
        notifyDownloadState(templateId, 2);
    }

    /**
     * Guarded by getMvpView() != null because download callbacks can arrive after the view has
     * been detached.
     */
    private void updateDownloadState(long templateId, int state) {
        if (getMvpView() != null) {
            ((ThemeHost) getMvpView()).updateDownloadState(templateId, state);
        }
    }

    private void notifyDownloadState(long templateId, int state) {
        if (getMvpView() != null) {
            ((ThemeHost) getMvpView()).notifyDownloadState(templateId, state);
        }
    }

    /**
     * Offline, only a toast is shown. Otherwise the id becomes lastTemplateId and joins
     * downloadingIds before any work, so that listener events and failures for it are handled. A
     * template with no local copy is downloaded. A local copy the download manager does not mark
     * as downloaded goes to onDownloadFailed. In the other cases the host gets state 0.
     */
    private void startDownloadOrApply(EffectInfoModel effectInfoModel) {
        String templateCode;
        if (!BaseSocialNotify.isNetworkAvaliable(context)) {
            ToastUtils.show(context, R.string.xiaoying_str_com_msg_network_inactive, 0);
            return;
        }
        if (effectInfoModel != null) {
            lastTemplateId = effectInfoModel.mTemplateId;
            downloadingIds.add(effectInfoModel.mTemplateId);
            // The state 0 notice below follows both a fresh download and an existing downloaded
            // local copy.
            if (!TemplateManager.getInstance().hasLocalTemplate(effectInfoModel.mTemplateId)) {
                downloadEffect(effectInfoModel, "theme");
            } else {
                templateCode = TemplateIdUtil.getIdString(effectInfoModel.mTemplateId);
                if (!TemplateDownloadManager2.getInstance().isDownloaded(templateCode)) {
                    onDownloadFailed(effectInfoModel.mTemplateId);
                    return;
                }
            }
            notifyDownloadState(effectInfoModel.mTemplateId, 0);
        }
    }

    /**
     * Used after seekTo(0) when the resolution is unchanged: once the seek lands on position 0, a
     * second seekTo(0) is issued.
     */
    private PlayerSeekCallback seekCallback = new PlayerSeekCallback() {
        @Override
        public void onSeekDone(int position) {
            if (position == 0) {
                playerCallbacks.seekTo(0);
            }
        }
    };

    /**
     * Announces the current selection (the newest selection entry, or the manager's current
     * effect) by event bus, to the host and to the reporter, before touching the player. When the
     * player is not ready it stops there. A resolution change sets autoplay, performs preview
     * action 13 and resizes the surface to the project's stream size; if the resize returns false,
     * the play range is reset to 0..0. With no resolution change it seeks to 0 instead.
     */
    private void applyThemeResult(boolean isResolUpdated, boolean needPlay) {
        EffectInfoModel effect = getCurrentEffect();
        if (effect == null) {
            return;
        }
        // A theme that is not a speed template carries no VIP limit, so the host hides any VIP
        // notice.
        if (!isSpeedEffect(effect)) {
            ((ThemeHost) getMvpView()).onThemeNotSupported();
        }
        LogUtils.e("ThemeController", "ThemeApplySuccess id:" + effect.mTemplateId);
        EventBus.getDefault().post(new ThemeIdHolder(effect.mTemplateId));
        ((ThemeHost) getMvpView()).onThemeApplied(effect.mTemplateId);
        ThemeReporter.reportSetTheme(context, effect.mName, TemplateIdUtil.getIdString(effect.mTemplateId), "Preview_SetTheme");
        if (playerCallbacks != null) {
            if (!playerCallbacks.isReady()) {
                return;
            }
            if (isResolUpdated) {
                playerCallbacks.setAutoPlayWhenReady(needPlay);
                DataItemProject project = editorHost.getProjectData().getCurrentProject();
                if (project == null) return;
                MSize size = new MSize(project.streamWidth, project.streamHeight);
                playerCallbacks.perform(new PreviewAction(13));
                if (!playerCallbacks.resizeSurface(size)) {
                    playerCallbacks.setPlayRange(0, 0);
                }
            } else {
                playerCallbacks.seekTo(0, seekCallback, needPlay);
            }
        }
    }

    public boolean isPreviewShowing() {
        return (previewDialog != null && previewDialog.isShowing());
    }

    public void pausePreview() {
        if (isPreviewShowing()) {
            previewDialog.onPause();
        }
    }

    public void resumePreview() {
        if (isPreviewShowing()) {
            previewDialog.onResume();
        }
    }

    /**
     * Walks the selection history from newest to oldest and returns the first entry that is
     * non-null, not a speed template and already downloaded. For example, with [A downloaded, B
     * speed] B is skipped and A is returned. When nothing matches, the manager's current effect is
     * returned.
     */
    public EffectInfoModel getLastPlayableEffect() {
        List<EffectInfoModel> effectInfoModelList = ThemeSelection.getInstance().getEffectList();
        EffectInfoModel effectInfoModel = null;
        String templateCode = "";
        if (effectInfoModelList.size() > 0) {
            for (int i = effectInfoModelList.size() - 1; i >= 0; i--) {
                effectInfoModel = effectInfoModelList.get(i);
                if (effectInfoModel != null) {
                    templateCode = TemplateIdUtil.getIdString(effectInfoModel.mTemplateId);
                    if (!ClipSpeedUtils.isSpeedTemplate(templateCode.toLowerCase())) {
                        if (!effectInfoModel.isbNeedDownload()) {
                            return effectInfoModel;
                        }
                    }
                }
            }
        }
        return ThemeTemplateManager.getInstance().getCurrentEffect();
    }

    private boolean isSpeedEffect(EffectInfoModel effect) {
        return ClipSpeedUtils.isSpeedTemplate(TemplateIdUtil.getIdString(effect.mTemplateId).toLowerCase());
    }

    public void resetLastTemplateId() {
        lastTemplateId = 0;
    }

    /**
     * Reward mode 1 with the reward listener is chosen when ad position 19 is available; otherwise
     * pay mode 2 is used. The isVip route uses mode 3 and always pays. The dialog is built once
     * and reused, with new data on each call.
     */
    private void showPreview(EffectInfoModel effectInfoModel, boolean isVip) {
        EventLogHelper.registerEvent("edit_theme", EventKeys.unlockClickEventKey);
        if (previewDialog == null) {
            previewDialog = new RewardPreviewDialog(context);
        }
        previewDialog.setPreviewData(TemplatePurchaseHelper.getPreviewMode(effectInfoModel.mTemplateId),
                effectInfoModel.mTemplateId);

        View.OnClickListener onClickListener;
        if (isVip) {
            previewDialog.setPreviewMode(3);
            onClickListener = payClickListener;
        } else {
            // 判断是否展示广告解锁
            boolean showReward = AdRouter2.getInstance().isAdAvailable(19);
            onClickListener = showReward ? rewardClickListener : payClickListener;
            previewDialog.setPreviewMode(showReward ? 1 : 2);
        }
        previewDialog.setDownloadListener(onClickListener);
        previewDialog.show();
    }

    /**
     * Unlocks the pending template, then starts its download or reports it as already present.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TemplatePurchaseHelper.unlockTemplate(context, pendingModel.mTemplateId);
            startDownloadOrApply(pendingModel);
        }
    };

    private View.OnClickListener rewardClickListener = new View.OnClickListener() {
        private void onRewardResult(AdPositionInfoParam param, boolean success) {
            if (pendingModel == null) {
                return;
            }
            if (success) {
                startDownloadOrApply(pendingModel);
                TemplatePurchaseHelper.unlockTemplate(context, pendingModel.mTemplateId);
                ToastUtils.show(context,
                        context.getString(R.string.xiaoying_str_reward_video_ad_to_congrats_get), 0);
            }
        }

        @Override
        public void onClick(View view) {

        }
    };

    /**
     * The reward path runs in the reverse order: the download starts before the unlock is
     * recorded, then a toast confirms the reward.
     */
    public void onRewardEarned() {
        if(pendingModel != null) {
            startDownloadOrApply(pendingModel);
            TemplatePurchaseHelper.unlockTemplate(context, pendingModel.mTemplateId);
            ToastUtils.show(context, context.getString(R.string.xiaoying_str_reward_video_ad_to_congrats_get),
                    1);
        }
    }

    /**
     * Returns silently with no project or model. A missing path is filled from the manager's copy
     * with the same id. The selection is updated and an undo clip is built from a clone of the
     * current effect, then the storyboard service applies the theme. The progress dialog opened
     * here is closed by the apply receiver.
     */
    private void applyEffect(EffectInfoModel effectInfoModel, boolean isVirtual) {
        DataItemProject project = editorHost.getProjectData().getCurrentProject();
        if (project == null) return;
        if (effectInfoModel == null) return;
        if (TextUtils.isEmpty(effectInfoModel.mPath)) {
            EffectInfoModel model = ThemeTemplateManager.getInstance().findEffect(effectInfoModel.mTemplateId);
            if (model != null) {
                effectInfoModel.mPath = model.mPath;
            }
        }
        DialogUtils.showProgressDialog(((ThemeHost) getMvpView()).getHostActivity(), R.string.xiaoying_str_com_loading, null);
        // Adding first makes getCurrentEffect, which reads the newest selection entry, return this
        // theme for the clip and for the apply result.
        ThemeSelection.getInstance().addEffect(effectInfoModel);
        EffectInfoModel currentEffect = getCurrentEffect();
        playerCallbacks.onVideoPause();
        // Reset so that a later failure for the previously started download no longer matches
        // lastTemplateId and opens no other theme.
        lastTemplateId = -1;//reset template id
        OverlayClip clip = new OverlayClip.Builder()
                .setTrack(BgmActionType.THEME_APPLY)
                .setEffectInfo(currentEffect.clone())
                .setStreamType(0)
                .setProjectItem(editorHost.getProjectData().getProjectItem())
                .build();
        clip.setVirtual(isVirtual);
        // The undo clip is recorded before the storyboard changes, so undo/redo reaches
        // registerPerformListener's THEME_APPLY case.
        UndoRedoManager.getInstance().insertDefault(clip);

        if (BubbleStateFactory.isBubbleEnabled(editorHost.getStoryboard())) {
            BubbleStateFactory.setBubbleState(editorHost.getStoryboard(), 1);
        }

        // The receiver must exist before applyTheme runs, or its result broadcast would have no
        // listener.
        registerApplyReceiver();
        StoryboardOpService.applyTheme(context, project.strPrjURL, effectInfoModel.mPath);
    }

    /**
     * The newest selection entry is preferred, with the manager's current effect used when the
     * list is empty or ends in null.
     */
    private EffectInfoModel getCurrentEffect() {
        List<EffectInfoModel> effectInfoModelList = ThemeSelection.getInstance().getEffectList();
        EffectInfoModel effectInfoModel = null;
        if (effectInfoModelList.size() > 0) {
            effectInfoModel = effectInfoModelList.get(effectInfoModelList.size() - 1);
        }
        if (effectInfoModel == null) {
            effectInfoModel = ThemeTemplateManager.getInstance().getCurrentEffect();
        }
        return effectInfoModel;
    }

    /**
     * Redo reads the track and effect of the clip being redone ("to"). Undo reads the track of the
     * clip being undone ("from") and the effect of the state it returns to. The fallback order is:
     * the clip's effect, then a lookup by storyboard title, then the manager's current effect.
     * Theme-title clips only reset the play range, and other tracks are ignored.
     */
    private void registerPerformListener() {
        performListener = new UndoRedoManager.PerformListener() {
            @Override
            public void onPerform(boolean redo, EditorClip from, EditorClip to, boolean isLastAction) {
                EffectInfoModel effectInfoModel;
                if (redo) {
                    if (!(to instanceof OverlayClip)) return;
                    switch (to.getTrack()) {
                        case THEME_APPLY:
                            effectInfoModel = ((OverlayClip) to).getEffectInfo();
                            if (effectInfoModel == null && editorHost.getStoryboard() != null) {
                                String path = ThemeUtils.getStoryboardTitle(editorHost.getStoryboard());
                                effectInfoModel = ((ThemeHost) getMvpView()).findEffectByPath(path);
                            }
                            if (effectInfoModel == null) {
                                effectInfoModel = ThemeTemplateManager.getInstance().getCurrentEffect();
                            }
                            break;
                        case THEME_TITLE:
                            if (playerCallbacks != null) {
                                playerCallbacks.setPlayRange(0, 0);
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    if (!(from instanceof OverlayClip)) return;
                    switch (from.getTrack()) {
                        case THEME_APPLY:
                            effectInfoModel = null;
                            if (to instanceof OverlayClip) {
                                effectInfoModel = ((OverlayClip) to).getEffectInfo();
                            }

                            if (effectInfoModel == null && editorHost.getStoryboard() != null) {
                                String path = ThemeUtils.getStoryboardTitle(editorHost.getStoryboard());
                                effectInfoModel = ((ThemeHost) getMvpView()).findEffectByPath(path);
                            }
                            if (effectInfoModel == null) {
                                effectInfoModel = ThemeTemplateManager.getInstance().getCurrentEffect();
                            }

                            if (effectInfoModel == null) {
                                return;
                            }
                            break;
                        case THEME_TITLE:
                            if (playerCallbacks != null) {
                                playerCallbacks.setPlayRange(0, 0);
                            }
                            return;
                        default:
                            return;
                    }
                }

                selectEffectByPath(effectInfoModel.mPath);
                ThemeSelection.getInstance().addEffect(effectInfoModel);
                // Undo/redo is treated as a resolution change with no autoplay.
                applyThemeResult(true, false);
            }
        };
        UndoRedoManager.getInstance().addPerformListener(performListener);
    }

    /**
     * Registered once per presenter. Both the success and the failure action cancel the progress
     * dialog, but only success with a current effect re-selects it, refreshes display and bubbles,
     * marks the engine dirty, and applies the result with autoplay.
     */
    private void registerApplyReceiver() {

        if (themeApplyReceiver != null) return;
        themeApplyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The work is moved onto the main thread, and the disposable is kept so that
                // release can drop a pending task.
                Disposable applyDisp = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        EffectInfoModel effectInfoModel = getCurrentEffect();
                        if (effectInfoModel != null) {
                            if ("action_theme_apply_suc".equals(intent.getAction())) {
                                boolean isResolUpdated = intent.getBooleanExtra("IS_STREAM_RESOL_UPDATED", false);
                                selectEffectByPath(effectInfoModel.mPath);
                                DisplayHelper.apply(editorHost.getStoryboard(), editorHost.getEngineService(), context);
                                BubbleStateFactory.resetBubble(editorHost.getStoryboard());
                                editorHost.getEngineService().setDirty(true);
                                applyThemeResult(isResolUpdated, true);
                            }
                        }
                        DialogUtils.cancelProgressDialog();
                    }
                });
                compositeDisposable.add(applyDisp);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_theme_apply_suc");
        intentFilter.addAction("action_theme_apply_fail");
        LocalBroadcastManager.getInstance(context).registerReceiver(themeApplyReceiver, intentFilter);
    }

    /**
     * Returns false when the project is not portrait so the caller applies at once. Otherwise any
     * open dialog is replaced by a new one, and true tells the caller to wait for its positive
     * button.
     */
    private boolean showRatioDialog(final EffectInfoModel model) {
        if (!isPortrait()) {
            return false;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        confirmDialog = ConfirmDialog.create(((ThemeHost) getMvpView()).getHostActivity())
                .title(R.string.xiaoying_str_ve_edit_ratio_use_theme_dialog_title)
                .content(R.string.xiaoying_str_ve_edit_ratio_use_theme_dialog_des)
                .canceledOnTouchOutside(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        applyEffect(model, false);
                    }
                })
                .build();
        confirmDialog.show();
        return true;
    }

    private boolean isPortrait() {
        boolean isProjPortrait = StoryboardUtils.isPortrait(editorHost.getStoryboard());
        // Multiplying by 1.0f forces float division: a 720x1280 surface gives 0.5625 < 1, counting
        // as portrait, while 1080x1080 gives 1 and does not.
        float ratio = editorHost.getSurfaceSize().width * 1.0f / editorHost.getSurfaceSize().height;
        return isProjPortrait && ratio < 1;
    }

    /**
     * The path is stored even when the host finds no effect for it, in which case the selected
     * effect becomes null.
     */
    private void selectEffectByPath(String path) {
        EffectInfoModel effectInfo = ((ThemeHost) getMvpView()).findEffectByPath(path);
        ThemeSelection.getInstance().setSelectedPath(path);
        ThemeSelection.getInstance().setSelectedEffect(effectInfo);
    }

    /**
     * Ids of 0 or below, such as the -1 reset value, are skipped. Otherwise the downloaded
     * template's path is resolved, and the host is asked to handle it as a downloaded theme to
     * apply.
     */
    private void showLastDownloaded(Long templateId) {
        if (templateId > 0) {
            String path = EffectMgr.getPathById(templateId);
            LogUtils.i("ThemeController", "LastTemplateDownloaded path:" + path);
            if (!TextUtils.isEmpty(path)) {
                EffectInfoModel infoModel = ((ThemeHost) getMvpView()).findEffectByPath(path);
                ((ThemeHost) getMvpView()).onThemeNeedDownload(infoModel);
            }
        }
    }

    /**
     * Clears pending main-thread work, unregisters the apply receiver and undo listener, releases
     * the downloader and dismisses both dialogs.
     */
    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (themeApplyReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(themeApplyReceiver);
        }
        UndoRedoManager.getInstance().removePerformListener(performListener);
        if (effectDownloader != null)
            effectDownloader.release();

        if (isPreviewShowing()) {
            previewDialog.dismiss();
            previewDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
