package com.taltalia.rescue.entity;

import android.content.ContentValues;

/**
 * A row that {@link DbEngine} can store: it gives its column values.
 */
public abstract class BaseRecord {
    public abstract ContentValues getContentValues() throws IllegalArgumentException, IllegalAccessException;
}
