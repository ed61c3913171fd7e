package com.taltalia.myeditor.template.data.db;

import java.io.Serializable;

/**
 * Base of the rows of the template database (audio and wave tables).
 */
public abstract class DBBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
