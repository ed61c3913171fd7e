/*
 * Static helpers that resolve template paths and ids through the engine's ThemeStore; they return
 * "" or 0 when no store is available.
 */
package com.taltalia.mobile.engine;

import com.taltalia.mobile.engine.api.ThemeStore;

public class EngineFacade {
    public static String getTemplateExternalFile(long templateId, int subId, int index) {
        ThemeStore engineConfig = EngineContext.getEngineConfig();
        if (engineConfig != null) {
            return engineConfig.getTemplateExternalFile(templateId, subId, index);
        }
        return "";
    }

    public static String getTemplatePath(Long templateId) {
        ThemeStore engineConfig = EngineContext.getEngineConfig();
        if (engineConfig != null) {
            return engineConfig.getTemplatePath(templateId);
        }
        return "";
    }

    /** A template's path from its id written as text ("0x..." hex or decimal). */
    public static String getTemplatePath(String templateId) {
        Long id = parseTemplateId(templateId);
        // A null or zero id short-circuits to "". With no store, parseTemplateId yields 0, so this
        // returns "" without any lookup.
        return id == null || id == 0L ? "" : getTemplatePath(id);
    }

    public static Long parseTemplateId(String text) {
        ThemeStore engineConfig = EngineContext.getEngineConfig();
        if (engineConfig != null) {
            // Whatever the store returns, including null, is passed back unchanged.
            return engineConfig.parseTemplateId(text);
        }
        return 0L;
    }
}
