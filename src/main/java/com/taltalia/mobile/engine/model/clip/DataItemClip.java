package com.taltalia.mobile.engine.model.clip;

/**
 * A recorded (camera) clip as the project keeps it: file, creation time, where it goes in the
 * storyboard, the used part of the file (ms), speed, and where it was recorded (for the
 * location watermark).
 */
public class DataItemClip {
    /** Creation time, "yyyy-MM-dd HH:mm:ss". */
    public String strCreateTime;
    public String strClipURL;
    public int nInsertPosition;
    public int nStartPos;
    public int nEndPos;
    public float fTimeScale = 1.0f;
    public String strCountry;
    public String strProvince;
    public String strClipCity;
}
