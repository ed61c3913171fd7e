/*
 * Copies a finished image or video file into the shared DCIM collection through the MediaStore
 * content resolver and returns where it ended up. Both methods wrap the same blocking sequence in
 * a Single: build the row values, insert the row, stream the file into the row's output stream,
 * optionally read back the stored path, then delete the source. Nothing runs until the Single is
 * subscribed, and the subscriber gets either the resulting path or an error.
 */
package com.weldelix.gallery.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.weldelix.common.util.AppUtilsKt;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

/**
 * Holds no state, and both save methods are static, so the shared instance is not needed to call
 * them.
 */
public final class MediaSaver {

    public static final MediaSaver instance = new MediaSaver();

    private MediaSaver() {
    }

    /**
     * Emits the saved image's path. The callable yields null when the media store returns no row
     * or no output stream. The work subscribes on Schedulers.io().
     */
    public static final Single<String> saveImage(final File file) {
        // Throws right away when file is null, before any Single is built.
        Intrinsics.checkNotNullParameter(file, "file");
        Single<String> single = Single.fromCallable(new Callable<String>() {
            @Override
            public final String call() throws FileNotFoundException {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", file.getName());
                // The media store expects date columns in seconds, so milliseconds are divided by
                // 1000; for example, 12345 ms becomes 12.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                contentValues.put("date_added", Long.valueOf(currentTimeMillis));
                contentValues.put("date_modified", Long.valueOf(currentTimeMillis));
                contentValues.put("mime_type", "image/jpg");
                String folderPath = Environment.DIRECTORY_DCIM;
                // The legacy absolute path is computed on every version. It serves as the fallback
                // return value and, below Q, as the _data column; for example, photo.jpg maps to
                // DCIM/photo.jpg under external storage.
                File targetFile = new File(Environment.getExternalStorageDirectory(), folderPath + File.separator + file.getName());
                String targetPath = targetFile.getAbsolutePath();
                File parentFile = targetFile.getParentFile();
                if (parentFile != null) {
                    // Creates the DCIM folder so the legacy path has a parent directory. The
                    // boolean result of mkdirs is ignored.
                    parentFile.mkdirs();
                }
                // From Q onward the row is placed by relative_path and the store chooses the file
                // location. Older versions need the absolute _data path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put("relative_path", folderPath);
                } else {
                    contentValues.put("_data", targetPath);
                }
                // The insert creates the row first, and the bytes are written afterwards through
                // the row's output stream. A null Uri means the insert failed, and the result
                // becomes null.
                Uri imageUri = AppUtilsKt.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri != null) {
                    OutputStream outputStream = AppUtilsKt.getApp().getContentResolver().openOutputStream(imageUri);
                    if (outputStream != null) {
                        Closeable outputCloseable = (Closeable) outputStream;
                        Throwable outputError = (Throwable) null;
                        try {
                            OutputStream output = (OutputStream) outputCloseable;
                            // The source is opened inside the outer try, so a missing source also
                            // reaches the outer catch, which closes the output and removes the
                            // row.
                            Closeable closeable = (Closeable) new FileInputStream(file);
                            Throwable inputError = (Throwable) null;
                            try {
                                InputStream input = (InputStream) closeable;
                                // Copies in 8192-byte chunks until the source is exhausted.
                                ByteStreamsKt.copyTo(input, output, 8192);
                            } catch (Throwable copyError) {
                                try {
                                    throw copyError;
                                } catch (Throwable rethrown) {
                                    // closeFinally closes the input and, if closing also fails,
                                    // attaches that failure to the copy error as suppressed, so
                                    // the original cause is what propagates.
                                    CloseableKt.closeFinally(closeable, copyError);
                                    throw rethrown;
                                }
                            }
                            CloseableKt.closeFinally(closeable, inputError);
                        } catch (Throwable writeError) {
                            try {
                                throw writeError;
                            } catch (Throwable rethrownWrite) {
                                CloseableKt.closeFinally(outputCloseable, writeError);
                                // Removes the partly written row so a failed copy leaves no entry
                                // in the collection, then rethrows so the Single signals the
                                // error.
                                AppUtilsKt.getApp().getContentResolver().delete(imageUri, null, null);
                                throw rethrownWrite;
                            }
                        }
                        // On the success path outputError is still null, so the stream is simply
                        // closed, and a failure while closing propagates as an error.
                        CloseableKt.closeFinally(outputCloseable, outputError);
                        // The four-argument query overload that takes a Bundle exists only from O,
                        // hence the version check. Below O the computed DCIM path is returned
                        // unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Cursor query = AppUtilsKt.getApp().getContentResolver().query(imageUri, null, null, null);
                            if (query != null) {
                                query.moveToFirst();
                                // Reads the stored file location from the _data column of the
                                // first row.
                                String queriedPath = query.getString(query.getColumnIndex("_data"));
                                query.close();
                                CharSequence charSequence = queriedPath;
                                // Prefer the path reported by the media store when it has one
                                if (!(charSequence == null || charSequence.length() == 0)) {
                                    targetPath = queriedPath;
                                }
                            }
                        }
                    } else {
                        // Nothing could be written, so there is no saved path
                        targetPath = null;
                    }
                } else {
                    targetPath = null;
                }
                // The source is deleted only when the save produced a path.
                // An exception during the copy skips this and leaves the source in place.
                if (targetPath != null && file.exists()) {
                    file.delete();
                }
                // An RxJava Single cannot emit null, so a null result reaches the subscriber as a
                // NullPointerException error rather than as a value.
                return targetPath;
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(single, "Single\n      .fromCallab\u2026scribeOn(Schedulers.io())");
        return single;
    }

    /**
     * Runs the same save sequence as saveImage, but for a row in the MediaStore video collection,
     * and also stores the duration string in the duration column. Both arguments must be non-null.
     */
    public static final Single<String> saveVideo(final File file, final String duration) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Single<String> single = Single.fromCallable(new Callable<String>() {
            @Override
            public final String call() throws FileNotFoundException {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", file.getName());
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                contentValues.put("date_added", Long.valueOf(currentTimeMillis));
                contentValues.put("date_modified", Long.valueOf(currentTimeMillis));
                try {
                    // Any exception here is printed and ignored, so the row is still inserted even
                    // without a duration.
                    contentValues.put("duration", duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String folderPath = Environment.DIRECTORY_DCIM;
                File targetFile = new File(Environment.getExternalStorageDirectory(), folderPath + File.separator + file.getName());
                String targetPath = targetFile.getAbsolutePath();
                File parentFile = targetFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // Marks the row as MP4 video regardless of the source file's actual contents.
                contentValues.put("mime_type", "video/mp4");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put("relative_path", folderPath);
                } else {
                    contentValues.put("_data", targetPath);
                }
                // Inserts into the video collection. A null Uri makes the result null.
                Uri videoUri = AppUtilsKt.getApp().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (videoUri != null) {
                    OutputStream outputStream = AppUtilsKt.getApp().getContentResolver().openOutputStream(videoUri);
                    if (outputStream != null) {
                        Closeable outputCloseable = (Closeable) outputStream;
                        Throwable outputError = (Throwable) null;
                        try {
                            OutputStream output = (OutputStream) outputCloseable;
                            // As in saveImage, a missing source is handled by the outer catch,
                            // which closes the output and deletes the new row.
                            Closeable closeable = (Closeable) new FileInputStream(file);
                            Throwable inputError = (Throwable) null;
                            try {
                                InputStream input = (InputStream) closeable;
                                ByteStreamsKt.copyTo(input, output, 8192);
                            } catch (Throwable copyError) {
                                try {
                                    throw copyError;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(closeable, copyError);
                                    throw rethrown;
                                }
                            }
                            CloseableKt.closeFinally(closeable, inputError);
                        } catch (Throwable writeError) {
                            try {
                                throw writeError;
                            } catch (Throwable rethrownWrite) {
                                CloseableKt.closeFinally(outputCloseable, writeError);
                                // On any copy failure the inserted video row is removed before the
                                // error is rethrown.
                                AppUtilsKt.getApp().getContentResolver().delete(videoUri, null, null);
                                throw rethrownWrite;
                            }
                        }
                        CloseableKt.closeFinally(outputCloseable, outputError);
                        // Same O check as saveImage, because the Bundle query overload needs API
                        // 26.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Cursor query = AppUtilsKt.getApp().getContentResolver().query(videoUri, null, null, null);
                            if (query != null) {
                                query.moveToFirst();
                                String queriedPath = query.getString(query.getColumnIndex("_data"));
                                query.close();
                                CharSequence charSequence = queriedPath;
                                // Prefer the path reported by the media store when it has one
                                if (!(charSequence == null || charSequence.length() == 0)) {
                                    targetPath = queriedPath;
                                }
                            }
                        }
                    } else {
                        // Nothing could be written, so there is no saved path
                        targetPath = null;
                    }
                } else {
                    targetPath = null;
                }
                // The source is deleted here too, only when the save produced a path.
                if (targetPath != null && file.exists()) {
                    file.delete();
                }
                // Returns the path reported by the media store when there is one, otherwise the
                // computed DCIM path, or null when nothing was written.
                return targetPath;
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(single, "Single\n      .fromCallab\u2026scribeOn(Schedulers.io())");
        return single;
    }
}
