package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteGroup;

/**
 * Hand-written in place of the arouter-compiler output for route group "XYCamera"
 * (routes: com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Group$$XYCamera extends AppRouteGroup {
    public ARouter$$Group$$XYCamera() {
        super("XYCamera");
    }
}
