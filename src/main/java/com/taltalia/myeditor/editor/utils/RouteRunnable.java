/*
 * Wraps an interceptor callback and a postcard so that continueRoute can run as an Rx Action.
 */
package com.taltalia.myeditor.editor.utils;

/**
 * Defers the route: run forwards the captured postcard and callback to
 * StorageRouteInterceptor.continueRoute.
 */
class RouteRunnable implements io.reactivex.functions.Action {
    /**
     * postcard holds the InterceptorCallback and callback holds the Postcard, and they are passed
     * to continueRoute in that order.
     */
    private final com.alibaba.android.arouter.facade.callback.InterceptorCallback postcard;
    private final com.alibaba.android.arouter.facade.Postcard callback;

    public RouteRunnable(com.alibaba.android.arouter.facade.callback.InterceptorCallback postcard, com.alibaba.android.arouter.facade.Postcard callback) {
        this.postcard = postcard;
        this.callback = callback;
    }

    @Override // io.reactivex.functions.Action
    public void run() throws Exception {
        StorageRouteInterceptor.continueRoute(this.postcard, this.callback);
    }
}
