package com.alibaba.android.arouter.routes;

import com.taltalia.myeditor.app.route.AppRouteRoot;

/**
 * Hand-written in place of the arouter-compiler output: the app's route groups
 * (com.taltalia.myeditor.app.route.AppRouteTable).
 */
public class ARouter$$Root$$app extends AppRouteRoot.Root {
}
