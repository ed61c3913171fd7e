/*
 * Load states for a fetch: none, error, loading and success.
 */
package com.weldelix.gallery.eeyeful.model;

public enum FetchState {
    None,
    Error,
    Loading,
    Success
}
