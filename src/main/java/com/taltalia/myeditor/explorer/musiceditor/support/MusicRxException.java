/*
 * Checked exception carrying an integer error code and an empty message; queryAudioInfos raises it
 * with code 1.
 */
package com.taltalia.myeditor.explorer.musiceditor.support;

public class MusicRxException extends Exception {
    public int errorCode;

    public MusicRxException(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }
}
