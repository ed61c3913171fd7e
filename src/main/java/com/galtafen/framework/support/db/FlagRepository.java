/*
 * Singleton that stores and reads named boolean flags by forwarding each call to a shared
 * `DbCommonServiceImpl`.
 */
package com.galtafen.framework.support.db;

import kotlin.Unit;

public final class FlagRepository {

    private final DbCommonServiceImpl store = new DbCommonServiceImpl();

    private FlagRepository(){
    }

    /**
     * Both methods follow the Kotlin coroutine calling form: the continuation receives the result,
     * and the returned Object is whatever `saveBool` or `getBool` returns.
     */
    public Object saveFlag(String key,
                           boolean value,
                           kotlin.coroutines.Continuation<? super Unit> completion) {
        return store.saveBool(key, value, completion);
    }

    public Object loadFlag(String key,
                           boolean defaultValue,
                           kotlin.coroutines.Continuation<? super Boolean> completion) {
        return store.getBool(key, defaultValue, completion);
    }

    public static final FlagRepository instance = new FlagRepository();
}
