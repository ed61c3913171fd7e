/*
 * Persists one value of any Gson Type as a file named by its key in the app's internal
 * "filecache2" folder. Writes turn the value into JSON and, unless unEncrypted() was called on the
 * builder, base64-encode it; reads reverse the same steps, so a file must be read with the same
 * setting it was written with. getCacheSync, saveCache and clear are synchronized on the instance,
 * and getCache wraps the synchronous read in an Observable that reads only when subscribed.
 */
package com.taltalia.myeditor.common.filecache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;

/**
 * A value kept as JSON in a file of the app (files/filecache2/&lt;key&gt;), read and written as a
 * whole. Encrypted caches are written base64-wrapped; unEncrypted() writes plain JSON.
 */
public class FileCacheV2<T> {

    private final File file;
    private final Type type;
    private final boolean encrypted;
    private final Gson gson = new Gson();

    private FileCacheV2(Builder<T> builder) {
        File dir = new File(builder.context.getFilesDir(), "filecache2");
        dir.mkdirs();
        this.file = new File(dir, builder.key);
        this.type = builder.type;
        this.encrypted = builder.encrypted;
    }

    public synchronized T getCacheSync() {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            if (encrypted) {
                // NO_WRAP matches the encoding in saveCache; content that fails to decode or parse
                // ends in the catch and gives null.
                data = android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
            }
            // Parsing by Type rather than Class keeps generic arguments, such as the element type
            // of a List.
            return gson.fromJson(new String(data, StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Emits the cached value, or completes without one when there is none.
     */
    public Observable<T> getCache() {
        // defer postpones the file read to each subscription, so every subscriber sees the file as
        // it is then; a missing or unreadable cache completes with no item, since RxJava 2 does
        // not allow emitting null.
        return Observable.defer(() -> {
            T value = getCacheSync();
            return value == null ? Observable.<T>empty() : Observable.just(value);
        });
    }

    public synchronized boolean saveCache(T value) {
        if (value == null) {
            // Saving null deletes the file; true when it was deleted or was already absent.
            return file.delete() || !file.exists();
        }
        // Serializing with the stored Type keeps generic element types in the JSON written.
        byte[] data = gson.toJson(value, type).getBytes(StandardCharsets.UTF_8);
        if (encrypted) {
            data = android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void clear() {
        file.delete();
    }

    public static class Builder<T> {
        private final Context context;
        private final String key;
        private final Type type;
        /**
         * Base64 encoding is on unless unEncrypted() is called.
         */
        private boolean encrypted = true;

        public Builder(Context context, String key, Type type) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.key = key;
            this.type = type;
        }

        public Builder<T> unEncrypted() {
            this.encrypted = false;
            return this;
        }

        /**
         * The cache's value type follows the variable it is assigned to (callers often build with
         * a diamond on a raw Type).
         */
        @SuppressWarnings("unchecked")
        public <R> FileCacheV2<R> build() {
            // Unchecked cast: the R chosen by the assignment is not checked against the Type
            // given, so a mismatch shows up only when a read value is used.
            return (FileCacheV2<R>) new FileCacheV2<T>(this);
        }
    }
}
