/*
 * Runs the two-source picture-in-picture mode of the camera screen. It picks a template effect,
 * builds one engine source per template element, pushes them to the camera controller, and records
 * which slot each saved clip belongs to. Many state changes end in rebuildPipSources, which
 * reloads the frame parameters for effectIndex, rebuilds pipSources from each ClipCounter slot's
 * data type, then syncs the shared CameraEngineManager flags and the activity UI. sourceIndex
 * marks the slot being recorded and flips between 0 and 1 with (i + 1) % 2. onCreate must run
 * before most other calls, because it creates effectManager and pipSourceList.
 */
package com.taltalia.myeditor.camera.pip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.pririvex.engine.QPIPFrameParam;
import com.pririvex.engine.QPIPSource;
import com.pririvex.engine.QPIPSourceMode;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.adapter.TemplateAdapterImpl;
import com.taltalia.mobile.engine.model.DataPIPIItem;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.util.RectUtil;
import com.taltalia.myeditor.camera.CameraActivity;
import com.taltalia.myeditor.camera.control.CameraLayoutUtil;
import com.taltalia.myeditor.camera.model.PipInfo;
import com.taltalia.myeditor.camera.model.PipSourceItem;
import com.taltalia.myeditor.camera.model.SaveRequest;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.template.effect.EffectMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.IQTemplateAdapter;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

public class PipModeController {

    /**
     * Holds each slot's data type, its clip count and the recording sequence. It stays null until
     * onCreate, which is why several methods check it first.
     */
    private ClipCounter pipSourceList;

    /**
     * Position of the active template in effectManager's list. onPipReset sets it back to 0 when
     * asked to reset, and restorePipProject sets it from a saved template id.
     */
    private int effectIndex = 0;

    /**
     * Slot (0 or 1) that new clips are attached to and that resetSourceIndex makes the live
     * camera.
     */
    private int sourceIndex = 0;

    /**
     * Progress inside the other slot's clips, set by seekPipTime and refreshSourceTime.
     * applySources passes it to the controller as a start time.
     */
    private int sourceTime;

    private CameraActivity activity;
    /**
     * srcIdx of -1 means no source is selected. onCreate sets it, and updatePreviewSource and
     * refreshSourceTime test for it.
     */
    private QPIPSourceMode mQpipSourceMode = new QPIPSourceMode();
    private EffectMgr effectManager;
    private IQTemplateAdapter templateAdapter = new TemplateAdapterImpl();
    /**
     * Replaced by loadEffect on every rebuild. computeCropRegion and applySources both read the
     * current instance.
     */
    private QPIPFrameParam frameParam;
    /**
     * Set false around preview reloads so that setPreviewEnabled does not forward a reverse flag
     * while the reload runs.
     */
    private boolean previewUpdateEnabled = true;
    /**
     * Set by onActivityResult and consumed once by onCameraParamChanged, which adds pendingClip to
     * the current slot.
     */
    private boolean hasPendingClip = false;
    private TrimedClipItemDataModel pendingClip;
    /**
     * Storyboard duration stored by refreshDuration. seekPipTime subtracts it to turn a timeline
     * time into a position inside the current source.
     */
    private int durationOffset = 0;

    /**
     * One entry per slot, matching the two values sourceIndex toggles between. rebuildPipSources
     * overwrites the entries by element index before applySources reads them.
     */
    private QPIPSource[] pipSources = new QPIPSource[2];
    /**
     * Stays -1 until setPipTimeValue runs. applyEffect resets it to -1 on every template change.
     */
    private long pipTimeValue = -1;

    public PipModeController(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * All regions use a 0..10000 square. Without a camera device the full square is returned.
     * Otherwise the element's display region is taken, passed through rotateRect with angle 0, and
     * replaced by the full square if that gives null. Only when the element's source alignment is
     * 96 is it refitted by fitRect, centred in the full square.
     */
    private QRect computeCropRegion(QPIPFrameParam qpipFrameParam, int index) {
        QRect qRect = new QRect(0, 0, 10000, 10000);

        if (activity.cameraController != null && activity.cameraController.getCameraDevice() != null) {
            qRect = qpipFrameParam.getElementDisplayRegion(index);
            boolean isHorizontal = activity.isHorizontal;
            qRect = RectUtil.rotateRect(qRect, 0, 10000, 10000);
            int alignment = qpipFrameParam.getElementSourceAlignment(index);
            QRect rectDest = new QRect(0, 0, 10000, 10000);
            if (qRect == null) {
                qRect = new QRect(0, 0, 10000, 10000);
            }
            if (alignment == 96) {
                qRect = fitRect(qRect, rectDest, true);
            }
        }

        return qRect;
    }

    // Fits the aspect ratio of rectSource into rectDest, either centered or anchored at the source position
    private QRect fitRect(QRect rectSource, QRect rectDest, boolean isCenter) {

        // Only the fields written below are set. The fitted rectangle is measured from 0 rather
        // than from rectDest.left and rectDest.top, except in the equal-ratio case.
        QRect rect = new QRect();
        int nDstWidth = rectDest.right - rectDest.left;
        int nDstHeight = rectDest.bottom - rectDest.top;
        int nSrcWidth = rectSource.right - rectSource.left;
        int nSrcHeight = rectSource.bottom - rectSource.top;

        // Compares aspect ratios by cross-multiplying instead of dividing. dstW*srcH < dstH*srcW
        // means the source is wider than the destination. With coordinates up to 10000 each
        // product stays within 100,000,000, inside the int range.
        int nSrcProduct = nDstWidth * nSrcHeight;
        int nDstProduct = nDstHeight * nSrcWidth;

        if (nSrcProduct < nDstProduct) {
            // The product divided by srcW is the fitted height. For source 0,0,5000,2500 in a
            // 10000 square: 10000*2500/5000 = 5000, so the rect spans the full width and, centred,
            // runs from top 2500 to bottom 7500.
            nSrcProduct /= nSrcWidth;
            rect.left = 0;
            rect.right = nDstWidth;

            if (isCenter) {

                rect.top = (nDstHeight - nSrcProduct) / 2;
                rect.bottom = rect.top + nSrcProduct;

            } else {

                // When not centred, the source's top is kept unless the fitted height would run
                // past the destination bottom. In that case the rect is pinned to the bottom edge.
                if (rectSource.top + nSrcProduct > nDstHeight) {
                    rect.bottom = nDstHeight;
                    rect.top = nDstHeight - nSrcProduct;
                } else {
                    rect.bottom = rectSource.top + nSrcProduct;
                    rect.top = rectSource.top;
                }
            }

        } else {
            if (nSrcProduct > nDstProduct) {
                // Taller source: the fitted width is dstH*srcW/srcH. For example, 0,0,2500,5000 in
                // the 10000 square gives width 5000, centred from left 2500 to right 7500.
                nDstProduct /= nSrcHeight;
                rect.top = 0;
                rect.bottom = nDstHeight;

                if (isCenter) {

                    rect.left = (nDstWidth - nDstProduct) / 2;
                    rect.right = rect.left + nDstProduct;

                } else {

                    if (rectSource.left + nDstProduct > nDstWidth) {
                        rect.right = nDstWidth;
                        rect.left = nDstWidth - nDstProduct;
                    } else {
                        rect.right = rectSource.left + nDstProduct;
                        rect.left = rectSource.left;
                    }
                }

            } else {
                // Equal aspect ratios: the destination is used unchanged.
                rect.left = rectDest.left;
                rect.right = rectDest.right;
                rect.bottom = rectDest.bottom;
                rect.top = rectDest.top;
            }
        }

        return rect;
    }

    /**
     * Restores PiP state from a saved project. If the project is not in camera PiP mode, or has no
     * extra info or no storyboard, only the current effect is reapplied. Otherwise it reads the
     * PipInfo saved by saveProjectPipInfo, takes the clips for the first two sequence slots out of
     * the last storyboard clip, re-adds them as requests, and restores the template, the live
     * source and the first slot's crop. It ends by updating the PiP layout.
     */
    private void restorePipProject(EditorProjectManager projectManager) {
        if (projectManager == null) {
            return;
        }

        DataItemProject projItem = projectManager.getCurrentProjectDataItem();
        if (projItem == null || !projItem.isCameraPipMode()) {
            applyEffectIndex(effectIndex);
            return;
        }

        ProjectItem item = projectManager.getCurrentProjectItem();
        if (item != null && item.mProjectDataItem != null && item.mProjectDataItem.strExtra != null) {
            PipInfo pipInfo = PipInfo.getPipExtraInfo(item.mProjectDataItem.strExtra);
            QStoryboard storyboard = projectManager.getCurrentStoryboard();
            if (storyboard == null) {
                applyEffectIndex(effectIndex);
                return;
            }

            int count = storyboard.getClipCount();
            // The saved PiP clips are read from the last clip in the storyboard, and only when it
            // is a QSceneClip. For any other clip type, both lists stay empty.
            QClip clip = storyboard.getClip(count - 1);
            List<TrimedClipItemDataModel> preList = new ArrayList<>();
            List<TrimedClipItemDataModel> postList = new ArrayList<>();
            QRect cropRegion = null;
            int cropIndex = -1;
            int currentIndex = pipInfo.mCurrentIndex;
            int size = pipInfo.mSequence.size();
            if (size > 0) {
                // Slot that was recorded last. It becomes the live source when no role swap is
                // needed below.
                int lastSeq = pipInfo.mSequence.get(size - 1);
                for (int i = 0; i < size; i++) {
                    int index = pipInfo.mSequence.get(i);
                    if (clip instanceof QSceneClip) {
                        if (size >= 1 && i == 0) {
                            cropRegion = PipRegionHelper.getCropRegion((QSceneClip) clip, index);
                            cropIndex = index;
                        }

                        // Only the first two sequence entries supply clips: the first fills
                        // preList and the second fills postList. Any later entries are walked but
                        // not read.
                        if (i == 0) {
                            preList = PipRegionHelper.getClips((QSceneClip) clip, index);
                        } else if (i == 1) {
                            postList = PipRegionHelper.getClips((QSceneClip) clip, index);
                        }
                    }
                }

                // Existing clips are cleared before re-adding so restored requests are not counted
                // twice. The clip count is then reloaded from the project.
                activity.clearClips();
                activity.mClipCount = CameraLayoutUtil.getClipCount(projectManager);
                // An unknown template id gives -1, which keeps the current effectIndex.
                int restoredIndex = effectManager.indexOfId(pipInfo.mTemplateId);
                if (-1 != restoredIndex) {
                    effectIndex = restoredIndex;
                }
                for (int i = 0; i < preList.size(); i++) {
                    TrimedClipItemDataModel dataModel = preList.get(i);
                    addPipClip(dataModel, pipInfo.mSequence.get(0));
                }
                // postList is only filled when the sequence has at least two entries, so
                // mSequence.get(1) runs only in that case.
                for (int i = 0; i < postList.size(); i++) {
                    TrimedClipItemDataModel dataModel = postList.get(i);
                    addPipClip(dataModel, pipInfo.mSequence.get(1));
                }

                // If the saved live slot differs from the first sequence slot, resetSourceIndex
                // makes it the camera. The other slot becomes STORYBOARD if the first slot has
                // saved requests, or UN_REAL_CAMERA if not. Otherwise the effect is applied with
                // the last recorded slot as source.
                int currentRestore = pipInfo.mSequence.get(0);
                if (currentIndex != currentRestore && null != activity.clipManager) {
                    List<SaveRequest> preSaveList = activity.clipManager.getSaveRequests(currentRestore);
                    resetSourceIndex(preSaveList, currentIndex);
                } else {
                    applyEffect(effectIndex, lastSeq);
                }

                // The crop is applied after the sources are rebuilt, because setSourceCrop edits
                // pipSources entries that a rebuild would replace.
                if (-1 != cropIndex && null != cropRegion) {
                    setSourceCrop(cropIndex, cropRegion);
                }

            } else {
                applyEffect(effectIndex, 0);
            }

            refreshDuration();
        } else {
            applyEffectIndex(effectIndex);
        }

        activity.uiController.updatePipLayout();
    }

    /**
     * Only sources of type 3, the type rebuildPipSources gives STORYBOARD slots, are cropped and
     * pushed to the camera controller. Other types are left alone. The index must be 0 or 1.
     */
    public void setSourceCrop(int index, QRect cropRegion) {
        if (null == pipSources || null == cropRegion) {
            return;
        }

        QPIPSource source = pipSources[index];
        int type = source.getType();
        if (type == 3) {
            source.setCropRegion(cropRegion);
            activity.cameraController.updatePipSource(index, source);
        }
    }

    /**
     * Does nothing outside PiP camera params. A clip stashed by onActivityResult takes priority:
     * the PiP is marked non-empty, the clip is added to the current slot and the sources are
     * swapped. Otherwise a reload request rebuilds the sources and, if nothing is recorded,
     * reapplies the effect. Any other case restores from the project.
     */
    public void onCameraParamChanged(int cameraParam, boolean needReload, EditorProjectManager projectManager) {
        if (!CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            return;
        }
        if (hasPendingClip) {
            CameraEngineManager.getInstance().setPipEmpty(false);
            hasPendingClip = false;
            addPipClip(pendingClip, sourceIndex);
            swapPipSource();
        } else if (needReload) {
            rebuildPipSources();
            if (CameraEngineManager.getInstance().isPipEmpty()) {
                applyEffectIndex(effectIndex);
            }
        } else {
            restorePipProject(projectManager);
        }
    }

    /**
     * Wraps an imported clip as a virtual video SaveRequest appended at the activity's clip count.
     * In PiP mode it also attaches a DataPIPIItem to the given slot and updates the shared PiP
     * flags. Finally it updates the clip count, total duration and the activity callbacks. Does
     * nothing when the activity, clip manager or model is missing.
     */
    public void addPipClip(TrimedClipItemDataModel dataModel, int currrentIndex) {

        if (activity == null || activity.clipManager == null || dataModel == null) {
            return;
        }

        int startPos;
        int endPos;
        SaveRequest saveRequest = new SaveRequest();

        String filePath = dataModel.mRawFilePath;
        // Uses the export path only when it is non-empty and the file exists, otherwise the raw
        // path. An empty mExportPath therefore always falls back to mRawFilePath.
        saveRequest.filePath = TextUtils.isEmpty(dataModel.mExportPath) || !new File(dataModel.mExportPath).exists() ? filePath : dataModel.mExportPath;

        saveRequest.dateTaken = System.currentTimeMillis();
        saveRequest.isVideo = true;
        saveRequest.orientation = activity.orientation;
        saveRequest.insertPosition = activity.mClipCount;
        saveRequest.isVirtualFile = true;
        if (null != dataModel.mVeRangeInRawVideo) {
            saveRequest.startPos = dataModel.mVeRangeInRawVideo.getmPosition();
            // endPos is derived as start plus length. For example, position 1200 with length 3000
            // gives 1200..4200.
            saveRequest.endPos = saveRequest.startPos + dataModel.mVeRangeInRawVideo.getmTimeLength();
        }
        saveRequest.fTimeScale = activity.timeScale;

        LogUtils.i("CameraModePip", "saveRequest startPos: " + saveRequest.startPos + ", endPos: " + saveRequest.endPos);

        endPos = saveRequest.endPos;
        startPos = saveRequest.startPos;
        int cameraParam = activity.cameraParam;
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            // The clip index is the slot's count before this clip, so a slot's first clip gets 0
            // and its count becomes 1.
            int clipIndex = activity.clipManager.getClipCount(currrentIndex);
            DataPIPIItem pipItem = new DataPIPIItem();
            pipItem.filePath = saveRequest.filePath;
            pipItem.sourceIndex = currrentIndex;
            EffectInfoModel infoModel = effectManager.getModel(effectIndex);
            if (infoModel != null) {
                pipItem.lTemplateID = infoModel.mTemplateId;
            }
            pipItem.sourceCount = pipSourceList.getElementCount();
            saveRequest.pipItem = pipItem;
            pipItem.clipIndex = clipIndex;
            pipSourceList.setClipCount(pipItem.sourceIndex, pipItem.clipIndex + 1);
            pipSourceList.addToSequence(saveRequest.pipItem.sourceIndex);
            CameraEngineManager.getInstance().setSwapEnabled(pipSourceList.isSwapEnabled());
            CameraEngineManager.getInstance().setPipEmpty(false);

            CameraEngineManager.getInstance().setPipFull(pipSourceList.isFull());
        }

        int configureIndex = activity.effectConfigureIndex;
        saveRequest.effectConfigureIndex = configureIndex;
        // The clip count rises only for a request not already held, while addRequest and the
        // duration update run either way.
        if (!activity.clipManager.containsRequest(saveRequest)) {
            activity.mClipCount++;
        }
        activity.clipManager.addRequest(saveRequest);
        activity.uiController.setClipCount(activity.mClipCount);

        activity.lastRecordState = activity.recordState;
        // The raw range length is scaled by the activity's time scale before being added to the
        // total.
        activity.totalDuration += CameraLayoutUtil.getScaledDuration(activity.timeScale, endPos - startPos);
        activity.needReload = false;
        activity.onClipAdded();
    }

    public void bindPipEffect(PipEffectBinder effectBinder) {
        if (null != effectBinder) {
            effectBinder.setPipEffectMgr(effectManager);
        }
    }

    /**
     * Skipped while closing or outside PiP mode. In edit or replace mode the project is taken out
     * of camera PiP mode and its PiP extra is removed. Otherwise the live slot, the recording
     * sequence and the template id are written into strExtra, where restorePipProject reads them
     * back.
     */
    public void saveProjectPipInfo(DataItemProject currentProjectItem) {
        if (activity.isClosing || !CameraCodeMgr.isCameraParamPIP(activity.cameraParam)) {
            return;
        }
        if (activity.isEditMode || activity.isReplaceMode) {
            currentProjectItem.setCameraPipMode(false);
            PipInfo.removePipExtraInfo(currentProjectItem.strExtra);
        } else {
            currentProjectItem.setCameraPipMode(true);
            PipInfo info = new PipInfo();
            info.mCurrentIndex = sourceIndex;
            info.mSequence = pipSourceList.getSequence();
            EffectInfoModel infoModel = effectManager.getModel(effectIndex);
            if (infoModel != null) {
                info.mTemplateId = infoModel.mTemplateId;
            }

            currentProjectItem.strExtra = PipInfo.addPipExtraInfo(currentProjectItem.strExtra, info);
        }
    }

    /**
     * With a selected source, switches the controller to continuous playback starting at the
     * recorded duration of the other slot. For example, srcIdx 0 reads slot 1's duration. Without
     * one, a plain preview update is asked for.
     */
    public void updatePreviewSource() {
        if (mQpipSourceMode.srcIdx != -1 && CameraCodeMgr.isCameraParamPIP(activity.cameraParam)) {
            mQpipSourceMode.isSingleFrame = false;
            int currIndex = mQpipSourceMode.srcIdx;
            int nextIndex = (currIndex + 1) % 2;
            mQpipSourceMode.timeStamp = activity.clipManager.getDuration(nextIndex);
            activity.cameraController.setPipSourceMode(false, mQpipSourceMode);
        } else {
            activity.cameraController.updatePreview(false);
        }
    }

    public void enablePreviewUpdate() {
        activity.cameraController.setPreviewUpdateEnabled(true);
    }

    /**
     * Flips the recording slot in this controller, in ClipCounter and in the clip manager together
     * so all three agree, then rebuilds the sources.
     */
    public void switchPipSource() {
        if (pipSourceList == null || activity.clipManager == null) {
            return;
        }

        sourceIndex = (sourceIndex + 1) % 2;
        pipSourceList.switchSource();
        activity.clipManager.switchSource();
        rebuildPipSources();
    }

    /**
     * Reloads the template, then builds one engine source per element from its slot's data type.
     * REAL_CAMERA is type 2 at full opacity and UN_REAL_CAMERA is type 2 with shader opacity 70.
     * STORYBOARD is type 3 playing back that slot's saved requests. Each source is cropped to its
     * element region, then the sources are applied, the selected index and shared flags are
     * synced, and the UI is refreshed.
     */
    public void rebuildPipSources() {
        // loadEffect must run first, because computeCropRegion below reads the new frameParam.
        loadEffect(effectIndex);
        int eleCount = pipSourceList.getElementCount();
        // Both indices stay -1 when no slot has that role, and are passed to the UI that way.
        int mMainIndex = -1;
        int mPipIndex = -1;
        for (int i = 0; i < eleCount; i++) {
            QPIPSource source = null;
            PipSourceItem pipSourceItem = pipSourceList.getSourceItem(i);
            if (pipSourceItem.dataType == ClipCounter.DataType.REAL_CAMERA) {
                source = new QPIPSource();
                source.setType(2);
                source.setRotation(0);
                source.setCropRegion(computeCropRegion(frameParam, i));
                mMainIndex = i;
            } else if (pipSourceItem.dataType == ClipCounter.DataType.UN_REAL_CAMERA) {
                source = new QPIPSource();
                source.setType(2);
                source.setRotation(0);
                source.setCropRegion(computeCropRegion(frameParam, i));
                source.setShaderOpacity(70);
                mPipIndex = i;
            } else if (pipSourceItem.dataType == ClipCounter.DataType.STORYBOARD) {
                source = new QPIPSource();
                source.setType(3);
                source.setSrc(ClipInserter.createMediaSource(activity.projectManager.getCurrentProjectItem(), activity.clipManager.getSaveRequests(i)));
                source.setCropRegion(computeCropRegion(frameParam, i));
            }
            pipSources[i] = source;
        }

        applySources(pipSources);
        // The shared flags are synced before the UI updates so the layout reads the new state.
        mQpipSourceMode.srcIdx = pipSourceList.getCurrentSourceIndex();
        syncPipState();
        activity.uiController.updatePipLayout();
        activity.uiController.updatePipRegion(mPipIndex, frameParam);
        activity.previewOverlay.updateCameraRegion(mMainIndex, frameParam);
        updateClipCount();
        activity.onPipSourcesChanged();
    }

    /**
     * In PiP mode, setReverse forwarding is suppressed for the duration of the reload. The flag is
     * set back to true afterwards in every mode.
     */
    public void reloadCameraScene() {
        if (CameraCodeMgr.isCameraParamPIP(activity.cameraParam)) {
            previewUpdateEnabled = false;
        }

        activity.needReload = true;
        activity.reloadPreview();

        previewUpdateEnabled = true;
    }

    /**
     * With no source selected (-1), swapPipSource is run to pick one.
     */
    public void ensureSourceSelected() {
        int mIndex = pipSourceList.getCurrentSourceIndex();
        if (-1 == mIndex) {
            swapPipSource();
        }
    }

    /**
     * Stops when there are no requests or the clip count is already 0. Otherwise it walks the
     * requests of both slots, takes each one off the clip count and the scaled total duration,
     * then clears the clip manager. The duration limits are re-synced only when a limit is set.
     */
    public void removeLastPipClip() {
        if (activity.clipManager == null || activity.clipManager.isEmpty()) {
            return;
        }

        if (activity.mClipCount <= 0) {
            return;
        }

        List<SaveRequest> clips0 = activity.clipManager.getSaveRequests(0);
        clips0.addAll(activity.clipManager.getSaveRequests(1));
        for (int i = 0; i < clips0.size(); i++) {
            SaveRequest saveRequest = clips0.get(i);
            int endPos = saveRequest.endPos;
            int startPos = saveRequest.startPos;
            activity.mClipCount--;
            activity.totalDuration -= CameraLayoutUtil.getScaledDuration(activity.timeScale, endPos - startPos);
        }

        activity.clipManager.clear();
        int durationLimit = CameraEngineManager.getInstance().getDurationLimit();
        if (durationLimit != 0) {
            syncDurationLimit();
            activity.uiController.onClipsRemoved();
        }
    }

    /**
     * Reloads the preview with reverse forwarding suppressed. It then builds the list of clip
     * durations from the storyboard's clips plus the range length of each request in the current
     * source slot, and hands it to CameraEngineManager.
     */
    public void syncDurationLimit() {
        previewUpdateEnabled = false;
        activity.reloadPreview();
        previewUpdateEnabled = true;

        ArrayList<Integer> clipTimeLimit = CameraLayoutUtil.getClipDurations(activity.projectManager);
        int index = CameraEngineManager.getInstance().getCurrentSourceIndex();
        if (-1 != index) {
            List<SaveRequest> list = activity.clipManager.getSaveRequests(index);
            for (int j = 0; j < list.size(); j++) {
                SaveRequest saveRequest = list.get(j);
                clipTimeLimit.add(saveRequest.endPos - saveRequest.startPos);
            }
        }

        CameraEngineManager.getInstance().setClipDurations(clipTimeLimit);
    }

    /**
     * Copies ClipCounter's swap, full, empty and current-slot state into CameraEngineManager.
     * onFling, applyEffect and onCameraParamChanged read these flags back.
     */
    private void syncPipState() {
        CameraEngineManager.getInstance().setSwapEnabled(pipSourceList.isSwapEnabled());
        CameraEngineManager.getInstance().setPipFull(pipSourceList.isFull());
        CameraEngineManager.getInstance().setPipEmpty(pipSourceList.isEmpty());
        CameraEngineManager.getInstance().setCurrentSourceIndex(pipSourceList.getCurrentSourceIndex());
    }

    /**
     * Sums the storyboard duration, the current source slot's duration (0 when none) and
     * sourceIndex's slot duration, then seeks there. For example, 3000 + 2000 + 1500 = 6500, and
     * seekPipTime maps it back to 6500 - 2000 - 3000 = 1500 inside the source.
     */
    private void refreshDuration() {
        if (pipSourceList == null || activity.clipManager == null) {
            return;
        }

        durationOffset = CameraLayoutUtil.getStoryboardDuration(activity.projectManager);
        int i = pipSourceList.getCurrentSourceIndex();
        int index = -1 != i ? activity.clipManager.getDuration(i) : 0;
        int offset = activity.clipManager.getDuration(sourceIndex);
        int totalDuration = durationOffset + index + offset;
        seekPipTime(totalDuration);

        int durationLimit = CameraEngineManager.getInstance().getDurationLimit();
        if (durationLimit != 0) {
            syncDurationLimit();
        }
    }

    private void updateClipCount() {
        int clipCount = CameraEngineManager.getInstance().getClipCount();

        activity.uiController.setClipCount(clipCount);
    }

    /**
     * A fresh frameParam is made every time, even when the template model is missing; in that case
     * it returns before init. The frame is initialised at 480x480 in horizontal mode and 640x360
     * otherwise, then shared with CameraEngineManager.
     */
    private void loadEffect(int index) {
        frameParam = new QPIPFrameParam();
        EffectInfoModel info = effectManager.getModel(index);
        if (info == null) {
            return;
        }

        if (activity.isHorizontal) {
            frameParam.init(templateAdapter, info.mTemplateId, 480, 480, 0);
        } else {
            frameParam.init(templateAdapter, info.mTemplateId, 640, 360, 0);
        }

        CameraEngineManager.getInstance().setPipFrameParam(frameParam);
    }

    /**
     * Tags each source with its slot index and places it in the frame. The start time handed to
     * the controller is sourceTime minus 100, floored at 0: 250 gives 150, and 80 gives 0.
     */
    private void applySources(QPIPSource[] sources) {
        for (int i = 0; i < sources.length; i++) {
            QPIPSource source = sources[i];
            source.idx = i;
            frameParam.setElementSource(i, source);
        }

        activity.cameraController.setPipFrameParam(frameParam, sourceTime > 100 ? (sourceTime - 100) : 0);
    }

    /**
     * Sets sourceTime to the recorded duration of the slot other than srcIdx. It is forced to 0
     * when an edit index is set, the engine state is not 2, and that edit slot has no clips. Does
     * nothing when no source is selected.
     */
    private void refreshSourceTime() {
        if (mQpipSourceMode.srcIdx == -1) {
            return;
        }

        int currIndex = mQpipSourceMode.srcIdx;
        int nextIndex = (currIndex + 1) % 2;
        sourceTime = activity.clipManager.getDuration(nextIndex);
        int editIndex = ClipCounter.getEditIndex();
        int mCurrentState = CameraEngineManager.getInstance().getState();
        if (-1 != editIndex && mCurrentState != 2) {
            if (ClipCounter.getClipCount(editIndex) == 0) {
                sourceTime = 0;
            }
        }
    }

    /**
     * In PiP mode, marks the PiP empty and not full with no current slot, and reinitialises
     * ClipCounter. With reset, it also returns to the first template and reapplies it.
     */
    public void onPipReset(int pipEnabledCount, int cameraParam, boolean reset) {
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            CameraEngineManager.getInstance().setPipFull(false);
            CameraEngineManager.getInstance().setPipEmpty(true);
            CameraEngineManager.getInstance().setCurrentSourceIndex(-1);
            pipSourceList.init();
        }

        if (reset) {
            effectIndex = 0;
            applyEffectIndex(effectIndex);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 8193 that carries extras is handled. The first
        // returned clip is stashed for onCameraParamChanged, and any further clips are ignored.
        if (requestCode == 8193 && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            ArrayList<TrimedClipItemDataModel> datas = data.getParcelableArrayListExtra("intent_back_range_list_key");
            if (datas != null && !datas.isEmpty()) {
                TrimedClipItemDataModel itemDataModel = datas.get(0);
                hasPendingClip = true;
                pendingClip = itemDataModel;
            }
        }
    }

    /**
     * Must run before the methods that use effectManager or pipSourceList. It also marks that no
     * PiP source is selected.
     */
    public void onCreate(Activity activity) {
        mQpipSourceMode.srcIdx = -1;
        effectManager = new EffectMgr(12);
        pipSourceList = new ClipCounter();
    }

    /**
     * Releases the effect manager and drops the reference. After this, getEffectInfo returns null.
     */
    public void onDestroy() {
        if (effectManager != null) {
            effectManager.unInit(true);
            effectManager = null;
        }
    }

    /**
     * Swipes change the template only while nothing is recorded. With recorded clips the gesture
     * is consumed (true) with no change. A fling counts only past 800 along the axis matching the
     * orientation, and the direction flips between 0 and 180 and between 90 and 270. Returns false
     * when no fling is recognised or no usable template is found.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean changedEffect = false;
        int newEffectIndex = effectIndex;
        if (!CameraEngineManager.getInstance().isPipEmpty()) {
            return true;
        }

        int orientation = activity.orientation;
        switch (orientation) {
            case 0:
                if (velocityX > 800) {
                    newEffectIndex--;
                    changedEffect = true;
                } else if (velocityX < -800) {
                    newEffectIndex++;
                    changedEffect = true;
                }
                break;

            case 90:
                if (velocityY > 800) {
                    newEffectIndex++;
                    changedEffect = true;
                } else if (velocityY < -800) {
                    newEffectIndex--;
                    changedEffect = true;
                }
                break;
            case 180:
                if (velocityX > 800) {
                    newEffectIndex++;
                    changedEffect = true;
                } else if (velocityX < -800) {
                    newEffectIndex--;
                    changedEffect = true;
                }
                break;
            case 270:
                if (velocityY > 800) {
                    newEffectIndex--;
                    changedEffect = true;
                } else if (velocityY < -800) {
                    newEffectIndex++;
                    changedEffect = true;
                }
                break;
            default:
                break;
        }

        final int CURRENT_EFFECT_INDEX = effectIndex;
        final int EFFECT_COUNT = effectManager.getCount();
        if (changedEffect) {
            // Search for the nearest downloaded effect in the fling direction, wrapping around
            if (newEffectIndex < CURRENT_EFFECT_INDEX) {
                for (int j = newEffectIndex; j >= 0; j--) {
                    final EffectInfoModel effectInfoModel = effectManager.getModel(j);
                    if (effectInfoModel == null || effectInfoModel.isbNeedDownload()) {
                        continue;
                    }
                    applyEffectIndex(j);
                    return true;
                }

                for (int j = (EFFECT_COUNT - 1); j >= CURRENT_EFFECT_INDEX; j--) {
                    final EffectInfoModel effectInfoModel = effectManager.getModel(j);
                    if (effectInfoModel == null || effectInfoModel.isbNeedDownload()) {
                        continue;
                    }
                    applyEffectIndex(j);
                    return true;
                }
            } else {
                // Forward search: from the new index up to the last template, then from 0 up to
                // the current one.
                for (int j = newEffectIndex; j <= (EFFECT_COUNT - 1); j++) {
                    final EffectInfoModel effectInfoModel = effectManager.getModel(j);
                    if (effectInfoModel == null || effectInfoModel.isbNeedDownload()) {
                        continue;
                    }
                    applyEffectIndex(j);
                    return true;
                }

                for (int j = 0; j <= CURRENT_EFFECT_INDEX; j++) {
                    final EffectInfoModel effectInfoModel = effectManager.getModel(j);
                    if (effectInfoModel == null || effectInfoModel.isbNeedDownload()) {
                        continue;
                    }
                    applyEffectIndex(j);
                    return true;
                }
            }
        }

        return false;
    }

    public void applyEffectById(Long id) {
        // An unknown id gives -1 and is ignored.
        int effectIndex = effectManager.indexOfId(id);
        if (-1 != effectIndex) {
            applyEffectIndex(effectIndex);
        }
    }

    public void setPreviewEnabled(boolean bSeekBackground, boolean isReverse) {

        if (activity.clipManager == null || activity.isClosing) {
            return;
        }

        // The reverse flag reaches the clip manager only when no reload is running.
        if (previewUpdateEnabled) {
            activity.clipManager.setReverse(isReverse);
        }
    }

    public EffectInfoModel getEffectInfo(int index) {
        if (effectManager != null) {
            return effectManager.getModel(index);
        }
        return null;
    }

    /**
     * Keeps the current recording slot.
     */
    public void applyEffectIndex(int index) {
        applyEffect(index, sourceIndex);
    }

    /**
     * Before anything is recorded, slot 0 becomes the live camera and slot 1 the UN_REAL_CAMERA
     * source. Once clips exist, each slot keeps its type and the template id is pushed to the clip
     * manager. If the model or clip manager is missing it returns early, with sourceIndex already
     * set but effectIndex unchanged.
     */
    public void applyEffect(int index, int sourceIndex) {
        pipTimeValue = -1;
        if (pipSourceList == null) {
            return;
        }

        this.sourceIndex = sourceIndex;
        boolean isPreDefined = CameraEngineManager.getInstance().isPipEmpty();
        if (isPreDefined) {
            pipSourceList.setDataType(0, ClipCounter.DataType.REAL_CAMERA);
            pipSourceList.setDataType(1, ClipCounter.DataType.UN_REAL_CAMERA);
        } else {
            int eleCount = pipSourceList.getElementCount();
            for (int i = 0; i < eleCount; i++) {
                PipSourceItem pipSourceItem = pipSourceList.getSourceItem(i);
                pipSourceList.setDataType(i, pipSourceItem.dataType);
            }
            EffectInfoModel info = effectManager.getModel(index);
            if (info != null && null != activity.clipManager) {
                activity.clipManager.setTemplateId(info.mTemplateId);
            } else {
                return;
            }
        }

        this.effectIndex = index;
        rebuildPipSources();
        activity.uiController.setPipEffect(index, true);
    }

    /**
     * In PiP mode, reloads the template list using a flag chosen by orientation and the app's
     * region settings, and releases the filter effect manager. The effect manager is handed to the
     * UI in every mode.
     */
    public void initPipEffect(long pipDefaultTemplateId) {
        if (CameraCodeMgr.isCameraParamPIP(activity.cameraParam)) {
            long versionFlag = activity.isHorizontal ? 524304L : 524296L;
            boolean isInChina = AppStateModel.getInstance().isInChina();
            effectManager.reloadWithFlag(activity.getApplicationContext(), pipDefaultTemplateId, versionFlag, isInChina, AppStateModel.getInstance().isIn("IN"));

            if (activity.filterEffectMgr != null) {
                activity.filterEffectMgr.unInit(true);
            }
        }

        activity.uiController.setPipEffectMgr(effectManager);
    }

    /**
     * Maps a timeline time to progress inside the current source slot. It subtracts that slot's
     * duration and the storyboard offset, then caps the result at the slot's duration. The result
     * is forced to 0 when the edit slot is empty and the engine state is not 2. Slots with zero
     * duration leave the progress untouched. With no current slot, the raw time goes to the UI.
     */
    public void seekPipTime(long time) {
        if (pipSourceList == null || activity.clipManager == null) {
            return;
        }

        int i = pipSourceList.getCurrentSourceIndex();
        if (-1 != i) {
            int index = activity.clipManager.getDuration(i);
            int value = (int) (time - index - durationOffset);
            int editIndex = ClipCounter.getEditIndex();
            int mCurrentState = CameraEngineManager.getInstance().getState();
            if (-1 != editIndex && mCurrentState != 2) {
                if (ClipCounter.getClipCount(editIndex) == 0) {
                    value = 0;
                }
            }

            if (value > index) {
                value = index;
            }
            if (index > 0) {
                sourceTime = value;
                activity.uiController.setPipProgress(value, index);
            }
        } else {
            activity.uiController.setCurrentTimeValue(time);
        }
    }

    public void setPipTimeValue(long time) {
        pipTimeValue = time;
    }

    /**
     * Attaches PiP data to a request saved while recording. The clip index continues from the last
     * request only when that request belongs to the same slot, otherwise it starts at 0: after
     * slot 0 clip 2, the next slot 0 clip is 3. Then the slot count, the sequence and the shared
     * flags are updated.
     */
    public void attachPipItem(SaveRequest saveRequest) {
        int cameraParam = activity.cameraParam;
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            int clipIndex = 0;
            SaveRequest lastSaveRequest = activity.clipManager.getLastRequest();
            if (lastSaveRequest != null && lastSaveRequest.pipItem != null
                    && lastSaveRequest.pipItem.sourceIndex == sourceIndex) {
                clipIndex = lastSaveRequest.pipItem.clipIndex + 1;
            }

            DataPIPIItem pipItem = new DataPIPIItem();
            pipItem.filePath = saveRequest.filePath;
            pipItem.sourceIndex = sourceIndex;
            EffectInfoModel infoModel = effectManager.getModel(effectIndex);
            if (infoModel != null) {
                pipItem.lTemplateID = infoModel.mTemplateId;
            }
            pipItem.sourceCount = pipSourceList.getElementCount();
            saveRequest.pipItem = pipItem;
            pipItem.clipIndex = clipIndex;
            pipSourceList.setClipCount(pipItem.sourceIndex, pipItem.clipIndex + 1);
            pipSourceList.addToSequence(saveRequest.pipItem.sourceIndex);
            CameraEngineManager.getInstance().setSwapEnabled(pipSourceList.isSwapEnabled());
            CameraEngineManager.getInstance().setPipEmpty(false);

            CameraEngineManager.getInstance().setPipFull(pipSourceList.isFull());
        }

        previewUpdateEnabled = true;
    }

    /**
     * Lowers the removed clip's slot count, never below 0. If the clip came from the other slot,
     * the preview is reloaded, sourceIndex flips, and the roles are reset from the remaining
     * requests. Otherwise the source time is recomputed and the sources are rebuilt. Duration
     * limits are re-synced when a limit is set.
     */
    public void onSaveRequestRemoved(SaveRequest removeRequest) {
        final int cameraParam = activity.cameraParam;
        if (!CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            return;
        }
        if (removeRequest.pipItem != null) {
            int clipCount = ClipCounter.getClipCount(removeRequest.pipItem.sourceIndex);
            if (clipCount > 0) {
                pipSourceList.setClipCount(removeRequest.pipItem.sourceIndex, clipCount - 1);
            } else {
                pipSourceList.setClipCount(removeRequest.pipItem.sourceIndex, 0);
            }

            if (removeRequest.pipItem.sourceIndex != sourceIndex) {
                activity.reloadPreview();
                sourceIndex = (sourceIndex + 1) % 2;
                List<SaveRequest> timeList = activity.clipManager.getSaveRequests((sourceIndex + 1) % 2);
                resetSourceIndex(timeList, sourceIndex);
            } else {
                refreshSourceTime();
                rebuildPipSources();
                syncPipState();
                activity.uiController.updatePipLayout();
            }
        }
        int durationLimit = CameraEngineManager.getInstance().getDurationLimit();
        if (durationLimit != 0) {
            syncDurationLimit();
        }
    }

    /**
     * Makes currentIndex the live camera. The other slot becomes STORYBOARD when timeList (the
     * caller passes that slot's requests) has entries, and UN_REAL_CAMERA when it is empty.
     * currentIndex must be 0 or 1.
     */
    public void resetSourceIndex(List<SaveRequest> timeList, int currentIndex) {
        this.sourceIndex = currentIndex;
        pipSourceList.setDataType(currentIndex, ClipCounter.DataType.REAL_CAMERA);
        if (timeList.size() <= 0) {
            pipSourceList.setDataType((currentIndex + 1) % 2,
                    ClipCounter.DataType.UN_REAL_CAMERA);
        } else {
            pipSourceList.setDataType((currentIndex + 1) % 2,
                    ClipCounter.DataType.STORYBOARD);
        }
        rebuildPipSources();
    }

    /**
     * Unlike resetSourceIndex, the other slot becomes UN_REAL_CAMERA whether or not it has
     * recorded clips.
     */
    public void swapSourceRoles() {
        sourceIndex = (sourceIndex + 1) % 2;
        pipSourceList.setDataType(sourceIndex, ClipCounter.DataType.REAL_CAMERA);
        pipSourceList.setDataType((sourceIndex + 1) % 2, ClipCounter.DataType.UN_REAL_CAMERA);
        rebuildPipSources();

        activity.uiController.onSourceRolesSwapped();
        refreshDuration();
    }

    /**
     * srcIdx is set to the old slot before the reload, and reverse forwarding is suppressed during
     * it. After the flip, (sourceIndex + 1) % 2 is the slot that was just being recorded, so its
     * requests decide whether it plays back as STORYBOARD.
     */
    public void swapPipSource() {
        if (activity == null || activity.clipManager == null) {
            return;
        }

        previewUpdateEnabled = false;
        mQpipSourceMode.srcIdx = sourceIndex;
        activity.reloadPreview();

        sourceIndex = (sourceIndex + 1) % 2;
        List<SaveRequest> timeList = activity.clipManager.getSaveRequests((sourceIndex + 1) % 2);
        resetSourceIndex(timeList, sourceIndex);

        previewUpdateEnabled = true;
        refreshDuration();
        activity.uiController.onSourceSwapped();
    }

    public Long getPipTimeValue() {
        return pipTimeValue;
    }

    /**
     * Passes a null frame parameter with start time 0 to the camera controller.
     */
    public void clearPreviewSource() {
        QPIPFrameParam qpipFrameParam = null;
        activity.cameraController.setPipFrameParam(qpipFrameParam, 0);
    }
}
