/*
 * Media loads for a tab run on the RxJava io scheduler, and their results are observed on the main
 * thread. Each load ends in deliver, which hands the rows to the view if one is still attached. A
 * failed load delivers an empty list, so the view still gets a call. All subscriptions go into one
 * CompositeDisposable, which detachView clears; that stops pending loads from reaching a view that
 * has gone.
 */
package com.weldelix.gallery.mvp;

import android.content.Context;

import com.taltalia.mobile.component.utils.mvp.BaseController;
import com.weldelix.gallery.b.GalleryListView;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.MediaSourceConfig;
import com.weldelix.mediasourcelib.enums.BROWSE_TYPE;
import com.weldelix.mediasourcelib.enums.GROUP_MEDIA_TYPE;
import com.weldelix.mediasourcelib.enums.MediaType;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;
import com.weldelix.mediasourcelib.model.ExtMediaItem;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the device media of one gallery tab for a GalleryListView (MediaFragment): all media of
 * the tab's source type (0 video, 1 photo, other values both) or the media of one folder group,
 * grouped by date into header (type 1) and media (type 2) rows, delivered with showAdapterItems
 * on the main thread. The flag keeps the provider's cached result (the photo-and-video tab).
 */
public class MediaSourceLoader extends BaseController<GalleryListView> {

    /**
     * Copied into the static MediaSourceConfig.needCache before each full load.
     */
    private final boolean useCache;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MediaSourceLoader(GalleryListView view, boolean useCache) {
        super(view);
        this.useCache = useCache;
    }

    /** Loads every media of the source type after the given delay (ms). */
    public void loadAllMedia(final Context context, final int sourceType, long delay) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // A negative delay counts as 0. The timer runs on the io scheduler, so the map step after
        // it, with the disk scan, also runs off the main thread.
        disposables.add(Observable.timer(Math.max(0, delay), TimeUnit.MILLISECONDS, Schedulers.io())
                .map(ignored -> {
                    MediaSourceProvider provider;
                    // needCache is a static setting that the provider may read while it is built
                    // or loaded, so setting it, building the provider and loading stay in one
                    // class-wide lock. Without the lock, two loaders with different flags could
                    // mix their settings.
                    synchronized (MediaSourceLoader.class) {
                        MediaSourceConfig.needCache = useCache;
                        provider = new MediaSourceProvider(appContext);
                        provider.load(appContext, toBrowseType(sourceType));
                    }
                    // Runs outside the lock; buildRows makes its own provider to group the root
                    // group by date.
                    return buildRows(appContext, sourceType, provider.getRootGroup());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, error -> deliver(new ArrayList<MediaItemWrapper<MediaModel>>())));
    }

    /** Loads the media of one folder group. */
    public void loadGroup(final Context context, final int sourceType, final MediaGroupItem groupItem) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // No delay here and no needCache change; the group that was passed in is only regrouped by
        // date on an io thread.
        disposables.add(Observable.fromCallable(() -> buildRows(appContext, sourceType, groupItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, error -> deliver(new ArrayList<MediaItemWrapper<MediaModel>>())));
    }

    @Override
    public void detachView() {
        // clear(), not dispose(), so the composite can still take new loads after the view is
        // attached again.
        disposables.clear();
        super.detachView();
    }

    private void deliver(List<MediaItemWrapper<MediaModel>> rows) {
        // The view can be gone by the time a result comes, even after a clear that lost the race.
        GalleryListView view = getView();
        if (view != null) {
            view.showAdapterItems(rows);
        }
    }

    /**
     * 0 maps to VIDEO, 1 to PHOTO, and any other value, for example 2, to PHOTO_AND_VIDEO.
     */
    static BROWSE_TYPE toBrowseType(int sourceType) {
        if (sourceType == 0) {
            return BROWSE_TYPE.VIDEO;
        }
        if (sourceType == 1) {
            return BROWSE_TYPE.PHOTO;
        }
        return BROWSE_TYPE.PHOTO_AND_VIDEO;
    }

    /**
     * One header row per day and one row per media of the wanted kind (videos for source type 0,
     * photos for 1, both otherwise), newest first.
     */
    static List<MediaItemWrapper<MediaModel>> buildRows(Context context, int sourceType, MediaGroupItem group) {
        List<MediaItemWrapper<MediaModel>> rows = new ArrayList<>();
        // A null group or a group with no media list gives an empty list, not an error.
        if (group == null || group.mediaItemList == null) {
            return rows;
        }
        MediaSourceProvider provider = new MediaSourceProvider(context);
        provider.setGroupMediaType(GROUP_MEDIA_TYPE.GROUP_MEDIA_TYPE_DATE);
        provider.loadGroup(context, group);
        // A new formatter on each call, so no SimpleDateFormat is shared between io threads;
        // item.date is read as milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (int i = 0; i < provider.getGroupCount(); i++) {
            MediaGroupItem day = provider.getGroup(i);
            if (day == null || day.mediaItemList.isEmpty()) {
                continue;
            }
            // The header is added before it is known whether any media of that day passes the
            // filter; the check after the loop takes it out again when none did.
            MediaItemWrapper<MediaModel> title = new MediaItemWrapper<>(null, 1, day.strGroupDisplayName);
            rows.add(title);
            boolean added = false;
            for (ExtMediaItem item : day.mediaItemList) {
                boolean video = item.mediaType == MediaType.MEDIA_TYPE_VIDEO;
                // Skips photos when sourceType is 0 and videos when it is 1; any other value keeps
                // both. On the photo tab, a day with only videos adds no media rows.
                if ((sourceType == 0 && !video) || (sourceType == 1 && video)) {
                    continue;
                }
                MediaModel model = new MediaModel.Builder()
                        .sourceType(video ? 0 : 1)
                        .filePath(item.path)
                        .duration(item.duration)
                        .rotation(item.rotation)
                        .setWidth(item.width)
                        .setHeight(item.height)
                        .dateText(format.format(new Date(item.date)))
                        .build();
                rows.add(new MediaItemWrapper<>(model, 2, day.strGroupDisplayName));
                added = true;
            }
            if (!added) {
                // Takes out the header of a day that added no media row, so no header is left with
                // nothing under it.
                rows.remove(title);
            }
        }
        return rows;
    }
}
