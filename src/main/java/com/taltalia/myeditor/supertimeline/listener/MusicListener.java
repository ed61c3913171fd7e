/*
 * Contract between the timeline and the owner of the music tracks. The timeline reports changes it
 * makes to a MusicBean, such as moves, trims, spectrum updates and deletions, and queries the
 * owner for the current music list, waveform data or a bean by engine id. Through the same
 * interface the timeline can switch music scrolling and zooming, clear everything, or mute all
 * music.
 */
package com.taltalia.myeditor.supertimeline.listener;

import com.taltalia.myeditor.supertimeline.bean.MusicBean;

import java.util.LinkedList;

public interface MusicListener {
    void onMusicPathChanged(String path);
    void onMusicMoved(MusicBean item, int chunks);
    void onMusicSpectrumUpdated(MusicBean item, int start, Float[] data);
    void onMusicStyleChanged(String fadeInPath, String loopPath, String fadeOutPath);
    void onMusicTrimmed(MusicBean item, long newStart, long offset, long width, int bounds);
    void clearMusic();

    LinkedList<MusicBean> getMusicList();

    void onMusicDeleted(MusicBean item);

    void onMusicSelected(MusicBean bean);

    void onMusicCopied(MusicBean bean);

    void onMusicCut(MusicBean bean);

    void onMusicSplit(MusicBean bean);

    void onMusicMuted(MusicBean bean);

    int[] getMusicWaveform(MusicBean musicBean);

    void setMusicScrollEnabled(boolean enabled);

    void setMusicZoomEnabled(boolean enabled);

    void removeAll();

    void setMuteAll(boolean mute);

    void setMuteStr(String name, String value);

    /**
     * Matches against the engineId field that each MusicBean carries.
     */
    MusicBean findMusicById(String engineId);
}
