/*
 * Answers developer-mode questions from DevelopManager's singleton; debug reads as off whenever no
 * config is present, and enabled is passed straight through.
 */
package com.calberix.develop;

/**
 * Read access to the developer-mode settings.
 */
public final class DevelopSettings {

    public static final DevelopSettings INSTANCE = new DevelopSettings();

    private DevelopSettings() {
    }

    public boolean isDebug() {
        DevelopConfig config = DevelopManager.INSTANCE.getConfig();
        return config != null && config.isDebug();
    }

    public boolean isEnabled() {
        return DevelopManager.INSTANCE.isEnabled();
    }
}
