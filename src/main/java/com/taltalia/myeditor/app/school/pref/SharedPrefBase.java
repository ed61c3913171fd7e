/*
 * Gives each subclass instance an encrypted preference store, opened once at construction under
 * the file name the subclass supplies.
 */
package com.taltalia.myeditor.app.school.pref;

import com.taltalia.myeditor.VivaBaseApplication;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

public abstract class SharedPrefBase {
    /**
     * This runs during the base constructor, before subclass fields are set, so getPrefFileName
     * must not read the subclass's own instance fields.
     */
    private final PreferenceStore sharedPreferences =
            PreferenceStoreFactory.createEncrypted(VivaBaseApplication.getInstance(), getPrefFileName());

    protected SharedPrefBase() {
    }

    public abstract String getPrefFileName();

    public PreferenceStore getSharedPreferences() {
        return sharedPreferences;
    }
}
