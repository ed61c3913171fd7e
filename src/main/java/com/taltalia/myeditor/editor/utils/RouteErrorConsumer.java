/*
 * Forwards an Rx error to StorageRouteInterceptor.interruptRoute with the held interceptor
 * callback; the received value is cast, so it must be a Throwable.
 */
package com.taltalia.myeditor.editor.utils;

class RouteErrorConsumer implements io.reactivex.functions.Consumer<Object> {
    private final com.alibaba.android.arouter.facade.callback.InterceptorCallback postcard;

    public RouteErrorConsumer(com.alibaba.android.arouter.facade.callback.InterceptorCallback postcard) {
        this.postcard = postcard;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        StorageRouteInterceptor.interruptRoute(this.postcard, (Throwable) obj);
    }
}
