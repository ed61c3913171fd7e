/*
 * Manages the single fx effect (group 6) being edited on the board. It builds an EffectDataModel
 * from a chosen file, then adds, replaces or copies it by executing AddEffectCommand or
 * EffectPathOperate on the project. Edits are only submitted here. The follow-up work (playback
 * from the effect start, timeline and view refresh, layer id and volume sync) runs in
 * projectListener once the project reports that the operation succeeded. The listener is attached
 * in onResume and detached in onPause, so operations finished while paused are not mirrored into
 * effectModel. effectModel, mIndex and effectLength are shared state that every edit path reads
 * and rewrites.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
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
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AudioVolumeAction;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;

public class FxController extends BaseEffectController {

    /**
     * Told when the edited effect's path is replaced; it may be null, which the listener checks
     * before calling it.
     */
    private PathChangeListener changeListener;
    /**
     * Each of the three branches acts only when the operation's effect has the same unique id as
     * effectModel, so operations on other effects leave this controller's state alone.
     */
    private ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            if (operation == null || !operation.success()) {
                return;
            }
            // only operations on fx effects (group 6) are handled here
            if (operation instanceof EditCommand) {
                EditCommand editCommand = (EditCommand) operation;
                if (editCommand.getEffectDataModel() == null || editCommand.getEffectDataModel().groupId != 6) {
                    return;
                }
            }

            if (operation instanceof AddEffectCommand) {
                AddEffectCommand action = (AddEffectCommand) operation;
                if (effectModel != null && action.getEffectDataModel().getUniqueId().equals(effectModel.getUniqueId())) {
                    // Playback restarts from the effect start only when getFixedIndex is true; the
                    // refreshes below run either way.
                    if (action.getFixedIndex()) {
                        onEffectAdded();
                        project.getPlayerApi().getCore().startPlaybackWithFlag(effectModel.getDestRange().getmPosition(),
                                PlayerApi.PlayerCore.PlaySource.EFFECT, true, project);
                    }
                    refreshTimelineState();
                    refreshEffectView();
                    timelineBoard.setMiniTimelineBlock(true);
                    // The layer id is copied from the command's model only after the refreshes, so
                    // later edits through effectModel carry the same layer id as the added effect.
                    effectModel.effectLayerId = action.getEffectDataModel().effectLayerId;
                }
            } else if (operation instanceof EffectPathOperate) {
                EffectPathOperate action = (EffectPathOperate) operation;
                if (effectModel != null && action.getEffectDataModel().getUniqueId().equals(effectModel.getUniqueId())) {
                    onEffectAdded();
                    project.getPlayerApi().getCore().startPlaybackWithFlag(effectModel.getDestRange().getmPosition(),
                            PlayerApi.PlayerCore.PlaySource.EFFECT, true, project);
                    refreshEffectView();
                    timelineBoard.setMiniTimelineBlock(true);
                    // The unique id is passed as the first argument, and fastAdd is always true
                    // from this path.
                    if (changeListener != null && effectModel != null) {
                        changeListener.onPathChanged(effectModel.getUniqueId(), true);
                    }
                }
            } else if (!(operation instanceof RemoveEffectCommand) && operation instanceof AudioVolumeAction) {
                EditCommand action = (EditCommand) operation;
                if (action != null && action.getEffectDataModel() != null
                        && effectModel != null && !TextUtils.isEmpty(action.getEffectDataModel().getUniqueId())
                        && !TextUtils.isEmpty(effectModel.getUniqueId())) {
                    if (effectModel.getUniqueId().equals(action.getEffectDataModel().getUniqueId())) {
                        effectModel.audioVolume = action.getEffectDataModel().audioVolume;
                    }
                }
            }
        }
    };

    /**
     * Passing 6 makes the base controller work on the fx group.
     */
    public FxController(BoardManager tabHelper, PathChangeListener changeListener) {
        super(6, tabHelper);
        this.changeListener = changeListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (project != null) {
            project.removeListener(projectListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (project != null) {
            project.addListener(projectListener);
        }
    }

    /**
     * Shared by addEffect and copyEffect, so mIndex and effectModel must already be set because
     * the command is built from them. dirty and editing are set right after execute, before the
     * listener has seen the result.
     */
    private void submitAdd(boolean add, boolean appliedFlag) {
        AddEffectCommand action = new AddEffectCommand(mIndex, appliedFlag, add, effectModel);
        project.execute(action);
        notifyEffectChanged();
        dirty = true;
        setEditing(true);
    }

    public void clearEffects() {
        project.getEffectManager().clearEffects();
    }

    /**
     * Returns null and leaves effectModel untouched when no state can be loaded. Otherwise
     * effectModel is replaced by a new group-6 model starting at the insert position. effectLength
     * keeps the initial duration so replaceEffect can later tell whether the length is still the
     * original one.
     */
    private ScaleRotateViewState createEffect(String filePath, ScaleRotateViewState oldState) {
        ScaleRotateViewState scaleRotateViewState = resolveExisting(filePath, oldState);
        if (scaleRotateViewState == null) {
            return null;
        }
        effectModel = new EffectDataModel();
        effectModel.setScaleRotateViewState(scaleRotateViewState);
        effectModel.setEffectPath(filePath);
        effectModel.groupId = 6;
        int duration = computeLength(scaleRotateViewState);

        effectModel.setDestRange(new VeRange(getInsertPosition(), duration));
        effectLength = duration;
        return scaleRotateViewState;
    }

    /**
     * Unlike resolveExisting, this always applies the state change from oldState, even when
     * newState is null.
     */
    private ScaleRotateViewState resolveState(String filePath, ScaleRotateViewState oldState) {
        ScaleRotateViewState newState = loadState(filePath);
        applyStateChange(true, newState, oldState);
        return newState;
    }

    /**
     * The state change is applied only when a current model already has a view state; when there
     * is no model, the loaded state is returned as it came from loadState.
     */
    ScaleRotateViewState resolveExisting(String filePath, ScaleRotateViewState oldState) {
        ScaleRotateViewState newState = loadState(filePath);
        if (effectModel != null && effectModel.getScaleRotateViewState() != null) {
            applyStateChange(true, newState, oldState);
        }
        return newState;
    }

    /**
     * Returns null in three cases: the player has no preview size yet, the factory returns null (a
     * toast says the file is invalid), or the factory throws (no toast).
     */
    private ScaleRotateViewState loadState(String filePath) {
        if (project.getPlayerApi().getPreviewSize() == null) {
            return null;
        }
        ScaleRotateViewState newState;
        try {
            newState = BubbleStateFactory.createState(filePath, project.getPlayerApi().getPreviewSize());
            if (newState == null) {
                ToastUtils.show(VivaBaseApplication.getInstance(),
                        R.string.xiaoying_str_ve_clip_add_msg_invalid_file,
                        Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            newState = null;
        }
        return newState;
    }

    /**
     * The player is paused before the copy is inserted, and nothing is added when canInsertAt
     * rejects the current insert position.
     */
    public void copyEffect() {
        project.getPlayerApi().getCore().pause();
        try {
            int startPlayRange = getInsertPosition();
            if (canInsertAt(startPlayRange)) {
                setEditing(false);
                discardEffectModel();
                // The clone gets a new range from copyRange, and effectModel then points at the
                // copy, so later edits act on the copy.
                EffectDataModel copyEffect = effectModel.clone();
                VeRange curVeRange = copyEffect.getDestRange();
                copyEffect.setDestRange(copyRange(curVeRange));
                effectModel = copyEffect;
                // The copy's index is the count of effects already in the group; for example, 2
                // existing fx effects give mIndex 2.
                mIndex = project.getEffectManager().getEffectsByGroup(getGroupId()).size();
                submitAdd(true, false);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false with nothing executed when the new file yields no state.
     */
    public boolean replaceEffect(String filePath, ScaleRotateViewState oldState) {
        project.getPlayerApi().getCore().pause();
        // The copy is taken before discardEffectModel so the operation can carry the model as it
        // was before the replacement.
        EffectDataModel oldDataModel = copyEffectModel();
        discardEffectModel();
        ScaleRotateViewState scaleRotateViewState = resolveState(filePath, oldState);
        if (scaleRotateViewState == null) {
            return false;
        }
        effectModel.setScaleRotateViewState(scaleRotateViewState);
        effectModel.setEffectPath(scaleRotateViewState.mStylePath);
        // The volume is reset to 100 whatever the old effect's volume was.
        effectModel.audioVolume = 100;

        int targetDuration = computeDuration(scaleRotateViewState, effectModel.getDestRange().getmPosition());

        // The duration follows the new file only when the range length still equals effectLength.
        // For example, effectLength 3000 with range length 3000 both become a targetDuration of
        // 5000, but a range trimmed to 2000 stays 2000 and effectLength stays 3000.
        if (effectLength == effectModel.getDestRange().getmTimeLength()) {
            effectModel.getDestRange().setmTimeLength(targetDuration);
            effectLength = targetDuration;
        }
        // Playback and the path callback happen later, in projectListener, once this operation
        // reports success.
        EffectPathOperate action = new EffectPathOperate(mIndex, effectModel, oldDataModel);
        project.execute(action);
        notifyEffectChanged();
        return true;
    }


    /**
     * Returns false when the insert position is rejected or the file yields no state. The group's
     * existing effect count becomes the index of the new effect.
     */
    public boolean addEffect(String filePath) {
        project.getPlayerApi().getCore().pause();
        boolean result = false;
        int curPosition = getInsertPosition();
        if (canInsertAt(curPosition)) {
            clearEffects();
            mIndex = project.getEffectManager().getEffectsByGroup(6).size();
            if (createEffect(filePath, null) == null) {
                return false;
            }
            submitAdd(true, true);
            result = true;
        }
        return result;
    }

    /** The delete button of the fx panel (FxOpView.onDelete): the edited effect is removed. */
    public void commitChanges() {
        deleteEffect();
    }

    /**
     * FxOpView implements this and refreshes its volume button for the given id.
     */
    public interface PathChangeListener {
        void onPathChanged(String engineId, boolean fastAdd);
    }

}
