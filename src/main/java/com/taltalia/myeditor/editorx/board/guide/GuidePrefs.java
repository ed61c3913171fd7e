/*
 * Persists guide seen flags in an encrypted preference store keyed by each constant's name, so
 * renaming a constant loses its stored flag; keys never written read as false.
 */
package com.taltalia.myeditor.editorx.board.guide;

import com.taltalia.myeditor.VivaBaseApplication;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

public class GuidePrefs {

    public static void setStepShown(GuideManager.GuideStep step, boolean shown) {
        getPrefs().setBoolean(step.name(), shown);
    }

    public static boolean isStepShown(GuideManager.GuideStep step) {
        return getPrefs().getBoolean(step.name(), false);
    }

    /**
     * Requested from the factory on every call, always with the same file name.
     */
    private static PreferenceStore getPrefs() {
        return PreferenceStoreFactory.createEncrypted(
                VivaBaseApplication.getInstance(), "GUIDE_SP_FILE_NAME");
    }
}
