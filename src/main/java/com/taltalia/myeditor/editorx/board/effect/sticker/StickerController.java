/*
 * Adds, replaces and copies sticker effects in effect group 8. Each sticker's scale and rotate
 * state is built from its file, and the change is run as an operation on the engine project.
 * addSticker and copySticker set mIndex to the current size of the group's effect list and run an
 * AddEffectCommand, while updateSticker keeps a backup of the current model and runs an
 * EffectPathOperate. Results come back through projectListener, which drops failed operations and,
 * for adds and path changes, acts only when the operation's model has the same unique id as
 * currentModel. The listener is attached in onResume and removed in onPause.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;

/**
 * Controller for the sticker effects (group 8) within the super timeline.
 * Adds, replaces and copies stickers through operations on the project.
 */
public class StickerController extends BaseEffectController {
    private final ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            // A failed operation never changes the UI.
            if (!operation.success()) {
                return;
            }
            // Edit commands are kept only when their model is present and in group 8, so this
            // controller does not react to other effect groups.
            if (operation instanceof EditCommand) {
                EffectDataModel dataModel = ((EditCommand) operation).getEffectDataModel();
                if (dataModel == null || dataModel.groupId != 8) {
                    return;
                }
            }

            if (operation instanceof AddEffectCommand) {
                AddEffectCommand addEffectCommand = (AddEffectCommand) operation;
                // Matching by unique id limits the UI update to the sticker this controller is
                // editing; adds for other models fall through to the return.
                if (currentModel != null
                        && addEffectCommand.getEffectDataModel().getUniqueId()
                                .equals(currentModel.getUniqueId())) {
                    FakeLayerApi fakeLayerApi = effectBoard.getFakeLayerApi();
                    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);

                    // An add at a fixed index goes through onEffectAdded; otherwise only the
                    // key-frame target of the expand-select layout is refreshed.
                    if (addEffectCommand.getFixedIndex()) {
                        onEffectAdded();
                    } else {
                        if (effectBoard.getMainLayout() instanceof ExpandSelectView) {
                            ((ExpandSelectView) effectBoard.getMainLayout()).updateKeyFrameTarget();
                        }
                    }

                    refreshTimeline();
                    updateFakeLayer();

                    effectBoard.setMiniTimelineBlock(true);
                    // Copies the layer id from the executed command's model onto currentModel,
                    // keeping the two in step when they are different objects.
                    currentModel.effectLayerId = addEffectCommand.getEffectDataModel().effectLayerId;
                }
                return;
            }

            if (operation instanceof EffectPathOperate) {
                EffectPathOperate operate = (EffectPathOperate) operation;
                // A path change for the current sticker puts the fake layer back in delete, flip
                // and scale mode, then runs onEffectReplaced.
                if (currentModel != null
                        && operate.getEffectDataModel().getUniqueId()
                                .equals(currentModel.getUniqueId())) {
                    FakeLayerApi fakeLayerApi = effectBoard.getFakeLayerApi();
                    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);

                    updateFakeLayer();
                    effectBoard.setMiniTimelineBlock(true);
                    onEffectReplaced();
                }
                return;
            }

            // Removals end here and never reach the range check below.
            if (operation instanceof RemoveEffectCommand) {
                return;
            }

            // Range changes are forwarded without the unique-id check used for adds and path
            // changes.
            if (operation instanceof EffectOperateRange) {
                onRangeChanged(((EffectOperateRange) operation).getEffectDataModel());
            }
        }
    };

    /**
     * Passes group 8 to the base class, the same group checked in projectListener and counted in
     * addSticker.
     */
    public StickerController(BoardManager boardManager) {
        super(8, boardManager);
    }

    /**
     * Resets the effect API's editing state; addSticker calls it before counting the list and
     * creating a new model.
     */
    public void clearStickers() {
        engineProject.getEffectApi().resetEditing();
    }

    /**
     * Creates a {@link ScaleRotateViewState} for the given sticker path and, when an
     * effect is being edited, copies the existing state's properties onto it.
     *
     * @param stickerConfigPath The sticker file path.
     * @param existingState     Existing state (may be null).
     */
    ScaleRotateViewState resolveState(String stickerConfigPath,
            ScaleRotateViewState existingState) {
        ScaleRotateViewState result =
                buildState(stickerConfigPath);
        // Whether properties are copied depends on currentModel having a state, not on
        // existingState; from createStickerState, existingState is null.
        if (currentModel != null && currentModel.getScaleRotateViewState() != null) {
            copyProperties(true, result, existingState);
        }
        return result;
    }

    /**
     * Creates the state for the replacing sticker and copies the existing state's
     * properties onto it.
     *
     * @param stickerConfigPath path to the sticker file
     * @param existingState   the existing state (may be null)
     * @return the new state, or null if creation failed
     */
    private ScaleRotateViewState replaceEffect(String stickerConfigPath,
            ScaleRotateViewState existingState) {
        ScaleRotateViewState result = buildState(stickerConfigPath);
        copyProperties(true, result, existingState);
        // onStyleReplaced gets the new style path first and the old one second, with an empty
        // third argument, and runs only when both states exist.
        if (result != null && existingState != null) {
            onStyleReplaced(result.mStylePath, existingState.mStylePath, "");
        }
        return result;
    }

    private ScaleRotateViewState buildState(String stickerConfigPath) {
        // Returns null in three cases: no player surface size yet, an exception from the factory,
        // or a null state from the factory. Only the last case shows the invalid-file toast.
        if (engineProject.getPlayerApi().getSurfaceSize() == null) {
            return null;
        }
        try {
            ScaleRotateViewState result =
                    BubbleStateFactory.createState(stickerConfigPath,
                            engineProject.getPlayerApi().getSurfaceSize());
            if (result == null) {
                ToastUtils.show(VivaBaseApplication.getInstance(),
                        R.string.xiaoying_str_ve_clip_add_msg_invalid_file,
                        0);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates a fresh {@link ScaleRotateViewState} from the sticker file and
     * a new current {@link EffectDataModel} for it.
     *
     * @param stickerConfigPath the sticker file path
     * @return the new state, or null if creation failed
     */
    private ScaleRotateViewState createStickerState(
            String stickerConfigPath) {
        ScaleRotateViewState newState =
                resolveState(stickerConfigPath, null);
        if (newState == null) {
            return null;
        }
        // Only a successfully built state replaces currentModel, so a failed build leaves the
        // previous model in place.
        currentModel = new EffectDataModel();
        currentModel.setScaleRotateViewState(newState);
        currentModel.setEffectPath(stickerConfigPath);
        currentModel.groupId = 8;
        // The range starts at the player time and spans the sticker's default duration; for
        // example, at time 2000 with a default of 3000 the range is (2000, 3000). defaultDuration
        // records that length so updateSticker can tell whether it was changed.
        int duration = getDefaultDuration(newState);
        currentModel.setDestRange(new VeRange(getPlayerTime(), duration));
        defaultDuration = duration;
        return newState;
    }

    /**
     * Copies the selected sticker to the next available index.
     * Clones the {@link EffectDataModel} with a new range,
     * then issues an {@link AddEffectCommand}.
     */
    public void copySticker() {
        // Pausing first keeps the player time still while the copy is placed.
        engineProject.getPlayerApi().getPlayerControl().pause();
        try {
            int currentPosition = getPlayerTime();
            // Nothing changes when canAddAt rejects the current time.
            if (!canAddAt(currentPosition)) {
                return;
            }
            // Editing is switched off and saveCurrentState runs before cloning. If clone throws,
            // these two steps have already taken effect and no command is issued.
            setEditing(false);
            saveCurrentState();
            EffectDataModel cloned = currentModel.clone();
            VeRange range = getCopyRange(cloned.getDestRange());
            cloned.setDestRange(range);
            currentModel = cloned;
            // Key frames are fitted to the copy's range length, which getCopyRange may have
            // changed.
            adjustKeyFrames(currentModel.keyFrameRanges,
                    currentModel.getDestRange().getmTimeLength());
            // Using the list size as the index appends the copy after the existing stickers; for
            // example, with 3 stickers the copy goes to index 3.
            mIndex = engineProject.getEffectApi()
                    .getEffectList(getGroupId()).size();
            // Passes true for selToClip and false for checkOverlay, unlike addSticker, which
            // passes true for both.
            applyAddCommand(true, false);
            effectBoard.getFakeLayerApi().setTarget(
                    currentModel.getScaleRotateViewState().mEffectPosInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the selected sticker with a new sticker file.
     * Delegates to {@link #replaceEffect} for state creation, then
     * issues an {@link EffectPathOperate} command.
     *
     * @param stickerConfigPath The new sticker file path.
     */
    public boolean updateSticker(String stickerConfigPath,
            ScaleRotateViewState existingState) {
        engineProject.getPlayerApi().getPlayerControl().pause();
        // The backup is taken before any change, so the EffectPathOperate receives both the old
        // and the new model.
        EffectDataModel backup = copyCurrentModel();
        ScaleRotateViewState newState =
                replaceEffect(stickerConfigPath,
                        existingState);
        // A failed build returns false before currentModel is modified.
        if (newState == null) {
            return false;
        }
        currentModel.setScaleRotateViewState(newState);
        // The effect path is taken from the new state's style path, not from the argument.
        currentModel.setEffectPath(newState.mStylePath);

        int newDuration = getDuration(newState,
                currentModel.getDestRange().getmPosition());
        // The length is replaced only while it still equals the last default, so a length the user
        // set is kept. For example, with a default of 3000, a length of 3000 and a new default of
        // 5000, the length becomes 5000; a length trimmed to 2000 stays 2000, and defaultDuration
        // is left unchanged.
        if (defaultDuration == currentModel.getDestRange().getmTimeLength()) {
            currentModel.getDestRange().setmTimeLength(newDuration);
            defaultDuration = newDuration;
        }

        EffectPathOperate operate =
                new EffectPathOperate(mIndex, currentModel, backup);
        engineProject.execute(operate);

        refreshSelection();
        return true;
    }

    /**
     * Creates a new sticker from the given file at the current position
     * and applies the add command.
     *
     * @param stickerConfigPath The sticker file path.
     */
    public boolean addSticker(String stickerConfigPath) {
        engineProject.getPlayerApi().getPlayerControl().pause();
        int currentPosition = getPlayerTime();
        // Fails before anything is cleared when the current time cannot take a sticker.
        if (!canAddAt(currentPosition)) {
            return false;
        }
        clearStickers();
        // The index is the group's list size, read after the editing reset, so the new sticker is
        // appended at the end.
        mIndex = engineProject.getEffectApi()
                .getEffectList(8).size();

        ScaleRotateViewState newState =
                createStickerState(stickerConfigPath);
        if (newState == null) {
            return false;
        }
        applyAddCommand(true, true);
        return true;
    }

    /**
     * After the command runs, the selection is refreshed, hasAdded is set and editing turns on;
     * projectListener then updates the fake layer and timeline for the matching model.
     */
    private void applyAddCommand(boolean selToClip, boolean checkOverlay) {
        AddEffectCommand addEffectCommand =
                new AddEffectCommand(mIndex, checkOverlay,
                        selToClip, currentModel);
        engineProject.execute(addEffectCommand);
        refreshSelection();
        hasAdded = true;
        setEditing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (engineProject != null) {
            // Pairs with addListener in onResume, so project changes are not handled while paused.
            engineProject.removeListener(projectListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (engineProject != null) {
            engineProject.addListener(projectListener);
        }
    }
}
