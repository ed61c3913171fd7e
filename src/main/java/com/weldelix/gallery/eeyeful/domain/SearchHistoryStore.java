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

import calberix.v;
import calberix.e.b.l;

import com.google.gson.Gson;

/**
 * Keeps up to 8 distinct search texts in a subject and writes every change to the preferences
 * under eeyeful_search_key.
 */
public final class SearchHistoryStore implements Destroyable, SearchHistory {

    private final ComponentScope baseHelper = new ComponentScope();
    private final PreferenceStore prefs = PreferenceStoreFactory.create((Context) AppUtilsKt.getApp(), "eeyeful_search");
    private final io.rxcore.k.a_2<List<String>> history;

    public io.rxcore.b.a_2 getDisposables() {
        return this.baseHelper.getDisposables();
    }

    @Override
    public io.rxcore.q<List<String>> getSearchHistory() {
        return (io.rxcore.q)this.history;
    }

    @Override
    public io.rxcore.b_2 addSearchHistory(final String content) {
        l.r(content, "content");
        // Nothing changes until the returned completable is subscribed.
        io.rxcore.b_2 completable = io.rxcore.b_2.a((io.rxcore.d.a_2)(new io.rxcore.d.a_2() {
            @Override
            public final void run() {
                Object value = SearchHistoryStore.historyOf(SearchHistoryStore.this).getValue();
                // The constructor always seeds the subject with a list, so a value is present
                // here.
                l.checkNotNull(value);
                l.p(value, "history.value!!");
                List list = calberix.a.h.k((Collection) value);
                // Move the entry to the end and keep at most 8 entries.
                list.remove(content);
                list.add(content);
                // Example: with 8 entries a new text makes 9 and the oldest, at index 0, is
                // dropped. A repeated text only moves, so the size stays the same.
                if(list.size() > 8) {
                    list.remove(0);
                }

                SearchHistoryStore.historyOf(SearchHistoryStore.this).onNext(list);
            }
        }));
        l.p(completable, "Completable.fromAction {\u2026istory.onNext(list)\n    }");
        return completable;
    }

    public final PreferenceStore getPrefs() {
        return this.prefs;
    }

    @Override
    public void destroy() {
        this.baseHelper.destroy();
    }

    public static final io.rxcore.k.a_2 historyOf(SearchHistoryStore store) {
        return store.history;
    }

    public SearchHistoryStore() {
        // Seeded empty and then given the stored list, so the first value seen reflects saved
        // data.
        io.rxcore.k.a_2 subject = io.rxcore.k.a_2.co(calberix.a.h.emptyList());
        String json = this.prefs.getString("eeyeful_search_key", "");
        Type type = (new SearchHistoryTypeToken()).getType();
        // A null parse result falls back to an empty list.
        List saved = (List)(new Gson()).fromJson(json, type);
        subject.onNext(saved != null ? saved : calberix.a.h.emptyList());
        l.p(subject, "BehaviorSubject.createDe\u2026     onNext(list)\n      }");
        this.history = subject;
        // The stored list is emitted before this subscription exists; a subject that replays its
        // latest value will write it back once on subscribe.
        io.rxcore.q observed = ((io.rxcore.q)this.history).e(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        l.checkNotNull(observed);

        // Writes every history change back to the preferences.
        final class SaveHistoryAction extends calberix.e.b.m implements calberix.e.a.b_2 {
            SaveHistoryAction() {
                super(1);
            }

            public final void save(List<String> list) {
                SearchHistoryStore.this.getPrefs().setString("eeyeful_search_key", (new Gson()).toJson(list));
            }

            @Override
            public Object bk(Object o) {
                save((List) o);
                return v.lUU;
            }
        }

        // Registered with getDisposables(), which belong to baseHelper and are released in
        // destroy().
        io.rxcore.i.a_2.a(io.rxcore.i.c.a(observed, null, null, (calberix.e.a.b_2) new SaveHistoryAction(), 3, null), this.getDisposables());
    }
}
