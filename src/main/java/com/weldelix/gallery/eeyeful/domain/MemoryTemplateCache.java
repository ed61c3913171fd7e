/*
 * Keeps templates in memory, keyed by template id, and returns the ones found for a list of ids.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MemoryTemplateCache implements TemplateCache {

    /**
     * Saving an id that is already present replaces its template but keeps its first insertion
     * position.
     */
    private final Map<String, EeyeFulTempInfo> map = new LinkedHashMap<>();

    @Override
    public void saveTemplate(EeyeFulTempInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        map.put(info.getTemplateId(), info);
    }

    @Override
    public List<EeyeFulTempInfo> findByIds(List<String> ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Collection<EeyeFulTempInfo> found = new ArrayList<>();

        // Results follow the order of ids: missing ids are skipped, repeated ids give repeated
        // entries, and an empty list gives an empty result.
        for (String id : ids) {
            EeyeFulTempInfo info = map.get(id);
            if (info != null) {
                found.add(info);
            }
        }

        return (List<EeyeFulTempInfo>) found;
    }
}
