/*
 * Carries the outcome of creating or loading a storyboard: a client error code, an engine error
 * code, flags for missing material and warnings, and the storyboard itself. success() needs both
 * codes to be 0, so a nonzero code from either side marks a failure.
 */
package com.taltalia.mobile.engine.project;

import xiaoying.engine.storyboard.QStoryboard;

public class StoryboardResult {

    private static int ERROR_CREATE = 100;

    static int ERROR_NOT_FOUND = 101;
    static int ERROR_LOAD = 102;
    static int ERROR_URL = 103;
    static int ERROR_EMPTY = 104;

    public int clientErrorCode = 0;
    public int engineErrorCode = 0;

    /**
     * 工程加载时，是否有素材缺失
     */
    public boolean templateMissing;
    public boolean hasWarning;

    public QStoryboard storyboard;

    public boolean success() {
        return clientErrorCode == 0 && engineErrorCode == 0;
    }

    @Override
    public String toString() {
        return "QEStoryBoardResult{" +
                "clientErrorCode=" + clientErrorCode +
                ", engineErrorCode=" + engineErrorCode +
                ", qStoryBoard=" + storyboard +
                ", templateMissing=" + templateMissing +
                '}';
    }
}
