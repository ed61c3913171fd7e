/*
 * Source of the Single that TemplateAdUnlocker.showRewardAd builds. Each subscription calls loadAd
 * with its emitter, and the ad listener later completes that emitter.
 */
package com.taltalia.myeditor.app.school;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

class AdLoadSubscriber implements SingleOnSubscribe<Boolean> {

    private final TemplateAdUnlocker presenter;

    public AdLoadSubscriber(TemplateAdUnlocker presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        try {
            // loadAd declares throws Exception but subscribe does not, so the catch passes such
            // exceptions on unchanged through rethrow.
            presenter.loadAd(emitter);
        } catch (Throwable thr) {
            throw rethrow(thr);
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
