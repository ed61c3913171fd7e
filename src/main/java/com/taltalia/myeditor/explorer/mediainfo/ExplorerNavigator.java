package com.taltalia.myeditor.explorer.mediainfo;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.myeditor.explorer.file.FileExplorerActivity;

/**
 * Opens the file explorer for one kind of media (1 music, 2 video, 4 photo, 6 photo and video,
 * see FileExplorerActivity); from names the calling page.
 */
public class ExplorerNavigator {
    public static final String KEY_FILE_TYPE = "key_explorer_file_type";
    public static final String KEY_FROM = "key_explorer_from";

    public static void openFileExplorer(Activity activity, int fileType, String from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, FileExplorerActivity.class);
        intent.putExtra(KEY_FILE_TYPE, fileType);
        intent.putExtra(KEY_FROM, from);
        activity.startActivity(intent);
    }
}
