package com.taltalia.myeditor.editor.effects;

import android.graphics.Point;
import android.graphics.Rect;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.util.RectUtil;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.common.PlayerStatus;
import com.taltalia.myeditor.editor.controller.EditorController;
import com.taltalia.myeditor.editor.player.callback.EditorPlayerCallbacks;
import com.taltalia.myeditor.editor.player.controller.PlayerController;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QKeyFrameTransformData;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Base of the older editor's effect editors (music, dub ...): one effect group (getGroupId) of
 * the open storyboard, read and changed through the engine helpers, and the player the editors
 * tell about what changed (playerController).
 */
public abstract class BaseEffectController {
    protected EditorController editor;
    protected PlayerController playerController;
    /** The player view the placed-effect editors tell about layer changes and play ranges. */
    protected EditorPlayerCallbacks playerCallback;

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

    /** Same as insertEffect. */
    public EffectDataModel addEffect(EffectDataModel effect) {
        return insertEffect(effect);
    }

    /** removeEffect without the result. */
    public void deleteEffect(int index) {
        removeEffect(index);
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

    // ---- Placed effects (stickers, subtitles, mosaics ...): preview surface, player, key frames.

    /** The preview surface size (the stream size fitted into the editor area); null before a project is open. */
    public MSize getSurfaceSize() {
        MSize streamSize = getStreamSize();
        return streamSize == null ? null : editor.calcPreviewSize(streamSize);
    }

    /** The player's current position (ms). */
    public int getCurrentPosition() {
        return PlayerStatus.getInstance().getCurrentTime();
    }

    public int getCurrentPlayerTime() {
        return getCurrentPosition();
    }

    public int getCurrentDynamicTime() {
        return getCurrentPosition();
    }

    public void setPlayerCallback(EditorPlayerCallbacks playerCallback) {
        this.playerCallback = playerCallback;
    }

    /** The storyboard the effects are read from and written to. */
    public QStoryboard getDataSource() {
        return getStoryboard();
    }

    public List<EffectDataModel> getEffectData() {
        return getEffectList();
    }

    /** Same as replaceEffect. */
    public boolean updateEffect(int index, EffectDataModel effect) {
        return replaceEffect(index, effect);
    }

    /** A copy of the effect model carrying the new position/style state (the model itself is not changed). */
    public EffectDataModel mergeState(ScaleRotateViewState state, EffectDataModel effect) {
        EffectDataModel merged = EffectDataModel.copyOf(effect);
        merged.setScaleRotateViewState(state);
        return merged;
    }

    public EffectDataModel mergeStateIntoModel(ScaleRotateViewState state, EffectDataModel effect) {
        return mergeState(state, effect);
    }

    /** A new effect of this group with the state's style, placed on the range. */
    public EffectDataModel buildEffectModel(ScaleRotateViewState state, Range range) {
        EffectDataModel effect = new EffectDataModel();
        effect.groupId = getGroupId();
        effect.setScaleRotateViewState(state);
        effect.setEffectPath(state == null ? null : state.mStylePath);
        if (range != null) {
            effect.setDestRange(new VeRange(range.getmPosition(), range.getmTimeLength()));
        }
        return effect;
    }

    public EffectDataModel createEffectModel(ScaleRotateViewState state, Range range) {
        return buildEffectModel(state, range);
    }

    /**
     * A replaced style keeps where the old one sat: centre, rotation and flips of oldState go to
     * newState (only when inPlace); keepSize also keeps the old width and height.
     */
    public void replaceState(boolean inPlace, ScaleRotateViewState newState, ScaleRotateViewState oldState, boolean keepSize) {
        if (!inPlace || newState == null || oldState == null || newState.mEffectPosInfo == null
                || oldState.mEffectPosInfo == null) {
            return;
        }
        newState.mEffectPosInfo.centerPosX = oldState.mEffectPosInfo.centerPosX;
        newState.mEffectPosInfo.centerPosY = oldState.mEffectPosInfo.centerPosY;
        newState.mEffectPosInfo.degree = oldState.mEffectPosInfo.degree;
        newState.mEffectPosInfo.isHorFlip = oldState.mEffectPosInfo.isHorFlip;
        newState.mEffectPosInfo.isVerFlip = oldState.mEffectPosInfo.isVerFlip;
        if (keepSize) {
            newState.mEffectPosInfo.width = oldState.mEffectPosInfo.width;
            newState.mEffectPosInfo.height = oldState.mEffectPosInfo.height;
        }
    }

    public void applyPreviousState(boolean inPlace, ScaleRotateViewState newState, ScaleRotateViewState oldState) {
        replaceState(inPlace, newState, oldState, false);
    }

    /**
     * Index of the topmost effect of the group shown at time whose (rotated) area on the preview
     * surface holds the point; -1 when none does.
     */
    public int getEffectIndexAt(Point point, int time) {
        MSize surfaceSize = getSurfaceSize();
        List<EffectDataModel> list = getEffectList();
        if (point == null || surfaceSize == null) {
            return -1;
        }
        VeMSize size = new VeMSize(surfaceSize.width, surfaceSize.height);
        for (int i = list.size() - 1; i >= 0; i--) {
            EffectDataModel effect = list.get(i);
            ScaleRotateViewState state = effect == null ? null : effect.getScaleRotateViewState();
            VeRange range = effect == null ? null : effect.getDestRange();
            if (state == null || state.mEffectPosInfo == null || range == null || time < range.getmPosition()
                    || (range.getmTimeLength() >= 0 && time >= range.getmPosition() + range.getmTimeLength())) {
                continue;
            }
            if (RectUtil.isPointInRotatedRect(point, state.mEffectPosInfo.degree,
                    state.mEffectPosInfo.getRectByDisplaySize(size))) {
                return i;
            }
        }
        return -1;
    }

    /** Limits playback to the range; seek also moves the player to its start. */
    public void refreshPlayRange(int start, int length, boolean seek) {
        if (playerCallback == null) {
            return;
        }
        playerCallback.setPlayRange(start, length);
        if (seek) {
            playerCallback.seekTo(start);
        }
    }

    public void refreshRange(int start, int length, boolean seek) {
        refreshPlayRange(start, length, seek);
    }

    /** The effect being edited was moved/trimmed to start..start+length: playback follows it. */
    public void setEditRange(int start, int length) {
        refreshPlayRange(start, length, false);
    }

    public void pausePlayer() {
        if (playerController != null) {
            playerController.onVideoPause();
        }
    }

    public void startPlayer() {
        if (playerController != null) {
            playerController.onVideoPlay();
        }
    }

    public void seekPlayer(int time) {
        if (playerCallback != null) {
            playerCallback.seekTo(time);
        }
    }

    /** The timeline put a key frame under the playhead: the player goes to it. */
    public void focusKeyFrame(int time) {
        seekPlayer(time);
    }

    /** Stores the key frames (a copy of the list, in time order) on effect index; false when it cannot be written. */
    public boolean updateKeyFrameRanges(ArrayList<EffectKeyFrameRange> keyFrames, int index) {
        EffectDataModel effect = getEffect(index);
        if (effect == null) {
            return false;
        }
        ArrayList<EffectKeyFrameRange> copy = new ArrayList<>();
        if (keyFrames != null) {
            for (EffectKeyFrameRange frame : keyFrames) {
                EffectKeyFrameRange item = new EffectKeyFrameRange();
                item.save(frame);
                copy.add(item);
            }
        }
        effect.setKeyFrameRanges(copy);
        return replaceEffect(index, effect);
    }

    public boolean applyKeyFrames(ArrayList<EffectKeyFrameRange> keyFrames, int index) {
        return updateKeyFrameRanges(keyFrames, index);
    }

    /**
     * The effect now lies on range: key frame times are made relative to its new start and the
     * frames outside it are dropped (from the list too), then they are stored.
     */
    public boolean adjustKeyFrameRanges(Range range, ArrayList<EffectKeyFrameRange> keyFrames, int index) {
        if (range == null) {
            return false;
        }
        if (keyFrames != null) {
            for (int i = keyFrames.size() - 1; i >= 0; i--) {
                EffectKeyFrameRange frame = keyFrames.get(i);
                if (frame == null) {
                    keyFrames.remove(i);
                    continue;
                }
                frame.curTime = frame.curPos - range.getmPosition();
                if (frame.curTime < 0 || frame.curTime > range.getmTimeLength()) {
                    keyFrames.remove(i);
                }
            }
        }
        return updateKeyFrameRanges(keyFrames, index);
    }

    public boolean applyKeyFramesInRange(Range range, ArrayList<EffectKeyFrameRange> keyFrames, int index) {
        return adjustKeyFrameRanges(range, keyFrames, index);
    }

    /**
     * Scale of a key frame's area (engine units, 0-10000) against the effect's own size: {x, y};
     * 1 when the effect has no size.
     */
    public float[] getKeyFrameScales(Rect rect, int index) {
        EffectPosInfo posInfo = getPosInfo(index);
        float[] scales = {1f, 1f};
        if (rect != null && posInfo != null && posInfo.width > 0 && posInfo.height > 0) {
            scales[0] = rect.width() / posInfo.width;
            scales[1] = rect.height() / posInfo.height;
        }
        return scales;
    }

    /**
     * The transform of effect index at the timeline position time, linear between the key frames
     * on each side (the first/last one before/after them); null when it has none. The key frame
     * times are relative to editRange's start.
     */
    public QKeyFrameTransformData.Value getKeyFrameValue(int time, Range editRange, int index) {
        EffectDataModel effect = getEffect(index);
        ArrayList<EffectKeyFrameRange> frames = effect == null ? null : effect.getKeyFrameRanges();
        if (frames == null || frames.isEmpty() || editRange == null) {
            return null;
        }
        int relTime = time - editRange.getmPosition();
        EffectKeyFrameRange before = null;
        EffectKeyFrameRange after = null;
        for (EffectKeyFrameRange frame : frames) {
            if (frame.curTime <= relTime && (before == null || frame.curTime >= before.curTime)) {
                before = frame;
            }
            if (frame.curTime >= relTime && (after == null || frame.curTime < after.curTime)) {
                after = frame;
            }
        }
        if (before == null) {
            before = after;
        }
        if (after == null) {
            after = before;
        }
        float t = after.curTime == before.curTime ? 0f
                : (relTime - before.curTime) / (float) (after.curTime - before.curTime);
        QKeyFrameTransformData.Value value = new QKeyFrameTransformData.Value();
        value.ts = relTime;
        value.x = before.centerX + (after.centerX - before.centerX) * t;
        value.y = before.centerY + (after.centerY - before.centerY) * t;
        value.widthRatio = before.scaleX + (after.scaleX - before.scaleX) * t;
        value.heightRatio = before.scaleY + (after.scaleY - before.scaleY) * t;
        value.rotation = before.rotation + (after.rotation - before.rotation) * t;
        return value;
    }

    /** The area the transform puts effect index at, in preview surface pixels; null without a value. */
    public Rect getKeyFrameRect(QKeyFrameTransformData.Value value, int index) {
        EffectPosInfo posInfo = getPosInfo(index);
        MSize surfaceSize = getSurfaceSize();
        if (value == null || posInfo == null || surfaceSize == null) {
            return null;
        }
        float halfWidth = posInfo.width * value.widthRatio / 2;
        float halfHeight = posInfo.height * value.heightRatio / 2;
        float sx = surfaceSize.width / EffectPosInfo.UNIT;
        float sy = surfaceSize.height / EffectPosInfo.UNIT;
        return new Rect(Math.round((value.x - halfWidth) * sx), Math.round((value.y - halfHeight) * sy),
                Math.round((value.x + halfWidth) * sx), Math.round((value.y + halfHeight) * sy));
    }

    public float getKeyFrameDegree(QKeyFrameTransformData.Value value) {
        return value == null ? 0f : value.rotation;
    }

    private EffectPosInfo getPosInfo(int index) {
        EffectDataModel effect = getEffect(index);
        ScaleRotateViewState state = effect == null ? null : effect.getScaleRotateViewState();
        return state == null ? null : state.mEffectPosInfo;
    }
}
