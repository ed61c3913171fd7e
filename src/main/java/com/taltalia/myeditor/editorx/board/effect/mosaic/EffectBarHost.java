/*
 * Declares no methods; it only gives a type to the host handed to EffectBarController.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

public interface EffectBarHost {
}
