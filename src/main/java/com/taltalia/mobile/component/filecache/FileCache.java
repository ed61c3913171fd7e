/*
 * Stores one value of a given type as UTF-8 JSON in a single file, using Gson, and reads it back.
 * The Builder gathers context, key, type, location and folder; the constructor resolves the folder
 * once, creates it and fixes the file as folder/key. getCacheSync and saveCacheSync are
 * synchronized on the instance, so reads and writes through the same FileCache don't interleave.
 * saveCache runs saveCacheSync on an RxJava io thread.
 */
package com.taltalia.mobile.component.filecache;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * A value kept as JSON in one file (the key's name) under a cache folder, read and written
 * synchronously.
 */
public class FileCache<T> {
    /**
     * Public mirror of core.CacheLocation: cacheDir maps it across by name, and the cache itself
     * stores only the core enum.
     */
    public enum CacheLocation {
        Inner,
        External,
        Absolute
    }

    private final File file;
    private final Type type;
    private final Gson gson = new Gson();

    private FileCache(Builder<T> b) {
        File dir;
        // Absolute uses dir as a full path only when dir is given; Absolute with a null dir falls
        // to the else branch and, not being External, lands in the inner files folder under
        // filecache.
        if (b.location == com.taltalia.mobile.component.filecache.core.CacheLocation.Absolute && b.dir != null) {
            dir = new File(b.dir);
        } else {
            // getExternalFilesDir can return null, for example when external storage is not
            // available, and the inner files folder is used instead.
            File base = b.location == com.taltalia.mobile.component.filecache.core.CacheLocation.External
                    ? b.context.getExternalFilesDir(null) : null;
            if (base == null) {
                base = b.context.getFilesDir();
            }
            // Without dir the folder is base/filecache; with dir it is base/dir, so a relative dir
            // is placed under the chosen base.
            dir = b.dir == null ? new File(base, "filecache") : new File(base, b.dir);
        }
        // The result of mkdirs is not checked; a folder that could not be made shows up later as a
        // read that returns null or a write that returns false.
        dir.mkdirs();
        this.file = new File(dir, b.key);
        this.type = b.type;
    }

    public synchronized T getCacheSync() {
        // A missing file and a path that is a folder both read as null.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file goes into one buffer sized from its length; the loop repeats because
            // read may return fewer bytes than asked, and ends when the buffer is full or the
            // stream ends.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return gson.fromJson(new String(data, StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            // Any error, including JSON that doesn't match the type, gives null, the same as a
            // missing file.
            return null;
        }
    }

    /** Writes the value (null removes the file); true when it is stored. */
    public synchronized boolean saveCacheSync(T value) {
        if (value == null) {
            // True when the file was deleted or was already absent; false only when it still
            // exists after delete.
            return file.delete() || !file.exists();
        }
        // FileOutputStream truncates an existing file, so the new JSON fully replaces the old
        // content.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(gson.toJson(value, type).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Writes the value on an io thread (see saveCacheSync); errors are dropped. */
    public void saveCache(final T value) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                saveCacheSync(value);
            }
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    public static class Builder<T> {
        private final Context context;
        private String key;
        private final Type type;
        private com.taltalia.mobile.component.filecache.core.CacheLocation location =
                com.taltalia.mobile.component.filecache.core.CacheLocation.Inner;
        private String dir;

        public Builder(Context context, String key, Class<T> clazz) {
            this(context, key, (Type) clazz);
        }

        /** The key defaults to the class's simple name; setCacheKey changes it. */
        public Builder(Context context, Class<T> clazz) {
            this(context, clazz.getSimpleName(), (Type) clazz);
        }

        public Builder(Context context, String key, Type type) {
            // Keeps the application context when there is one, so the cache does not hold on to a
            // shorter-lived context such as an Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.key = key;
            this.type = type;
        }

        public Builder<T> cacheDir(CacheLocation location, String dir) {
            // Converts by enum name, which works because both enums have the same three constant
            // names.
            return location(com.taltalia.mobile.component.filecache.core.CacheLocation.valueOf(location.name()), dir);
        }

        public Builder<T> location(com.taltalia.mobile.component.filecache.core.CacheLocation location, String dir) {
            this.location = location;
            this.dir = dir;
            return this;
        }

        public Builder<T> setCacheKey(String key) {
            this.key = key;
            return this;
        }

        /** Folder under the cache location (filecache when not set). */
        public Builder<T> setRelativeDir(String dir) {
            this.dir = dir;
            return this;
        }

        /** true: app-internal files folder; false: the app's external files folder. */
        public Builder<T> setFileSaveInternal(boolean internal) {
            this.location = internal ? com.taltalia.mobile.component.filecache.core.CacheLocation.Inner
                    : com.taltalia.mobile.component.filecache.core.CacheLocation.External;
            return this;
        }

        public FileCache<T> build() {
            return new FileCache<>(this);
        }
    }
}
