/*
 * A zaay task whose zaa() passes the stored sign-in client to the owner through an accessor.
 */
package xyz.oblenex.android.gms.common.api.internal;

final class zaan extends zaay {
    private final zaaf zaa;
    private final xyz.oblenex.android.gms.signin.internal.zam zab;

    /**
     * The parent argument is not kept, and the handler only goes to the superclass.
     */
    zaan(zaak parent, zaaw handler, zaaf owner, xyz.oblenex.android.gms.signin.internal.zam signInClient) {
        super(handler);
        this.zaa = owner;
        this.zab = signInClient;
    }

    @Override
    public final void zaa() {
        zaaf.access$13100(this.zaa, this.zab);
    }
}
