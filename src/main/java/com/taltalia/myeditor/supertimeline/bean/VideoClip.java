/*
 * Mutable timeline clip holding the media path and type, track and index, timeline start, length
 * and source range, volume and spectrum, the lock and freeze flags, and its transitions.
 * getEffectiveLength subtracts transition overlap from length, using getActiveTransition to choose
 * which trailing transition counts. It always reports ItemType.Clip through both getItemType and
 * getBeanType.
 */
package com.taltalia.myeditor.supertimeline.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoClip implements TimelineItem {
    public static final ItemType TYPE = ItemType.Clip;

    public enum MediaType2 { Video, Gif, Pic }
    public enum ClipKind {
        NORMAL,
        THEME_START,
        THEME_END,
        ENDING,
        PIP_SCENE
    }

    public ClipKind kind = ClipKind.NORMAL;
    public String filePath;
    public String engineId;
    public int track;

    public int index;
    public long startTime;

    public long length;
    public long trimDuration;
    public long originalLength;

    public MediaType2 mediaType;

    public long sourceStart;
    public long sourceEnd;
    public String tag = null;
    public boolean isFrozen = false;
    public boolean isMute;

    public boolean isReversed;
    public TransitionBean inTransition;
    public List<Long> keyPoints = new ArrayList<>();
    public boolean isLock;
    public String resourcePath;

    public static String defaultLabel = "片尾";

    /**
     * Created with each clip, so getActiveTransition has a fallback even when outTransition is
     * unset.
     */
    public TransitionBean introTransition = new TransitionBean();

    public TransitionBean outTransition;

    public Float[] spectrum;
    public int volume = 100;

    public float scale = 1.0f;

    /**
     * Theme start and theme end clips are fixed whatever isLock says. Every other kind is fixed
     * only when it is locked.
     */
    public boolean isFixed() {
        return kind == ClipKind.THEME_START ||
                kind == ClipKind.THEME_END ||
                isLock;
    }

    /**
     * Removes transition overlap from length. For example, length 5000 with an inTransition of 500
     * and an active leftTime of 300 gives 5000 - 500 - 300 = 4200.
     */
    public long getEffectiveLength() {
        long trimStart = 0;
        long trimEnd = 0;

        // A theme end clip subtracts only its intro transition's duration and never any trailing
        // leftTime.
        if (kind == ClipKind.THEME_END) {
            trimStart = introTransition != null ? introTransition.duration : 0;
        } else {
            if (inTransition != null) {
                trimStart = inTransition.duration;
            }
            // Falls back to introTransition when outTransition is null. A new clip therefore reads
            // a default TransitionBean whose leftTime is 0.
            TransitionBean out = getActiveTransition();
            trimEnd = out.leftTime;
        }
        return length - trimStart - trimEnd;
    }

    @Override
    public ItemType getItemType() {
        return TYPE;
    }

    /** The kit text list's name for getItemType (the thumbnail request's select type). */
    public ItemType getBeanType() {
        return getItemType();
    }

    public TransitionBean getActiveTransition() {
        return (outTransition != null) ? outTransition : introTransition;
    }
}
