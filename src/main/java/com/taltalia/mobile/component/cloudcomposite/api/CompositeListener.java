package com.taltalia.mobile.component.cloudcomposite.api;

import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;

/**
 * Progress of one cloud composite task: every state change goes to onNext; the finished result to
 * onSuccess; a failed make, a failed query, a failed upload or a timeout to onFailure.
 */
public interface CompositeListener {

    enum State {
        IDEL,
        COMPRESS,
        UPLOAD,
        COMPOSITE,
        QUERY,
        SUCCESS,
        FAILURE_FORCEMAKE,
        FAILURE,
        STOP,
        TIMEOUT
    }

    void onNext(CompositeTask task, State state);

    void onSuccess(CompositeTask task, CloudCompositeQueryResponse response);

    /**
     * @param queryId  the server task id, when the make call got that far
     * @param retry    whether asking again may succeed (timeouts and network faults)
     */
    void onFailure(CompositeTask task, String queryId, int errorCode, State state, boolean retry);
}
