package com.taltalia.mobile.engine.error;

/**
 * What went wrong in the last export: code and a message the steps append to.
 */
public class ExportError {
    public int code;
    public String message = "";
}
