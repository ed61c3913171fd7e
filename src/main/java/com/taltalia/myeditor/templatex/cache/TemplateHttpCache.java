/*
 * Caches response text per namespace and URL, each pair in its own MMKV instance that holds the
 * info text, a signature and a save time. Callers save with saveInfo, read back through
 * getInfoIfValid, which answers only when the given signature equals the saved one, and check age
 * with isExpired or elapsedMillis. Every public method first makes sure MMKV is initialized with
 * the held context.
 */
package com.taltalia.myeditor.templatex.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * 网络请求缓存类
 */
public class TemplateHttpCache {
    /**
     * Static, so all instances share the opened stores by id.
     */
    private static HashMap<String, MMKV> storeCache = new HashMap<>();
    private Context context;

    public TemplateHttpCache(Context context) {
        this.context = context;
    }

    private void ensureInitialized() {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null;");
        }
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            Log.d("DemoHttpCore", "DemoHttpCache init");
            MMKV.initialize(context);
        }
    }

    private MMKV getStore(String namespace, String url) {
        ensureInitialized();

        // 去掉url中的分隔符，与namespace拼接作为MMKV实例id
        String id = namespace + url.replace("/", "")
                .replace(".", "")
                .replace(":", "");

        MMKV store = storeCache.get(id);
        if (store == null) {
            store = MMKV.mmkvWithID(id);
            storeCache.put(id, store);
        }
        return store;
    }

    public String getInfoIfValid(String namespace, String url, String signature) {
        MMKV store = getStore(namespace, url);

        String saved = store.decodeString("signature");

        // A null signature never matches, so nothing is returned even when info was saved.
        boolean valid = signature != null && signature.equals(saved);
        if (valid) {
            return store.decodeString("info");
        }
        return null;
    }



    public boolean isExpired(String namespace, String url) {
        MMKV store = getStore(namespace, url);
        // A missing time decodes as 0, so a pair that was never saved counts as expired; the limit
        // is two hours, the same as in CacheTimeUtil.
        long lastUpdateTime = store.decodeLong("time");
        return System.currentTimeMillis() - lastUpdateTime >= 7200000L;
    }

    public long elapsedMillis(String namespace, String url) {
        MMKV store = getStore(namespace, url);
        long lastUpdateTime = store.decodeLong("time");
        return System.currentTimeMillis() - lastUpdateTime;
    }

    public void saveInfo(String namespace, String url, String info, String signature) {
        MMKV store = getStore(namespace, url);
        store.encode("info", info);
        store.encode("signature", signature);
        store.encode("time", System.currentTimeMillis());
    }
}
