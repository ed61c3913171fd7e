package com.taltalia.myeditor.app.route;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Base of the hand-written ARouter$$Group$$&lt;group&gt; classes: loads the group's routes from
 * AppRouteTable.
 */
public abstract class AppRouteGroup implements IRouteGroup {

    private final String group;

    protected AppRouteGroup(String group) {
        this.group = group;
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        AppRouteTable.loadGroup(group, atlas);
    }
}
