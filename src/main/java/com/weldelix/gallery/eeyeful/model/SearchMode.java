/*
 * Two constants that tell a normal state apart from a search state.
 */
package com.weldelix.gallery.eeyeful.model;

public enum SearchMode {
    Normal,
    Search
}
