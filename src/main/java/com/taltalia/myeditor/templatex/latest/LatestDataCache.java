/*
 * Keeps a size-bounded, least-recently-used list of LatestData for each TemplateType, saved as
 * JSON in an MMKV store. The constructor loads the saved map into an LruCache and then subscribes
 * an Rx stream. Each put2 pushes a signal into the stream. A save runs on the io scheduler once
 * signals have stopped for one second, so a burst of puts is written once. unInit tears the stream
 * down and saves directly on the calling thread.
 */
package com.taltalia.myeditor.templatex.latest;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.taltalia.myeditor.templatex.TemplateType;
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

public class LatestDataCache implements LatestDataStore {

    public static final String TAG = "c";
    /**
     * The TemplateType value names the MMKV instance, with the suffix "_recent_001", and is also
     * the key the JSON is stored under. TemplateChildCache builds the same id and key for the same
     * type.
     */
    private String cacheKey;
    private MMKV kv;
    private LruCache<String, LatestData> cache;
    /**
     * Set when the save stream subscribes and cleared by unInit. It is volatile so that put2 on
     * another thread sees the null that unInit writes.
     */
    private volatile ObservableEmitter<Boolean> pendingEmitter;
    private CompositeDisposable compositeDisposable;
    private Disposable saveDisposable;

    public LatestDataCache(int maxSize, TemplateType tag) {
        Log.d(TAG, "TemplateRecentImpl init");
        cacheKey = tag.getValue();
        kv = MMKV.mmkvWithID(cacheKey + "_recent_001");
        // maxSize counts entries, because LruCache's default sizeOf is 1. With maxSize 20, the 20
        // most recently put entries are kept.
        cache = new LruCache<>(maxSize);
        loadCache();
        setupSaveStream();
        Log.d(TAG, "TemplateRecentImpl init end");
    }

    // Change signals emitted by put2 lead to a delayed save of the cache
    private void setupSaveStream() {
        compositeDisposable = new CompositeDisposable();
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        // On the trampoline scheduler this runs during the subscribe call in the
                        // constructor, so pendingEmitter is set before the constructor returns.
                        // serialize lets put2 call onNext from several threads.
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
        // When nothing is stored yet, or an empty string is stored, the cache starts empty.
        String json = kv.getString(cacheKey, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Type type = new TypeToken<LinkedHashMap<String, LatestData>>() {
            }.getType();
            @SuppressWarnings({"unchecked", "rawType"})
            LinkedHashMap<String, LatestData> total = new Gson().fromJson(json, type);
            //json 解析可能是 null
            if (total == null) {
                return;
            }
            // Gson fills a LinkedHashMap in JSON order, which is the least-recent-first order that
            // save wrote. Reinserting in that order restores the LRU order. If more entries are
            // stored than maxSize, the oldest are evicted.
            for (String key : total.keySet()) {
                cache.put(key, total.get(key));
            }
            Log.d(TAG, "LoadCache size=" + cache.size());
        } catch (Exception e) {
            //解析崩溃
            kv.remove(cacheKey);
        }
    }

    private void save() {
        Log.d(TAG, " save start");
        // The snapshot lists entries least recently used first, and loadCache relies on that
        // order.
        Map<String, LatestData> snapshot = cache.snapshot();
        String json = new Gson().toJson(snapshot);
        kv.encode(cacheKey, json);
        Log.d(TAG, " save finish");
    }

    @Override
    public void put2(LatestData data) {
        if (data != null) {
            // Entries are keyed by templateCode. Putting the same code again replaces the entry
            // and moves it to most recent. A null argument stores nothing but still signals a
            // save.
            cache.put(data.templateCode, data);
        }
        // pendingEmitter is null after unInit; changes made then stay in memory only.
        ObservableEmitter<Boolean> emitter = pendingEmitter;
        if (emitter != null) {
            emitter.onNext(true);
        }
    }

    // Most recently used entries come first
    @Override
    public LinkedList<LatestData> getAll() {
        LinkedList<LatestData> values = new LinkedList<>();
        Map<String, LatestData> snapshot = cache.snapshot();
        ArrayList<Map.Entry<String, LatestData>> entryList = new ArrayList<>(snapshot.entrySet());
        // Walking from the end reverses the snapshot's order. Example: puts A, B, C give [C, B,
        // A].
        ListIterator<Map.Entry<String, LatestData>> iterator = entryList.listIterator(snapshot.size());
        while (iterator.hasPrevious()) {
            Map.Entry<String, LatestData> data = iterator.previous();
            String key = data.getKey();
            values.add(snapshot.get(key));
        }
        Log.d(TAG, "getLruCache size=" + values.size());
        return values;
    }

    @Override
    public void unInit() {
        CompositeDisposable disposable = compositeDisposable;
        if (disposable != null) {
            // Clearing disposes the debounce subscription, so a signal still waiting out its
            // second never saves. The direct save below writes that state instead.
            disposable.clear();
        }
        saveDisposable = null;
        pendingEmitter = null;
        // This save runs on the caller's thread and writes whatever is in memory at that moment.
        save();
    }
}
