/*
 * Error callback for the reward-ad load chain in TemplateAdUnlocker.showRewardAd. It hands the
 * loading dialog and the received error to onUnlockFailed, and rethrows anything that call throws
 * unchanged.
 */
package com.taltalia.myeditor.app.school;

import android.app.Dialog;

import io.reactivex.functions.Consumer;

class AdErrorConsumer  implements Consumer{

    private final TemplateAdUnlocker presenter;
    private final Dialog dialog;

    public AdErrorConsumer(TemplateAdUnlocker presenter, Dialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object o) {
       try {
            // The cast relies on RxJava passing only Throwables to an error consumer.
            presenter.onUnlockFailed(dialog,(Throwable)o);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
