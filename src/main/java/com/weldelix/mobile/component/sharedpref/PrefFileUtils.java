package com.weldelix.mobile.component.sharedpref;

import android.content.Context;

import java.io.File;

class PrefFileUtils {

    /**
     * Size of the shared preferences file in KB, -1 if it does not exist, -2 on error.
     */
    static long getPrefFileSizeKb(Context context, String sharedPrefName) {
        try {
            // A null files directory throws here and is reported as -2.
            String path = context.getFilesDir().getParent() + "/shared_prefs/" + sharedPrefName + ".xml";
            File file = new File(path);
            if (file.exists()) {
                long size = file.length();
                // Integer division truncates, so 1500 bytes gives 1 and anything under 1024 bytes
                // gives 0.
                return size / 1024;
            }
        } catch (Exception e) {
            return -2;
        }
        return -1;
    }
}
