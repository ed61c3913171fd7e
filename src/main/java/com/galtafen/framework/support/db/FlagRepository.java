package com.galtafen.framework.support.db;

import calberix.v;

/**
 * Boolean flags stored as rows in the common table, shared through one instance.
 */
public final class FlagRepository {

    private final DbCommonServiceImpl store = new DbCommonServiceImpl();

    private FlagRepository(){
    }

    /**
     * Saving again under the same key replaces the earlier value.
     */
    public Object saveFlag(String key,
                           boolean value,
                           calberix.c.d<? super v> completion) {
        return store.saveBool(key, value, completion);
    }

    public Object loadFlag(String key,
                           boolean defaultValue,
                           calberix.c.d<? super Boolean> completion) {
        return store.getBool(key, defaultValue, completion);
    }

    /**
     * The constructor is private, so this is the only instance and every caller shares one store.
     */
    public static final FlagRepository instance = new FlagRepository();
}
