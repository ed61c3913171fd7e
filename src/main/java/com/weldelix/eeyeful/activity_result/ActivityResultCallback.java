package com.weldelix.eeyeful.activity_result;

/**
 * Receives the ActivityResult of an activity started for result.
 */
public interface ActivityResultCallback {
    void accept(Object result);
}
