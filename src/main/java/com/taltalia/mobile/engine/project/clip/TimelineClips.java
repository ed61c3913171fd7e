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
}
