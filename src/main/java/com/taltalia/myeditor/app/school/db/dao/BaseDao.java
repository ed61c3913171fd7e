/*
 * Minimal generic contract for a store that inserts one entity at a time.
 */
package com.taltalia.myeditor.app.school.db.dao;

public interface BaseDao<T> {

    void insert(T t);
}
