/*
 * Plain event object holding one long id, assigned by its only constructor.
 */
package com.taltalia.myeditor.router.editor.export;

public class CoverChangedEvent {

    public long uniqueId;

    public CoverChangedEvent(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
