package com.taltalia.moblie.component.feedback.detail.upload;

/**
 * A draft project the user can attach to a feedback: its project path, cover and duration text.
 */
public class DraftFileInfo {
    private final String path;
    private String coverUrl;
    private String durationStr;

    public DraftFileInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }
}
