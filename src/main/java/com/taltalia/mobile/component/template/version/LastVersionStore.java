/*
 * Persists a single long, the last recorded version, in a preference store from createEncrypted.
 * getLastVersion gives -1 until a value has been set.
 */
package com.taltalia.mobile.component.template.version;

import android.content.Context;

import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

public class LastVersionStore {
    private PreferenceStore prefs;

    public LastVersionStore(Context context) {
        prefs = PreferenceStoreFactory.createEncrypted(context, "sp_qv_xyt");
    }

    public long getLastVersion() {
        return prefs.getLong("last_version", -1);
    }

    public void setLastVersion(long version) {
        prefs.setLong("last_version", version);
    }

}
