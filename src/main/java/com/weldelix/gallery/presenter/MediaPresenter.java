package com.weldelix.gallery.presenter;

import android.content.Context;
import android.content.Intent;

import com.taltalia.mobile.component.utils.mvp.BaseController;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.b.GalleryListView;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.mediasourcelib.enums.BROWSE_TYPE;
import com.weldelix.mediasourcelib.enums.GROUP_MEDIA_TYPE;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Folder list of the gallery's folder popup: the device's media folders (lFlag 0), first the
 * group of all media, and, when social entries are on, a Facebook (lFlag -1001) and an Instagram
 * (lFlag -1002) entry that need a login. No social account can be signed in here, so their
 * groups (getFacebookGroup / getInstagramGroup, lFlag -1) stay empty.
 */
public class MediaPresenter extends BaseController<GalleryListView> {

    public static final long FLAG_FACEBOOK = -1001L;
    public static final long FLAG_INSTAGRAM = -1002L;

    private final boolean showSns;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<MediaGroupItem> mediaGroups = new ArrayList<>();
    private final MediaGroupItem facebookGroup = new MediaGroupItem("Facebook", "Facebook");
    private final MediaGroupItem instagramGroup = new MediaGroupItem("Instagram", "Instagram");

    public MediaPresenter(GalleryListView view, boolean showSns) {
        super(view);
        this.showSns = showSns;
        facebookGroup.lFlag = -1L;
        instagramGroup.lFlag = -1L;
    }

    /** Loads the folder groups off the main thread and hands them to showGroupItems. */
    public void loadMediaGroups(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        disposables.add(Observable.fromCallable(() -> buildGroups(appContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    mediaGroups = groups;
                    GalleryListView view = getView();
                    if (view != null) {
                        view.showGroupItems(groups);
                    }
                }, error -> {
                }));
    }

    /** The groups loaded last (empty before the first load). */
    public List<MediaGroupItem> getMediaGroups(Context context) {
        return new ArrayList<>(mediaGroups);
    }

    public MediaGroupItem getFacebookGroup() {
        return facebookGroup;
    }

    public MediaGroupItem getInstagramGroup() {
        return instagramGroup;
    }

    /** Reports a click on a social entry (28 Facebook, 31 Instagram) to the host. */
    public void trackClick(int which) {
        MediaLoader listener = GalleryManager.getInstance().getListener();
        GalleryListView view = getView();
        if (listener != null && view != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("which", String.valueOf(which));
            listener.reportEvent(view.getContext(), "Gallery_Sns_Click", params);
        }
    }

    /** Results of a social login; none can succeed here, so nothing changes. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

    private List<MediaGroupItem> buildGroups(Context context) {
        MediaSourceProvider provider = new MediaSourceProvider(context);
        provider.setGroupMediaType(GROUP_MEDIA_TYPE.GROUP_MEDIA_TYPE_FOLDER);
        provider.load(context, BROWSE_TYPE.PHOTO_AND_VIDEO);
        List<MediaGroupItem> groups = new ArrayList<>();
        MediaGroupItem all = provider.getRootGroup();
        if (all != null) {
            MediaGroupItem allGroup = new MediaGroupItem("All", "");
            allGroup.mediaItemList.addAll(all.mediaItemList);
            groups.add(allGroup);
        }
        groups.addAll(provider.getGroups());
        if (showSns) {
            MediaGroupItem facebook = new MediaGroupItem("Facebook", "Facebook");
            facebook.lFlag = FLAG_FACEBOOK;
            groups.add(facebook);
            MediaGroupItem instagram = new MediaGroupItem("Instagram", "Instagram");
            instagram.lFlag = FLAG_INSTAGRAM;
            groups.add(instagram);
        }
        return groups;
    }
}
