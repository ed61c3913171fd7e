package com.weldelix.mobile.h5api.api;

/**
 * Hears the life of an H5 session: its start (before the first page), each page added and
 * removed, and its end (after the last page).
 */
public interface SessionListener {

    void onSessionCreated(H5Session session);

    void onPageCreated(H5ExitHandler page);

    void onPageRemoved(H5ExitHandler page);

    void onSessionDestroyed(H5Session session);
}
