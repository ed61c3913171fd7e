package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import calberix.base.function.Supplier;

/**
 * Reads the bubble state from operationView on every invoke, not once at construction.
 */
class SubtitleBubbleStateSupplier implements Supplier {

    private final SubtitleOperationView operationView;

    public SubtitleBubbleStateSupplier(SubtitleOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public Object invoke() {
        return operationView.provideBubbleState();
    }
}
