/*
 * Declares two notifications: a completion signal and a boolean state change.
 */
package com.taltalia.myeditor.editor.studio.widget;

public interface StudioWidgetCallback {
    void onComplete();
    void onStateChanged(boolean state);
}
