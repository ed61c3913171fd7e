/*
 * Stores one object as a JSON file and reads it back with Gson, with a Builder choosing the
 * folder, file name and storage place. The constructor works out the path and creates the folder
 * once; getCacheSync and saveCache then read or rewrite the whole file and are synchronized on the
 * instance. A missing or unreadable file reads as null, and saving null deletes the file.
 */
package com.taltalia.myeditor.common.filecache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One object of a class kept as JSON in a file: &lt;base&gt;/&lt;relativeDir&gt;/&lt;cacheKey&gt;,
 * where base is the app's internal files folder (setFileSaveInternal(true)) or its external files
 * folder when available.
 */
public class FileCache<T> {

    private final File file;
    private final Class<T> clazz;
    private final Gson gson = new Gson();

    private FileCache(Builder<T> b) {
        // getExternalFilesDir can return null when external storage is unavailable, so the
        // internal files folder is used instead.
        File base = b.internal ? b.context.getFilesDir() : b.context.getExternalFilesDir(null);
        if (base == null) {
            base = b.context.getFilesDir();
        }
        // Without a relativeDir the folder is "filecache"; without a cacheKey the file name is the
        // class's simple name, so two caches of one class in the same folder share a file unless
        // given keys.
        File dir = b.relativeDir == null ? new File(base, "filecache") : new File(base, b.relativeDir);
        dir.mkdirs();
        this.file = new File(dir, b.cacheKey != null ? b.cacheKey : b.clazz.getSimpleName());
        this.clazz = b.clazz;
    }

    public synchronized T getCacheSync() {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The file length sizes the buffer; the loop repeats reads because one read may return
            // fewer bytes, and stops at end of stream.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return gson.fromJson(new String(data, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean saveCache(T value) {
        if (value == null) {
            // True when the file was deleted or was already absent.
            return file.delete() || !file.exists();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final Class<T> clazz;
        private String relativeDir;
        private String cacheKey;
        private boolean internal = false;

        public Builder(Context context, Class<T> clazz) {
            // Keeps the application context when there is one, so the cache holds no Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.clazz = clazz;
        }

        public Builder<T> setRelativeDir(String relativeDir) {
            this.relativeDir = relativeDir;
            return this;
        }

        public Builder<T> setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder<T> setFileSaveInternal(boolean internal) {
            this.internal = internal;
            return this;
        }

        public FileCache<T> build() {
            return new FileCache<>(this);
        }
    }
}
