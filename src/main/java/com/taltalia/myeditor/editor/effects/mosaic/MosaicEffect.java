/*
 * Manages mosaic effects on a clip through the engine helpers of BaseEffectController. States are
 * loaded from files, inserted as effects that run from the current playback time to the end of the
 * clip, and given a single-keyframe trajectory through setTrajectory. The field currentEditIndex
 * is shared state: addEffectFromState sets it to the last effect in the group, and
 * updateEffectState, addEffect and getCurrentEffectModel read it. Successful edits and deletions
 * notify playerCallback with a LayerAction.
 */
package com.taltalia.myeditor.editor.effects.mosaic;

import android.graphics.Point;
import android.graphics.Rect;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.util.RectUtil;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.effects.BaseEffectController;
import com.taltalia.myeditor.editor.player.action.LayerAction;

import java.util.ArrayList;

import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QTrajectoryData;
import xiaoying.utils.QRect;

/**
 * 马赛克特效controller类
 */
public class MosaicEffect extends BaseEffectController {
    /**
     * 设置的关键帧信息
     */
    private QTrajectoryData trajectoryData;
    /**
     * 当前特效index
     */
    private int currentEditIndex = -1;

    /**
     * 加载state，通过文件
     *
     * @param filePath
     */
    private ScaleRotateViewState loadState(String filePath) {
        // Without a surface size the file's state cannot be sized to the view, so this returns
        // null and shows no toast.
        if (getSurfaceSize() == null) {
            return null;
        }

        ScaleRotateViewState state = null;
        try {
            state = BubbleStateFactory.loadStateFromFile(filePath, getSurfaceSize() == null ? null
                    : new VeMSize(getSurfaceSize().width, getSurfaceSize().height));
            // A null result from the factory shows the invalid-file toast and is returned as null.
            if (state == null) {
                ToastUtils.show(VivaBaseApplication.getInstance(),
                        R.string.xiaoying_str_ve_clip_add_msg_invalid_file,
                        0);
            }
        } catch (Exception e) {
            // Any exception while reading yields null with the same toast as a null result from
            // the factory.
            state = null;
            ToastUtils.show(VivaBaseApplication.getInstance(),
                    R.string.xiaoying_str_ve_clip_add_msg_invalid_file,
                    0);
        }

        return state;
    }

    /**
     * 导入特殊特效
     *
     * @param filePath
     * @param oldState
     */
    ScaleRotateViewState loadAndApplyState(String filePath, ScaleRotateViewState oldState, boolean TEST) {
        ScaleRotateViewState state = loadState(filePath);
        // The TEST flag decides whether the loaded state replaces oldState through replaceState;
        // otherwise it is only returned.
        if (TEST) {
            replaceState(true, state, oldState, false);
        }
        return state;
    }

    /**
     * 设置trajectory
     */
    public void setTrajectory(int time, Rect rect, int start, float angle, boolean isNew) {
        // The trajectory object is created once and reused, and each call replaces its arrays, so
        // it holds only the latest keyframe.
        if (trajectoryData == null) {
            trajectoryData = new QTrajectoryData();
        }
        QTrajectoryData data = trajectoryData;
        if(isNew){
            data.updateMode = 1;
        } else {
            data.updateMode = 0;
        }
        // Arrays of length one hold a single region, timestamp and rotation, all at index 0.
        trajectoryData.region = new QRect[1];
        trajectoryData.ts = new int[1];
        trajectoryData.rotation = new float[1];
        trajectoryData.region[0] = new QRect();
        trajectoryData.region[0].left = rect.left;
        trajectoryData.region[0].right = rect.right;
        trajectoryData.region[0].top = rect.top;
        trajectoryData.region[0].bottom = rect.bottom;
        trajectoryData.ts[0] = start;
        trajectoryData.rotation[0] = angle;
        // The effect is found by clip, group id and time; when none is found, the trajectory is
        // stored but not sent to the engine.
        QEffect effect = BubbleStateFactory.getEffect(getDataSource().getDataClip(),
                getGroupId(), time);
        if (effect == null) {
            return;
        }
        QTrajectoryData trajectory = trajectoryData;
        // When isNew is true, the trajectory at slot 0 is updated; otherwise a new trajectory is
        // inserted at slot 0.
        if(isNew){
            effect.updateTrajectory(0,trajectory);
        } else {
            effect.insertNewTrajectory(0,trajectory);
        }
    }

    /**
     * 更新特效状态
     */
    boolean updateEffectState(int index, ScaleRotateViewState scaleRotateViewState,
                              ArrayList<EffectKeyFrameRange> editKeyList) {
        // Valid indexes run from 0 to size minus one; with 3 effects, index 3 or -1 returns false.
        if (index >= getEffectData().size() || index < 0) {
            return false;
        }
        EffectDataModel dataModel = getEffectData().get(index);
        boolean isSetRegion = false;
        if (scaleRotateViewState != null) {
            if (getSurfaceSize() != null) {
                // The view state is merged into the model before the engine update. Keyframes are
                // applied to currentEditIndex, not to the index argument.
                isSetRegion = updateEffect(index,
                        mergeStateIntoModel(scaleRotateViewState, dataModel));
                boolean isSetTrajectory = applyKeyFrames(editKeyList,
                        currentEditIndex);
                // The model keeps the new view state only when both updates succeed and a callback
                // exists. The engine updates above are not undone on failure.
                if (isSetRegion && isSetTrajectory && playerCallback != null) {
                    dataModel.setScaleRotateViewState(scaleRotateViewState);
                    playerCallback.onLayerAction(new LayerAction());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * add effect
     */
    boolean addEffect(int time, Range editRange,
                      ArrayList<EffectKeyFrameRange> editKeyList) {
        if (editRange == null || playerCallback == null) {
            return false;
        }
        // Both updates run even if the first fails, so the trajectory is still applied when the
        // range update does not succeed.
        boolean isSetRegion = updateEffectRange(time,
                editRange);
        boolean isSetTrajectory = applyKeyFramesInRange(editRange, editKeyList,
                currentEditIndex);
        // The layer action and full-range refresh run only when both updates succeed. The method
        // returns whether both updates succeeded.
        if (isSetRegion && isSetTrajectory) {
            playerCallback.onLayerAction(new LayerAction(
                    2, time, getGroupId()));
            refreshRange(0,
                    getDataSource().getDuration(), false);
        }
        return isSetRegion && isSetTrajectory;
    }

    /**
     * 获取当前编辑的mosaic特效
     */
    EffectDataModel getCurrentEffectModel() {
        // The default value -1 means that no effect is being edited, so this returns null.
        if (currentEditIndex >= getEffectData().size() || currentEditIndex < 0) {
            return null;
        }
        return getEffectData().get(currentEditIndex);
    }

    /**
     * 根据点击的位置获取该点上特效的index
     *
     * @param point
     */
    int getIndexAtPoint(Point point) {
        // The hit test uses the current playback time, so only effects active at that moment can
        // match.
        return getEffectIndexAt(point, getCurrentDynamicTime());
    }

    /**
     * 导入特效
     *
     * @param filePath
     * @param stickerViewState
     * @param TEST
     */
    ScaleRotateViewState importState(String filePath,
                                     ScaleRotateViewState stickerViewState, boolean TEST) {
        return loadAndApplyState(filePath, stickerViewState, TEST);
    }

    /**
     * 获取当前编辑的mosaic的index
     */
    int getCurrentEditEffectIndex() {
        return currentEditIndex;
    }

    @Override
    public int getGroupId() {
        // The same group id is used for every engine lookup, insert and layer action in this
        // controller.
        return 40;
    }

    /**
     * engine根据状态添加特效
     * @param state
     */
    EffectDataModel addEffectFromState(ScaleRotateViewState state) {
        if (getSurfaceSize() == null || state == null) {
            return null;
        }
        int duration = getDataSource().getDuration();
        int index = getCurrentDynamicTime();
        // The range starts at the current time and runs to the end of the clip: with a duration of
        // 10000 and a time of 4000, the range is (4000, 6000).
        EffectDataModel model = insertEffect(createEffectModel(state, new Range(getCurrentDynamicTime(),
                duration - index)));
        if (model == null) {
            return null;
        }
        // The state's rectangle is normalized against the surface width and height before it is
        // stored as a trajectory region.
        Rect rect = RectUtil.toNormalizedRectF(
                state.getRectArea(), getSurfaceSize().width,
                getSurfaceSize().height);
        // The inserted effect is taken to be the last one in the group: if there are 3 effects,
        // the index is 2.
        currentEditIndex = BubbleStateFactory.getEffectCount(
                getDataSource().getDataClip(), getGroupId()) - 1;
        // With a rotation of 0 and isNew false, this inserts a new trajectory with update mode 0.
        setTrajectory(currentEditIndex, rect, getCurrentDynamicTime(),
                0,false);
        return model;
    }

    /**
     * set 当前编辑的mosaic特效
     * @param currentEditIndex
     */
    void setCurrentEditIndex(int currentEditIndex) {
        this.currentEditIndex = currentEditIndex;
    }

    /**
     * 删除特效
     * @param groupIndex
     */
    public void deleteEffect(int groupIndex) {
        if (playerCallback == null) {
            return;
        }
        // The layer action is sent before the removal. When playerCallback is null, nothing is
        // removed.
        playerCallback.onLayerAction(new LayerAction(
                3, groupIndex, getGroupId()));
        removeEffect(groupIndex);
    }

}
