/*
 * Plain mutable holder for a string w and an int sc, read and written only through paired getters
 * and setters.
 */
package com.taltalia.myeditor.stt.speech.model;

/**
 * 功能：分词的内容
 *
 */

public class CwModel {
    private int sc;
    private String w;

    public int getSc() {
        return sc;
    }

    public String getW() {
        return w;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public void setW(String w) {
        this.w = w;
    }
}
