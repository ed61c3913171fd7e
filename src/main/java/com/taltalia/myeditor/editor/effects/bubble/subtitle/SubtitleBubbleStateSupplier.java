/*
 * Lets Kotlin code pull the subtitle bubble state as a no-argument Function0, asking the operation
 * view afresh on every invoke.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import kotlin.jvm.functions.Function0;

class SubtitleBubbleStateSupplier implements Function0 {

    private final SubtitleOperationView operationView;

    public SubtitleBubbleStateSupplier(SubtitleOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public Object invoke() {
        return operationView.provideBubbleState();
    }
}
