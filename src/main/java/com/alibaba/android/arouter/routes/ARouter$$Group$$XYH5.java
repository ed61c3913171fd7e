package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteGroup;

/**
 * Hand-written in place of the arouter-compiler output for route group "XYH5"
 * (routes: com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Group$$XYH5 extends AppRouteGroup {
    public ARouter$$Group$$XYH5() {
        super("XYH5");
    }
}
