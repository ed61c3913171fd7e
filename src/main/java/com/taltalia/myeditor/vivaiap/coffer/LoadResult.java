package com.taltalia.myeditor.vivaiap.coffer;

/**
 * The result a Loader reports (the loaders' name for QueryResult).
 */
public class LoadResult extends QueryResult {

    public LoadResult(boolean success) {
        super(success);
    }

    public LoadResult(boolean success, String message) {
        super(success, message);
    }

    public LoadResult(boolean success, int code, String message) {
        super(success, code, message);
    }
}
