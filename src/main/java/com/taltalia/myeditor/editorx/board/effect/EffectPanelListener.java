/*
 * Lets a host supply the effect board and track the selected effect ttid.
 */
package com.taltalia.myeditor.editorx.board.effect;

public interface EffectPanelListener {
    BaseEffectBoard getEffectItem();

    void onEffectSelected(String effectTtid);

    String getEffectTtid();
}
