package com.taltalia.myeditor.common;

import android.os.Environment;

/**
 * State of the shared (external) storage.
 */
public final class SDCardManager {

    private SDCardManager() {
    }

    /**
     * Whether the shared storage is mounted for reading and writing.
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
