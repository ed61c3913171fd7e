/*
 * Single source behind HomeGoodsLoader.observeGoodsId: each subscription starts a fresh
 * asynchronous goods fetch and passes the emitter along, so the fetch callback can emit the picked
 * goods id.
 */
package com.taltalia.myeditor.module.iap.business.home;

class GoodsLoadSubscriber implements io.reactivex.SingleOnSubscribe {
    public static final GoodsLoadSubscriber INSTANCE = new GoodsLoadSubscriber();

    public GoodsLoadSubscriber() {
    }

    @Override
    public void subscribe(final io.reactivex.SingleEmitter emitter) {
        try {
            HomeGoodsLoader.loadGoodsAsync(emitter);
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }

    }

    /**
     * Rethrows any throwable unchecked: T is inferred as RuntimeException, so checked exceptions
     * from loadGoodsAsync leave subscribe without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }

}
