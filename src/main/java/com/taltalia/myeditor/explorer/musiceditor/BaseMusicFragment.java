/*
 * Keeps an optional view cache that is emptied each time the fragment's view is destroyed.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public abstract class BaseMusicFragment extends Fragment {
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap it;
        if (!(this.viewCache == null || (it = this.viewCache) == null)) {
            it.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, and clearing is skipped while no cache exists.
        clearViewCache();
    }

}
