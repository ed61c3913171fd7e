package xyz.oblenex.android.gms.signin;

import xyz.oblenex.android.gms.common.api.Api;
import xyz.oblenex.android.gms.common.internal.IAccountAccessor;

/**
 * Sign-in client contract; zaa is overloaded three ways, told apart only by parameter list.
 */
public interface zad extends Api.Client {
    void zaa();

    void zaa(xyz.oblenex.android.gms.signin.internal.zac callbacks);

    void zaa(IAccountAccessor iAccountAccessor, boolean flag);

    void zab();
}
