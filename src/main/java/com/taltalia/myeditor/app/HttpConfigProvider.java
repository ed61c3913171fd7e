/*
 * Singleton session provider registered in HttpConfigurator.init; for each request URL it returns
 * the context built by HttpConfigurator.buildRequestConfig.
 */
package com.taltalia.myeditor.app;

import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;

class HttpConfigProvider implements SessionProvider {
    public static final HttpConfigProvider INSTANCE = new HttpConfigProvider();

    public HttpConfigProvider() {
    }

    @Override
    public RequestContext getSession(String url) {
        return HttpConfigurator.buildRequestConfig(url);
    }
}
