package com.taltalia.myeditor.editor.utils;

class RouteErrorConsumer implements io.rxcore.d.g {
    private final com.alibaba.android.arouter.facade.b.a_2 postcard;

    public RouteErrorConsumer(com.alibaba.android.arouter.facade.b.a_2 postcard) {
        this.postcard = postcard;
    }

    @Override // io.rxcore.d.g
    public void accept(Object obj) {
        // Casts the value to Throwable; any other value throws ClassCastException here.
        StorageRouteInterceptor$1$1.interruptRoute(this.postcard, (Throwable) obj);
    }
}
