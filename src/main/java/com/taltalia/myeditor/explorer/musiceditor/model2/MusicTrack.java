/*
 * Mutable description of one music track, with its file, name, author, volume, trim range and
 * fades; volume starts at 1.0 and the track starts enabled.
 */
package com.taltalia.myeditor.explorer.musiceditor.model2;

public class MusicTrack {

    public String filePath;
    public String name = "";
    public String author = "";
    public float volume = 1.0f;
    public int duration = 0;

    public boolean enabled = true;

    public int trimStart;
    public int trimEnd;

    public int fadeIn;
    public int fadeOut;

    public boolean isDownloaded;
}
