package com.syvalio.base.service;

/**
 * State of the application start.
 */
public interface AppInitService {

    /**
     * True once the asynchronous part of the start has run.
     */
    boolean isAsyncInitFinished();

    void setAsyncInitFinished(boolean finished);
}
