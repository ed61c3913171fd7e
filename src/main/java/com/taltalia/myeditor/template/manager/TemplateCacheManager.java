package com.taltalia.myeditor.template.manager;

/**
 * Alias of template.cache.TemplateCacheManager under the name some editor panels import; every
 * alias shares the same cached lists.
 */
public class TemplateCacheManager extends com.taltalia.myeditor.template.cache.TemplateCacheManager {

    private static TemplateCacheManager sAlias;

    public static synchronized TemplateCacheManager getInstance() {
        if (sAlias == null) {
            sAlias = new TemplateCacheManager();
        }
        return sAlias;
    }
}
