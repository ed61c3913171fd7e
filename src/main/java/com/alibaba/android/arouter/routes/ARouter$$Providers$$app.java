package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteRoot;

/**
 * Hand-written in place of the arouter-compiler output: the app's services found by type
 * (com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Providers$$app extends AppRouteRoot.Providers {
}
