package com.taltalia.myeditor.editor.effects;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.common.PlayerStatus;
import com.taltalia.myeditor.editor.controller.EditorController;
import com.taltalia.myeditor.editor.player.controller.PlayerController;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Base of the older editor's effect editors (music, dub ...): one effect group (getGroupId) of
 * the open storyboard, read and changed through the engine helpers, and the player the editors
 * tell about what changed (playerController).
 */
public abstract class BaseEffectController {
    protected EditorController editor;
    protected PlayerController playerController;

    /** The effect group of the storyboard this editor works on. */
    public abstract int getGroupId();

    public void attachEditor(EditorController editor) {
        this.editor = editor;
    }

    /** Same as attachEditor (the fx timeline's name). */
    public void setEditorCore(EditorController editor) {
        this.editor = editor;
    }

    public MSize getStreamSize() {
        return editor == null ? null : editor.getStreamSize();
    }

    /** The player's current position (ms), where a new effect starts. */
    public int getCurrentIndex() {
        return PlayerStatus.getInstance().getCurrentTime();
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    public QStoryboard getStoryboard() {
        return editor == null ? null : editor.getStoryboard();
    }

    /** The group's effects, in engine order; empty without a storyboard. */
    public List<EffectDataModel> getEffectList() {
        QStoryboard storyboard = getStoryboard();
        if (storyboard == null) {
            return new ArrayList<>();
        }
        return EngineHelper.getEffectList(storyboard, getGroupId());
    }

    /** Effect index of the group, or null when there is none at that index. */
    public EffectDataModel getEffect(int index) {
        List<EffectDataModel> list = getEffectList();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Adds the effect at the end of the group; the model back, or null when the engine refused. */
    public EffectDataModel insertEffect(EffectDataModel effect) {
        QStoryboard storyboard = getStoryboard();
        if (storyboard == null || effect == null) {
            return null;
        }
        effect.groupId = getGroupId();
        VeMSize streamSize = null;
        MSize size = editor.getStreamSize();
        if (size != null) {
            streamSize = new VeMSize(size.width, size.height);
        }
        return EngineHelper.insertEffect(storyboard, effect, streamSize, streamSize) == 0 ? effect : null;
    }

    /**
     * Index of the effect (of the given list, or of the group when null) whose timeline range
     * holds time; the topmost (last) one when several do, -1 when none does.
     */
    public int findEffectIndex(List<EffectDataModel> effects, int time) {
        List<EffectDataModel> list = effects == null ? getEffectList() : effects;
        for (int i = list.size() - 1; i >= 0; i--) {
            EffectDataModel effect = list.get(i);
            VeRange range = effect == null ? null : effect.getDestRange();
            if (range != null && time >= range.getmPosition()
                    && (range.getmTimeLength() < 0 || time < range.getmPosition() + range.getmTimeLength())) {
                return i;
            }
        }
        return -1;
    }

    /** insertEffect without the result. */
    public void addEffect(EffectDataModel effect) {
        insertEffect(effect);
    }

    /** Same as removeEffect. */
    public boolean deleteEffect(int index) {
        return removeEffect(index);
    }

    /** Writes the model onto effect index of the group (its template, range, settings). */
    public boolean replaceEffect(int index, EffectDataModel effect) {
        QStoryboard storyboard = getStoryboard();
        if (storyboard == null || effect == null || getEffect(index) == null) {
            return false;
        }
        effect.groupId = getGroupId();
        return EngineHelper.updateEffect(storyboard, getGroupId(), index, effect, true) == 0;
    }

    public boolean updateEffectRange(int index, Range range) {
        return updateEffectRange(index, range, false);
    }

    /** Keeps the effect's start and sets its length on the timeline. */
    public boolean updateEffectDuration(int index, int duration) {
        EffectDataModel effect = getEffect(index);
        if (effect == null || effect.getDestRange() == null) {
            return false;
        }
        return updateEffectRange(index, new Range(effect.getDestRange().getmPosition(), duration), false);
    }

    public boolean removeEffect(int index) {
        QStoryboard storyboard = getStoryboard();
        return storyboard != null && getEffect(index) != null
                && EngineHelper.removeEffect(storyboard, getGroupId(), index) == 0;
    }

    /**
     * Moves/resizes effect index to the range. When the source is shorter than the new range
     * (srcShorter) the source range is stretched to the new length so the effect plays to the end
     * (looping its source).
     */
    public boolean updateEffectRange(int index, Range range, boolean srcShorter) {
        QStoryboard storyboard = getStoryboard();
        EffectDataModel effect = getEffect(index);
        if (storyboard == null || effect == null || range == null) {
            return false;
        }
        effect.setDestRange(new VeRange(range.getmPosition(), range.getmTimeLength()));
        if (srcShorter && effect.getSrcRange() != null) {
            effect.setSrcRange(new VeRange(effect.getSrcRange().getmPosition(), range.getmTimeLength()));
        }
        return EngineHelper.updateEffect(storyboard, getGroupId(), index, effect, true) == 0;
    }

    public boolean setEffectVolume(int index, int volume) {
        QStoryboard storyboard = getStoryboard();
        EffectDataModel effect = getEffect(index);
        if (storyboard == null || effect == null) {
            return false;
        }
        effect.audioVolume = volume;
        return EngineHelper.updateEffect(storyboard, getGroupId(), index, effect, false) == 0;
    }
}
