package com.taltalia.myeditor.router.explorer;

/**
 * A piece of music picked in the music picker: the file, its title and the part chosen
 * (milliseconds in the file).
 */
public class MusicDataItem {

    public String filePath;
    public String title;
    /** Length of the whole file. */
    public int sourceLength;
    /** Where the chosen part starts. */
    public int startTimeStamp;
    /** Where the chosen part ends; 0 means the end of the file. */
    public int stopTimeStamp;
    /** Where playback is within the file. */
    public int currentTimeStamp;

    public MusicDataItem() {
    }

    /**
     * Length of the chosen part; 0 when nothing valid is chosen.
     */
    public int getSrcLen() {
        int end = stopTimeStamp > 0 ? stopTimeStamp : sourceLength;
        return Math.max(0, end - startTimeStamp);
    }

    public boolean isRangeValid() {
        return startTimeStamp >= 0 && getSrcLen() > 0;
    }
}
