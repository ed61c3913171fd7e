/*
 * Mutable holder for one speech recognition result, with the integer fields bg, end, sn and
 * startTime, the flag ls, the recognized text, and an array of WsModel entries that each carry
 * their own CwModel arrays. Every field is private and reached only through its getter and setter.
 * The ws array is stored and returned as the same reference, so changes to its elements are seen
 * by every holder of that array.
 */
package com.taltalia.myeditor.stt.speech.model;

/**
 * 语音识别的结果类
 *
 */

public class SpeechModel {
    private int bg;
    private int end;
    private boolean ls;
    private int sn;
    private int startTime;
    private String text;
    /**
     * Has no initializer, so it stays null until setWs is called.
     */
    private WsModel[] ws;

    public int getBg() {
        return bg;
    }

    public int getEnd() {
        return end;
    }

    public int getSn() {
        return sn;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public WsModel[] getWs() {
        return ws;
    }

    public boolean isLs() {
        return ls;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWs(WsModel[] ws) {
        this.ws = ws;
    }
}
