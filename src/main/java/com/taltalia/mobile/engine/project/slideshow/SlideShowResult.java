/*
 * Outcome of a slideshow load: the session, a client code for the failed step and the engine's
 * error code, with templateMissing flagged separately.
 */
package com.taltalia.mobile.engine.project.slideshow;

import xiaoying.engine.slideshowsession.QSlideShowSession;

public class SlideShowResult {
    public QSlideShowSession session;
    public int clientErrorCode = 0;
    public int engineErrorCode = 0;

    public boolean templateMissing;

    private static int ERROR_SESSION = 100;
        static int ERROR_INIT = 101;
        static int ERROR_LOAD = 102;
        static int ERROR_URL = 103;




    /**
     * Both codes must be zero. templateMissing does not count, so a load whose only problem is a
     * missing template still succeeds.
     */
    public boolean success() {
        return clientErrorCode == 0 && engineErrorCode == 0;
    }

    @Override
    public String toString() {
        return "QESlideShowResult{" +
                "clientErrorCode=" + clientErrorCode +
                ", engineErrorCode=" + engineErrorCode +
                ", templateMissing=" + templateMissing +
                '}';
    }

}
