/*
 * Page states for paged loading: completed, loading, failed and ended.
 */
package com.weldelix.gallery.eeyeful.model;

public enum PageState {
    Completed,
    Loading,
    Fail,
    End
}
