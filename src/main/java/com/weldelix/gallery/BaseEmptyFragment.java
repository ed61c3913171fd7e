/*
 * A fragment base class that holds an optional GalleryEmptyView for subclasses, and a view cache
 * map that is cleared whenever the fragment's view is destroyed.
 */
package com.weldelix.gallery;

import androidx.fragment.app.Fragment;

import android.os.Bundle;

import com.weldelix.gallery.widget.GalleryEmptyView;

import java.util.HashMap;

public class BaseEmptyFragment extends Fragment {
    private HashMap viewCache;

    private GalleryEmptyView emptyView;

    protected final void setEmptyView(GalleryEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    public void clearViewCache() {
        HashMap s = this.viewCache;
        if (s != null) {
            s.clear();
        }
    }

    protected final GalleryEmptyView getEmptyView() {
        return this.emptyView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is gone, so the cache keeps no entries from the view hierarchy
        // that was just destroyed.
        clearViewCache();
    }
}
