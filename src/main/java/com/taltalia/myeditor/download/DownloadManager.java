package com.taltalia.myeditor.download;

/**
 * Downloads of the app's files; a download's state is kept in its {@link AppConfig}.
 */
public final class DownloadManager {

    private DownloadManager() {
    }

    /**
     * Hears the events of a download (progress, finish, error); the state is read from the
     * config it is given.
     */
    public interface Listener {
        void onDownloadEvent(AppConfig config);
    }
}
