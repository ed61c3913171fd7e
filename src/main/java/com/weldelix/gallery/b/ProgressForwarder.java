/*
 * Download progress listener that hands each value to its presenter, which sets it on the compress
 * dialog.
 */
package com.weldelix.gallery.b;

import com.weldelix.gallery.download.ProgressListener;

class ProgressForwarder implements ProgressListener {

    private final GalleryPresenter presenter;

    public ProgressForwarder(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(int progress) {
        presenter.updateCompressProgress(progress);
    }
}
