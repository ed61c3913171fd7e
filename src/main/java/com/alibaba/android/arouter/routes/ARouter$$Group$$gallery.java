package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteGroup;

/**
 * Hand-written in place of the arouter-compiler output for route group "gallery"
 * (routes: com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Group$$gallery extends AppRouteGroup {
    public ARouter$$Group$$gallery() {
        super("gallery");
    }
}
