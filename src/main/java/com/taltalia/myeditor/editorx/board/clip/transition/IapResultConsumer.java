/*
 * Receives the result emitted by the purchase request started in
 * TransitionBoardTab2.handleItemClick. It forwards that result, with the clicked child and its
 * list type, to onIapResult.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicListType;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import io.reactivex.functions.Consumer;

class IapResultConsumer implements Consumer<Object> {
    private final TransitionBoardTab2 host;
    private final TemplateChild child;
    private final MagicListType type;

    public IapResultConsumer(TransitionBoardTab2 host, TemplateChild child, MagicListType type) {
        this.host = host;
        this.child = child;
        this.type = type;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The emission is cast to Boolean, so any other value type throws ClassCastException here.
        host.onIapResult(child, type, (Boolean) o);
    }
}
