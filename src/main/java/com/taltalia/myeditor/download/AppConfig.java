package com.taltalia.myeditor.download;

import com.taltalia.myeditor.common.FileUtils;

/**
 * abstract class holding the state of a single download
 */
public abstract class AppConfig {

    // final members are immutable
    protected final String url;
    protected final String filePath;
    protected final long contentLength;

    // non-final members are updated while the download runs
    protected long startOffset = 0;
    protected long bytesDownloaded = 0;
    protected long bytesSkipped = 0;
    protected boolean finished = false;
    protected Throwable error = null;
    /**
     * Stays null until setListener is called, so code that notifies it has to allow for no
     * listener.
     */
    protected DownloadManager.Listener listener = null;

    /**
     * Arguments are stored as given, with no null or range check on contentLength.
     */
    public AppConfig(String url, String filePath, long contentLength) {
        this.url = url;
        this.filePath = filePath;
        this.contentLength = contentLength;
    }

    // delete temporal files and the final file from disk
    public static void deleteTempFiles(String downloadedFilePath) {
        // delete temporal files
        for (int i = 0; i < 1; i++) {
            // The loop runs only for i = 0, so for "a.zip" it deletes just "a.zip.part0"; the next
            // two calls then remove "a.zip.part" and "a.zip".
            FileUtils.deleteFile(downloadedFilePath + ".part" + i);
        }
        // delete the single part file
        FileUtils.deleteFile(downloadedFilePath + ".part");
        // delete final file
        FileUtils.deleteFile(downloadedFilePath);
    }

    // allow other classes to get events and data from config objects
    public void setListener(DownloadManager.Listener listener) { this.listener = listener;}
    public Throwable getError() { return error;}
    public boolean isFinished() { return finished;}
    public long getStartOffset() { return startOffset;}
    public long getBytesDownloaded() { return bytesDownloaded;}
    public long getBytesSkipped() { return bytesSkipped;}
    public String getUrl() { return url;}
    public String getFilePath() { return filePath;}
    public long getContentLength() { return contentLength;}

    /**
     * Start downloading file
     */
    public abstract boolean start();

    /**
     * Stop downloading
     */
    public abstract boolean stop();
}
