/*
 * Receives the six button actions that EffectBarController dispatches, one method per button.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

public interface EffectBarListener {

    void onCopyClicked();

    void onAddClicked();

    void onEditClicked();

    void onKeyframeClicked();

    void back();

    void delete();

}
