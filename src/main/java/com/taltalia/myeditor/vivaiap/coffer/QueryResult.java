package com.taltalia.myeditor.vivaiap.coffer;

/**
 * Outcome of one load (goods or purchases): success, a code and a message. Loaders hand it to
 * their LoadCallback together with the items.
 */
public class QueryResult {

    private final boolean success;
    private final int code;
    private final String message;

    public QueryResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public QueryResult(boolean success, String message) {
        this(success, success ? 0 : -1, message);
    }

    public QueryResult(boolean success) {
        this(success, success ? "success" : "failed");
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "QueryResult{success=" + success + ", code=" + code + ", message='" + message + "'}";
    }
}
