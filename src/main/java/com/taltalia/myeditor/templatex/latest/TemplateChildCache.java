/*
 * Keeps a size-bounded LRU list of recent TemplateChild items for each TemplateType, saved as JSON
 * in MMKV. Each add signals a save, which runs once signals have stopped for one second, and
 * unInit saves directly. When loading, entries that cannot be used are skipped, and cloud entries
 * have their XytInfo looked up again from the stored key. add derives each key from the child's
 * mode rather than from a single field.
 */
package com.taltalia.myeditor.templatex.latest;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TemplateChildCache implements LatestChildStore {
    public static final String TAG = "d";
    private String cacheKey;
    private MMKV kv;
    private LruCache<String, TemplateChild> cache;
    private volatile ObservableEmitter<Boolean> pendingEmitter;
    private CompositeDisposable compositeDisposable;
    private Disposable saveDisposable;

    public TemplateChildCache(int maxSize, TemplateType type) {
        Log.d(TAG, "TemplateRecentImpl init");
        // This is the same MMKV id and key that LatestDataCache builds for the same TemplateType.
        cacheKey = type.getValue();
        kv = MMKV.mmkvWithID(cacheKey + "_recent_001");
        // maxSize counts entries; with maxSize 20, the 20 most recently added children are kept.
        cache = new LruCache<>(maxSize);
        loadCache();
        setupSaveStream();
        Log.d(TAG, "TemplateRecentImpl init end");
    }

    // Change signals emitted by add lead to a delayed save of the cache
    private void setupSaveStream() {
        compositeDisposable = new CompositeDisposable();
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        // Runs during subscribe in the constructor on the trampoline scheduler, so
                        // the emitter exists before any add. serialize allows onNext from several
                        // threads.
                        pendingEmitter = emitter.serialize();
                    }
                }).subscribeOn(Schedulers.trampoline())
                .debounce(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) throws Exception {
                        save();
                    }
                });
        compositeDisposable.add(saveDisposable);
    }

    private void loadCache() {
        String json = kv.getString(cacheKey, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Type type = new TypeToken<LinkedHashMap<String, TemplateChild>>() {
            }.getType();
            @SuppressWarnings({"unchecked", "rawType"})
            LinkedHashMap<String, TemplateChild> total = new Gson().fromJson(json, type);
            //json 解析可能是 null
            if (total == null) {
                return;
            }

            for (String key : total.keySet()) {
                TemplateChild child = total.get(key);
                // Entries that are null, have no mode, or have neither template info nor XytInfo
                // are skipped. They are absent from storage after the next save.
                if (child == null || child.getTemplateMode() == null
                        || (child.getQETemplateInfo() == null && child.getXytInfo() == null)) {
                    continue;
                }
                // For a Cloud entry, the key (the templateCode used by add) is converted from hex
                // to a long and used to fetch fresh XytInfo. If that lookup returns null, the
                // entry is skipped. Local entries keep the XytInfo read from JSON.
                if (child.getTemplateMode() == TemplateMode.Cloud) {
                    XytInfo xytInfo = TemplateUtils.getXytInfo(TemplateUtils.ttidHexStrToLong(key));
                    if (xytInfo == null) {
                        continue;
                    }
                    child.setXytInfo(xytInfo);
                }
                // Inserting in stored order restores the LRU order, and the oldest entries are
                // evicted past maxSize.
                cache.put(key, child);
            }
            Log.d(TAG, "LoadCache total=" + total.values()+",result="+cache.size());
        } catch (Exception e) {
            //解析崩溃
            kv.remove(cacheKey);
        }
    }

    private void save() {
        Log.d(TAG, " save start");
        // The snapshot lists entries least recently used first, and loadCache relies on that
        // order.
        Map<String, TemplateChild> snapshot = cache.snapshot();
        String json = new Gson().toJson(snapshot);
        kv.encode(cacheKey, json);
        Log.d(TAG, " save finish");
    }

    // Most recently used entries come first
    @Override
    public LinkedList<TemplateChild> getAll() {
        LinkedList<TemplateChild> values = new LinkedList<>();
        Map<String, TemplateChild> snapshot = cache.snapshot();
        ArrayList<Map.Entry<String, TemplateChild>> entryList = new ArrayList<>(snapshot.entrySet());
        // Walking from the end reverses the snapshot's order. Example: adds A, B, C give [C, B,
        // A].
        ListIterator<Map.Entry<String, TemplateChild>> iterator = entryList.listIterator(snapshot.size());
        while (iterator.hasPrevious()) {
            Map.Entry<String, TemplateChild> data = iterator.previous();
            String key = data.getKey();
            values.add(snapshot.get(key));
        }
        Log.d(TAG, "getLruCache size=" + values.size());
        return values;
    }

    @Override
    public void add(TemplateChild child) {
        String key = null;
        // The child must not be null. A Cloud child is keyed by its QETemplateInfo templateCode
        // and must carry that info. A Local child is keyed by its XytInfo ttidHexStr. Any other
        // mode, or a Local child with no XytInfo, returns without storing anything or signalling a
        // save.
        if (child.getTemplateMode() == TemplateMode.Cloud) {
            key = child.getQETemplateInfo().templateCode;
        } else if (child.getTemplateMode() == TemplateMode.Local) {
            key = child.getXytInfo() != null ? child.getXytInfo().ttidHexStr : null;
        } else {
            return;
        }
        if (key == null) {
            return;
        }
        // Adding an existing key replaces the entry and moves it to most recent.
        cache.put(key, child);
        // No save is signalled after unInit.
        ObservableEmitter<Boolean> emitter = pendingEmitter;
        if (emitter != null) {
            emitter.onNext(true);
        }
    }

    @Override
    public void unInit() {
        CompositeDisposable disposable = compositeDisposable;
        if (disposable != null) {
            // Disposing the debounce subscription drops any pending signal. The direct save below
            // writes the current state instead.
            disposable.clear();
        }
        saveDisposable = null;
        pendingEmitter = null;
        // This save runs on the caller's thread. Any add made after this point stays in memory
        // only.
        save();
    }
}
