package com.taltalia.myeditor.common.callback;

/**
 * A result callback with an empty default: a fragment or task reports its result code through
 * onResult, and subclasses override it for the codes they act on.
 */
public class SimpleResultCallback {

    public void onResult(int resultCode) {
    }
}
