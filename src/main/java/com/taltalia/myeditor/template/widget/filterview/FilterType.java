package com.taltalia.myeditor.template.widget.filterview;

/**
 * Kind of a filter-list parent row: one filter, a downloadable group of filters, or the entry to
 * the filter store.
 */
public enum FilterType {
    SINGLE,
    GROUP,
    STORE
}
