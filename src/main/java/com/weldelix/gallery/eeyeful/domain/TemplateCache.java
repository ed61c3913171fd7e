package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.List;

public interface TemplateCache {

    /**
     * MemoryTemplateCache keys templates by template id, so saving the same id again replaces the
     * earlier entry.
     */
    void saveTemplate(EeyeFulTempInfo info);

    List<EeyeFulTempInfo> findByIds(List<String> ids);

    /** The store that holds the current cache (Kotlin callers reach it as TemplateCache.instance). */
    TabTypeStore instance = TabTypeStore.INSTANCE;

    /** Same as findByIds. */
    default List<EeyeFulTempInfo> getTemplatesByIds(List<String> ids) {
        return findByIds(ids);
    }

}
