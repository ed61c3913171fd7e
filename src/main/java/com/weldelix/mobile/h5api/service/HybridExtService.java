package com.weldelix.mobile.h5api.service;

import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5api.api.H5Session;

/**
 * The hybrid service with the container's sessions: pages it creates are full container pages,
 * and the sessions opened in the process are kept by id (the last added is the top one).
 */
public interface HybridExtService extends HybridService {

    @Override
    H5ExitHandler createPage(H5PageParam pageParam, H5PageCallback callback);

    /** False for null, a session without id, or an id already taken. */
    boolean addSession(H5Session session);

    H5Session getSession(String sessionId);

    H5Session getTopSession();

    boolean removeSession(String sessionId);

    /** Ends every session (each closes its pages); false when there was none. */
    boolean exitService();
}
