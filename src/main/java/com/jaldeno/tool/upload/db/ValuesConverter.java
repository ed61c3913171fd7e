/*
 * Converts an entity into the column values a DAO writes.
 */
package com.jaldeno.tool.upload.db;

import android.content.ContentValues;

interface ValuesConverter<T> {
    ContentValues toContentValues(T obj);
}
