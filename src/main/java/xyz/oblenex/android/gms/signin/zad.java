/*
 * Client interface that adds four sign-in calls to Api.Client. One call takes a zac callbacks
 * object, and another takes an account accessor and a flag.
 */
package xyz.oblenex.android.gms.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface zad extends Api.Client {
    void zaa();

    void zaa(xyz.oblenex.android.gms.signin.internal.zac callbacks);

    void zaa(IAccountAccessor iAccountAccessor, boolean flag);

    void zab();
}
