/*
 * Carries one public flag, needUpdate, set at construction and mutable afterward.
 */
package com.taltalia.myeditor.router;

public class UpdateUserEvent {
    public boolean needUpdate;

    public UpdateUserEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
