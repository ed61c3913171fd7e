/*
 * Runnable posted with a delay on the main thread to close a presenter's compress dialog.
 */
package com.weldelix.gallery.b;

class HideDialogTask implements Runnable {

    private final GalleryPresenter presenter;

    public HideDialogTask(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.hideCompressDialog();
    }
}
