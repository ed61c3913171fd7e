/*
 * Declares an interface with no methods for implementers to provide.
 */
package com.taltalia.mobile.engine.project.listener;

public interface Listener {
}
