/*
 * Empty marker interface that declares no methods.
 */
package com.weldelix.gallery.widget.kit.supertimeline.operation;

public interface Watcher {
}
