/*
 * Holds one segmented word group: an int bg, a start time and an array of CwModel entries, all
 * reached through getters and setters.
 */
package com.taltalia.myeditor.stt.speech.model;

/**
 * 词语分词
 *
 */

public class WsModel {
    private int bg;
    /**
     * Returned exactly as stored, without a copy, and null until setCw runs.
     */
    private CwModel[] cw;
    private int startTime;

    public int getBg() {
        return bg;
    }

    public CwModel[] getCw() {
        return cw;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setCw(CwModel[] cw) {
        this.cw = cw;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
