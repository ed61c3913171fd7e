/*
 * Keeps one current mosaic effect, held in effectModel, in step with the engine project. It
 * creates, restyles, resizes, moves, duplicates and deletes that effect, and sends each change as
 * a command through project.execute. levelMap keeps the last slider level for each edit mode, and
 * buildMosaicInfo and mosaicInfoToProgress convert between progress and block size, with one
 * formula for edit mode 1 and another for other modes. engineListener is attached in onResume and
 * removed in onPause.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.MosaicInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.MosaicAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand;
import com.taltalia.myeditor.supertimeline.bean.MosaicBean;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MosaicEffectController extends BaseEffectController {
    private EffectEditHost host;
    /**
     * Holds the last slider level for each edit mode. For a mode with no entry, currentMosaicInfo
     * falls back to 5 and then stores that value.
     */
    private HashMap<Integer, Integer> levelMap = new HashMap<>();

    public MosaicEffectController(EffectEditHost host, BoardManager boardManager) {
        // The 40 passed to the base class here is the same group number that getIndex,
        // findEffectIndex and the add filter in engineListener use directly.
        super(40, boardManager);
        this.host = host;
        initState();
        loadStylePaths();
    }


    private MosaicInfo setMosaicLevel(int level) {
        // In edit mode 2, a level of exactly 10 is lowered to 9 before it is stored and converted;
        // all other levels pass through unchanged.
        if (host.getEditMode() == 2) {
            if (level == 10) {
                level=9;
            }
        }
        levelMap.put(host.getEditMode(), level);
        return buildMosaicInfo(level);
    }

    // Inverse of buildMosaicInfo: maps the stored mosaic size back to a slider position.
    private int mosaicInfoToProgress(MosaicInfo effectDataModel) {
        if (host.getEditMode() == 1) {
            // Edit mode 1: progress is horValue as a share of 120. For example, horValue 60 with a
            // max progress of 100 gives 50.
            return (int) (1.0f * (0 + effectDataModel.horValue) / 120 * host.getMaxProgress());
        } else {
            float ratio = 1.0f * getCanvasSize().width / getCanvasSize().height;
            // Other modes reverse buildMosaicInfo, with point set to a quarter of the longer
            // canvas side. For a 1920x1080 canvas point is 480, so horValue 245 gives (1 -
            // 235/470) * 100 = 50.
            int point =
                    (int) ((getCanvasSize().width > getCanvasSize().height ? getCanvasSize().width : getCanvasSize().height) * 0.25);
            int v = ratio > 1 ? effectDataModel.horValue : effectDataModel.verValue;
            return (int) ((1 - (v - 10) * 1.0f / (point - 10)) * host.getMaxProgress());
        }
    }

    private void loadStylePaths() {
        // Two fixed template ids give the two style paths. The first path is the one picked for
        // group type 1 and for tab mode 1.
        mosaicStylePath = TemplateManager.getInstance().getTemplatePath(360287970192785410L);
        mosaicStylePathAlt = TemplateManager.getInstance().getTemplatePath(360287970192785409L);
    }

    private MosaicInfo currentMosaicInfo() {
        // Reads the stored level for the current edit mode (default 5) and stores it again through
        // setMosaicLevel. After this call, levelMap therefore has an entry for that mode.
        return setMosaicLevel(levelMap.get(host.getEditMode()) == null ? 5 : levelMap.get(host.getEditMode()));
    }

    private void initState() {
    }

    private String mosaicStylePath;
    private String mosaicStylePathAlt;

    public void changeMosaicStyle(int groupType, boolean forceUpdate) {
        String stylePath = groupType == 1 ? mosaicStylePath : mosaicStylePathAlt;
        // Nothing happens when an effect already exists, no update is forced, and the effect
        // already uses the chosen style.
        if (effectModel != null && !forceUpdate && effectModel.getEffectPath().equals(stylePath)) {
            return;
        }

        // Any exception in this block is caught and discarded, and the method then returns
        // normally.
        try {
            VeMSize expectSize = getPreviewSize() == null ? null : new VeMSize(getPreviewSize().width, getPreviewSize().height);
            EffectDataModel oldModel = getEffectSnapshot();
            ScaleRotateViewState state = BubbleStateFactory.createState(stylePath, expectSize);
            // A forced update, or the absence of an effect, goes through createEffect, which adds
            // an effect at the playhead. Otherwise the existing effect is restyled in place.
            if (forceUpdate || effectModel == null) {
                createEffect(state);
            } else {
                if (effectModel != null) {
                    // Cloning the old position into the new state keeps the mosaic where it was
                    // when only its style changes.
                    EffectPosInfo posInfo = effectModel == null ? null : (EffectPosInfo) effectModel.getScaleRotateViewState().mEffectPosInfo.clone();
                    if (posInfo != null) {
                        state.mEffectPosInfo = posInfo;
                    }

                    effectModel.setScaleRotateViewState(state);
                    effectModel.setEffectPath(stylePath);
                    effectModel.setMosaicInfo(currentMosaicInfo());

                    applyMosaicUpdate(oldModel);
                }
            }
        } catch (Exception ignore) {
        }
    }

    // Converts a slider position into mosaic block sizes; in edit mode 1 both sides share one value.
    private MosaicInfo buildMosaicInfo(float multi) {
        // Progress becomes a fraction of the host's maximum. In edit mode 1 both sides get
        // (int)(120 * fraction), so 50 of 100 gives 60 by 60; progress 0 gives 0, with no clamp.
        multi = multi / host.getMaxProgress();
        int horValue = 0;
        int verValue = 0;
        if (host.getEditMode() == 1) {

            int len = 120;

            horValue = 0 + (int) (len * multi);
            verValue = horValue;

        } else {
            // In other modes the fraction is inverted, so more progress means smaller blocks, and
            // full progress leaves the main side at 10. Without a canvas size, the method returns
            // null.
            multi = 1 - multi;
            if (getCanvasSize() == null) {
                return null;
            }

            float ratio = 1.0f * getCanvasSize().width / getCanvasSize().height;

            int point =
                    (int) ((getCanvasSize().width > getCanvasSize().height ? getCanvasSize().width : getCanvasSize().height)
                            * 0.25) - 10;
            // The longer axis gets 10 + point * fraction, and the other side is scaled by the
            // aspect ratio. For 1920x1080 at 50 of 100: point 470, horValue 245, verValue
            // (int)(245 / 1.778) = 137.
            if (ratio > 1) {
                horValue = 10 + (int) (point * multi);
                verValue = (int) (horValue / ratio);

            } else {
                verValue = (int) (point * multi + 10);
                horValue = (int) (verValue * ratio);
            }
            horValue = horValue <= 0 ? 1 : horValue;
            verValue = verValue <= 0 ? 1 : verValue;
        }
        MosaicInfo mosaicInfo = new MosaicInfo();
        mosaicInfo.horValue = horValue;
        mosaicInfo.verValue = verValue;
        return mosaicInfo;
    }


    private void dispatchKeyFrameChange(EffectDataModel newModel, EffectDataModel lastEffectModel) {
        // A model is sent only if it has key frame ranges, the current effect is found within the
        // group's list, and effectModel is set.
        if (newModel.keyFrameRanges == null) {
            return;
        }
        if (findEffectIndex() >= 0 && findEffectIndex() < host.getProject().getAudioModel().getEffectsByGroup(
                getGroupId()).size()) {
            if (effectModel == null) {
                return;
            } else {
                UpdateEffectCommand action =
                        new UpdateEffectCommand(findEffectIndex(), newModel, lastEffectModel);
                host.getProject().execute(action);
            }
        }
    }

    private EffectPosInfo clonePosInfo(EffectPosInfo posInfo) {
        try {
            return (EffectPosInfo) posInfo.clone();
        } catch (Exception e) {
        }
        return null;
    }

    private int getIndex() {
        // The count of group 40 effects is the index just past the last one, so new effects go at
        // the end. A missing list counts as 0.
        List<EffectDataModel> models = project.getAudioModel().getEffectsByGroup(40);
        return models == null ? 0 : models.size();
    }

    // Moves key frames by the given offset and drops those that fall past the project end.
    private void shiftKeyFrameRanges(List<EffectKeyFrameRange> keyFrameRanges, int timeDelta) {
        if (keyFrameRanges == null) {
            return;
        }
        // Ranges to drop are collected first and removed after the loop, because removing inside
        // the for-each would throw ConcurrentModificationException. Frames at 1000 and 4000
        // shifted by 2000 in a 5000 project keep 3000 and drop 6000.
        List<EffectKeyFrameRange> toDelete = new ArrayList<>();
        int duration = project.getEffectModel().getDuration();
        for (EffectKeyFrameRange range : keyFrameRanges) {
            if (range == null) continue;
            range.curTime += timeDelta;
            if (range.curTime > duration) {
                toDelete.add(range);
            }
        }
        keyFrameRanges.removeAll(toDelete);
    }

    private ChangeListener engineListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation op) {
            // Failed operations are ignored. Add and restyle commands refresh state, and range
            // commands go to onEffectChanged.
            if (op.success()) {
                if (op instanceof AddEffectCommand || op instanceof EffectPathOperate) {
                    refreshState();
                    if (op instanceof AddEffectCommand) {
                        AddEffectCommand action = (AddEffectCommand) op;
                        if (action.getEffectDataModel() == null) {
                            return;
                        }
                        // Only an add in group 40 whose unique id matches the current effect
                        // copies the layer id from the command's model into effectModel.
                        if (action.getEffectDataModel().groupId != 40) {
                            return;
                        }
                        if (effectModel != null && effectModel.getUniqueId().equals(action.getEffectDataModel().getUniqueId())) {
                            effectModel.effectLayerId = action.getEffectDataModel().effectLayerId;
                        }
                    }
                } else if (op instanceof EffectOperateRange) {
                    onEffectChanged(((EffectOperateRange) op).getEffectDataModel());
                }
            }
        }
    };

    protected void onEffectChanged(EffectDataModel model) {
        if (effectModel == null || host == null) {
            return;
        }
        if (!model.getUniqueId().equals(effectModel.getUniqueId())) {
            return;
        }

        try {
            // Reloads the project's copy of this effect and saves a clone of it into effectModel,
            // so the local model picks up the new range.
            EffectDataModel lastModel = project.getAudioModel().findEffectById(effectModel.getUniqueId(),
                    getGroupId()).clone();
            effectModel.save(lastModel);

            int currentTime = getCurrentTime();
            VeRange range = effectModel.getDestRange();
            // The layer shows only while the playhead lies within the effect's range, both ends
            // included. A range at 2000 lasting 1000 covers 2000 to 3000.
            if (currentTime < range.getmPosition() || currentTime > range.getmPosition() + range.getmTimeLength()) {
                host.getFakeLayerApi().setTarget(null);
            } else {
                host.getFakeLayerApi().setTarget(effectModel.getScaleRotateViewState().mEffectPosInfo);
            }
            host.getPlayListener().onSeek(project.getStatus().getCore().getCurrentPosition(), PlayerApi.PlayerCore.PlaySource.TIME_LINE);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void setProgress(int progress) {
        host.setProgress(progress);

    }

    public void updateMosaicLevel(int progress1, int progress2) {

        EngineProject engineProject = host.getProject();
        int index = findEffectIndex();
        EffectDataModel dataModel = effectModel;
        // The first progress sets the stored level and its info. A second progress of -1 sends
        // null; any other value is converted without being stored.
        MosaicInfo mosaicInfo1 = setMosaicLevel(progress1);
        MosaicInfo mosaicInfo2 = progress2 == -1 ? null : buildMosaicInfo(progress2);
        engineProject.execute(new MosaicAction(index, dataModel, mosaicInfo1, mosaicInfo2));
    }

    public OverlayBean getTimelineItem() {
        return timelineItem;
    }

    public void refreshTimelineItem() {
        timelineItem =
                effectModel == null ? null : host.getTimelineApi().getElementBoard().findItemById(effectModel.getUniqueId());
    }

    @Override
    protected FakeLayerApi getFakeLayerApi() {
        return host.getFakeLayerApi();
    }

    public void setCurrentEffect(EffectDataModel effectDataModel) {
        effectModel = effectDataModel;
    }

    public void setTimelineItem(MosaicBean timelineItem) {
        // A null item, an empty engine id, or an id with no effect in this group leaves all state
        // unchanged.
        if (timelineItem == null) {
            return;
        }
        if (TextUtils.isEmpty(timelineItem.engineId)) {
            return;
        }
        EffectDataModel dataModel =
                host.getProject().getAudioModel().findEffectById(timelineItem.engineId, getGroupId());
        if (dataModel == null) {
            return;
        }
        this.timelineItem = timelineItem;
        dataModel.getScaleRotateViewState().mEffectPosInfo.engineId = timelineItem.engineId;
        host.setPosInfo(dataModel.getScaleRotateViewState().mEffectPosInfo);
        effectModel = dataModel;
        VeRange keyRange = effectModel.getDestRange();
        int time = keyRange.getmPosition();

        // Tab mode 1 is used for the main style path and 2 for anything else. The slider is then
        // set from the stored block size.
        host.setTabMode(dataModel.getEffectPath().equals(mosaicStylePath) ? 1 : 2);

        host.setProgress(mosaicInfoToProgress(effectModel.mMosaicInfo));
        host.getTimelineApi().selectClip(timelineItem, true);

        host.getPlayListener().onSeek(project.getStatus().getCore().getCurrentPosition(), PlayerApi.PlayerCore.PlaySource.TIME_LINE);

    }

    private EffectDataModel cloneEffectModel(EffectDataModel effectDataModel) {
        EffectDataModel newModel = null;
        try {
            newModel = effectDataModel.clone();
        } catch (Exception e) {
        }
        return newModel;
    }

    public void duplicateCurrentEffect() {

        project.getStatus().getCore().pause();

        if (!checkDurationEnough(getCurrentTime())) {
            return;
        }


        if (effectModel == null || effectModel.getScaleRotateViewState() == null) {
            return;
        }


        VeRange keyRange = effectModel.getDestRange();
        final int totalDuration = host.getProject().getEffectModel().getDuration();
        int timeStamp = keyRange.getmPosition();
        int timeLength = keyRange.getmTimeLength();
        EffectDataModel oldModel = effectModel;
        EffectDataModel dataModel = cloneEffectModel(effectModel);
        // The copy gets its new range from copyRange, and its key frames move by the offset
        // between the two start positions.
        dataModel.setDestRange(copyRange(dataModel.getDestRange()));
        // effectModel must point at the copy before addEffectWithState runs, because that method
        // reads the position and model to add from effectModel, not from its state argument.
        effectModel = dataModel;
        shiftKeyFrameRanges(dataModel.keyFrameRanges, dataModel.getDestRange().getmPosition() - oldModel.getDestRange().getmPosition());
        addEffectWithState(dataModel.getScaleRotateViewState(), false);
        dispatchKeyFrameChange(dataModel, oldModel);

        int destTargetPosition = effectModel.getDestRange().getmPosition();
        project.getStatus().getCore().startPlayback(destTargetPosition, PlayerApi.PlayerCore.PlaySource.EFFECT, project);
    }

    @Override
    public boolean checkDurationEnough(int currentTime) {
        // For example, a 10000 ms project with the playhead at 9950 leaves 50 ms, so a short toast
        // is shown and false is returned.
        if (project.getEffectModel().getDuration() - currentTime < 100) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.xiaoying_str_ve_msg_duration_not_long_enough),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void removeCurrentEffect() {
        if (effectModel != null) {
            deleteEffectById(effectModel.getUniqueId());
        }
    }

    public void clearCurrentEffect() {
        this.effectModel = null;
    }

    public void updatePosInfo(EffectPosInfo pos, boolean applyCanvas) {
        if (effectModel != null) {
            // The new position is copied into the stored state before the command is built. The
            // host's current position is sent along only when applyCanvas is true.
            int effectIndex = getEffectIndexById(effectModel.getUniqueId());
            effectModel.getScaleRotateViewState().mEffectPosInfo.save(pos);
            host.getProject().execute(new EffectPosAction(effectIndex, effectModel,
                    effectModel.getScaleRotateViewState().mEffectPosInfo,
                    applyCanvas ? host.getCurrentPosInfo() : null));
        }
    }


    protected int getEffectDuration() {
        int duration = project.getEffectModel().getDuration() - getCurrentTime();
        // Returns the time remaining from the playhead, capped at 3000: 1500 at position 8500 in a
        // 10000 project, and 3000 at position 2000.
        return duration > 3000 ? 3000 : duration;
    }

    public EffectPosInfo getEffectPosInfoCopy() {
        if (effectModel == null || effectModel.getScaleRotateViewState() == null) {
            return null;
        }
        return clonePosInfo(effectModel.getScaleRotateViewState().mEffectPosInfo);
    }

    private void onEffectUpdated(EffectDataModel effectModel) {
    }

    // Applies the changed style and mosaic size of the current effect to the engine.
    private void applyMosaicUpdate(EffectDataModel oldModel) {
        if (effectModel.getScaleRotateViewState() == null) {
            return;
        }
        EffectPosInfo posInfo = effectModel.getScaleRotateViewState().mEffectPosInfo;
        host.getFakeLayerApi().setTarget(posInfo);
        effectModel.setMosaicInfo(currentMosaicInfo());
        // levelMap has an entry for the current edit mode at this point, because currentMosaicInfo
        // on the line above stores one. Without it, intValue would throw NullPointerException.
        setProgress(levelMap.get(host.getEditMode()).intValue());
        EngineProject engineProject = host.getProject();
        // An effect without a unique id uses the end-of-group index from getIndex; otherwise its
        // index is looked up by id.
        int index = TextUtils.isEmpty(effectModel.getUniqueId()) ? getIndex() : getEffectIndexById(effectModel.getUniqueId());
        engineProject.execute(new EffectPathOperate(index, effectModel, oldModel));
    }


    private int getEffectIndexById(String uniqueId) {
        return project.getAudioModel().getEffectIndex(uniqueId, getGroupId());
    }

    private void createEffect(ScaleRotateViewState state) {
        if (effectModel == null) {
            effectModel = new EffectDataModel();
            effectModel.groupId = getGroupId();
        }

        VeRange range = new VeRange(getCurrentTime(), getEffectDuration());
        effectModel.setDestRange(range);
        effectModel.setScaleRotateViewState(state);
        effectModel.setEffectPath(state.mStylePath);
        effectModel.setMosaicInfo(currentMosaicInfo());

        onEffectUpdated(effectModel);

        addEffectWithState(state, true);
    }


    public void addEffectWithState(ScaleRotateViewState state, boolean selectAfterCreated) {

        EffectPosInfo posInfo = effectModel.getScaleRotateViewState().mEffectPosInfo;
        host.getFakeLayerApi().setTarget(posInfo);
        skipSeek = false;
        host.getProject().execute(new AddEffectCommand(getIndex(), selectAfterCreated, true, effectModel));

    }


    private OverlayBean timelineItem;

    @Override
    public int findEffectIndex() {
        List<EffectDataModel> modelList = project.getAudioModel().getEffectsByGroup(40);
        // Returns -1 when the group is empty or no entry matches. Entries with an empty unique id
        // are skipped.
        if (modelList == null || modelList.size() == 0) {
            return -1;
        }
        int effIndex = -1;
        for (EffectDataModel model : modelList) {
            if (TextUtils.isEmpty(model.getUniqueId()) || TextUtils.isEmpty(effectModel.getUniqueId())) {
                continue;
            }
            if (model.getUniqueId().equals(effectModel.getUniqueId())) {
                effIndex = modelList.indexOf(model);
                break;
            }
        }
        return effIndex;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed here and added back in onResume, so engine changes reach this
        // controller only while it is resumed.
        if (project != null) {
            project.removeListener(engineListener);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (project != null) {
            project.addListener(engineListener);

        }
    }


    public void deleteEffectById(String id) {

        skipSeek = true;
        // An empty id falls back to the current effect's id. The command carries a clone of the
        // current effect model, and tab mode 3 is set first.
        int effectIndex = getEffectIndexById(TextUtils.isEmpty(id) && effectModel != null ? effectModel.getUniqueId() :
                id);
        host.setTabMode(3);
        host.getProject().execute(new RemoveEffectCommand(effectIndex, cloneEffectModel(
                effectModel)));
    }

    private boolean skipSeek = true;

    public VeMSize getCanvasSize() {
        return host.getProject().getEffectModel().getCanvasSize();
    }

    public VeMSize getPreviewSize() {
        return host.getProject().getStatus().getPreviewSize();
    }
}
