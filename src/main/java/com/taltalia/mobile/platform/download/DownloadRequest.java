package com.taltalia.mobile.platform.download;

/**
 * One file to fetch: the URL, the folder to save into and the file name there.
 */
public class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public String getFilePath() {
        if (dirPath == null) {
            return fileName;
        }
        return dirPath.endsWith("/") ? dirPath + fileName : dirPath + "/" + fileName;
    }
}
