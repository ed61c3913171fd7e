/*
 * Contract driven by GalleryPresenter. The view supplies the activity and context for dialogs and
 * toasts, and receives the final prepared media list.
 */
package com.weldelix.gallery.b;

import android.app.Activity;
import android.content.Context;

import com.taltalia.mobile.component.utils.mvp.MvpView2;
import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;

public interface GalleryView extends MvpView2 {
    Activity getActivity();
    Context getContext();
    void onMediaSelected(ArrayList<MediaModel> medias);
}
