package com.taltalia.myeditor.editor.slideshow.mvp;

/**
 * Presenter side of the slideshow editor as ToggleForwarder sees it: it receives the result of the
 * stock-media (eyeful) purchase check. Implemented by presenter.SlidePresenter.
 */
public interface SlideshowPresenter {

    /**
     * The purchase check of the slideshow's paid stock media finished; only a paid (or free) result
     * lets the project be saved.
     */
    void handlePaymentChecked(boolean isPaid);
}
