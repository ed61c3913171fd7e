package com.taltalia.myeditor.supertimeline.api;

import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.List;

/**
 * The music track of the super timeline (SuperTimeLine.getMusicApi()): the music items, their
 * labels and the mute state of the clip sound.
 */
public interface MusicApi {
    void addMusic(MusicBean bean);

    void insertMusic(MusicBean bean, int index);

    void removeMusic(MusicBean bean);

    void removeAll();

    void clearMusic();

    void updateMusic(MusicBean bean);

    void refreshMusic(MusicBean bean);

    void updateMusicVolume(MusicBean bean);

    /** The volume being dragged on the item's volume dialog (AudioPanel's slider). */
    void updateMusicAudio(MusicBean bean, int volume);

    void updateClipAudio(VideoClip clip, int fadeMode);

    void updateWaveData(MusicBean bean, int hash, Float[] data);

    /**
     * Moves a music item on layer {@code track}: sourceStart is its start in the song, sourceEnd its
     * place on the timeline and length its length (the fields TimelineConverter.fillAudioItem fills).
     */
    void moveMusic(MusicBean bean, long sourceStart, long sourceEnd, long length, int track);

    void setMusicRange(MusicBean bean, long sourceStart, long sourceEnd, long length, int track);

    MusicBean findMusic(String engineId);

    MusicBean findMusicById(String engineId);

    List<MusicBean> getAllMusic();

    void lockMusic(MusicBean bean);

    void unlockMusic(MusicBean bean);

    void splitMusic(MusicBean bean);

    void copyMusic(MusicBean bean);

    void setScrollLock(boolean lock);

    void setMuteAll(boolean mute);

    void setMuteStr(String muteAll, String cancelMuteAll);

    void setMuteEnabled(boolean enabled);

    void setClipMute(VideoClip clip, boolean mute);

    void setSingleThemeMusic(boolean single);

    void setLabels(String original, String cutMode, String flybackMode);

    void setAddMusicTexts(String music, String record, String effect);

    void setReplaceMusicLabel(String label);

    void setTouchBlock(boolean block);

    void setMinLength(long minLength);

    void refreshRecordState();

    boolean isDragging();

    boolean isToolbarVisible();

    /** The board's listener of the music items (any of the boards' listener types). */
    void setClipListener(Object listener);

    default void setClipEventListener(Object listener) {
        setClipListener(listener);
    }
}
