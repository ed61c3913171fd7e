/*
 * Declares the three merged loads and alias methods that route to them. Most aliases take a raw
 * ResultCallback and let dispatch pick the load from the result type the callback's class
 * declares, read by reflection. queryTemplates and loadTemplateGroups go straight to the
 * grouped-template load.
 */
package com.taltalia.myeditor.templatex.datacenter;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.LinkedHashMap;
import java.util.List;

public interface TemplateMerger {


    void loadMergedPackages(TemplateType type, ResultCallback<List<QETemplatePackage>> callback);

    //获取合并后的 数据
    void loadMergedData(TemplateType type, ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>> callback);
    //获取合并后的 数据详情
    void loadMergedDetail(TemplateType type, ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>> callback);

    /*
     * The names the boards call. loadPackages, queryPackages and loadTemplates are asked for with
     * callbacks of different result types (a package list, the package -> children map, or the
     * group -> templates map); the callback's declared result type picks which merged data it gets.
     */

    @SuppressWarnings({"unchecked", "rawtypes"})
    default void loadPackages(TemplateType type, ResultCallback callback) {
        dispatch(this, type, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default void queryPackages(TemplateType type, ResultCallback callback) {
        dispatch(this, type, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default void loadTemplates(TemplateType type, ResultCallback callback) {
        dispatch(this, type, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default void loadPackageMap(TemplateType type, ResultCallback callback) {
        dispatch(this, type, callback);
    }

    default void queryTemplates(TemplateType type, ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>> callback) {
        loadMergedData(type, callback);
    }

    default void loadTemplateGroups(TemplateType type, ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>> callback) {
        loadMergedData(type, callback);
    }

    /**
     * Chooses by declared V: any List goes to loadMergedPackages, and a parameterized type whose
     * first argument is exactly String goes to loadMergedData. Everything else, including a null
     * V, goes to loadMergedDetail. Example: an anonymous
     * ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>> is not a List and its
     * key is not String, so it gets the detail map.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatch(TemplateMerger merger, TemplateType type, ResultCallback callback) {
        java.lang.reflect.Type result = resultType(callback);
        Class<?> raw = rawClass(result);
        if (raw != null && List.class.isAssignableFrom(raw)) {
            merger.loadMergedPackages(type, callback);
            return;
        }
        if (result instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type key = ((java.lang.reflect.ParameterizedType) result).getActualTypeArguments()[0];
            if (key == String.class) {
                merger.loadMergedData(type, callback);
                return;
            }
        }
        merger.loadMergedDetail(type, callback);
    }

    /** The V of ResultCallback<V> as the callback's class declares it; null when not declared. */
    static java.lang.reflect.Type resultType(Object callback) {
        // Walks the class and its superclasses but checks only the interfaces each class names
        // directly, so a ResultCallback inherited through another interface gives null. In a
        // generic callback class V comes back as a type variable, which dispatch treats like null.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Type t : c.getGenericInterfaces()) {
                if (t instanceof java.lang.reflect.ParameterizedType
                        && ((java.lang.reflect.ParameterizedType) t).getRawType() == ResultCallback.class) {
                    return ((java.lang.reflect.ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    /**
     * Returns the class for a plain or parameterized type, and null for a type variable, wildcard,
     * generic array type or null.
     */
    static Class<?> rawClass(java.lang.reflect.Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type raw = ((java.lang.reflect.ParameterizedType) type).getRawType();
            return raw instanceof Class ? (Class<?>) raw : null;
        }
        return null;
    }


}
