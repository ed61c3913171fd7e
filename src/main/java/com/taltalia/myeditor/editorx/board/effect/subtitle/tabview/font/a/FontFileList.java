/*
 * Keeps an in-memory list of the entries found in one directory, which defaults to
 * EffectPaths.FONT_DIR, and answers name lookups against it. loadFiles scans the directory on an
 * RxJava io thread and builds a new list. It swaps that list into the volatile field in one
 * assignment, then reports success or failure to a Callback on the Android main thread. contains
 * and isDownloadDone match by substring, while hasFile needs an exact name and a regular file.
 * Until the first load finishes, lookups see only the items passed to addFile.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontFileList {
    /**
     * resolvePath joins by plain concatenation, so this directory string needs its trailing
     * separator for the results to be usable paths.
     */
    private String mFilePath = EffectPaths.FONT_DIR;
    /**
     * Volatile because loadFiles replaces the whole list from an io thread while lookups may run
     * on others; readers see either the old list or the finished new one.
     */
    private volatile List<FileItem> files = new ArrayList<>();

    public FontFileList() {
    }

    public FontFileList(String path) {
        mFilePath = path;
    }

    public void addFile(FileItem fileItem) {
        if (fileItem != null) {
            files.add(fileItem);
        }
    }

    /**
     * Substring match over files and directories alike, so "Bold" matches "Sans-Bold.ttf". Any
     * exception, such as the one a null name causes in String.contains, is swallowed and gives
     * false.
     */
    public boolean contains(String name) {
        try {
            for (FileItem item : files) {
                if (item.getFileName().contains(name)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Whether a font file named like name (a name without its extension matches) is stored, i.e.
     * its download has finished. An empty name never matches.
     */
    public boolean isDownloadDone(String name) {
        // The length check matters because contains("") would match every entry and report true
        // for any non-empty list.
        return name != null && name.length() > 0 && contains(name);
    }

    /**
     * For example, a directory of "fonts/" and a name of "a.ttf" give "fonts/a.ttf".
     */
    public String resolvePath(String name) {
        return mFilePath + name;
    }

    /**
     * Unlike contains, this needs an exact, case-sensitive name and skips directory entries; an
     * exception is printed and treated as not found.
     */
    public boolean hasFile(String fileName) {
        try {
            for (FileItem item : files) {
                if (item.isFile()) {
                    if (item.getFileName().equals(fileName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Scans the directory on a background thread and reports the result on the main thread.
    public void loadFiles(final Callback callback) {
        // Filled off to the side and only assigned at the end, so lookups keep using the previous
        // list while the scan runs.
        final List<FileItem> newFiles = new ArrayList<>();
        // The boolean only starts the chain; its value is never read.
        Single.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean content) throws Exception {
                        File packageFile = new File(mFilePath);
                        // A missing directory still reaches the assignment below with an empty
                        // list and reports success.
                        if (packageFile.exists()) {
                            File[] files = packageFile.listFiles();
                            for (File files1 : files) {
                                FileItem fileItem = new FileItem();
                                fileItem.setFile(files1.isFile());
                                fileItem.setFileName(files1.getName());
                                // Stores the directory's path, not the full path of the entry.
                                fileItem.setPath(packageFile.getPath());
                                newFiles.add(fileItem);
                            }
                        }
                        files = newFiles;
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean bResult) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    public interface Callback {
        void onResult(boolean success);
    }

}
