package com.jaldeno.imapi.api;

/**
 * Result of deleting messages.
 */
public interface DeleteMessageCallback {
    void success(Boolean deleted);
}
