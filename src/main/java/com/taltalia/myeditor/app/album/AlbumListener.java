/*
 * Callback contract for deleting or sharing a file by its path.
 */
package com.taltalia.myeditor.app.album;

public interface AlbumListener {
    void onDeleteClick(String pathFile);
    void onShareClick(String pathFile, String type);
}
