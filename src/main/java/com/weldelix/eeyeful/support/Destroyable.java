/*
 * Contract for objects that release their resources when destroyed.
 */
package com.weldelix.eeyeful.support;

public interface Destroyable {
    void destroy();
}
