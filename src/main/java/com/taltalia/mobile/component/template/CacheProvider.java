/*
 * Holds the template cache backed by the "xyt_template.db" database. init must run first, since
 * getXytCache returns null until then, and each init opens a new session and replaces the cache.
 */
package com.taltalia.mobile.component.template;

import android.content.Context;

import com.taltalia.mobile.component.template.cache.XytCache;
import com.taltalia.mobile.component.template.cache.db.XytDbCache;
import com.taltalia.mobile.component.template.model.DaoMaster;
import com.taltalia.mobile.component.template.model.DaoSession;

/**
 * Opens the installed-template database ("xyt_template.db") and hands out its cache.
 */
class CacheProvider {
    private XytCache xytCache;

    void init(Context context) {
        DaoSession session = DaoMaster.newDevSession(context, "xyt_template.db");
        xytCache = new XytDbCache(session);
    }

    XytCache getXytCache() {
        return xytCache;
    }
}
