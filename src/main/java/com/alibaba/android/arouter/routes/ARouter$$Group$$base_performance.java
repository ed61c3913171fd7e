package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteGroup;

/**
 * Hand-written in place of the arouter-compiler output for route group "base_performance"
 * (routes: com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Group$$base_performance extends AppRouteGroup {
    public ARouter$$Group$$base_performance() {
        super("base_performance");
    }
}
