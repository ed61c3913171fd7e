/*
 * Holds the provider authority and the table names of the social data, and builds a table's
 * content URI from them.
 */
package com.taltalia.myeditor.datacenter;

import android.net.Uri;

/**
 * Names of the app's social data tables and their content URIs
 * (content://&lt;AUTHORITY&gt;/&lt;table&gt;), served by SocialContentProvider.
 */
public class SocialConstDef {

    public static final String AUTHORITY = "com.taltalia.myeditor.provider.social";

    public static final String TBL_NAME_TASK = "Task";
    public static final String TBL_NAME_APP_GENERAL = "AppGeneral";
    public static final String TBL_NAME_VIDEO_CARD = "VideoCard";
    public static final String TBL_NAME_INSIDE_BACKUP = "Inside_Backup";
    public static final String TBL_NAME_MEDIA_ITEM = "MediaItem";
    public static final String TBL_NAME_DOWNLOAD = "Download";
    public static final String TBL_NAME_TEMPLATE_ROLL = "TemplateRoll";

    public static Uri getTableUri(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }
}
