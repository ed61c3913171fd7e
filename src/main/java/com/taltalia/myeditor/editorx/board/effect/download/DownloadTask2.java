/*
 * Mutable download state for one item; BaseDownloader's notify methods write it and the view reads
 * it, with progress starting at -1 and set back to -1 on failure.
 */
package com.taltalia.myeditor.editorx.board.effect.download;

public class DownloadTask2 {
    /**
     * -1 means no progress yet; progress ticks set the scaled 0 to 100 value.
     */
    private int downloadProgress = -1;

    private String filePath;

    private boolean downloaded;

    private boolean failed;

    private boolean vip;

    public void setDownloadProgress(int progress) {
        this.downloadProgress = progress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getFilePath2() {
        return filePath;
    }

    public boolean isDownload() {
        return downloaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setFilePath2(String path) {
        this.filePath = path;
    }
}
