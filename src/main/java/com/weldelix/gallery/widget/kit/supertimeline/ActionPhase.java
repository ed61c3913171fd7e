/*
 * Phases a timeline gesture passes through: it begins, continues, then finishes.
 */
package com.weldelix.gallery.widget.kit.supertimeline;

public enum ActionPhase {Start, Ing, End}
