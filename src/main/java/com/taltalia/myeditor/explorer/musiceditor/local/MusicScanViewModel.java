/*
 * Lists the direct entries of a directory as unselected folder models, each with path, name and
 * last-modified time to the minute. It publishes the list through LiveData that
 * MusicLocalScanFragment observes. Files and directories alike are listed, in whatever order
 * listFiles returns.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MusicScanViewModel extends ViewModel {
    private final MutableLiveData<List<MusicScanFolderAdapter.MusicFolderModel>> folders = new MutableLiveData<>();
    /**
     * SimpleDateFormat keeps internal state; it is used only from loadFolders, which setValue ties
     * to the main thread.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Does nothing for a missing path or a non-directory, so the previous list stays; a directory
     * that listFiles cannot read gives an empty list. setValue delivers synchronously to active
     * observers and must be called on the main thread.
     */
    public final void loadFolders(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            List list;
            if (files != null) {
                Collection collection = (Collection)(new ArrayList<>(files.length));
                for (File it : files) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    String path = it.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "it.path");
                    String name = it.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "it.name");
                    String modifiedTime = dateFormatter.format(new Date(it.lastModified()));
                    Intrinsics.checkNotNullExpressionValue(modifiedTime, "dateFormatter.format(Date(it.lastModified()))");
                    collection.add(new MusicScanFolderAdapter.MusicFolderModel(path, name, modifiedTime, false));
                }
                list = (List) collection;
            } else {
                list = CollectionsKt.emptyList();
            }
            folders.setValue(list);
        }
    }

    public final LiveData<List<MusicScanFolderAdapter.MusicFolderModel>> getFolders() {
        // Exposed read-only, so only this model can post lists.
        return (LiveData) folders;
    }
}
