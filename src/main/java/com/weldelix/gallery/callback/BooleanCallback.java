/*
 * Single-method callback carrying one boolean; MediaLoader.loadMedia takes one as a parameter.
 */
package com.weldelix.gallery.callback;

public interface BooleanCallback {
    void onToggle(boolean val);
}
