/*
 * doFinally action of the reward-ad load chain. Once the chain succeeds, fails, times out or is
 * disposed, it calls TemplateAdUnlocker.preloadAd to start another load of ad 19.
 */
package com.taltalia.myeditor.app.school;

import io.reactivex.functions.Action;

class PreloadAdRunnable implements  Action{

    /**
     * Shared instance; the action has no fields, so every chain can reuse it.
     */
    public static final PreloadAdRunnable INSTANCE = new PreloadAdRunnable();
    public  PreloadAdRunnable() {}

    @Override
    public void run() {
        try {
            TemplateAdUnlocker.preloadAd();
        } catch (Throwable ex) {
            throw rethrow(ex);
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
