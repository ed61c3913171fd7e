/*
 * Passes the Boolean result of a purchase request back to FxRlvItemCallback.onDownloadChecked,
 * carrying the adapter, item, position and save flag captured when the request began. Any
 * exception from that call is rethrown without being wrapped.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

import io.reactivex.functions.Consumer;

class DownloadResultConsumer implements Consumer<Object> {
    private final FxRlvItemCallback callback;
    private final FxRlvAdapter rlvAdapter;
    private final EffectItem templateItem;
    private final int position;
    private final boolean autoSave;

    public DownloadResultConsumer(FxRlvItemCallback callback, FxRlvAdapter rlvAdapter,
                                  EffectItem templateItem, int position, boolean autoSave) {
        this.callback = callback;
        this.rlvAdapter = rlvAdapter;
        this.templateItem = templateItem;
        this.position = position;
        this.autoSave = autoSave;
    }

    @Override
    public void accept(Object o) {
        try {
            // The emitted value is cast to Boolean, so the source must emit the purchase outcome
            // as a Boolean.
            callback.onDownloadChecked(rlvAdapter, templateItem, position, autoSave, (Boolean) o);
        } catch (Throwable throwable) {
            // Consumer.accept may declare checked exceptions; rethrow lets them leave unchanged
            // instead of wrapping them in a RuntimeException.
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
     * Throwable be thrown without a throws clause. The method never returns, so the declared
     * return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
