/*
 * An RxJava consumer carries an effect item and its position into a stream. When the stream emits
 * its Boolean check result, all three go to SubtitleCustomizeView.applyFontAfterCheck.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class SubtitleCustomizeBooleanConsumer implements io.reactivex.functions.Consumer {
    private final SubtitleCustomizeView customizeView;
    private final EffectItem effectItem;
    private final int position;

    public SubtitleCustomizeBooleanConsumer(SubtitleCustomizeView customizeView, EffectItem effectItem, int position) {
        this.customizeView = customizeView;
        this.effectItem = effectItem;
        this.position = position;
    }

    @Override
    public void accept(Object result) throws Exception {
        // This raw Consumer receives Object, so the emitted value must be a Boolean or this cast
        // throws ClassCastException.
        customizeView.applyFontAfterCheck(effectItem, position, (Boolean) result);
    }
}
