package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.support.Destroyable;

import java.util.List;

/**
 * SearchHistoryStore keeps the list oldest first and appends new entries at the end.
 */
public interface SearchHistory extends Destroyable {
    SearchHistoryCompanion Companion = SearchHistoryCompanion.INSTANCE;

    // Events
    io.rxcore.q<List<String>> getSearchHistory();

    // Execute
    io.rxcore.b_2 addSearchHistory(String content);

    final class SearchHistoryCompanion {
        static final SearchHistoryCompanion INSTANCE = new SearchHistoryCompanion();

        private SearchHistoryCompanion() {
        }
    }
}
