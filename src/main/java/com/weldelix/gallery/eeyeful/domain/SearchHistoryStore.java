/*
 * Holds recent search strings in a BehaviorSubject loaded from shared preferences and writes each
 * change back as JSON. The constructor parses the stored JSON into the subject. It then subscribes
 * on the main thread, so every emitted list, including the one replayed at subscription, is saved
 * under the same key. addSearchHistory rebuilds the list from the subject's current value and
 * pushes it to the subject, which drives the save. The save subscription sits in the scope's
 * disposables, and destroy hands off to that scope.
 */
package com.weldelix.gallery.eeyeful.domain;

import android.content.Context;

import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.eeyeful.support.ComponentScope;
import com.weldelix.eeyeful.support.Destroyable;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

public final class SearchHistoryStore implements Destroyable, SearchHistory {

    private final ComponentScope baseHelper = new ComponentScope();
    /**
     * This field is set before the constructor body runs, and the constructor reads the saved
     * history from it.
     */
    private final PreferenceStore prefs = PreferenceStoreFactory.create((Context) AppUtilsKt.getApp(), "eeyeful_search");
    private final io.reactivex.subjects.BehaviorSubject<List<String>> history;

    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return this.baseHelper.getDisposables();
    }

    @Override
    public io.reactivex.Observable<List<String>> getSearchHistory() {
        return (io.reactivex.Observable)this.history;
    }

    @Override
    public io.reactivex.Completable addSearchHistory(final String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        io.reactivex.Completable completable = io.reactivex.Completable.fromAction((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                // The subject starts with a value and only ever receives lists, so a current value
                // is present here.
                Object value = SearchHistoryStore.historyOf(SearchHistoryStore.this).getValue();
                Intrinsics.checkNotNull(value);
                Intrinsics.checkNotNullExpressionValue(value, "history.value!!");
                // Works on a mutable copy, so the list already emitted is not changed in place.
                List list = kotlin.collections.CollectionsKt.toMutableList((Collection) value);
                // Move the entry to the end and keep at most 8 entries.
                list.remove(content);
                list.add(content);
                // For eight entries a to h, adding c moves c to the end and keeps eight. Adding z
                // then makes nine, so the oldest entry, a, is dropped.
                if(list.size() > 8) {
                    list.remove(0);
                }

                SearchHistoryStore.historyOf(SearchHistoryStore.this).onNext(list);
            }
        }));
        Intrinsics.checkNotNullExpressionValue(completable, "Completable.fromAction {\u2026istory.onNext(list)\n    }");
        return completable;
    }

    public final PreferenceStore getPrefs() {
        return this.prefs;
    }

    @Override
    public void destroy() {
        this.baseHelper.destroy();
    }

    /**
     * Static accessor for the subject, used by the anonymous action in addSearchHistory.
     */
    public static final io.reactivex.subjects.BehaviorSubject historyOf(SearchHistoryStore store) {
        return store.history;
    }

    public SearchHistoryStore() {
        // Starts with an empty list, so the subject holds a value even when the saved JSON is
        // absent or parses to null.
        io.reactivex.subjects.BehaviorSubject subject = io.reactivex.subjects.BehaviorSubject.createDefault(kotlin.collections.CollectionsKt.emptyList());
        String json = this.prefs.getString("eeyeful_search_key", "");
        Type type = (new SearchHistoryTypeToken()).getType();
        // The type token keeps the List of String element type, which erasure would drop, so Gson
        // builds a list of strings.
        List saved = (List)(new Gson()).fromJson(json, type);
        subject.onNext(saved != null ? saved : kotlin.collections.CollectionsKt.emptyList());
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.createDe\u2026     onNext(list)\n      }");
        this.history = subject;
        io.reactivex.Observable observed = ((io.reactivex.Observable)this.history).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNull(observed);

        // Writes every history change back to the preferences.
        final class SaveHistoryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            SaveHistoryAction() {
                super(1);
            }

            public final void save(List<String> list) {
                SearchHistoryStore.this.getPrefs().setString("eeyeful_search_key", (new Gson()).toJson(list));
            }

            @Override
            public Object invoke(Object o) {
                save((List) o);
                return Unit.INSTANCE;
            }
        }

        // Subscribing replays the loaded list, so it is written back once at construction; after
        // that, each emitted list is saved on the main thread.
        io.reactivex.rxkotlin.DisposableKt.addTo(observed.subscribe(((kotlin.jvm.functions.Function1) new SaveHistoryAction())::invoke), this.getDisposables());
    }
}
