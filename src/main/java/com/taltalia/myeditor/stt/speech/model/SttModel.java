/*
 * Public-field record of one caption's text, its start time and its duration.
 */
package com.taltalia.myeditor.stt.speech.model;

/**
 * 语音识别的文字(字幕信息)
 *
 */

public class SttModel {
    public String text;
    public int startTime;
    public int duration;
}
