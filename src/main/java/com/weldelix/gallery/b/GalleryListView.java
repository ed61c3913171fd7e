/*
 * View contract for a media list screen. The presenter pushes wrapped media items, group lists or
 * a single group to it, asks it for a media model's position, and gets the activity and context
 * from it.
 */
package com.weldelix.gallery.b;

import android.app.Activity;
import android.content.Context;

import com.taltalia.mobile.component.utils.mvp.MvpView2;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import java.util.List;

public interface GalleryListView extends MvpView2 {
    void showAdapterItems(List<MediaItemWrapper<MediaModel>> medias);
    void showGroupItems(List<MediaGroupItem> groups);
    void showGroupItem(MediaGroupItem groupItem);
    int indexOfMedia(MediaModel model);
    Activity getActivity();
    Context getContext();
}
