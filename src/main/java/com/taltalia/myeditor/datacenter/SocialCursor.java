package com.taltalia.myeditor.datacenter;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.lang.ref.WeakReference;

/**
 * A cursor on the social data that registers itself with a CursorDaemon while open, so open
 * cursors can be tracked (and closed) by the data center.
 */
public class SocialCursor extends CursorWrapper {

    private final CursorDaemon daemon;
    private final WeakReference<SocialCursor> self;

    public SocialCursor(Cursor cursor, CursorDaemon daemon) {
        super(cursor);
        this.daemon = daemon;
        this.self = new WeakReference<>(this);
        if (daemon != null) {
            daemon.add(self);
        }
    }

    @Override
    public void close() {
        super.close();
        if (daemon != null) {
            daemon.remove(self);
        }
    }
}
