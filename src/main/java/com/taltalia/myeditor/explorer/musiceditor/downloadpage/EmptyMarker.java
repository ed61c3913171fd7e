/*
 * Carries no fields; only the arrival of an instance on live data matters.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

public final class EmptyMarker {
}
