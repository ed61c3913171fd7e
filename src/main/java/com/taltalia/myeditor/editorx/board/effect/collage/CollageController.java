/*
 * Adds, duplicates and edits media overlay effects in one effect group of the editor timeline, and
 * keeps the selected effect in step with the engine. Each public entry point pauses playback,
 * builds or changes currentEffect, then sends one command through workSpace.executeOperation. The
 * engine's result comes back later through effectListener, which copies the returned data into
 * currentEffect and refreshes the board, key frames and playback. That listener is attached in
 * onResume and removed in onPause, so it runs only between the two. mIndex, currentEffect and
 * insertPosition are base-controller state that each add path sets before its command is sent.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AlphaOverlayAction;
import com.taltalia.myeditor.sdk.effect.action.AudioVolumeAction;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.PipMixAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.template.util.MediaTypeUtils;

import java.util.Collections;
import java.util.List;

public class CollageController extends BaseEffectController {
    /**
     * Effect group handled by this controller and passed to the base class; the listener below
     * filters edits by the literal 20, the same value.
     */
    public static int collageGroupId = 20;
    /**
     * Told about path replacements of the selected effect; may be null, so each use is checked
     * first.
     */
    private OnEffectChangedListener callback;
    /**
     * Reacts to finished engine operations; failed ones are dropped, and most branches change
     * state only when the result's unique id matches currentEffect.
     */
    private ChangeListener effectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            if (!operation.success()) {
                return;
            }
            // Edit commands are ignored when they carry no model or belong to a group other than
            // 20.
            if (operation instanceof EditCommand) {
                EditCommand editCommand = (EditCommand) operation;
                if (editCommand.getEffectDataModel() == null) {
                    return;
                }
                if (editCommand.getEffectDataModel().groupId != 20) {
                    return;
                }
            }
            // An add result for the selected effect: the engine's saved model is copied back into
            // currentEffect before the views read it.
            if (operation instanceof AddEffectCommand) {
                AddEffectCommand addEffectCommand = (AddEffectCommand) operation;
                if (currentEffect != null) {
                    if (addEffectCommand.getEffectDataModel().getUniqueId().equals(currentEffect.getUniqueId())) {
                        currentEffect.save(addEffectCommand.getEffectDataModel());
                        effectBoardView.getFakeLayerApi().setTarget(currentEffect.getScaleRotateViewState().mEffectPosInfo);
                        // With a fixed index the whole effect view is rebuilt; otherwise only the
                        // key-frame target of an expandable selection view is moved.
                        if (addEffectCommand.getFixedIndex()) {
                            refreshEffectView();
                        } else {
                            if (effectBoardView.getMainLayout() instanceof ExpandSelectView) {
                                ((ExpandSelectView) effectBoardView.getMainLayout()).updateKeyFrameTarget();
                            }
                        }

                        // play from the effect's start position
                        if (MediaTypeUtils.isVideoFile(currentEffect.getEffectPath())) {
                            workSpace.getPlayerAPI().getCore().startPlaybackWithFlag(currentEffect.getDestRange().getmPosition(), PlayerApi.PlayerCore.PlaySource.EFFECT, true, workSpace);
                        }

                        updateTimelineSelection();
                        refreshKeyFrameView();
                        // The mini timeline is blocked while this effect is selected; a removal
                        // result unblocks it again below.
                        effectBoardView.setMiniTimelineBlock(true);

                        currentEffect.effectLayerId = addEffectCommand.getEffectDataModel().effectLayerId;
                    }
                }
            } else if (operation instanceof EffectPathOperate) {
                EffectPathOperate effectPathOperate = (EffectPathOperate) operation;
                if (currentEffect != null) {
                    if (effectPathOperate.getEffectDataModel().getUniqueId().equals(currentEffect.getUniqueId())) {
                        refreshEffectView();
                        // play from the effect's start position
                        if (MediaTypeUtils.isVideoFile(currentEffect.getEffectPath())) {
                            workSpace.getPlayerAPI().getCore().startPlaybackWithFlag(currentEffect.getDestRange().getmPosition(), PlayerApi.PlayerCore.PlaySource.EFFECT, true, workSpace);
                        }

                        refreshKeyFrameView();
                        effectBoardView.setMiniTimelineBlock(true);

                        if (callback != null && currentEffect != null) {
                            callback.onEffectChanged(currentEffect.getUniqueId(), true);
                        }

                        updateKeyFrameTarget();
                    }
                }
            } else if (operation instanceof RemoveEffectCommand) {
                // Removals only unblock the mini timeline; currentEffect itself is not touched
                // here.
                effectBoardView.setMiniTimelineBlock(false);
            } else if (operation instanceof AudioVolumeAction) {
                // Volume changes are cast to EditCommand and copied onto currentEffect only when
                // both unique ids are non-empty and equal.
                EditCommand editCommand = (EditCommand) operation;
                if (editCommand.getEffectDataModel() == null) {
                    return;
                }
                if (currentEffect == null) {
                    return;
                }
                if (TextUtils.isEmpty(editCommand.getEffectDataModel().getUniqueId()) || TextUtils.isEmpty(currentEffect.getUniqueId())) {
                    return;
                }
                if (currentEffect.getUniqueId().equals(editCommand.getEffectDataModel().getUniqueId())) {
                    currentEffect.audioVolume = editCommand.getEffectDataModel().audioVolume;
                }
            } else if (operation instanceof EffectOperateRange) {
                // Range changes go to onEffectRangeChanged without the unique-id check used by the
                // other branches.
                EffectOperateRange effectOperateRange = (EffectOperateRange) operation;
                onEffectRangeChanged(effectOperateRange.getEffectDataModel());
            } else if (operation instanceof PipMixAction) {
                // Same id check as for volume, copying the mix info instead.
                EditCommand editCommand = (EditCommand) operation;
                if (editCommand.getEffectDataModel() == null) {
                    return;
                }
                if (currentEffect == null) {
                    return;
                }
                if (TextUtils.isEmpty(editCommand.getEffectDataModel().getUniqueId()) || TextUtils.isEmpty(currentEffect.getUniqueId())) {
                    return;
                }
                if (currentEffect.getUniqueId().equals(editCommand.getEffectDataModel().getUniqueId())) {
                    currentEffect.mPipMixInfo = editCommand.getEffectDataModel().getPipMixInfo();
                }
            }
        }
    };

    public CollageController(BoardManager boardManager, OnEffectChangedListener listener) {
        super(collageGroupId, boardManager);
        callback = listener;
    }

    /**
     * Creates a new effect from path at the playhead and appends it to the group; returns false
     * when canAddEffect refuses the current time or the file cannot be decoded. For fileType 1 the
     * source range is copied into the source and raw destination ranges, and the destination
     * starts at insertPosition when isDefaultRange is set, else at the playhead. For fileType 2
     * the raw destination range runs from 0 over the default length chosen by createEffect.
     */
    public boolean addMedia(String path, int fileType, VeRange srcRange, boolean isDefaultRange) {
        workSpace.getPlayerAPI().getCore().pause();
        if (!canAddEffect(getPlayerCurrentTime())) {
            return false;
        }
        // The index equals the current count, so the new effect goes after every existing one in
        // the group.
        mIndex = workSpace.getEffectAPI().getEffectList(groupId).size();

        // createEffect replaces currentEffect; nothing below may run if it failed.
        if (createEffect(path, null) == null) {
            return false;
        }
        currentEffect.fileType = fileType;

        if (fileType == 1) {
            currentEffect.setRawDestRange(new VeRange(srcRange.getmPosition(), srcRange.getmTimeLength()));
            currentEffect.setSrcRange(new VeRange(srcRange.getmPosition(), srcRange.getmTimeLength()));

            int destStart;
            if (isDefaultRange) {
                destStart = insertPosition;
            } else {
                destStart = getPlayerCurrentTime();
            }
            // E.g. storyboard length 10000, start 9800, source length 3000: only 200 remains, so
            // the length is raised to the 500 minimum.
            currentEffect.setDestRange(new VeRange(destStart, clampDestLength(srcRange.getmTimeLength(), isDefaultRange)));
        } else if (fileType == 2) {
            currentEffect.setRawDestRange(new VeRange(0, currentEffect.getDestRange().getmTimeLength()));
        }

        addEffect(true, true);
        return true;
    }

    /**
     * Replaces the media of the current effect with path, taking placement from stateRef, and
     * sends an EffectPathOperate. stateRef must not be null, because loadState reads its style
     * path, and currentEffect must already be set: its start is kept while length, path, state,
     * type and volume change. Returns false for an empty path or an undecodable file.
     */
    public boolean addMediaWithState(String path, ScaleRotateViewState stateRef, int fileType, VeRange srcRange, boolean isDefaultRange) {
        workSpace.getPlayerAPI().getCore().pause();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Captured before any field of currentEffect changes and later handed to the operation as
        // the previous info.
        EffectDataModel lastModel = getPreviousEffect();
        ScaleRotateViewState state = loadState(path, stateRef, true);
        if (state == null) {
            return false;
        }
        // The length is first derived from the decoded state at the current start; the file-type
        // branches below may override it.
        int duration = getDurationFrom(state, currentEffect.getDestRange().getmPosition());
        currentEffect.getDestRange().setmTimeLength(duration);
        currentEffect.setEffectPath(path);
        currentEffect.setScaleRotateViewState(state);
        currentEffect.fileType = fileType;
        // Volume is reset to 100 on every replacement.
        currentEffect.audioVolume = 100;
        if (fileType == 1) {
            currentEffect.setRawDestRange(new VeRange(srcRange.getmPosition(), srcRange.getmTimeLength()));
            currentEffect.setSrcRange(new VeRange(srcRange.getmPosition(), srcRange.getmTimeLength()));

            // When the previous effect is not the last in its layer, the new media keeps the
            // previous length; otherwise the source length is clamped against the storyboard end,
            // from the previous start when known, else from insertPosition or the playhead.
            if (needsInherit(lastModel)) {
                if (lastModel != null && lastModel.getDestRange() != null) {
                    currentEffect.getDestRange().setmTimeLength(lastModel.getDestRange().getmTimeLength());
                }
            } else {
                if (lastModel == null || lastModel.getDestRange() == null) {
                    currentEffect.getDestRange().setmTimeLength(clampDestLength(srcRange.getmTimeLength(), isDefaultRange));
                } else {
                    // E.g. storyboard length 8000, previous start 6000, source length 5000: 2000
                    // remains, so the length becomes 2000.
                    currentEffect.getDestRange().setmTimeLength(clampLength(srcRange.getmTimeLength(), lastModel.getDestRange().getmPosition()));
                }
            }
        } else if (fileType == 2) {
            currentEffect.setRawDestRange(new VeRange(0, currentEffect.getDestRange().getmTimeLength()));
            // For this type only the inherit case changes the length; otherwise the value from
            // getDurationFrom stays.
            if (needsInherit(lastModel)) {
                if (lastModel != null && lastModel.getDestRange() != null) {
                    currentEffect.getDestRange().setmTimeLength(lastModel.getDestRange().getmTimeLength());
                }
            }
        }
        dispatchAdded(lastModel);
        return true;
    }

    /**
     * Clones the selected effect into a new range and appends it as a new effect without seeking.
     * Focus is cleared first; a clone failure is only printed and no command is sent.
     */
    public void duplicateEffect() {
        workSpace.getPlayerAPI().getCore().pause();
        try {
            if (!canAddEffect(getPlayerCurrentTime())) {
                return;
            }
            setFocusEnabled(false);
            resetFocus();
            // currentEffect must be non-null here; the clone becomes the selected effect before
            // the add is sent.
            EffectDataModel newEffect = currentEffect.clone();
            newEffect.setDestRange(getDuplicateRange(newEffect.getDestRange()));
            currentEffect = newEffect;
            // Key-frame ranges are passed the duplicate's new length, which may differ from the
            // original's.
            trimKeyFrameRanges(currentEffect.keyFrameRanges, currentEffect.getDestRange().getmTimeLength());
            mIndex = workSpace.getEffectAPI().getEffectList(getGroupId()).size();
            addEffect(true, false);
            // The fake layer is pointed at the clone's position info right away, before the
            // engine's add result arrives.
            effectBoardView.getFakeLayerApi().setTarget(currentEffect.getScaleRotateViewState().mEffectPosInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * isAddingEffect is set before the command is sent, and onOperationSent runs after it.
     */
    private void addEffect(boolean add, boolean seekTo) {
        isAddingEffect = true;
        AddEffectCommand addEffectCommand = new AddEffectCommand(mIndex, seekTo, add, currentEffect);
        workSpace.executeOperation(addEffectCommand);
        onOperationSent();
    }


    /**
     * Limits a source length to the room left between a start point and the storyboard end, never
     * below 500; the start is insertPosition when isInsert is set, else the player position. E.g.
     * duration 10000, start 2000, source 3000: 8000 remains, so 3000 is kept.
     */
    private int clampDestLength(int srcRange, boolean isInsert) {
        int currentPos = isInsert ? insertPosition : workSpace.getPlayerAPI().getCore().getCurrentPosition();
        int duration = workSpace.getStoryboardAPI().getDuration();

        int newDestLen = duration - currentPos < srcRange ? duration - currentPos : srcRange;

        if (newDestLen < 500) {
            newDestLen = 500;
        }
        return newDestLen;
    }

    /**
     * Same rule as clampDestLength but from a given start; a start past the end makes the room
     * negative, so 500 is returned.
     */
    private int clampLength(int srcRange, int destStart) {
        int duration = workSpace.getStoryboardAPI().getDuration();
        int newDestLen = duration - destStart < srcRange ? duration - destStart : srcRange;

        if (newDestLen < 500) {
            newDestLen = 500;
        }
        return newDestLen;
    }

    /**
     * Sends an AlphaOverlayAction that pairs the current effect and its index with newModel.
     */
    public void dispatchChanged(EffectDataModel newModel) {
        AlphaOverlayAction operation = new AlphaOverlayAction(currentEffect, mIndex, newModel);
        workSpace.executeOperation(operation);
    }

    /**
     * True only when lastInfo's layer, found by the floor of its layer id, holds at least two
     * effects and, after sorting, an entry with the same layer id is not the last one. A null
     * argument, a missing or single-entry layer, or any exception gives false.
     */
    private boolean needsInherit(EffectDataModel lastInfo) {
        if (lastInfo == null) {
            return false;
        }
        try {
            // E.g. layer id 3.5 reads layer 3 from the map.
            int index = (int) Math.floor(lastInfo.effectLayerId);
            List effectDataList = (List) workSpace.getEffectAPI().getLayerMap().get(index);
            if (effectDataList == null || effectDataList.size() <= 1) {
                return false;
            }
            // Collections.sort reorders the list the layer map returned in place.
            Collections.sort(effectDataList);
            int n = effectDataList.size();
            for (int i = 0; i < n; i++) {
                EffectDataModel newLayerInfo = (EffectDataModel) effectDataList.get(i);
                if (newLayerInfo.effectLayerId == lastInfo.effectLayerId) {
                    if (i < n - 1) {
                        Log.d("fxq", "needInherit = true" + true);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the path replacement with the model captured before the change, then calls
     * onOperationSent; isAddingEffect is not set on this path.
     */
    private void dispatchAdded(EffectDataModel previousInfo) {
        EffectPathOperate operation = new EffectPathOperate(mIndex, currentEffect, previousInfo);
        workSpace.executeOperation(operation);
        onOperationSent();
    }

    /**
     * Builds a view state for the file sized to the player preview; an invalid file gives null
     * with a short toast, an exception gives null with no toast.
     */
    private ScaleRotateViewState decodeState(String path) {
        VeMSize streamSize = workSpace.getPlayerAPI().getPreviewSize();
        try {
            ScaleRotateViewState state = BubbleStateFactory.createState(path, new VeMSize(streamSize.width, streamSize.height));
            if (state == null) {
                ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_ve_clip_add_msg_invalid_file, Toast.LENGTH_SHORT);
            }
            return state;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes a fresh EffectDataModel the currentEffect, starting at the playhead with the state's
     * default duration; on decode failure currentEffect is left as it was and null is returned.
     */
    private ScaleRotateViewState createEffect(String path, ScaleRotateViewState stateRef) {
        ScaleRotateViewState state = loadState(path, stateRef, false);
        if (state == null) {
            return null;
        }
        VeRange destRange = new VeRange(getPlayerCurrentTime(), getDefaultDuration(state));
        currentEffect = new EffectDataModel();
        currentEffect.setScaleRotateViewState(state);
        currentEffect.setEffectPath(path);
        currentEffect.groupId = groupId;
        currentEffect.setDestRange(destRange);
        return state;
    }

    /**
     * With outputState set, the decoded state first takes values from stateRef and the style path
     * change is reported; createEffect passes false and uses the plain decoded state.
     */
    private ScaleRotateViewState loadState(String path, ScaleRotateViewState stateRef, boolean outputState) {
        ScaleRotateViewState state = decodeState(path);
        if (state == null) {
            return null;
        }
        if (outputState) {
            inheritState(true, state, stateRef);
            onStylePathChanged(state.mStylePath, stateRef.mStylePath, "");
        }
        return state;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (workSpace != null) {
            workSpace.removeObserver(effectListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (workSpace != null) {
            workSpace.addObserver(effectListener);
        }
    }

    /**
     * Callback for path replacements on the selected effect; this controller always passes
     * operated as true.
     */
    public interface OnEffectChangedListener {
        void onEffectChanged(String uniqueId, boolean operated);
    }
}
