/*
 * Walks storage directories on a thread pool to find media files of one kind, shows progress in a
 * ScanDialog and reports completion through ScanCallback. startScan or scanPaths sets pendingCount
 * to the number of root paths and submits one recursive walk per root. Each walk decrements the
 * count when it ends, and the decrement that reaches zero posts a message to ScanHandler. The
 * handler then switches the dialog to a found-count summary with a Done button. The dialog's
 * button or a cancel stops unfinished walks, and after completion it hands control to the
 * callback.
 */
package com.taltalia.myeditor.explorer.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.explorer.FileTypes;
import com.taltalia.myeditor.explorer.mediainfo.ActivityUtils;
import com.taltalia.myeditor.explorer.mediainfo.MediaPathUtils;
import com.taltalia.myeditor.explorer.ui.ScanDialog;
import com.taltalia.myeditor.videoeditor.model.MediaItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaScanner {
    /**
     * Pool size for each scan. With 4 processors this is 4*3+2 = 14 threads.
     */
    private static final int threadCount = Runtime.getRuntime().availableProcessors() * 3 + 2;

    private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * These fragments are tested by isExcluded with contains(), so they match anywhere inside an
     * absolute path.
     */
    private static final String appDataDir = externalRoot + "/Android/data/" + CommonConfigure.APP_PACKAGE_FULLNAME;
    private static final String appDir = externalRoot + "/" + CommonConfigure.APP_PACKAGE_NAME;
    private static final String musicDir = CommonConfigure.APP_PACKAGE_NAME + "/Music";
    private static final String videosDir = CommonConfigure.APP_PACKAGE_NAME + "/Videos";
    private static final String templatesDir = CommonConfigure.APP_PACKAGE_NAME + "/Templates";

    public interface ScanCallback {
        void onScanFinished();
    }

    public ScanCallback callback;
    private ScanDialog progressDialog;
    private Context mContext;
    /**
     * Files accepted during the current scan. The list is cleared at each start and its size gives
     * the final count.
     */
    private List<File> foundFiles = new ArrayList<>();
    /**
     * Root paths whose walk has not ended. Zero means the scan is done.
     */
    private int pendingCount = 0;
    /**
     * Media kind 1, 2, 4 or 6. It chooses both the root directories and the extension lists.
     */
    private int fileType = 1;
    /**
     * Cleared to stop walks early.
     */
    private boolean scanEnabled = true;
    /**
     * Handler() binds to the Looper of the constructing thread, so the scanner must be built on a
     * thread with a Looper. Dialog updates then run on that thread.
     */
    private ScanHandler handler = new ScanHandler(this);

    public MediaScanner(Context context, int type, ScanCallback callback) {
        mContext = context;
        fileType = type;
        this.callback = callback;
    }

    /**
     * Type 6 combines the video directories with the additional directories derived from them. An
     * unknown type gives an empty list.
     */
    private List<String> listFilesByType(int type) {
        List<String> files = new ArrayList<>();
        switch (type) {
            case 1:
                files = MediaPathUtils.getMusicScanDirs();
                break;
            case 2:
                files = MediaPathUtils.getVideoScanDirs();
                break;
            case 4:
                files = MediaPathUtils.getPhotoScanDirs();
                break;

            case 6:
                List<String> videos = MediaPathUtils.getVideoScanDirs();
                List<String> photos = MediaPathUtils.getAdditionalScanDirs(videos);
                files.addAll(videos);
                files.addAll(photos);
                break;
            default:
                break;
        }
        return files;
    }

    /**
     * Changes the count and checks for zero under the lock, so concurrent decrements from pool
     * threads are not lost. The completion message goes out when the last decrement lands.
     */
    private void adjustPendingCount(int count) {
        synchronized (this) {
            pendingCount += count;
            if (pendingCount == 0 && handler != null) {
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
    }

    private void scanFile(File file) {
        // Posts the path of every visited entry before any filtering, so progress shows even for
        // skipped entries.
        handler.sendMessage(handler.obtainMessage(3, file.getPath()));
        // After a stop request each visit returns at once. Remaining tasks then finish quickly and
        // still decrement the count.
        if (!scanEnabled) {
            return;
        }
        if (isExcluded(file)) {
            return;
        }
        if (file.exists()) {
            // Files of 100 bytes or fewer are skipped whatever their extension.
            if (file.isFile() && file.length() > 100) {
                if (matchesFileType(file.getName(), fileType)) {
                    addMediaFile(file);
                }
            } else if (file.isDirectory()) {
                // listFiles can return null for an unreadable directory. Such directories, like
                // empty ones, add nothing.
                File[] children = file.listFiles();
                if (children != null && children.length != 0) {
                    for (File child : children) {
                        scanFile(child);
                    }
                }
            }
        }
    }

    /**
     * Runs on pool threads, and the lock serialises media-info loading and list updates. A file is
     * counted and announced through ExplorerNotifier only when loadMediaInfo succeeds.
     */
    private void addMediaFile(File file) {
        synchronized (MediaScanner.this) {
            if (foundFiles != null) {
                MediaItem item = new MediaItem();
                item.path = file.getAbsolutePath();
                if (ActivityUtils.loadMediaInfo(mContext, item, 7)) {
                    ExplorerNotifier.notifyMediaFound(mContext, item, ActivityUtils.getMimeType(item.path));
                    foundFiles.add(file);
                }
            }
        }
    }

    /**
     * Type 6 accepts an extension on either the photo or the video list. Unknown types match
     * nothing.
     */
    private boolean matchesFileType(String filename, int type) {
        switch (type) {
            case 1:
                return hasExtension(filename, FileTypes.getMusicExtensions());
            case 2:
                return hasExtension(filename, FileTypes.getVideoExtensions());
            case 4:
                return hasExtension(filename, FileTypes.getPhotoExtensions());
            case 6:
                return hasExtension(filename, FileTypes.getPhotoExtensions())
                        || hasExtension(filename, FileTypes.getVideoExtensions());
        }
        return false;
    }

    /**
     * Re-enables scanning and replaces any existing dialog, so a repeated scan does not leave the
     * earlier dialog showing.
     */
    private void showProgressDialog() {
        setScanEnabled(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ScanDialog(mContext, new ScanDialog.ScanDialogListener() {
            @Override
            public void onButtonClicked() {
                // Before completion the button acts as Cancel and only stops the walks. Afterwards
                // it acts as Done and calls the callback.
                if (!isScanDone()) {
                    setScanEnabled(false);
                } else if (callback != null) {
                    callback.onScanFinished();
                }

            }
        });
        // Cancelling the dialog follows the same two-way rule as the button.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isScanDone()) {
                    setScanEnabled(false);
                } else if (callback != null) {
                    callback.onScanFinished();
                }

            }
        });
        progressDialog.setButtonText(R.string.xiaoying_str_com_cancel);
        progressDialog.show();
    }

    private boolean isScanDone() {
        return pendingCount == 0;
    }

    /**
     * Compares case-insensitively, so an upper-case extension matches a lower-case entry. A name
     * with no extension never matches.
     */
    private boolean hasExtension(String filename, String[] extensions) {
        String ext = FileUtils.getFileType(filename);
        if (TextUtils.isEmpty(ext)) {
            return false;
        }

        for (String extension : extensions) {
            if (ext.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any path component starting with a dot counts as hidden, e.g. /sdcard/.cache/a.mp4.
     */
    private boolean isHiddenPath(String path) {
        return path.contains("/.");
    }

    /**
     * A path containing the app's Videos fragment is never excluded. Otherwise app data and app
     * folders, the Music and Templates folders, paths containing /secure, /asec, /obb or /legacy,
     * and hidden paths are skipped. A null file is not excluded.
     */
    public boolean isExcluded(File file) {
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.contains(videosDir) && (absolutePath.contains(appDataDir) || absolutePath.contains(appDir)
                    || absolutePath.contains("/secure") || absolutePath.contains("/asec") || absolutePath.contains("/obb")
                    || absolutePath.contains("/legacy") || absolutePath.contains(musicDir)
                    || absolutePath.contains(templatesDir) || isHiddenPath(absolutePath))) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no roots it still shows the dialog and posts the completion message directly, giving a
     * zero-count summary.
     */
    public void startScan() {
        foundFiles.clear();
        List<String> scanPaths = listFilesByType(fileType);
        boolean shouldScan = false;
        // Set before any task is submitted, so a fast task cannot drive the count to zero early.
        pendingCount = scanPaths.size();
        if (pendingCount > 0) {
            shouldScan = true;
        }

        showProgressDialog();

        if (shouldScan) {
            // A new pool for each scan. shutdown lets queued walks finish and then releases the
            // threads.
            ExecutorService executor = Executors.newFixedThreadPool(threadCount);

            for (String path : scanPaths) {
                final String filePath = path;
                executor.execute(new Runnable() {
                    public void run() {
                        try {
                            scanFile(new File(filePath));
                            // The count is decremented on normal exit and on an Exception alike,
                            // so a failing root still lets the scan complete.
                            adjustPendingCount(-1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            adjustPendingCount(-1);
                        }
                    }
                });
            }
            executor.shutdown();
        } else if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * Scans caller-given paths instead of the default roots. An empty list shows a toast and opens
     * no dialog.
     */
    public void scanPaths(List<String> paths) {
        foundFiles.clear();
        boolean shouldScan = false;
        pendingCount = paths.size();
        if (pendingCount > 0) {
            shouldScan = true;
        }

        if (shouldScan) {
            showProgressDialog();
            ExecutorService executor = Executors.newFixedThreadPool(threadCount);

            for (String path : paths) {
                final String filePath = path;
                executor.execute(new Runnable() {
                    public void run() {
                        try {
                            scanFile(new File(filePath));
                            adjustPendingCount(-1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            adjustPendingCount(-1);
                        }
                    }
                });
            }
            executor.shutdown();
        } else {
            ToastUtils.show(mContext,
                    mContext.getString(R.string.xiaoying_str_ve_gallery_selected_dir_or_file), 0);
        }
    }

    public void setScanEnabled(boolean flag) {
        scanEnabled = flag;
    }

    /**
     * Holds the scanner weakly so queued messages do not keep it alive. Messages arriving after it
     * is collected are dropped.
     */
    private static class ScanHandler
            extends Handler {
        private final WeakReference<MediaScanner> mContextRef;

        public ScanHandler(MediaScanner context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaScanner context = mContextRef.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                // The found count is passed twice: once to pick the plural form and once as the
                // format argument.
                case 2:
                    if (context.progressDialog != null) {
                        context.progressDialog.setIconResource(R.drawable.xiaoying_com_scanning_finish);

                        String message = context.mContext.getResources().getQuantityString(R.plurals.xiaoying_str_ve_gallery_file_found_plurals,
                                context.foundFiles.size(), context.foundFiles.size());
                        context.progressDialog.setContentText(message);
                        context.progressDialog.setButtonText(R.string.xiaoying_str_com_done);
                    }
                    break;
                case 3:
                    // Drops queued path updates so the display does not lag behind a fast walk.
                    // Only this message's path is shown.
                    removeMessages(3);
                    String filePath = (String) msg.obj;
                    if (context.progressDialog != null) {
                        context.progressDialog.setContentText(filePath);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
