package com.calberix.component.support;

import com.calberix.component.ComponentNames;
import com.calberix.component.app.ModuleApp;

/**
 * Loads a module app class by name; when the generated class is absent, its "Default" variant
 * is used.
 */
public final class ModuleSupport {

    private ModuleSupport() {
    }

    public static ModuleApp loadModuleApp(String className) throws Exception {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            clazz = Class.forName(className + ComponentNames.DEFAULT_SUFFIX);
        }
        return (ModuleApp) clazz.newInstance();
    }
}
