/*
 * Loads device media on background threads and delivers it to a callback on the main thread.
 * Loading retries while the root group is empty. The root group is then split into date groups and
 * flattened into one list of rows: a title row (type 1) for each date, an item row (type 2) for
 * each matching file, and a single closing row (type 3). The first MediaSourceProvider built is
 * cached in this instance.
 */
package com.weldelix.gallery;

import android.content.Context;

import com.taltalia.mobile.component.utils.rx.RetryPolicy;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.MediaSourceConfig;
import com.weldelix.mediasourcelib.enums.BROWSE_TYPE;
import com.weldelix.mediasourcelib.enums.GROUP_MEDIA_TYPE;
import com.weldelix.mediasourcelib.enums.MediaType;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;
import com.weldelix.mediasourcelib.model.ExtMediaItem;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalMediaLoader {
    private MediaSourceProvider mediaProvider;

    private MediaLoadCallback callback;
    private CompositeDisposable compositeDisposable;

    public LocalMediaLoader(MediaLoadCallback callback) {
        this.callback = callback;
        compositeDisposable = new CompositeDisposable();
    }


    /**
     * Only the first call builds and loads a provider; later calls return that same provider
     * whatever their arguments. userType 0 loads videos, 1 loads photos, and any other value loads
     * both.
     */
    MediaSourceProvider loadMediaProvider(
            Context context, int userType, Boolean needCache) throws Exception {

        if (mediaProvider == null) {
            MediaSourceProvider msp = new MediaSourceProvider(context);

            BROWSE_TYPE showType = BROWSE_TYPE.PHOTO_AND_VIDEO;
            if (userType == 0) {
                showType = BROWSE_TYPE.VIDEO;
            } else if (userType == 1) {
                showType = BROWSE_TYPE.PHOTO;
            }

            msp.load(context, showType);

            mediaProvider = msp;
        }

        return mediaProvider;
    }

    /**
     * The value true from just(true) becomes the needCache argument. Because loadMediaProvider
     * caches its provider, each retry waits out the delay again and re-checks the same provider's
     * root group instead of building a new one.
     */
    private Observable<MediaSourceProvider> createLoadObservable(Context context, int userType, long delay) {
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map(needCache -> loadMediaProvider(context, userType, needCache))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<MediaSourceProvider>() {
                    @Override
                    public void accept(MediaSourceProvider provider) throws Exception {
                        checkGroup(provider);
                    }

                    public void checkGroup(MediaSourceProvider provider) throws Exception {
                        MediaGroupItem mediaGroupItem = provider.getRootGroup();
                        if (mediaGroupItem == null || mediaGroupItem.mediaItemList == null ||
                                mediaGroupItem.mediaItemList.size() == 0) {
                            // try again.
                            Exceptions.propagate(new RuntimeException("media data empty,please retry!"));
                        }
                    }
                })
                .retryWhen(new RetryPolicy(15, 100));
    }

    public void loadMedia(final Context context, final int userType, boolean needCache) {
        // This is a static field, so the setting applies to every MediaSourceConfig user, not only
        // this load.
        MediaSourceConfig.needCache = needCache;
        Observable<MediaSourceProvider> ob3 = createLoadObservable(context, userType, 0);
        ob3.subscribeOn(Schedulers.io())
           .observeOn(Schedulers.io())
           .map(new Function<MediaSourceProvider, List<MediaItemWrapper<MediaModel>>>() {
                @Override
                public List<MediaItemWrapper<MediaModel>> apply(MediaSourceProvider provider) throws Exception {
                    mediaProvider = provider;

                    MediaGroupItem mediaGroupItem = mediaProvider.getRootGroup();
                    return buildMediaList(context, userType, mediaGroupItem);
                }
            })
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Observer<List<MediaItemWrapper<MediaModel>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(List<MediaItemWrapper<MediaModel>> mediaItemWrappers) {
                    if (callback != null) {
                        callback.onItemsLoaded(mediaItemWrappers);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        callback.onLoadError(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * A second provider, grouped by date, is loaded from the root group. Each non-empty date group
     * adds its title row and then only the files of the requested kind. Example: with userType 0,
     * a date holding only two photos adds its title and then removes it again, so that date leaves
     * no rows.
     */
    private List<MediaItemWrapper<MediaModel>> buildMediaList(
            Context context, int userType, MediaGroupItem mediaGroupItem) {
        MediaSourceProvider provider = new MediaSourceProvider(context);
        provider.setGroupMediaType(GROUP_MEDIA_TYPE.GROUP_MEDIA_TYPE_DATE);
        provider.loadGroup(context, mediaGroupItem);

        List<MediaItemWrapper<MediaModel>> groupItems = new ArrayList<>();
        for (int i = 0, count = provider.getGroupCount(); i < count; i++) {
            MediaGroupItem item = provider.getGroup(i);
            if (item == null ||
                    item.mediaItemList == null ||
                    item.mediaItemList.isEmpty()) {
                continue;
            }

            MediaItemWrapper<MediaModel> title = new MediaItemWrapper<>(
                    null, 1, item.strGroupDisplayName);
            groupItems.add(title);

            boolean hasItem = false;
            for (ExtMediaItem extMediaItem : item.mediaItemList) {
                // Anything that is not a video counts as type 1. A userType other than 0 or 1
                // therefore matches nothing and yields an empty list.
                int currentType = extMediaItem.mediaType == MediaType.MEDIA_TYPE_VIDEO ? 0 : 1;
                if (currentType != userType) {
                    continue;
                }

                hasItem = true;
                MediaItemWrapper<MediaModel> wrapper = new MediaItemWrapper<>(
                        new MediaModel.Builder()
                               .sourceType(userType)
                               .filePath(extMediaItem.path)
                               .duration(extMediaItem.duration)
                               .build(),
                        2,
                        "");
                groupItems.add(wrapper);
            }

            if (!hasItem) {
                groupItems.remove(title);
            }
        }

        // The closing type 3 row is added only when at least one item row exists, so an empty
        // result stays empty.
        if (!groupItems.isEmpty()) {
            groupItems.add(new MediaItemWrapper<>(null, 3, null));
        }

        return groupItems;
    }

    public interface MediaLoadCallback {
        void onItemsLoaded(List<MediaItemWrapper<MediaModel>> mediaItems);

        void onLoadError(String errMsg);
    }
}
