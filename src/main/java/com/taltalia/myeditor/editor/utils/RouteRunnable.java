package com.taltalia.myeditor.editor.utils;

/**
 * Defers the route: run forwards the captured postcard and callback to
 * StorageRouteInterceptor$1$1.continueRoute.
 */
class RouteRunnable implements io.rxcore.d.a_2 {
    private final com.alibaba.android.arouter.facade.b.a_2 postcard;
    private final com.alibaba.android.arouter.facade.a_2 callback;

    public RouteRunnable(com.alibaba.android.arouter.facade.b.a_2 postcard, com.alibaba.android.arouter.facade.a_2 callback) {
        this.postcard = postcard;
        this.callback = callback;
    }

    @Override // io.rxcore.d.a_2
    public void run() {
        StorageRouteInterceptor$1$1.continueRoute(this.postcard, this.callback);
    }
}
