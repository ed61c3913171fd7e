/*
 * Start and stop notifications for a view's lifecycle.
 */
package com.taltalia.myeditor.editor.callback;

public interface ViewStateListener {
    void onStart();

    void onStop();
}
