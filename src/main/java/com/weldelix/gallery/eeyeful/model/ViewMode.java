package com.weldelix.gallery.eeyeful.model;

/**
 * How the stock-media screen is shown: the normal tabs or the search results. Same constants and
 * order as SearchMode.
 */
public enum ViewMode {
    Normal,
    Search
}
