/*
 * Registry contract for SocialCursor objects, which are added and removed as weak references.
 */
package com.taltalia.myeditor.datacenter;

import java.lang.ref.WeakReference;

public interface CursorDaemon {
    void add(WeakReference<SocialCursor> cursor);
    void remove(WeakReference<SocialCursor> cursor);
}
