/*
 * Single-method contract whose refresh takes no arguments and returns nothing.
 */
package com.taltalia.mobile.engine.project.db;

public interface Refreshable {
    void refresh();
}
