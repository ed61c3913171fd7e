package com.taltalia.rescue.entity;

/**
 * Number of rows removed by {@link DbEngine#delete}; called on the database thread.
 */
public interface DeleteCallback {
    void onDelete(int count);
}
