/*
 * Base class with an empty onChange hook that subclasses override to learn of config key changes
 * coming from cache or HTTP.
 */
package com.taltalia.myeditor.router.app.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class AppConfigObserver {
    public static final int TYPE_CACHE = 1;
    public static final int TYPE_HTTP = 2;

    /**
     * Kept only in source, so it documents the allowed type values without any runtime check.
     */
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppConfigType {
    }

    /**
     * 配置变化时调用
     *
     * @param type  配置来源类型
     * @param key   配置的key
     */
    public void onChange(@AppConfigType int type, String key) {

    }
}
