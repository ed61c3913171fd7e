/*
 * Receives delete and share taps from an album row's popup menu.
 */
package com.taltalia.myeditor.app.album;

public interface PopupMenuListener {
    void onButtonDeleteClicked(String path);
    void onButtonShareClicked(String path);
}
