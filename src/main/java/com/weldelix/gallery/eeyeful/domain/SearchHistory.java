/*
 * Declares the search history contract: a stream of stored search strings and a Completable that
 * adds one entry, both tied to a Destroyable lifecycle.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.support.Destroyable;

import java.util.List;

public interface SearchHistory extends Destroyable {
    SearchHistoryCompanion Companion = SearchHistoryCompanion.INSTANCE;

    // Events
    io.reactivex.Observable<List<String>> getSearchHistory();

    // Execute
    io.reactivex.Completable addSearchHistory(String content);

    final class SearchHistoryCompanion {
        static final SearchHistoryCompanion INSTANCE = new SearchHistoryCompanion();

        private SearchHistoryCompanion() {
        }
    }
}
