/*
 * Fragment base that takes its layout id in the constructor and ties RxJava subscriptions and an
 * optional cache to its lifecycle. Tearing down the view empties the cache, and destroying the
 * fragment disposes the subscriptions.
 */
package com.weldelix.gallery.eeyeful;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class EeyefulFragment extends Fragment {
    private HashMap cache;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public EeyefulFragment(int layoutId) {
        super(layoutId);
    }

    public final io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, anything added to this composite is disposed at once.
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        // The cache may be null, and then there is nothing to clear.
        if (this.cache != null) {
            this.cache.clear();
        }

    }
}
