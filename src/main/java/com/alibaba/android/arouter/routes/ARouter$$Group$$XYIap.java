package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteGroup;

/**
 * Hand-written in place of the arouter-compiler output for route group "XYIap"
 * (routes: com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Group$$XYIap extends AppRouteGroup {
    public ARouter$$Group$$XYIap() {
        super("XYIap");
    }
}
