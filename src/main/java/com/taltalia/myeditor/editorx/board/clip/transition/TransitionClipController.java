/*
 * Drives transition editing for one clip boundary of an EngineProject. selectClip finds the clip
 * pair around the chosen boundary, loads its stored transition and begins an engine track;
 * applyTransition and applyToAllClips submit CrossTransitionOp operations; commitTrack or release
 * end the track. Results arrive through TransitionEventForwarder into onModelEvent, which updates
 * currentPath and cfgIndex and replays the affected range. A PlayerStateHandler keeps replaying
 * that range while a non-fallback transition is selected. setQeWorkSpace must run before
 * selectClip, and path changes are reported through TransitionCallback.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.sdk.clipedit.CrossTransitionOp;

import java.util.List;
import java.util.Locale;

/**
 * 单片段转场控制器，独立管理单个 clip 的转场模板选择。
 * Per-clip transition controller, manages transition template selection independently.
 */
class TransitionClipController {

    private List<ClipModelV2> clipList;

    /**
     * Id of the boundary's front clip, or THEME_START; selectClip replaces THEME_END with the last
     * video clip's id.
     */
    private String clipUniqueId;

    private int clipIndex;

    private EngineProject qeWorkSpace;

    /**
     * Timeline range of the transition being previewed; playback restarts from its position.
     */
    private VeRange trimRange;

    // 应用模板的路径（确认后保留的路径）
    public String appliedPath = "";

    private int defaultCfgIndex = 0;  // 默认配置索引

    // 当前界面选中的路径
    public String currentPath = "";

    /**
     * Config variant of the current template; applyTransition cycles it when a template has
     * several configs.
     */
    private int cfgIndex = 0;

    /**
     * Made unique per instance from the creation time; selectClip begins this track, commitTrack
     * commits it and release releases it.
     */
    private String trackTag;

    /**
     * Trim length of the clip before the boundary, filled in selectClip and checked against 300 in
     * applyTransition, like nextTrimLength.
     */
    private int prevTrimLength;  // 前片段修剪时长

    private int nextTrimLength;  // 后片段修剪时长

    private TransitionCallback callback;

    /**
     * Set while a non-fallback transition is selected, so the next stop past the range end replays
     * it.
     */
    private boolean seekPending = false;

    /**
     * True only after selectClip handled THEME_END; the theme end clip then supplies the stored
     * and previous cross info.
     */
    private boolean isThemeEnd = false;

    private PlayerStateHandler playbackListener;

    private ChangeListener engineListener;

    {
        trimRange = new VeRange();
        trackTag = "Trans_" + System.currentTimeMillis();
        playbackListener = new PlayerStateHandler() {
            @Override
            public void onStart(int e_PlayerPosition, PlayerCore.PlaySource source) {

            }

            @Override
            public void onPause(int e_PlayerPosition, PlayerCore.PlaySource source) {

            }

            @Override
            public void onSeek(int e_PlayerPosition, PlayerCore.PlaySource source) {

            }

            // Any stop while a real transition is selected sets seekPending. A stop at or past
            // trimRange.getLimitValue() (and above 0) then restarts playback at the range start,
            // giving a looping preview. With an empty or fallback path seekPending ends false and
            // nothing replays.
            @Override
            public void onStop(int e_PlayerPosition, PlayerCore.PlaySource source) {
                if (!TextUtils.isEmpty(currentPath) &&
                        !currentPath.equals("assets_android://videoeditor/transition/0300000000000000.xyt")) {
                    seekPending = true;
                }
                if (seekPending && e_PlayerPosition >= trimRange.getLimitValue() && e_PlayerPosition > 0) {
                    seekPending = false;
                    qeWorkSpace.getStatus().getCore().startPlaybackWithFlag(
                            trimRange.getmPosition(),
                            PlayerCore.PlaySource.TRANS_SEEK_PLAY, true, qeWorkSpace);
                } else {
                    seekPending = !TextUtils.isEmpty(currentPath) &&
                            !currentPath.equals("assets_android://videoeditor/transition/0300000000000000.xyt");
                }
            }
        };
        engineListener = new TransitionEventForwarder(this);
    }

    TransitionClipController(TransitionCallback pCallback) {
        callback = pCallback;
    }

    /**
     * 处理工程模型变化（由 TransitionEventForwarder 转发）。
     * Handles engine model change events (forwarded by TransitionEventForwarder).
     */
    final void onModelEvent(ModifyOperation action) {
        if (action instanceof CrossTransitionOp) {
            // Operations on other clips, such as those from applyToAllClips, skip this block and
            // reach the refresh check below.
            CrossTransitionOp op = (CrossTransitionOp) action;
            // 判断是否是当前片段的转场变化
            // Only handle cross transitions of the current clip.
            if (clipUniqueId.equals(op.themeType)) {
                callback.onFinish();
                // A reloading operation ends loading but leaves the paths, index and preview
                // unchanged.
                if (op.reloading) {
                    return;
                }
                // The engine's result becomes the selected path and index; appliedPath is not
                // touched, so confirmExit still sees an unsaved change.
                currentPath = op.getCrossPath();
                cfgIndex = op.getCrossCfgIndex();
                if (callback != null) {
                    callback.onPathChanged(currentPath);
                }

                if (qeWorkSpace != null &&
                        qeWorkSpace.getStatus() != null &&
                        qeWorkSpace.getStatus().getCore() != null) {
                    // Preview jumps to the range the operation changed, with the replay flag set.
                    trimRange = op.getAffectedRange();
                    qeWorkSpace.getStatus().getCore().isPositionValid(
                            trimRange.getmPosition(), trimRange.getmTimeLength());
                    qeWorkSpace.getStatus().getCore().startPlaybackWithFlag(
                            trimRange.getmPosition(),
                            PlayerCore.PlaySource.TRANS_SEEK_PLAY, true, qeWorkSpace);
                }
                return;
            }
        }

        // 判断是否刷新
        // Refresh when the operation is applied.
        if (action.isApplied()) {
            if (callback != null) {
                callback.onRefresh();
            }
        }
    }

    /**
     * Sets both the selected and applied paths, so right after selectClip there is no unsaved
     * change; an empty path becomes the fallback asset path. Preview starts at the boundary's
     * transition range only if the core accepts that position.
     */
    private void applyPath(String pPath) {
        if (TextUtils.isEmpty(pPath)) {
            pPath = "assets_android://videoeditor/transition/0300000000000000.xyt";
        }
        currentPath = pPath;
        appliedPath = pPath;

        if (callback != null) {
            callback.onPathChanged(pPath);
        }

        trimRange =
                ClipUtils.getTransitionRange(qeWorkSpace.getStoryboard(), clipUniqueId, clipIndex);
        if (qeWorkSpace.getStatus().getCore().isPositionValid(
                trimRange.getmPosition(), trimRange.getmTimeLength())) {
            qeWorkSpace.getStatus().getCore().startPlayback(
                    trimRange.getmPosition(),
                    PlayerCore.PlaySource.TRANS_SEEK_PLAY, qeWorkSpace);
        }
    }

    /**
     * 应用转场模板。
     * Applies the given transition template path to the current clip.
     */
    boolean applyTransition(String pPath, boolean needRemove) {
        if (qeWorkSpace == null) {
            return false;
        }
        TimelineClips spTimelineModel = qeWorkSpace.getTimelineModel();

        // A non-positive duration skips the length check below.
        int transitionDuration = TemplateIdUtil.getTransitionDuration(pPath);

        if (!needRemove) {
            // 前后片段 trim 长度都需 >= 300 才可添加转场
            // Only add transition when both trimmed lengths are at least 300.
            if (transitionDuration > 0 &&
                    (prevTrimLength < 300 || nextTrimLength < 300)) {
                // Example: prevTrimLength 250 and nextTrimLength 800 with a duration of 500 is
                // refused with this toast.
                ToastUtils.show(
                        VivaBaseApplication.getInstance().getApplicationContext(),
                        R.string.xiaoying_str_ve_msg_duration_not_long_enough, 0);
                return false;
            }

            int cfgCount = TemplateIdUtil.getConfigCount(pPath);

            // Reselecting the same single-config template changes nothing and returns false.
            if (currentPath.equals(pPath) && cfgCount <= 1) {
                return false;
            }

            // 计算 cfgIndex
            // Calculate cfgIndex for the next transition config.
            if (cfgCount > 1) {
                // With 3 configs the index goes 0, 1, 2, 0. It advances from its current value
                // even when the path is new, so a new multi-config template starts at index + 1.
                cfgIndex = (cfgIndex == cfgCount - 1 ? 0 : (cfgIndex + 1));
            } else {
                cfgIndex = 0;
            }

            ClipModelV2 crossFrontClip = null;
            CrossInfo lastCrossInfo = null;
            // The front clip's current CrossInfo goes into the op as the previous value; for
            // THEME_END the theme end clip's info is used instead.
            if (clipUniqueId.equals("THEME_START")) {
                crossFrontClip = qeWorkSpace.getEffectModel().getThemeClips().getStartClip();
            } else {
                crossFrontClip = spTimelineModel.getClipByPath(clipUniqueId);
            }

            if (isThemeEnd) {
                // 最后一个转场效果处理
                crossFrontClip = qeWorkSpace.getEffectModel().getThemeClips().getEndClip();
                lastCrossInfo = crossFrontClip.getCrossInfo();
            } else {
                if (crossFrontClip != null) {
                    lastCrossInfo = crossFrontClip.getCrossInfo(); // 得到上次配置的CrossInfo
                }
            }

            // Loading is shown before submitting; onModelEvent calls onFinish once the engine
            // reports the op for this clip.
            callback.showLoading();
            qeWorkSpace.setOptions(
                    new CrossTransitionOp(
                            clipUniqueId, new CrossInfo(pPath, transitionDuration, cfgIndex),
                            lastCrossInfo, false));
        } else {
            // Removal sends no previous info and sets the remove flag, skipping the length and
            // same-path checks.
            qeWorkSpace.setOptions(
                    new CrossTransitionOp(
                            clipUniqueId, new CrossInfo(pPath, transitionDuration, cfgIndex), null, true));
        }

        // currentPath changes at once, before the engine event arrives, for both add and remove.
        currentPath = pPath;
        return true;
    }

    /**
     * "All clips" is checked: the transition at pPath goes between every pair of neighbouring
     * video clips; the current clip has it already. With checkLength, pairs where either side is
     * trimmed shorter than 300 ms are skipped, as applyTransition refuses them.
     */
    void applyToAllClips(String pPath, boolean checkLength) {
        if (qeWorkSpace == null || TextUtils.isEmpty(pPath)) {
            return;
        }
        List<ClipModelV2> clips = qeWorkSpace.getTimelineModel().getVideoClips();
        if (clips == null) {
            return;
        }
        int transitionDuration = TemplateIdUtil.getTransitionDuration(pPath);
        // Walks neighbouring pairs (i, i+1), so n clips give n-1 pairs. Example: clips A, B, C
        // with B current: only A-B gets an op, since B-C starts at the current clip.
        for (int i = 0; i < clips.size() - 1; i++) {
            ClipModelV2 front = clips.get(i);
            ClipModelV2 back = clips.get(i + 1);
            if (front.getUniqueId().equals(clipUniqueId)) {
                continue;
            }
            if (checkLength && transitionDuration > 0
                    && (front.getClipTrimLength() < 300 || back.getClipTrimLength() < 300)) {
                continue;
            }
            // Each pair gets the controller's current cfgIndex and its own front clip's CrossInfo
            // as the previous value.
            qeWorkSpace.setOptions(new CrossTransitionOp(front.getUniqueId(),
                    new CrossInfo(pPath, transitionDuration, cfgIndex), front.getCrossInfo(), false));
        }
    }

    void commitTrack() {
        if (qeWorkSpace == null) {
            return;
        }
        // Commits the engine track begun in selectClip under trackTag.
        qeWorkSpace.getEngineHandle().commitTrack(trackTag);
    }

    void logAddAnalytics() {
        // Uses the selected path, not the applied one; nothing is logged when no XytInfo is found
        // for it.
        XytInfo mXytInfo = TemplateUtils.getXytInfo(currentPath);
        if (mXytInfo != null) {
            TransitionAnalytics
                    .logTransitionAdd(
                            mXytInfo.ttidLong, StyleInfoUtils
                                    .getLocalizedTemplateName(mXytInfo.getTitle(),
                                            Locale.CHINESE));
        }
    }

    /**
     * Stops listening for player and engine events, checks the full project range from 0 to
     * duration, restarts playback at the current position, then releases the track. Needs
     * setQeWorkSpace to have run.
     */
    public void release() {
        if (engineListener != null) {
            qeWorkSpace.getStatus().getStateHandlers().unregister(playbackListener);
            int clipDuration = qeWorkSpace.getEffectModel().getDuration();
            qeWorkSpace.removeListener(engineListener);
            qeWorkSpace.getStatus().getCore().isPositionValid(0, clipDuration);
            qeWorkSpace.getStatus().getCore().startPlayback(
                    qeWorkSpace.getStatus().getCore().getCurrentPosition(),
                    PlayerCore.PlaySource.TRANS_SEEK_PLAY, qeWorkSpace);
            qeWorkSpace.getEngineHandle().releaseTrack(trackTag);
        }
        callback = null;
    }

    public void setQeWorkSpace(EngineProject pWorkSpace) {
        qeWorkSpace = pWorkSpace;
        // From here on onModelEvent receives the project's operations through the forwarder.
        qeWorkSpace.addListener(engineListener);
    }

    /**
     * Returns false with a toast when the boundary lacks a clip on either side.
     */
    boolean selectClip(String pClipId) {
        clipUniqueId = pClipId;
        TimelineClips spTimelineModel = qeWorkSpace.getTimelineModel();
        clipList = spTimelineModel.getVideoClips();
        clipIndex = 0;

        ClipModelV2 frontClip = null;
        ClipModelV2 backClip = null;

        // THEME_START: front is the theme start clip and back is the first video clip, or the
        // theme end clip when there are no video clips.
        if (clipUniqueId.equals("THEME_START")) {
            //片头
            frontClip = qeWorkSpace.getEffectModel().getThemeClips().getStartClip();
            if (clipList.size() > 0) {
                backClip = clipList.get(0);
            } else {
                backClip = qeWorkSpace.getEffectModel().getThemeClips().getEndClip();
            }
        } else if (!clipUniqueId.equals("THEME_END")) {
            // 普通片段：后片段取其下一个片段，没有则取片尾
            boolean getCurrentClip = false;
            // Normal clip: the scan finds the clip by id, takes its cfgIndex, and takes the next
            // clip as back. The last clip pairs with the theme end clip; an unknown id leaves
            // front null.
            clipIndex = spTimelineModel.indexOfClipPath(clipUniqueId);
            for (ClipModelV2 clipModel : clipList) {
                if (!getCurrentClip) {
                    if (clipModel.getUniqueId().equals(pClipId)) {
                        getCurrentClip = true;
                        frontClip = clipModel;
                        cfgIndex = clipModel.getCrossInfo().cfgIndex;
                    }
                } else {
                    backClip = clipModel;
                    break;
                }
            }
            if (frontClip != null && backClip == null) {
                backClip = qeWorkSpace.getEffectModel().getThemeClips().getEndClip();
            }
        } else {
            //主题结束处理
            frontClip = clipList.get(clipList.size() - 1);
            backClip = qeWorkSpace.getEffectModel().getThemeClips().getEndClip();
            // THEME_END is rewritten to the last video clip's id so later ops target that clip.
            clipUniqueId = frontClip.getUniqueId();
            clipIndex = spTimelineModel.indexOfClipPath(clipUniqueId);
            isThemeEnd = true;
        }
        if (frontClip == null || backClip == null) {
            ToastUtils.show(
                    VivaBaseApplication.getInstance().getApplicationContext(),
                    R.string.xiaoying_str_ve_transition_only_one_tip, 0);
            return false;
        }
        prevTrimLength = frontClip.getClipTrimLength();
        nextTrimLength = backClip.getClipTrimLength();

        String currentTransitionPath = "";

        // The stored transition comes from the theme end clip for THEME_END and from the front
        // clip otherwise, and only when its path is non-empty and its duration non-zero.
        if (isThemeEnd) {
            // 最后一个转场效果处理
            if (!TextUtils.isEmpty(backClip.getCrossInfo().crossPath)
                    && backClip.getCrossInfo().duration != 0) {
                currentTransitionPath = backClip.getCrossInfo().crossPath;
                cfgIndex = backClip.getCrossInfo().cfgIndex;
                defaultCfgIndex = backClip.getCrossInfo().cfgIndex;
            }
        } else {
            if (!TextUtils.isEmpty(frontClip.getCrossInfo().crossPath)
                    && frontClip.getCrossInfo().duration != 0) {
                currentTransitionPath = frontClip.getCrossInfo().crossPath;
                cfgIndex = frontClip.getCrossInfo().cfgIndex;
                defaultCfgIndex = frontClip.getCrossInfo().cfgIndex;
            }
        }

        // The player listener and the track start only after a successful selection; a false
        // return sets up neither.
        applyPath(currentTransitionPath);
        qeWorkSpace.getStatus().getStateHandlers().register(playbackListener);
        qeWorkSpace.getEngineHandle().beginTrack(trackTag);
        return true;
    }

    /**
     * 应用本地已下载的模板文件。
     * Applies a locally downloaded template file by its file path.
     */
    /** A picked transition template (its file path) goes to the current clip. */
    boolean applyTransitionPath(String pPath) {
        return applyTransition(pPath, false);
    }

    boolean applyLocalFile(String pFileImg) {
        // Applies only a non-empty path naming an existing file; otherwise it returns false
        // without calling applyTransition.
        if (!TextUtils.isEmpty(pFileImg) && FileUtils.isFileExisted(pFileImg)) {
            return applyTransition(pFileImg, false);
        } else {
            return false;
        }
    }

}
