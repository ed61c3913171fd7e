/*
 * Public-field timeline item for one audio entry. It keeps the file path and track, timing on the
 * timeline and in the source, spectrum, volume, looping and fade settings, and a MusicKind tag
 * that defaults to MUSIC. It always reports ItemType.Music.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class MusicBean implements TimelineItem {
    public String engineId;

    public enum MusicKind {
        MUSIC,
        THEME_MUSIC,
        RECORD,
        EFFECT
    }

    public MusicKind musicKind = MusicKind.MUSIC;

    public String filePath;
    public int track;

    public String name;

    public long startTime;
    public long length;
    public long sourceStart;
    public long sourceEnd;

    public Float[] spectrum;
    /**
     * Starts at 100, and nothing here bounds it.
     */
    public int volume = 100;

    public boolean isLooping;

    public int fadeMode = 0;
    public long fadeDuration;
    @Override
    public ItemType getItemType() {
        return ItemType.Music;
    }
}
