/*
 * Keeps one process-wide holder of three media lists (library, picked and selected) plus a loaded
 * flag. Each setter copies the given items into the list the holder already owns, so the list
 * objects never change, and a null argument leaves the list as it was.
 */
package com.weldelix.gallery;

import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class MediaListHolder {
    private List<MediaModel> libraryMedia = new ArrayList<>();

    private List<MediaModel> pickedMedia = new ArrayList<>();

    private List<MediaModel> selectedMedia = new ArrayList<>();

    private static MediaListHolder sInstance = null;
    private boolean loaded;

    private MediaListHolder() {
    }

    public static MediaListHolder getInstance() {
        if (sInstance == null) {
            // Created on the first call and reused afterwards.
            sInstance = new MediaListHolder();
        }
        return sInstance;
    }

    public List<MediaModel> getLibraryMedia() {
        // Returns the held list itself, so later set or reset calls change what the caller sees.
        return libraryMedia;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setSelectedMedia(List<MediaModel> selectedMedia) {
        if (selectedMedia == null) {
            return;
        }
        this.selectedMedia.clear();
        this.selectedMedia.addAll(selectedMedia);
    }

    public void setLibraryMedia(List<MediaModel> medias) {
        synchronized (this) {
            if (medias != null) {
                libraryMedia.clear();
                libraryMedia.addAll(medias);
            }
        }
    }

    public void setPickedMedia(List<MediaModel> medias) {
        if (medias != null) {
            pickedMedia.clear();
            pickedMedia.addAll(medias);
        }
    }

    public void reset() {
        // Leaves pickedMedia as it is; only the library and selected lists are emptied.
        loaded = false;
        if (libraryMedia!=null){
            libraryMedia.clear();
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
        }
    }

    public void setLoaded(boolean loaded){
        this.loaded = loaded;
    }
}
