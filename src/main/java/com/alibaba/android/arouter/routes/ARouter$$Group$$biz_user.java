package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteGroup;

/**
 * Hand-written in place of the arouter-compiler output for route group "biz_user"
 * (routes: com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Group$$biz_user extends AppRouteGroup {
    public ARouter$$Group$$biz_user() {
        super("biz_user");
    }
}
