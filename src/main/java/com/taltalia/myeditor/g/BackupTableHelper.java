/*
 * Deletes every row of the Inside_Backup content table, resolving the table Uri once and caching
 * it.
 */
package com.taltalia.myeditor.g;

import android.content.ContentResolver;
import android.net.Uri;

import com.taltalia.myeditor.datacenter.SocialConstDef;

public class BackupTableHelper {
    private static Uri tableUri;

    private static Uri getTableUri() {
        if (tableUri == null) {
            synchronized (BackupTableHelper.class) {
                if (tableUri == null) {
                    // Resolved on first use under the class lock, so concurrent first callers
                    // share one Uri.
                    tableUri = SocialConstDef.getTableUri("Inside_Backup");
                }
            }
        }
        return tableUri;
    }

    public static void clearAll(ContentResolver resolver) {
        resolver.delete(getTableUri(), null, null);
    }
}
