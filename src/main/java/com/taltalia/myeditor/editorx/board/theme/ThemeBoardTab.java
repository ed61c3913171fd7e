/*
 * Builds the theme picker board: it inflates a layout with a title, a replace-music button and a
 * template grid, reads recently used themes on an I/O thread once the project is ready, then asks
 * the template data center for themes and binds them as colored groups. A tap goes through a
 * pro-unlock check, a download if the template file is missing, and finally a ThemeApplyOperate
 * submitted to the engine project. The project change listener closes the loop: when that
 * operation comes back it clears the isApplying guard, moves the grid focus to the engine's theme
 * id and restarts playback. A template requested by an intent or a store result waits in
 * pendingTtid until the grid is bound, and a download in flight is tracked in pendingChild so only
 * the latest request gets applied.
 */
package com.taltalia.myeditor.editorx.board.theme;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.base.ClipChangeEvent;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.effect.subtitle.source.SubtitleTextSource;
import com.taltalia.myeditor.editorx.board.effect.subtitle.source.UserNameProvider;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker.MaterialType;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.widget.magic.MagicTemplateLayout;
import com.taltalia.myeditor.editorx.widget.magic.TemplateActionListener;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicListType;
import com.taltalia.myeditor.editorx.widget.magic.helper.ColorPalette;
import com.taltalia.myeditor.editorx.widget.magic.helper.TemplateMagicConverter;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.sdk.f.theme.ThemeApplyOperate;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.added.TemplateAddedStore;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.download.TemplateDownloader;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestChildStore;

import com.galtafen.framework.timer.ClickBinder;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 片头Tab项
 */
public class ThemeBoardTab extends BaseBoard2 {

    private static final String TAG = "ThemeBoardTab";
    /**
     * Theme id used for the none entry: applyTheme sends it for a None-mode child, updateTopBar
     * treats it as no replaceable theme, and addToRecent refuses it.
     */
    private static final long End_CLIP_TIP_TID = 72057594037927936L;

    private final TextView titleView;
    private final TextView replaceMusicBtn;
    private final MagicTemplateLayout magicLayout;
    private TemplateMagicModel noneModel;
    private TemplateMagicModel retryModel;
    /**
     * Compared by identity in onOpen, so only this exact object, passed as open data, resets the
     * project to the none theme.
     */
    public static final Object LOAD_THEME_TOKEN = new Object();
    /**
     * Assigned by loadRecentTemplates with a capacity argument of 10; while it is null,
     * addToRecent and addToRecentIfNeeded do nothing.
     */
    private LatestChildStore recentManager;

    // 等待下载完成后应用的模板
    private TemplateChild pendingChild = null;
    // pendingTtid 不为空代表当前等待下载PendingTTid,当下载完毕，开始apply
    private Long pendingTtid;
    /**
     * Set in applyTheme and cleared only when a ThemeApplyOperate comes back through
     * onClipChanged, so applies requested in between are dropped.
     */
    private volatile boolean isApplying = false;

    /**
     * Turned on by onNewIntent when the intent comes from "MV"; it selects THEME_MV in
     * getTemplateModel and makes loadCloudData auto-apply the first listed template.
     */
    private boolean isMvMode = false;
    /**
     * Template code from the last intent; filterTemplates keeps a child whose code matches it even
     * when its edit flag is still 0.
     */
    private String templateId;

    private TemplateActionListener magicCallback = new TemplateActionListener() {
        @Override
        public void onTemplateClick(int position, TemplateMagicModel model, MagicListType source) {
            // The retry tile exists only after a failed cloud load, so tapping it reloads the list
            // instead of applying anything.
            if (model.retry) {
                magicLayout.showLoading();
                loadCloudData();
                Log.d(TAG, "onTemplateClicked retry");
            } else {
                onTemplateChosen(model.getTemplateChild(), source);
            }
        }

        @Override
        public void onCancel() {
            // Opens the template store for themes, passing the theme type id, the same value
            // onActivityResult checks as the request code.
            Bundle bundle = new Bundle();
            bundle.putSerializable("MODEL_CODE", TemplateType.THEME);
            bundle.putSerializable("TEMPLATE_FROM", "edit_store");
            TemplateXRouter.launchPackage(getActivity(), bundle, TemplateType.THEME.getTypeId());
            EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.THEME);
        }
    };
    private UserNameProvider subtitleUserProvider = new UserNameProvider() {
        @Override
        public String getUserName() {
            LoginUserInfo loginUserInfo = UserServiceProxy.getUserInfo();
            // Null when no logged-in user info is available.
            return loginUserInfo == null ? null : loginUserInfo.nickname;
        }
    };

    private ChangeListener projectChangeListener = new ChangeListener() {

        @Override
        public void onChanged(ModifyOperation op) {
            Log.d(TAG, "ThemeBoardTab onChange thread =" + Thread.currentThread().getId());
            // Every project change hides the loading shown by applyTheme and recomputes the top
            // bar; only clip events go on to onClipChanged.
            loadingController.hideLoading();
            updateTopBar();
            if (op instanceof ClipChangeEvent) {
                onClipChanged((ClipChangeEvent) op);
            }
        }
    };

    /**
     * Field initializers run after the superclass constructor, so context must already be set by
     * BaseBoard2 when this inflates.
     */
    private final View rootView = LayoutInflater.from(context).inflate(R.layout.editorx_theme_board_layout, null);

    public ThemeBoardTab(final HashMap<Class, Object> serviceHashMap) {
        super(serviceHashMap);
        titleView = rootView.findViewById(R.id.top_title_view);
        replaceMusicBtn = rootView.findViewById(R.id.top_replace_music_btn);
        magicLayout = rootView.findViewById(R.id.magic_layout);
        magicLayout.setExposureType(MaterialType.theme);
        magicLayout.setMagicCallback(magicCallback);
        // The grid keeps showing loading until loadCloudData succeeds or fails.
        magicLayout.showLoading();
        // ThemeVipCallback switches back to the none theme when VIP theme access is revoked.
        vipController.addVipCallback(VipCode.VIP_THEME, new ThemeVipCallback(this));
        ClickBinder.bindClick(new SubtitleViewConsumer(ThemeBoardTab.this), replaceMusicBtn);
    }

    /**
     * Sets the edit flag to 1 and saves it in the theme added-store, so filterTemplates keeps this
     * child on later loads without a matching intent. Null inputs or a missing store skip the
     * write.
     */
    private void saveTemplateEditFlag(QETemplatePackage qeTemplatePackage, QETemplateInfo qeTemplateInfo) {
        if (qeTemplatePackage == null || qeTemplateInfo == null) {
            return;
        }
        TemplateAddedStore mgr = TemplateManager.getAddedStore(TemplateType.THEME);
        if (mgr == null)
            return;
        qeTemplateInfo.setShowEditFlag(1);
        mgr.update(qeTemplatePackage, qeTemplateInfo);
    }

    private void onTemplateChosen(final TemplateChild templateChild, final MagicListType source) {
        // Only cloud templates are logged; the title and its template-derived title go along with
        // the hex ttid.
        if (templateChild != null && templateChild.getTemplateMode() == TemplateMode.Cloud) {
            String origin = templateChild.getQETemplateInfo().getTitle();
            String from = templateChild.getQETemplateInfo().getTitleFromTemplate();
            ThemeBehaviorLog.logThemeClick(TemplateUtils.ttidLongToHex(templateChild.getTTid()), from, origin);
        }
        // Pro templates wait for the unlock check, whose result goes to TemplateChildConsumer;
        // others go straight to downloadAndApply.
        if (IapHelper.isProTemplate(templateChild.getTTid())) {
            IapHelper.checkUnlock(getActivity(), templateChild.getTitle(), templateChild.getTTid()).subscribe(new TemplateChildConsumer(this, templateChild, source));
        } else {
            downloadAndApply(templateChild, source);
        }
    }

    /**
     * Flattens the package map into one list for the grid plus one group per non-empty package.
     * Each group gets a palette color by its position among non-empty groups, and its last child
     * is marked group-last. The none tile is prepended and counted into the first group: packages
     * with 3 and 2 children give groups counted 4 and 2 and a list of 6 models. With hasRetry, the
     * last tile is marked group-last and the retry tile appended.
     */
    private void bindTemplateGroups(LinkedHashMap<QETemplatePackage, List<TemplateChild>> map, boolean hasRetry) {
        long currentTimeMillis = System.currentTimeMillis();
        if (map == null || map.keySet().size() == 0) {
            return;
        }
        List<TemplateGroupModel> groupList = new ArrayList<>();
        List<TemplateMagicModel> allDatas = new ArrayList<>();
        int groupIndex = 0;//组序号
        for (QETemplatePackage qeTemplatePackage : map.keySet()) {
            TemplateGroupModel groupModel = new TemplateGroupModel(qeTemplatePackage);
            List<TemplateChild> children = map.get(qeTemplatePackage);
            if (children == null || children.size() == 0) {
                continue;
            }
            groupModel.setChildCount(children.size());
            groupList.add(groupModel);
            int colorResInt = ColorPalette.getColor(groupIndex);
            int childIndex = 0;
            for (TemplateChild child : children) {
                TemplateMagicModel magicModel = new TemplateMagicModel(child);
                magicModel.setColorResInt(colorResInt);
                magicModel.setGroupCode(groupModel.getGroupCode());
                if (childIndex == (children.size() - 1)) {
                    magicModel.setGroupLast();
                }
                allDatas.add(magicModel);
                childIndex++;
            }
            groupIndex++;
        }
        // Every package may be empty after filtering; returning here leaves the grid's earlier
        // contents in place.
        if (groupList.size() == 0) {
            return;
        }
        allDatas.add(0, getNoneModel());
        // The none model is cached, so its group code is reset on every bind to match the current
        // first group.
        getNoneModel().setGroupCode(groupList.get(0).getGroupCode());
        groupList.get(0).setChildCount(groupList.get(0).getChildCount() + 1);
        if (hasRetry) {
            allDatas.get(allDatas.size() - 1).setGroupLast();
            allDatas.add(getRetryModel());
        }
        if (magicLayout != null) {
            magicLayout.setGroupList(groupList);
            magicLayout.setTemplateModelList(allDatas);
        }
        Log.d(TAG, "group.size=" + groupList.size() + "child.size=" + allDatas.size()
                + ",bind cost = " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
    }

    private void onClipChanged(ClipChangeEvent op) {
        // Only the theme apply matters: focus follows the id the engine now reports rather than
        // the tapped tile, and playback restarts only while the board is active.
        if (op instanceof ThemeApplyOperate) {
            final long focusTemplateId = engineProject.getEffectModel().getThemeApi().getThemeId();
            magicLayout.setTemplateFocus(focusTemplateId, hasSubtitleAtFocus());
            isApplying = false;
            if (isActive) engineProject.getStatus().getCore().startPlaybackWithFlag(0, PlayerApi.PlayerCore.PlaySource.THEME, true, engineProject);
        }
    }

    final void onUnlockResult(TemplateChild templateChild, MagicListType source, Boolean unlocked) throws Exception {
        // A false result leaves everything as is; a true one pauses playback, continues to
        // download or apply, and redraws the tile.
        if (unlocked) {
            engineProject.getStatus().getCore().pause();
            downloadAndApply(templateChild, source);
            magicLayout.refreshTemplate(templateChild);
        }
    }

    /**
     * Builds and submits a ThemeApplyOperate. The isApplying guard makes repeat calls no-ops until
     * onClipChanged clears it. A trailing end-clip film is passed with its index; with no end clip
     * or an empty timeline the index stays -1 and the clip null.
     */
    private void applyTheme(TemplateChild templateChild, boolean needAddToRecent) {
        if (isApplying) return;
        engineProject.getStatus().getCore().pause();
        isApplying = true;
        Log.d(TAG, "ThemeBoardTab applyTheme thread =" + Thread.currentThread().getId());
        loadingController.showLoading();
        //获取引擎最后一个Clip,若为尾片则记录其位置,否则为null
        List<ClipModelV2> clipModelV2List = engineProject.getTimelineModel().getClipList();
        ClipModelV2 lastClipModelV2 = null;
        int clipIndex = -1;
        if (clipModelV2List.size() > 0) {
            ClipModelV2 clipModelV2 = clipModelV2List.get(clipModelV2List.size() - 1);
            if (clipModelV2.isEndClipFilm()) {
                lastClipModelV2 = clipModelV2;
                clipIndex = clipModelV2List.size() - 1;
            }
        }
        // None-mode children always apply the fixed none id; any other mode applies the child's
        // own ttid.
        Long ttid = End_CLIP_TIP_TID;
        if (templateChild.getTemplateMode() != TemplateMode.None) {
            ttid = templateChild.getTTid();
        }
        engineProject.getStatus().getCore().pause();
        // Default texts handed to the operation for theme subtitles, together with the logged-in
        // user's name provider.
        SubtitleTextSource subtitleTextSource = new SubtitleTextSource(getActivity().getString(R.string.xiaoying_str_ve_default_back_cover_text),
                getActivity().getString(R.string.xiaoying_str_ve_prj_info_location_unknow),
                getActivity().getString(R.string.xiaoying_str_ve_default_nick_name));
        subtitleTextSource.setNameSource(subtitleUserProvider);
        String prjTitle = getActivity().getString(R.string.xiaoying_str_ve_default_prj_title_text);
        ThemeApplyOperate themeApplyOperate = new ThemeApplyOperate(ttid, clipIndex, lastClipModelV2, subtitleTextSource);
        themeApplyOperate.setThemePath(prjTitle);
        // Completion is observed through projectChangeListener, which hides the loading shown
        // above and, via onClipChanged, clears isApplying.
        engineProject.setOptions(themeApplyOperate);
        if (needAddToRecent) {
            addToRecent(templateChild);
        }
    }

    /**
     * Local fallback, bound with a retry tile when the cloud load fails.
     */
    private LinkedHashMap<QETemplatePackage, List<TemplateChild>> getTemplateMap() {
        return TemplateManager.getLocalCenter()
                .queryTemplates();
    }

    private TemplateMagicModel getNoneModel() {
        // Created once and reused, so the same none tile object heads every bound list.
        if (noneModel == null) {
            noneModel = new TemplateMagicModel(new TemplateChild(TemplateUtils.getXytInfo(End_CLIP_TIP_TID), TemplateMode.None));
            noneModel.setGroupLast();
        }
        return noneModel;
    }

    private TemplateMagicModel getRetryModel() {
        // Placeholder tile titled "retry" and flagged as retry, so the click handler reloads
        // instead of applying.
        if (retryModel == null) {
            QETemplateInfo templateInfo = new QETemplateInfo();
            templateInfo.title = "retry";
            retryModel = new TemplateMagicModel(new TemplateChild(templateInfo), true);
            retryModel.setGroupLast();
        }
        return retryModel;
    }

    /**
     * 获取数据
     */
    private void loadCloudData() {
        Log.d(TAG, "loadCloudData");
        if (TemplateManager.getDataCenter() == null) {
            return;
        }
        // On success the result is filtered, bound without a retry tile and focused on the
        // engine's current theme; then a pendingTtid left by onNewIntent, or in MV mode the first
        // listed template, is auto-applied and cleared. On error the local templates are bound
        // with a retry tile.
        TemplateManager.getDataCenter()
                .loadTemplates(getTemplateModel(), new ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
                    @Override
                    public void onSuccess(LoadOrigin loadOrigin, LinkedHashMap<QETemplatePackage, List<TemplateChild>> map) {
                        LinkedHashMap<QETemplatePackage, List<TemplateChild>> filterResult = filterTemplates(map);
                        bindTemplateGroups(filterResult, false);
                        long focusTTid = engineProject.getEffectModel().getThemeApi().getThemeId();
                        //在MV模式下pendingTTid替代焦点模板
                        if (isMvMode) {
                            // Overwrites any id an intent left pending; if no package has a child
                            // this is -1.
                            pendingTtid = firstTemplateTtid(filterResult);
                        }
                        // Puts the theme already applied to the project into the recent row if it
                        // is missing there.
                        addToRecentIfNeeded(focusTTid);
                        if (magicLayout != null) {
                            magicLayout.setTemplateFocus(focusTTid, hasSubtitleAtFocus());
                            magicLayout.scrollToTemplate(focusTTid);
                        }
                        Log.d(TAG, "loadCloudData onResult");
                        if (pendingTtid != null) {
                            autoDownloadIfNeeded(pendingTtid);
                            pendingTtid = null;
                        }
                        if (magicLayout != null) {
                            magicLayout.hideLoading();
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (magicLayout != null) {
                            magicLayout.hideLoading();
                        }
                        Log.d(TAG, "loadCloudData onError code=" + errCode + ",message=" + msg);
                        ThemeBehaviorLog.logNetworkError(errCode, msg);
                        bindTemplateGroups(getTemplateMap(), true);
                    }
                });
    }

    /**
     * True when the current theme has at least one subtitle in the storyboard; downloadAndApply
     * uses this to open the subtitle board on a second tap of the focused tile.
     */
    private boolean hasSubtitleAtFocus() {
        List<EngineSubtitleInfoModel> subtitleList = engineProject.getEffectModel().getThemeApi().getSubtitles(engineProject.getStatus().getStoryboard());
        return subtitleList != null && subtitleList.size() > 0;
    }

    private void openAudioBoard() {
        boolean hasAudio = AudioEditor.hasThemeMusic(engineProject);
        // Calls the board controller with the audio and theme board types, then passes
        // "show_music_library" when theme music exists and "choose_apply_music" otherwise.
        boardController.b(BoardType.AUDIO, BoardType.THEME);
        if (hasAudio) {
            boardController.a(BoardType.AUDIO, BoardType.THEME, "show_music_library");
        } else {
            boardController.a(BoardType.AUDIO, BoardType.THEME, "choose_apply_music");
        }
    }

    /**
     * 刷新top区
     */
    private void updateTopBar() {
        if (engineProject == null) return; // resumed before the engine project is attached (it loads asynchronously)
        // The music button replaces the title only when a real theme is applied and the project
        // has at least one music effect.
        boolean canReplaceMv = engineProject.getEffectModel().getThemeApi().getThemeId() != End_CLIP_TIP_TID;
        boolean hasAudio = AudioEditor.hasThemeMusic(engineProject);
        boolean canEditAudio = AudioEditor.countMusicEffects(engineProject) != 0;
        if (canReplaceMv && canEditAudio) {
            titleView.setVisibility(View.GONE);
            replaceMusicBtn.setVisibility(View.VISIBLE);
            updateMusicButton(hasAudio);
        } else {
            titleView.setVisibility(View.VISIBLE);
            replaceMusicBtn.setVisibility(View.GONE);
        }
    }

    final void onReplaceMusicClick(View view) {
        ThemeBehaviorLog.logReplaceMusicClick();
        openAudioBoard();
    }

    /**
     * Also assigns recentManager, which the recent-list helpers need; runs on the I/O thread from
     * onProjectReady.
     */
    final LinkedList<TemplateChild> loadRecentTemplates(TemplateType templateType) throws Exception {
        recentManager = TemplateManager.createLatestStore(10, templateType);
        return recentManager.getAll();
    }

    final void attachVipBoard(){
        vipController.showVipBoard(boardController);
    }

    /**
     * Keeps each non-null package with only the children already flagged for editing, plus the
     * child whose code matches the intent's templateId, which is flagged on the spot so it stays
     * on later loads. Packages can end up empty; bindTemplateGroups skips them. A null map is
     * returned as is.
     */
    private LinkedHashMap<QETemplatePackage, List<TemplateChild>> filterTemplates(LinkedHashMap<QETemplatePackage, List<TemplateChild>> map) {
        if (map == null || map.keySet() == null) {
            return map;
        }
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> returnMap = new LinkedHashMap<>();
        for (QETemplatePackage packageInfo : map.keySet()) {
            if (packageInfo != null) {
                List<TemplateChild> sourceChildList = map.get(packageInfo);
                List<TemplateChild> childList = new ArrayList<>();
                for (TemplateChild child : sourceChildList) {
                    if (child == null || child.getQETemplateInfo() == null) {
                        continue;
                    }
                    if (child.getQETemplateInfo().getShowEditFlag() != 0) {
                        childList.add(child);
                        continue;
                    }
                    if (!TextUtils.isEmpty(templateId) && templateId.equals(child.getQETemplateInfo().templateCode)) {
                        childList.add(child);
                        saveTemplateEditFlag(packageInfo, child.getQETemplateInfo());
                    }
                }
                returnMap.put(packageInfo, childList);
            }
        }
        return returnMap;
    }

    private TemplateType getTemplateModel() {
        if (isMvMode) {
            return TemplateType.THEME_MV;
        } else return TemplateType.THEME;
    }

    private void downloadAndApply(final TemplateChild templateChild, final MagicListType magicType) {
        // Without a local file the template is downloaded and remembered in pendingChild;
        // onComplete applies it only if it is still the pending one, so a later tap or onClose
        // stops the apply but not the download.
        if (templateChild.getXytInfo() == null) {
            TemplateManager.getDownloader().download(templateChild, new TemplateDownloader.DownloadListener2() {
                @Override
                public void onError(TemplateChild templateChild, int errCode, String msg) {
                    if (magicLayout != null) {
                        magicLayout.refreshTemplate(templateChild);
                    }
                }

                @Override
                public void onProgress(TemplateChild templateChild) {
                    if (magicLayout != null) {
                        magicLayout.refreshTemplate(templateChild);
                    }
                }

                @Override
                public void onComplete(TemplateChild templateChild) {
                    if (magicLayout != null) {
                        magicLayout.refreshTemplate(templateChild);
                    }
                    if (pendingChild == templateChild) {
                        applyTheme(templateChild, true);
                        pendingChild = null;
                    }
                }
            });
            pendingChild = templateChild;
            return;
        }
        // With the file present, a tile other than the focused one is applied and added to recent
        // unless it was picked from the recent row. Tapping the focused tile again opens the theme
        // subtitle board instead, if it has subtitles.
        long focusTemplateId = magicLayout.getLastFocusTemplateId();
        if (focusTemplateId != templateChild.getTTid()) {
            applyTheme(templateChild, magicType != MagicListType.Recent);
            return;
        }
        //如果焦点没有改变
        if (magicLayout.getLastFocusHasSubtitle()) {
            engineProject.getStatus().getCore().pause();
            boardController.b(BoardType.THEME_SUBTITLE, null);
        }
    }

    private void autoDownloadIfNeeded(long ttid) {
        Log.d(TAG, "autoDownloadUseIfNeed =" + ttid);
        // Applies by id only when the grid already holds the template; otherwise the request is
        // dropped.
        TemplateChild templateChild = magicLayout.findTemplateChild(ttid);
        if (templateChild == null) {
            return;
        }
        downloadAndApply(templateChild, MagicListType.Normal);
        magicLayout.scrollToTemplate(templateChild.getTTid());
    }

    /**
     * 获取list中的第一个元素的ttid
     */
    private Long firstTemplateTtid(LinkedHashMap<QETemplatePackage, List<TemplateChild>> map) {
        // Returns the ttid of the first non-null first child in map order, or -1 when there is
        // none; packages [] then [A, B] give A's id.
        if (map == null || map.keySet().size() == 0) {
            return -1L;
        }

        long ttid = -1;
        for (QETemplatePackage key : map.keySet()) {
            List<TemplateChild> value = map.get(key);
            if (value != null && value.size() > 0 && map.get(key).get(0) != null) {
                ttid = map.get(key).get(0).getTTid();
                break;
            }
        }
        return ttid;
    }

    private void addToRecent(TemplateChild templateChild) {
        // The none theme never enters the recent row; after each add the row is rebuilt from the
        // store.
        if (templateChild.getTTid() == End_CLIP_TIP_TID) {
            return;
        }
        if (recentManager != null && templateChild.getTemplateMode() != TemplateMode.None) {
            recentManager.add(templateChild);
            LinkedList<TemplateChild> childList = recentManager.getAll();
            magicLayout.setRecentData(TemplateMagicConverter.toMagicModels(childList));
        }
    }

    /**
     * 焦点模板不在最近使用中时，添加到最近使用片头中
     */
    private void addToRecentIfNeeded(long previousTTid) {
        // Ids of zero or less are ignored, as are ids already in the recent list and ids with no
        // local template info.
        if (previousTTid <= 0) {
            return;
        }
        if (recentManager == null) {
            return;
        }
        List<TemplateChild> recents = recentManager.getAll();
        for (TemplateChild tp : recents) {
            if (tp.getTTid() == previousTTid) {
                return;
            }
        }
        XytInfo xytInfo = TemplateUtils.getXytInfo(previousTTid);
        if (xytInfo == null) {
            return;
        }
        Log.d(TAG, "addToRecentIfNeed xytInfo=" + xytInfo.ttidHexStr);
        addToRecent(new TemplateChild(xytInfo));
    }

    /**
     * Package-visible so ThemeVipCallback can reset the project to the none theme without touching
     * the recent row.
     */
    final void applyNoneTheme() {
        applyTheme(getNoneModel().getTemplateChild(), false);
    }

    private void updateMusicButton(boolean hasAudio) {
        replaceMusicBtn.setText(getView().getContext().getResources()
                .getString(hasAudio ? R.string.xiaoying_str_editor_default_music_title_text_tip
                        : R.string.xiaoying_str_edit_audio_edit_music));
        Drawable drawable = ContextCompat.getDrawable(getActivity().getApplicationContext(),
                hasAudio ? R.drawable.editorx_theme_audio_replace_icon
                        : R.drawable.editorx_theme_audio_edit_icon);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        replaceMusicBtn.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onOpen(BoardType type, Object data) {
        // Compared by identity, so only the shared token resets the theme on open.
        if (data == LOAD_THEME_TOKEN) {
            applyTheme(getNoneModel().getTemplateChild(), false);
        }
    }

    @Override
    public void onClose(Object data) {
        super.onClose(data);
        // A download that finishes after closing no longer applies its theme.
        pendingChild = null;
    }

    @Override
    public boolean checkCanExit() {
        // Leaving is blocked while a VIP theme is in use; the unlock dialog is shown and false
        // returned.
        if (vipController.isVipUsed(VipCode.VIP_THEME)) {
            new VipUnlockDialog(getActivity(), IapItemType.theme.getFrom(), IapItemType.theme.getTemplate().getId(), vipController, new DialogCallback(ThemeBoardTab.this)).createDialog()
                    .showAsync();
            return false;
        }
        return true;
    }

    @Override
    public void onNewIntent(EditorIntentInfo2 intentInfo) {
        super.onNewIntent(intentInfo);
        if (intentInfo == null) {
            return;
        }
        // Stored even when empty, so filterTemplates stops keeping an earlier intent's template.
        templateId = intentInfo.templateId;
        if (!TextUtils.isEmpty(intentInfo.templateId)) {
            // Kept for loadCloudData if the grid is not bound yet.
            pendingTtid = TemplateUtils.ttidHexStrToLong(intentInfo.templateId);
            Log.d(TAG, "onNewIntent ttidStr =" + intentInfo.templateId);
            //模板已在列表中则直接处理
            if (magicLayout.findTemplateChild(pendingTtid) != null) {
                autoDownloadIfNeeded(pendingTtid);
                pendingTtid = null;
            }
        }
        if (TextUtils.isEmpty(intentInfo.from)) {
            return;
        }
        // Takes effect on the next cloud load, where getTemplateModel and loadCloudData read it.
        if (intentInfo.from.equals("MV")) {
            this.isMvMode = true;
        }
    }

    @Override
    public void onProjectReady(EngineProject engine) {
        super.onProjectReady(engine);
        // Registered here and removed in onDestroy.
        engineProject.addListener(projectChangeListener);
        Log.d(TAG, "onProjectReady");
        // Recent templates are read on an I/O thread and bound on the main thread; success and
        // failure both go on to loadCloudData.
        Observable.just(TemplateType.THEME)
                .subscribeOn(Schedulers.io())
                .map(new TemplateFunction(ThemeBoardTab.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedList<TemplateChild>>() {
                    public void onRecentLoaded(LinkedList<TemplateChild> templateChildren) {
                        magicLayout.setRecentData(TemplateMagicConverter.toMagicModels(templateChildren));
                        loadCloudData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadCloudData();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LinkedList<TemplateChild> templateChildren) {
                        onRecentLoaded(templateChildren);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        hoverController.setShow(true);
        vipController.setShowVip(true);
        // Recomputed on every resume; updateTopBar returns early while no project is attached.
        updateTopBar();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Handles the return from the store opened in onCancel: themes are reloaded with the plain
        // THEME type, and the returned template code is applied if it is in the newly bound grid.
        if (requestCode == TemplateType.THEME.getTypeId()) {
            if (data == null)
                return false;
            data.getStringExtra("TEMPLATE_GROUP_CODE");
            String templateId = data.getStringExtra("TEMPLATE_CODE");
            if (TemplateManager.getDataCenter() == null) {
                return false;
            }
            TemplateManager.getDataCenter()
                    .loadTemplates(TemplateType.THEME, new ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
                        @Override
                        public void onSuccess(LoadOrigin loadOrigin, LinkedHashMap<QETemplatePackage, List<TemplateChild>> map) {
                            LinkedHashMap<QETemplatePackage, List<TemplateChild>> filterResult = filterTemplates(map);
                            bindTemplateGroups(filterResult, false);
                            pendingTtid = TemplateUtils.ttidHexStrToLong(templateId);
                            autoDownloadIfNeeded(pendingTtid);
                            pendingTtid = null;
                            if (magicLayout != null) {
                                magicLayout.hideLoading();
                            }
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            if (magicLayout != null) {
                                magicLayout.hideLoading();
                            }
                        }
                    });
        }
        // Always false, even after the store result is handled.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The project may never have become ready, so removal is guarded.
        if (engineProject != null) {
            engineProject.removeListener(projectChangeListener);
        }
        if (recentManager != null) {
            // The store is released and cleared so the recent helpers stop using it.
            recentManager.unInit();
            recentManager = null;
        }
    }
}
