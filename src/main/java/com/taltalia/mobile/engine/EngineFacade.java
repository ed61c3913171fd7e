package com.taltalia.mobile.engine;

import com.taltalia.mobile.engine.api.ThemeStore;

/**
 * Each method falls back when no ThemeStore is available: an empty string for paths, 0L for
 * template IDs.
 */
public class EngineFacade {
    public static String getTemplateExternalFile(long templateId, int i, int i2) {
        ThemeStore engineConfig = EngineContext.getEngineConfig();
        if (engineConfig != null) {
            return engineConfig.getTemplateExternalFile(templateId, i, i2);
        }
        return "";
    }

    public static String getTemplatePath(Long l) {
        ThemeStore engineConfig = EngineContext.getEngineConfig();
        if (engineConfig != null) {
            return engineConfig.getTemplatePath(l);
        }
        return "";
    }

    /** A template's path from its id written as text ("0x..." hex or decimal). */
    public static String getTemplatePath(String templateId) {
        Long id = parseTemplateId(templateId);
        return id == null || id == 0L ? "" : getTemplatePath(id);
    }

    public static Long parseTemplateId(String str) {
        ThemeStore engineConfig = EngineContext.getEngineConfig();
        if (engineConfig != null) {
            return engineConfig.parseTemplateId(str);
        }
        return 0L;
    }
}
