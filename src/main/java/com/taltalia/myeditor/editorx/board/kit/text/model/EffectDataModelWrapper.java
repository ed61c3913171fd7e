/*
 * Pairs one engine effect model with a selection flag for one list row; KitTextView builds one per
 * sorted effect, and choose stays false until something sets it.
 */
package com.taltalia.myeditor.editorx.board.kit.text.model;

import com.taltalia.mobile.engine.model.EffectDataModel;

public class EffectDataModelWrapper {
    private EffectDataModel effectDataModel;
    private boolean choose;

    public EffectDataModel getEffectDataModel() {
        return effectDataModel;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setEffectDataModel(EffectDataModel effectDataModel) {
        this.effectDataModel = effectDataModel;
    }
}
