/*
 * Captures the List of String type so Gson can parse the saved search history.
 */
package com.weldelix.gallery.eeyeful.domain;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class SearchHistoryTypeToken extends TypeToken<List<? extends String>> {

    SearchHistoryTypeToken() {
    }
}
