/*
 * Runnable that runs ApplicationInitWrapper.initAsync for the given app, as queued by
 * scheduleAsyncInit.
 */
package com.taltalia.myeditor.app;

class AsyncInitRunnable implements Runnable {
    private final ApplicationBase app;

    public AsyncInitRunnable(ApplicationBase app) {
        this.app = app;
    }

    @Override
    public void run() {
        ApplicationInitWrapper.initAsync(app);
    }
}
