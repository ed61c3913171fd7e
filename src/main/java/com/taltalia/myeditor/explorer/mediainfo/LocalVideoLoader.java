/*
 * Streams the file paths of the device's videos as an RxJava Observable built by hand. Each
 * subscription runs its own MediaStore query on an io thread, emits every non-empty path in the
 * query's order and then completes. The cursor belongs to the subscribe block and is closed there,
 * whether the query succeeds, fails or is cut short by disposal.
 */
package com.taltalia.myeditor.explorer.mediainfo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * The videos of the media store, newest first: one file path per item, then completion. A query
 * that fails ends with the error. Runs on the io scheduler.
 */
public class LocalVideoLoader {

    public static Observable<String> loadLocalVideo(final Context context) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media.DATA}, null, null,
                            MediaStore.Video.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        int column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        // The isDisposed check lets a subscriber that disposes partway through
                        // stop the walk. The loop then reaches onComplete, which the emitter
                        // ignores once it is disposed.
                        while (cursor.moveToNext() && !emitter.isDisposed()) {
                            String path = cursor.getString(column);
                            if (!TextUtils.isEmpty(path)) {
                                emitter.onNext(path);
                            }
                        }
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // tryOnError is used rather than onError, so an error that comes after the
                    // subscriber has disposed is dropped instead of reaching the global RxJava
                    // error handler.
                    emitter.tryOnError(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
