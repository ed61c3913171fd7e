/*
 * A task run under the owner's lock (through zaap) that stores the owner's zai() result in a
 * nested field and then asks every client in the list for its remote service, passing that value.
 */
package xyz.oblenex.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.android.gms.common.api.Api;

final class zaal extends zaap {
    private final ArrayList<Api.Client> zaa;
    private final zaaf zab;

    public zaal(zaaf owner, ArrayList clients) {
        super(owner);
        this.zab = owner;
        this.zaa = clients;
    }

    @Override
    public final void zaa() {
        // The value is stored before the loop so every getRemoteService call reads the same one.
        this.zab.zaa.zad.zac = this.zab.zai();
        Iterator<Api.Client> iterator = this.zaa.iterator();
        while (iterator.hasNext()) {
            iterator.next().getRemoteService(this.zab.zao, this.zab.zaa.zad.zac);
        }
    }
}
