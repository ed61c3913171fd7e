/*
 * Holds a chunk of raw audio bytes together with the start time it belongs to.
 */
package com.taltalia.myeditor.stt.speech.model;

/**
 * 音频数据
 *
 */

public class AudioModel {
    public byte[] bytes;
    public int startTime;

    public AudioModel(byte[] bytes, int startTime) {
        this.bytes = bytes;
        this.startTime = startTime;
    }
}
