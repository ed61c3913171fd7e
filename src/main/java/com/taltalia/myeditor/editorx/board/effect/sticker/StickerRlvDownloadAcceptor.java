/*
 * Carries one tap in a rebound sticker grid across an asynchronous unlock request: it stores the
 * click's arguments and, when the RxJava stream emits the unlock result, hands them and that
 * result to StickerRlvDownloadListener.onDownloadConfirmed.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

import io.reactivex.functions.Consumer;

class StickerRlvDownloadAcceptor implements Consumer<Boolean> {

    private final StickerRlvDownloadListener listener;
    private final StickerRlvAdapter adapter;
    private final EffectItem data;
    private final int groupPosition;
    private final int position;
    private final boolean isAppear;

    public StickerRlvDownloadAcceptor(StickerRlvDownloadListener listener, StickerRlvAdapter adapter, EffectItem data, int groupPosition, int position, boolean isAppear) {
        this.listener = listener;
        this.adapter = adapter;
        this.data = data;
        this.groupPosition = groupPosition;
        this.position = position;
        this.isAppear = isAppear;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        // The emitted Boolean is passed through unchanged. The listener acts only when it is true.
        listener.onDownloadConfirmed(adapter, data, groupPosition, position, isAppear, aBoolean);
    }
}
