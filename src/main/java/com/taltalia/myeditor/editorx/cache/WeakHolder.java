/*
 * A weak reference that is created empty, so get always returns null.
 */
package com.taltalia.myeditor.editorx.cache;

import java.lang.ref.WeakReference;

final class WeakHolder extends WeakReference<Object> {
    protected WeakHolder() {
        super(null);
    }
}
