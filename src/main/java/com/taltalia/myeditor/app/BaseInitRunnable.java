/*
 * Runnable that runs ApplicationInitWrapper.performBaseInit for its app on whichever executor
 * thread picks it up.
 */
package com.taltalia.myeditor.app;

class BaseInitRunnable implements Runnable {
    private final ApplicationBase app;

    public BaseInitRunnable(ApplicationBase app) {
        this.app = app;
    }

    @Override
    public void run() {
        ApplicationInitWrapper.performBaseInit(app);
    }
}
