package com.taltalia.rescue.entity;

import java.util.List;

/**
 * Rows found by {@link DbEngine#query}; called on the database thread.
 */
public interface QueryCallback<T> {
    void onQuery(List<T> result);
}
