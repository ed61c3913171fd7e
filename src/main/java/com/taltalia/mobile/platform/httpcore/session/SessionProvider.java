/*
 * Resolves a session id to the RequestContext that holds that user's request state.
 */
package com.taltalia.mobile.platform.httpcore.session;

public interface SessionProvider {
    RequestContext getSession(String sessionId);
}
