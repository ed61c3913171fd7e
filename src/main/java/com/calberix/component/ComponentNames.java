package com.calberix.component;

import java.util.Locale;

/**
 * Class names of the generated module apps: host "module-base" becomes
 * com.calberix.component.impl.application.Module_baseModuleAppGenerated.
 */
public final class ComponentNames {

    public static final String GENERATED_PACKAGE = "com.calberix.component.impl.application";
    public static final String MODULE_APP_SUFFIX = "ModuleAppGenerated";
    public static final String DEFAULT_SUFFIX = "Default";

    private ComponentNames() {
    }

    static String baseName(String host) {
        String name = host.replace('-', '_');
        return name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
    }

    public static String getModuleAppClassName(String host) {
        return GENERATED_PACKAGE + "." + baseName(host) + MODULE_APP_SUFFIX;
    }

    /**
     * Name tried by {@link com.calberix.component.support.ModuleSupport}: the generated class;
     * ModuleSupport falls back to the same name plus {@link #DEFAULT_SUFFIX}.
     */
    public static String getImplClassName(String host) {
        return getModuleAppClassName(host);
    }
}
