package com.weldelix.gallery.eeyeful.domain;

/**
 * Holds the process-wide cache of stock-media templates the gallery has loaded (the tabs save
 * each template here, and the presenter looks the picked ones up by id). create() starts an
 * empty cache when a gallery opens, destroy() drops it when it closes. Same role as
 * TemplateCacheStore; tabType is also reachable as a static field for Kotlin callers.
 */
public final class TabTypeStore {

    public static final TabTypeStore INSTANCE = new TabTypeStore();

    /** The current cache, or null outside an open gallery. */
    public static TemplateCache tabType;

    private TabTypeStore() {
    }

    public TemplateCache getTabType() {
        return tabType;
    }

    public void setTabType(TemplateCache cache) {
        tabType = cache;
    }

    /** Replaces any current cache with an empty one. */
    public void create() {
        tabType = new MemoryTemplateCache();
    }

    public void destroy() {
        tabType = null;
    }
}
