/*
 * Keeps one process-wide registry of module apps keyed by host name. loadModule builds a module
 * for an unseen host, either through ModuleSupport or by reflection on a generated class name,
 * depending on AccessChecker. It then hands the module to register, which stores it and calls its
 * onCreate with the application. validateFragmentNames checks fragment names across every module
 * registered so far.
 */
package com.calberix.component.impl.registry;

import com.calberix.component.AccessChecker;
import com.calberix.component.ComponentNames;
import com.calberix.component.app.ModuleApp;
import com.calberix.component.support.Checks;
import com.calberix.component.support.ModuleSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 模块注册.
 */

public class ModuleAppRegistry {

    /**
     * Keyed by getHost(); each host maps to one module, and the first one registered for a host is
     * kept.
     */
    private Map<String, ModuleApp> modules;

    private static volatile ModuleAppRegistry instance;

    public static ModuleAppRegistry getInstance() {
        // Double-checked locking: the volatile field ensures other threads see a fully built
        // instance, and the inner check stops two threads that both passed the outer check from
        // creating two registries.
        if (instance == null) {
            synchronized (ModuleAppRegistry.class) {
                if (instance == null) {
                    instance = new ModuleAppRegistry();
                }
            }
        }
        return instance;
    }

    private ModuleAppRegistry() {
        modules = new HashMap<>();
    }

    /**
     * 装载一个模块
     *
     * @param host 待加载模块的名称
     */
    public void loadModule(String host) {
        Checks.checkNotEmpty(host, "host");

        // Loading an already registered host does nothing; a null from createModule registers
        // nothing.
        if (!modules.containsKey(host)) {
            ModuleApp moduleApp = createModule(host);
            if (moduleApp != null) {
                register(moduleApp);
            }
        }
    }

    /**
     * 获得 moduleApp 实例
     */
    public ModuleApp createModule(String host) {
        // Any exception, such as a missing class, a failed constructor or a bad cast, is swallowed
        // and the method returns null.
        try {
            //根据不同的名称 生成对应的 ModuleApp 对象
            if (AccessChecker.getInstance().useModuleSupport()) {
                String implClassName = ComponentNames.getImplClassName(host);
                return ModuleSupport.loadModuleApp(implClassName);
            } else {
                String className = ComponentNames.getModuleAppClassName(host);
                Class<?> clazz = Class.forName(className);
                return (ModuleApp) clazz.newInstance();
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }


    public void register(ModuleApp moduleApp) {
        Checks.checkNotNull(moduleApp);
        // A second module with the same host is ignored, so onCreate runs at most once per host,
        // after the module is in the map.
        if (!modules.containsKey(moduleApp.getHost())) {
            modules.put(moduleApp.getHost(), moduleApp);
            moduleApp.onCreate(AccessChecker.getApplication());
        }
    }

    public void validateFragmentNames() {
        //检查fragment名称
        Set<String> fragmentNames = new HashSet<>();

        // One set gathers every name; a repeat within one module or across modules throws.
        // Example: A gives [x], B gives [y, x], so x throws.
        for (Map.Entry<String, ModuleApp> entry : modules.entrySet()) {
            ModuleApp module = entry.getValue();
            if (module != null && module.getFragmentNames() != null) {
                for (String Fragment : module.getFragmentNames()) {
                    if (fragmentNames.contains(Fragment)) {
                        throw new IllegalStateException("the name of Fragment is exist：'" + Fragment + "'");
                    } else {
                        fragmentNames.add(Fragment);
                    }
                }
            }
        }
    }
}
