/*
 * Holds one process-wide template cache in a static field that stays null until create or
 * setTemplateCache runs; destroy clears it again.
 */
package com.weldelix.gallery.eeyeful.domain;

public final class TemplateCacheStore {

    private static TemplateCache templateCache = null;
    public static final TemplateCacheStore INSTANCE = new TemplateCacheStore();

    private TemplateCacheStore() {

    }

    public final void setTemplateCache(TemplateCache value) {
        templateCache = value;
    }

    public final TemplateCache getTemplateCache() {
        return templateCache;
    }

    public final void create() {
        // Replaces any current cache with a new, empty one.
        templateCache = new MemoryTemplateCache();
    }

    public final void destroy() {
        templateCache = null;
    }
}
