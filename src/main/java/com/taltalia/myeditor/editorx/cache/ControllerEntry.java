/*
 * A weak reference to an EditorService that also keeps the controller type's alias. Both must be
 * non-null, and the service can still be collected while the entry exists.
 */
package com.taltalia.myeditor.editorx.cache;

import com.taltalia.myeditor.editorx.controller.base.EditorService;

import java.lang.ref.WeakReference;

final class ControllerEntry extends WeakReference<EditorService> {
    public final String key;

    ControllerEntry(String key, EditorService referent) {
        super(Preconditions2.checkNotNull(referent, "referent"));
        this.key = Preconditions2.checkNotNull(key, "key");
    }
}
