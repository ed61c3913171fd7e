package com.taltalia.mobile.engine.project.clip;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.modify.ModifyListener;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.EffectPropData;

import java.util.List;

/**
 * Read access to a timeline's clips. As a ModifyListener it also receives modify events.
 */
public interface TimelineClips extends ModifyListener {


    /**
     * 获取某一位置的视频片段
     *
     * @param pos 当前位置
     */
    ClipModelV2 getClipAtTime(long pos);

    ClipPosition getClipPositionAtTime(long pos);


    /**
     * 按照From路径,获取某一个片段
     *
     * @param srcPath 原视频路径
     */
    ClipModelV2 getClipByPath(String srcPath);

    int indexOfClipPath(String srcPath);

    int indexOfAudioPath(String srcPath);

    int indexOfEffectPath(String srcPath);

    /**
     * Takes an int time stamp, while getClipAtTime takes a long position.
     */
    int getClipIndexAt(int timeStamp);

    List<ClipModelV2> getClipsInTrack(int index);


    /**
     * 清空
     */
    void clearClips();



    List<ClipModelV2> getVideoClips();

    List<ClipModelV2> getAudioClips();

    List<ClipModelV2> getPictureClips();

    EffectPropData[] getEffectProps();

    void reload();

    /**
     * Size of the clip at that index.
     */
    VeMSize getSizeAtIndex(int index);

    boolean containsClip(ClipModelV2 clipModel);

    // ---- Names the editor callers use. All read the clip track (getClipsInTrack(0)); times are
    // in ms and a clip covers its trimmed (true) length. ----

    /** The clips of the clip track, in order (a copy). */
    default List<ClipModelV2> getClipList() {
        return getClipsInTrack(0);
    }

    default List<ClipModelV2> getClipModels() {
        return getClipList();
    }

    default List<ClipModelV2> getClips() {
        return getClipList();
    }

    default List<ClipModelV2> getClipModelList() {
        return getClipList();
    }

    default List<ClipModelV2> getClipBeanList() {
        return getClipList();
    }

    /** The clip sequence of the storyboard. */
    default List<ClipModelV2> getStoryboard() {
        return getClipList();
    }

    default ClipModelV2 getClipByIndex(int index) {
        List<ClipModelV2> list = getClipList();
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** Index of the clip with that unique id, or -1. */
    default int getClipIndex(String uniqueId) {
        if (uniqueId == null) {
            return -1;
        }
        List<ClipModelV2> list = getClipList();
        for (int i = 0; i < list.size(); i++) {
            if (uniqueId.equals(list.get(i).getUniqueId())) {
                return i;
            }
        }
        return -1;
    }

    default ClipModelV2 getClipById(String uniqueId) {
        return getClipByIndex(getClipIndex(uniqueId));
    }

    default ClipModelV2 getClipByUniqueId(String uniqueId) {
        return getClipById(uniqueId);
    }

    default ClipModelV2 getClipByEngineId(String engineId) {
        return getClipById(engineId);
    }

    default ClipModelV2 getClipByTime(int time) {
        return getClipAtTime(time);
    }

    /** The clip playing at time (ms). */
    default ClipModelV2 getClipAt(int time) {
        return getClipAtTime(time);
    }

    default ClipPosition getClipPosition(int time) {
        return getClipPositionAtTime(time);
    }

    /** Index of the first clip of that type (ClipModelV2.ClipType name, e.g. "THEME_END"), or -1. */
    default int getClipIndexByThemeType(String themeType) {
        List<ClipModelV2> list = getClipList();
        for (int i = 0; i < list.size(); i++) {
            ClipModelV2.ClipType type = list.get(i).getType();
            if ((type != null && type.name().equals(themeType)) || themeType.equals(list.get(i).getUniqueId())) {
                return i;
            }
        }
        return -1;
    }

    default ClipModelV2 getClipByThemeType(String themeType) {
        return getClipByIndex(getClipIndexByThemeType(themeType));
    }

    /** Start time of the clip at that index on the timeline (the end of the track past the last clip). */
    default int getCutTimeByIndex(int index) {
        List<ClipModelV2> list = getClipList();
        int start = 0;
        for (int i = 0; i < list.size() && i < index; i++) {
            start += list.get(i).getClipTrueLength();
        }
        return start;
    }

    /** Start time of the clip with that unique id on the timeline, or -1 when there is none. */
    default int getCutTimeById(String uniqueId) {
        int index = getClipIndex(uniqueId);
        return index < 0 ? -1 : getCutTimeByIndex(index);
    }

    default int getClipStartPos(String uniqueId) {
        return getCutTimeById(uniqueId);
    }

    default int getClipStartPosition(String uniqueId) {
        return getCutTimeById(uniqueId);
    }

    default int getClipStartTime(String uniqueId) {
        return getCutTimeById(uniqueId);
    }

    default int getClipPosition(String uniqueId) {
        return getCutTimeById(uniqueId);
    }

    default VeMSize getClipSize(int index) {
        return getSizeAtIndex(index);
    }

    default EffectPropData[] getDefaultEffects() {
        return getEffectProps();
    }
}
