/*
 * Holds the root and provider loaders that ARouter calls. Both hand their maps to AppRouteTable,
 * which fills groups and providers from its entries and skips classes not in the build.
 */
package com.taltalia.myeditor.app.route;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Bodies of the hand-written ARouter$$Root$$app and ARouter$$Providers$$app classes.
 */
public final class AppRouteRoot {

    private AppRouteRoot() {
    }

    public static class Root implements IRouteRoot {
        @Override
        public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
            // Maps each group name to its group class, but only where the ARouter$$Group$$ class
            // loads and implements IRouteGroup.
            AppRouteTable.loadGroups(routes);
        }
    }

    public static class Providers implements IProviderGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> providers) {
            // Adds a provider only when it names a service and both its implementation and service
            // classes load.
            AppRouteTable.loadProviders(providers);
        }
    }
}
