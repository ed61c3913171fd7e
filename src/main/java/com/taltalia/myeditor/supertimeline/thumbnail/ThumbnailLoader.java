/*
 * Process-wide singleton that runs ThumbnailProvider calls off the main thread and hands results
 * back on it. Each load starts from Single.just, moves to the io scheduler for the provider call,
 * then to the Android main thread, where the bitmap goes to the CoverManagerKey's onNewDataGet.
 * Every subscription is held in a shared CompositeDisposable until it finishes, so release can
 * cancel whatever is still pending. setListener must be called first; without a listener each load
 * reports null.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

import android.graphics.Bitmap;

import com.taltalia.myeditor.supertimeline.thumbnail.model.CoverManagerKey;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ThumbnailLoader {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static ThumbnailLoader instance;
    private ThumbnailProvider listener;
    /**
     * Last bitmap delivered by either loadFrame or loadThumbnail; both write it.
     */
    private Bitmap lastBitmap;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static ThumbnailLoader getInstance() {
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                if (instance == null) {
                    instance = new ThumbnailLoader();
                }
            }
        }
        return instance;
    }

    public void setListener(ThumbnailProvider listener) {
        this.listener = listener;
    }

    /**
     * A provider that returns null, or is not set, makes RxJava's map fail with a
     * NullPointerException, so the key still receives null through onError.
     */
    public void loadFrame(CoverManagerKey key, final long time, final boolean accurate) {
        Single.just(true).observeOn(Schedulers.io()).map(new Function<Boolean, Bitmap>() {
            public Bitmap apply(Boolean ignored) throws Exception {
                return frameBitmap(ignored);
            }

            public Bitmap frameBitmap(Boolean ignored) {
                if (listener == null) {
                    return null;
                }
                return listener.getFrameBitmap(time, accurate);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Bitmap>() {
            public void deliver(Bitmap bitmap) {
                // A null key still runs the load but discards its result.
                if (key != null) {
                    lastBitmap = bitmap;
                    key.onNewDataGet(lastBitmap);
                }
            }

            private Disposable disposable;

            public void onError(Throwable e) {
                // Dropping the finished subscription keeps the composite from growing with
                // completed loads.
                compositeDisposable.delete(disposable);
                if (key != null) {
                    key.onNewDataGet((Bitmap) null);
                }
            }

            public void onSubscribe(Disposable disposable) {
                this.disposable = disposable;
                compositeDisposable.add(disposable);
            }

            public void onSuccess(Bitmap bitmap) {
                compositeDisposable.delete(disposable);
                deliver(bitmap);
            }
        });
    }

    /**
     * Same flow as loadFrame, with the io step calling loadBitmapFile(path, width, height).
     */
    public void loadThumbnail(CoverManagerKey key, final String path, final int width, final int height) {
        Single.just(true).observeOn(Schedulers.io()).map(new Function<Boolean, Bitmap>() {
            public Bitmap apply(Boolean ignored) throws Exception {
                return thumbnailBitmap(ignored);
            }

            public Bitmap thumbnailBitmap(Boolean ignored) {
                if (listener == null) {
                    return null;
                }
                return listener.loadBitmapFile(path, width, height);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Bitmap>() {
            public void deliver(Bitmap bitmap) {
                if (key != null) {
                    lastBitmap = bitmap;
                    key.onNewDataGet(lastBitmap);
                }
            }

            private Disposable disposable;

            public void onError(Throwable e) {
                compositeDisposable.delete(disposable);
                if (key != null) {
                    key.onNewDataGet((Bitmap) null);
                }
            }

            public void onSubscribe(Disposable disposable) {
                this.disposable = disposable;
                compositeDisposable.add(disposable);
            }

            public void onSuccess(Bitmap bitmap) {
                compositeDisposable.delete(disposable);
                deliver(bitmap);
            }
        });
    }

    /**
     * Fire and forget: the provider's boolean result is ignored, and the provider is not called
     * when bitmap or listener is null.
     */
    public void storeBitmap(final boolean cover, Bitmap bitmap) {
        Single.just(true).observeOn(Schedulers.io()).map((Function<Boolean, Boolean>) ignored -> {
            if ((listener != null) && (bitmap != null)) {
                return listener.cacheBitmap(cover, bitmap);
            }
            // Returning null here ends in onError, which only drops the subscription.
            return null;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            private Disposable disposable;

            public void onError(Throwable e) {
                compositeDisposable.delete(disposable);
            }

            public void onSubscribe(Disposable disposable) {
                this.disposable = disposable;
                compositeDisposable.add(disposable);
            }

            public void onSuccess(Boolean cached) {
                compositeDisposable.delete(disposable);
            }
        });
    }

    /**
     * Clears the singleton so the next getInstance builds a fresh loader; clear disposes pending
     * subscriptions, so their results are never delivered.
     */
    public void release() {
        listener = null;
        instance = null;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }
}
