/*
 * Empty interface with no members, so it only serves as a type.
 */
package com.taltalia.myeditor.editorx.board.effect.marker;

public interface EffectMarker {
}
