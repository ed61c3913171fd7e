/*
 * Holds the run state of one cloud composite: the config and listener fixed at creation, the
 * server task id and business id set later through setters, the current state, and a
 * CompositeDisposable that is created with the task and never replaced. stop() hands the whole
 * task to CloudCompositeClient.
 */
package com.taltalia.mobile.component.cloudcomposite.api;

import com.taltalia.mobile.component.cloudcomposite.CloudCompositeClient;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeConfig;

import io.reactivex.disposables.CompositeDisposable;

/**
 * One running composite: its config, the server task id once the make call answered, its state,
 * and stop().
 */
public class CompositeTask {
    private final CompositeConfig config;
    private final CompositeListener listener;
    /**
     * Package-visible and also returned by getDisposables, so code in this package can reach it
     * either way.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The ids and the state are volatile, so a value written on one thread is seen by any other
     * thread that reads it, without locking.
     */
    private volatile String taskId;
    private volatile String businessId;
    /**
     * Starts as IDEL; isStopped is true only after setState(STOP) has been called.
     */
    private volatile CompositeListener.State state = CompositeListener.State.IDEL;

    public CompositeTask(CompositeConfig config, CompositeListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public CompositeConfig getConfig() {
        return config;
    }

    public CompositeListener getListener() {
        return listener;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public CompositeListener.State getState() {
        return state;
    }

    public void setState(CompositeListener.State state) {
        this.state = state;
    }

    public boolean isStopped() {
        return state == CompositeListener.State.STOP;
    }

    /** Stops uploads and queries; the listener hears STOP once. */
    public void stop() {
        // Delegates entirely to CloudCompositeClient; this method changes none of the task's
        // fields itself.
        CloudCompositeClient.stop(this);
    }
}
