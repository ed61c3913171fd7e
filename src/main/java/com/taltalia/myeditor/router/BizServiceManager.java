/*
 * Looks up ARouter providers by class or by route path and caches each one under the requested
 * class's name, so later requests for that class reuse the same instance. Both static getService
 * calls go through a lazily created singleton to one synchronized lookup. That lookup first
 * initializes ARouter with the application from BaseApplicationLifeCycle when one is available,
 * then checks the cache, and only then navigates. A result that is null, or is not an instance of
 * the requested class, is returned as null and is not cached.
 */
package com.taltalia.myeditor.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;

import java.util.LinkedHashMap;

/**
 * description: 服务中心
 * 提供其他组件的类对象，但是这些类对象必须在ARoute中注册过
 */
public class BizServiceManager {
    /**
     * Keyed by class name only, so two different paths requested with the same class share one
     * entry; the map is created on first lookup.
     */
    private LinkedHashMap<String, IProvider> serviceCacheMap;
    private static volatile BizServiceManager instance;

    private BizServiceManager() {
    }

    private IProvider generateService(String path, Class<? extends IProvider> serviceClass) {
        IProvider service = null;
        try {
            // A null or empty path resolves the provider by type, any other path by route; any
            // exception is printed and yields null.
            service = (IProvider) (TextUtils.isEmpty(path) ? ARouter.getInstance().navigation(serviceClass) : ARouter.getInstance().build(path).navigation());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return service;
    }

    private <T extends IProvider> T getBizService(Class<T> serviceClass) {
        return this.getBizService(null, serviceClass);
    }

    private synchronized <T extends IProvider> T getBizService(String path, Class<T> serviceClass) {
        if (serviceClass == null) {
            return null;
        }
        if (BaseApplicationLifeCycle.getApplication() != null) {
            ARouter.init(BaseApplicationLifeCycle.getApplication());
        }
        if (serviceCacheMap == null) {
            serviceCacheMap = new LinkedHashMap<>();
        }
        IProvider cacheService = serviceCacheMap.get(serviceClass.getName());
        // The isAssignableFrom check is what makes the unchecked cast below hold.
        if (cacheService != null && (serviceClass.isAssignableFrom(cacheService.getClass()))) {
            return (T) cacheService;
        }
        IProvider targetService = this.generateService(path, serviceClass);
        if (targetService != null && serviceClass.isAssignableFrom(targetService.getClass())) {
            serviceCacheMap.put(serviceClass.getName(), targetService);
            return (T) targetService;
        }
        return null;
    }

    public static BizServiceManager getInstance() {
        if (instance == null) {
            synchronized (BizServiceManager.class) {
                if (instance == null) {
                    instance = new BizServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取服务类对象实例
     */
    public static <T extends IProvider> T getService(Class<T> serviceClass) {
        return getInstance().getBizService(serviceClass);
    }

    /**
     * 根据路由路径获取服务类对象实例
     */
    public static <T extends IProvider> T getService(String path, Class<T> serviceClass) {
        return getInstance().getBizService(path, serviceClass);
    }
}
