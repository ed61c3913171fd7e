/*
 * Immutable set of nine sign-in settings (four booleans, three Strings, two Longs) that is
 * compared and hashed by value. The static initializer builds one shared default instance in the
 * field zaa. The zac builder uses that instance in place of null options. Each getter returns one
 * field unchanged.
 */
package xyz.oblenex.android.gms.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions.Optional {
    /**
     * This field has the same name as the nested class. Java keeps fields and types apart, so
     * SignInOptions.zaa in an expression means this instance.
     */
    public static final SignInOptions zaa;
    private final boolean zab;
    private final boolean zac;
    private final String zad;
    private final boolean zae;
    private final String zaf;
    private final String zag;
    private final boolean zah;
    private final Long zai;
    private final Long zaj;

    public static final class zaa {
    }

    // The arguments are not used; every instance holds the default values.
    private SignInOptions(boolean idTokenRequested, boolean serverAuthRequested, String serverClientId, boolean forceCodeForRefreshToken, String hostedDomain, String accountName, boolean forceAccountSelection, Long sessionStartTime, Long sessionEndTime) {
        this.zab = false;
        this.zac = false;
        this.zad = null;
        this.zae = false;
        this.zah = false;
        this.zaf = null;
        this.zag = null;
        this.zai = null;
        this.zaj = null;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SignInOptions)) {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions) object;
        // Strings and Longs are compared through Objects.equal, so two nulls count as equal;
        // booleans are compared directly.
        if (this.zab != signInOptions.zab || this.zac != signInOptions.zac || !Objects.equal(this.zad, signInOptions.zad) || this.zae != signInOptions.zae || this.zah != signInOptions.zah || !Objects.equal(this.zaf, signInOptions.zaf) || !Objects.equal(this.zag, signInOptions.zag) || !Objects.equal(this.zai, signInOptions.zai) || !Objects.equal(this.zaj, signInOptions.zaj)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine fields that equals compares, so equal instances get equal hashes.
        // The booleans are boxed to fit the varargs call.
        return Objects.hashCode(Boolean.valueOf(this.zab), Boolean.valueOf(this.zac), this.zad, Boolean.valueOf(this.zae), Boolean.valueOf(this.zah), this.zaf, this.zag, this.zai, this.zaj);
    }

    public final boolean zaa() {
        return this.zab;
    }

    public final boolean zab() {
        return this.zac;
    }

    public final String zac() {
        return this.zad;
    }

    public final boolean zad() {
        return this.zae;
    }

    public final String zae() {
        return this.zaf;
    }

    public final String zaf() {
        return this.zag;
    }

    public final boolean zag() {
        return this.zah;
    }

    public final Long zah() {
        return this.zai;
    }

    public final Long zai() {
        return this.zaj;
    }

    static {
        new zaa();
        zaa = new SignInOptions(false, false, null, false, null, null, false, null, null);
    }
}
