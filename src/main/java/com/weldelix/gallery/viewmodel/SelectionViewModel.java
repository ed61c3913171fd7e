/*
 * Keeps the gallery's selection state shared between screens: the item last picked, the ordered
 * list of selected media, and a map from media to their positions. Lookups match media by file
 * path rather than by object identity. checkDuration enforces the configured video length limits
 * and shows a toast whenever a clip is rejected.
 */
package com.weldelix.gallery.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.app.Activity;
import android.util.SparseIntArray;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryClient;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionViewModel extends ViewModel {
    private final MutableLiveData<MediaModel> currentItem = new MutableLiveData<>();
    /**
     * A plain list rather than LiveData, so replacing it through setSelectedItems notifies no
     * observers.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    /**
     * The keys of this map are what containsPath searches.
     */
    private final MutableLiveData<HashMap<MediaModel, SparseIntArray>> modelPositions = new MutableLiveData<>();

    /**
     * Returns true when the duration fits the configured window, in the same unit as getVideoStart
     * and getVideoEnd. A limit of zero or less disables that side. For example, with min 3000 and
     * max 0, 2000 is rejected and 60000 is accepted.
     */
    public final boolean checkDuration(long duration, Activity activity) {
        String text;
        Intrinsics.checkNotNullParameter(activity, "activity");
        GalleryConfig gallerySettings = GalleryClient.getInstance().getConfig();
        Intrinsics.checkNotNullExpressionValue(gallerySettings, "gallerySettings");
        long videoMin = gallerySettings.getVideoStart();
        long videoMax = gallerySettings.getVideoEnd();
        if (videoMin > 0) {
            if (duration < videoMin) {
                if (gallerySettings.getGalleryFrom() == GalleryConfig.GalleryFrom.GALLERY_FROM_TEMPLATE_CLOUD_VIDEO) {
                    // The cloud-template flow names the minimum in its message, dividing by 1000
                    // to get seconds; for example, 3000 becomes 3s.
                    text = activity.getResources().getString(R.string.xy_module_album_ve_cloud_limit_text, (videoMin / 1000) + "s");
                } else {
                    text = activity.getResources().getString(R.string.xy_module_album_template_selected_duration_deficient_description);
                }
                ToastUtils2.showToast(activity, text);
                return false;
            }
        }
        // Passes when no maximum is set (below 1) or the clip is within it; a duration equal to
        // the maximum is accepted.
        if (1 > videoMax || duration <= videoMax) {
            return true;
        }
        ToastUtils2.showToast(activity, activity.getResources().getString(R.string.xy_module_album_ve_limit_max_duration_text));
        return false;
    }

    public final MutableLiveData<MediaModel> getCurrentItem() {
        return this.currentItem;
    }

    /** The media last tapped in a gallery tab (the same live data as getCurrentItem). */
    public final MutableLiveData<MediaModel> getClickedMedia() {
        return this.currentItem;
    }

    public final MutableLiveData<HashMap<MediaModel, SparseIntArray>> getModelPositions() {
        return this.modelPositions;
    }

    public final int indexOf(MediaModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        // Starts at -1 and is incremented before each comparison, so the first element reports 0.
        int index = -1;
        for (MediaModel mediaModel : this.selectedItems) {
            index++;
            Intrinsics.checkNotNullExpressionValue(mediaModel, "mediaModel");
            // Matches on file path only, so two distinct objects with the same path count as the
            // same selection, and two null paths also match.
            if (Intrinsics.areEqual(model.getFilePath(), mediaModel.getFilePath())) {
                return index;
            }
        }
        return -1;
    }

    public final boolean containsPath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        boolean found = false;
        // Returns false when the map is unset or empty.
        if (this.modelPositions.getValue() != null) {
            HashMap<MediaModel, SparseIntArray> value = this.modelPositions.getValue();
            Intrinsics.checkNotNull(value);
            if (!value.isEmpty()) {
                HashMap<MediaModel, SparseIntArray> positions = this.modelPositions.getValue();
                Intrinsics.checkNotNull(positions);
                Iterator<MediaModel> iterator = positions.keySet().iterator();
                while (iterator.hasNext()) {
                    MediaModel mediaModel = iterator.next();
                    Intrinsics.checkNotNullExpressionValue(mediaModel, "model");
                    // A path matches if it equals either the model's file path or its raw file
                    // path.
                    if (Intrinsics.areEqual(mediaModel.getFilePath(), path) || Intrinsics.areEqual(mediaModel.getRawFilepath(), path)) {
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    public final void setSelectedItems(List<? extends MediaModel> modelList) {
        Intrinsics.checkNotNullParameter(modelList, "modelList");

        // Clears the list and then copies in, so it holds the same model objects, but later
        // changes to modelList do not reach it.
        this.selectedItems.clear();
        this.selectedItems.addAll(modelList);
    }
}
