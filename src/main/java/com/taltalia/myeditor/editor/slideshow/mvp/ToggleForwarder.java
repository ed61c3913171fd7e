/*
 * Adapts a purchase-check result for the presenter: onPaymentChecked passes its isPaid flag
 * straight to SlideshowPresenter.handlePaymentChecked.
 */
package com.taltalia.myeditor.editor.slideshow.mvp;

import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;

class ToggleForwarder implements EyefulPurchaseCheck.PayCheckCallback {

    private final SlideshowPresenter listener;

    public ToggleForwarder(SlideshowPresenter listener){
        this.listener = listener;
    }

    @Override
    public void onPaymentChecked(boolean isPaid) {
        listener.handlePaymentChecked(isPaid);
    }

}
