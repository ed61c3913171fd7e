/*
 * Contract for the music track of the timeline: inserting, moving, splitting, copying and removing
 * MusicBean clips, muting, labels, and touch and scroll locks. Among the default methods, only the
 * mute and volume setters do anything themselves. The lookups and the range update pass straight
 * on to findClipById, getClips and moveClip, so an implementation only has to supply the abstract
 * methods.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.List;

public interface ClipPresenter {
    void insertClip(MusicBean clip, int index);

    void clearClips();

    void lockClip(MusicBean clip);

    void unlockClip(MusicBean clip);

    void setLabels(String label1, String label2, String label3);

    void moveClip(MusicBean clip, long startTime, long duration, long span, int security);

    void removeClip(MusicBean clip);

    MusicBean findClipById(String id);

    boolean isAllMuted();

    List<MusicBean> getClips();

    void setMuteAll(boolean flag);

    void setCurrentTime(int millis);

    void setMuteStr(String aTitle, String bTitle);

    void setItemVisible(VideoClip clip, boolean flag);

    void setScrollLock(boolean flag);

    void setTouchBlock(boolean flag);

    void addEventListener(ClipEventListener listener);

    void splitClip(MusicBean clip);

    void copyClip(MusicBean clip);

    void insertItem(VideoClip item, int index);

    // The audio boards call the music track by these names.

    default MusicBean findMusicBean(String id) {
        // Returns whatever findClipById returns for the id, with no check or fallback of its own.
        return findClipById(id);
    }

    default List<MusicBean> getMusicBeans() {
        return getClips();
    }

    /** The clip's sound was muted or unmuted: the bean the timeline draws from follows. */
    default void setClipMute(VideoClip clip, boolean mute) {
        // A null clip is ignored. This only sets the field on the bean and calls nothing, so any
        // redraw of the track has to come from the caller.
        if (clip != null) {
            clip.isMute = mute;
        }
    }

    /** The clip's volume (0..100+) changed: the bean the timeline draws from follows. */
    default void setClipVolume(VideoClip clip, int volume) {
        if (clip != null) {
            clip.volume = volume;
        }
    }

    default void updateMusicRange(MusicBean clip, long startTime, long duration, long span, int security) {
        // The five arguments reach moveClip unchanged and in the same order, so start time,
        // duration, span and security mean the same as there.
        moveClip(clip, startTime, duration, span, security);
    }
}
