package com.taltalia.myeditor.template.effect;

import android.content.Context;
import android.net.Uri;

import com.taltalia.myeditor.datacenter.SocialConstDef;

/**
 * Cleaner class for removing download records from the database.
 * <p>
 * This class provides functionality to delete entries from the download table
 * based on a local file path.
 */
public class DownloadRecordCleaner {
    /**
     * Resolved on first use and kept for the life of the process.
     */
    private static Uri tableUri;

    /**
     * Delete download record from database by local path.
     * <p>
     * Executes an SQL-like delete operation on the download content provider.
     * Any exceptions during the operation are silently ignored.
     *
     * @param context   The application context used to access the ContentResolver.
     * @param localPath The local file path of the download record to delete.
     */
    public static void deleteByLocalPath(Context context, String localPath) {
        // Without a context there is no ContentResolver, so the call does nothing.
        if (context == null) {
            return;
        }

        // Any failure, including an unresolvable table, is swallowed; the caller is never told
        // whether a row was removed.
        try {
            // delete from download where local = 'localPath'
            context.getContentResolver().delete(getTableUri(), "local = ? ",
                    new String[]{localPath});
        } catch (Exception e) {
        }
    }

    private static Uri getTableUri() {
        // Double-checked so the table lookup runs at most once under the class lock, while later
        // calls skip the lock.
        if (tableUri == null) {
            synchronized (DownloadRecordCleaner.class) {
                if (tableUri == null) {
                    tableUri = SocialConstDef.getTableUri("Download");
                }
            }
        }
        return tableUri;
    }
}
