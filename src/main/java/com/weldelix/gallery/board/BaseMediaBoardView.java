package com.weldelix.gallery.board;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom board of the multi-select gallery: it holds the picked media (or a template's
 * slots) and a next button. A subclass supplies its layout (getLayoutId, which must contain the
 * next button gallery_board_next_btn) and its list (getMediaMissionList), and reports changes
 * through notifyListChanged / notifyMediaListUpdated, which reach the host's MediaListListener
 * together with the map of each media to its 1-based order and position. The next button hands
 * the list to onMediaListConfirmed.
 */
public abstract class BaseMediaBoardView extends FrameLayout {

    /** The inflated layout (contentView is the same view). */
    protected View rootView;
    protected View contentView;
    /** The next button (confirmView is the same view). */
    protected View nextButton;
    protected View confirmView;
    /** Optional text showing how many media are on the board. */
    protected TextView countView;

    protected MediaListListener mediaBoardCallback;
    protected boolean showAllDuration;

    public BaseMediaBoardView(Context context) {
        super(context);
        init();
    }

    public BaseMediaBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMediaBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract int getLayoutId();

    /** The board's current media (the template boards include empty slots). */
    protected abstract ArrayList<MediaModel> getMediaMissionList();

    protected void init() {
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        contentView = rootView;
        nextButton = rootView.findViewById(R.id.gallery_board_next_btn);
        confirmView = nextButton;
        countView = rootView.findViewById(R.id.gallery_board_count);
        if (nextButton != null) {
            ClickBinder.bind(new BaseBoardViewCallback(this), nextButton);
        }
    }

    /** Clicks of the board's own buttons (the next button confirms the list). */
    void doClick(View view) {
        if (view != null && view == nextButton) {
            ArrayList<MediaModel> list = getMediaMissionList();
            if (mediaBoardCallback != null) {
                mediaBoardCallback.onMediaListConfirmed(list == null ? new ArrayList<MediaModel>() : new ArrayList<>(list));
            }
        }
    }

    public void setMediaBoardCallback(MediaListListener callback) {
        this.mediaBoardCallback = callback;
    }

    /** Whether each item shows its duration all the time. */
    public void setAllDurationState(boolean show) {
        this.showAllDuration = show;
    }

    public boolean isAllDurationShown() {
        return showAllDuration;
    }

    /** Reports a changed list: the list, the media order map, and onMediaListChanged. */
    protected void notifyListChanged(List<MediaModel> list) {
        ArrayList<MediaModel> copy = list == null ? new ArrayList<MediaModel>() : new ArrayList<>(list);
        updateCount(copy);
        if (mediaBoardCallback != null) {
            mediaBoardCallback.onMediaListUpdated(copy);
            mediaBoardCallback.onMediaViewMapUpdated(buildOrderMap(copy));
            mediaBoardCallback.onMediaListChanged(copy);
        }
    }

    /** Reports an updated list: the list and the media order map. */
    protected void notifyMediaListUpdated(List<MediaModel> list) {
        ArrayList<MediaModel> copy = list == null ? new ArrayList<MediaModel>() : new ArrayList<>(list);
        updateCount(copy);
        if (mediaBoardCallback != null) {
            mediaBoardCallback.onMediaListUpdated(copy);
            mediaBoardCallback.onMediaViewMapUpdated(buildOrderMap(copy));
        }
    }

    /**
     * Each media with a file, mapped to its 1-based order on the board (key) and its board
     * position (value). A media placed twice keeps both entries.
     */
    protected Map<MediaModel, SparseIntArray> buildOrderMap(List<MediaModel> list) {
        Map<MediaModel, SparseIntArray> map = new HashMap<>();
        if (list == null) {
            return map;
        }
        for (int i = 0; i < list.size(); i++) {
            MediaModel model = list.get(i);
            if (model == null || android.text.TextUtils.isEmpty(model.getFilePath())) {
                continue;
            }
            SparseIntArray orders = map.get(model);
            if (orders == null) {
                orders = new SparseIntArray();
                map.put(model, orders);
            }
            orders.put(i + 1, i);
        }
        return map;
    }

    private void updateCount(List<MediaModel> list) {
        if (countView == null) {
            return;
        }
        int count = 0;
        for (MediaModel model : list) {
            if (model != null && !android.text.TextUtils.isEmpty(model.getFilePath())) {
                count++;
            }
        }
        countView.setText(String.valueOf(count));
    }

    public boolean canAddMedia() {
        return true;
    }

    public boolean canAddMediaItem() {
        return canAddMedia();
    }

    public boolean hasMedia(MediaModel media) {
        return indexOfMedia(media) >= 0;
    }

    public int indexOfMedia(MediaModel media) {
        ArrayList<MediaModel> list = getMediaMissionList();
        return list == null || media == null ? -1 : list.indexOf(media);
    }

    public int getMediaIndex(MediaModel media) {
        return indexOfMedia(media);
    }

    public int getSelectedMediaCount() {
        ArrayList<MediaModel> list = getMediaMissionList();
        return list == null ? 0 : list.size();
    }

    /** Adds the media to the board (isReplace: it replaces the current item). */
    public void addMediaItem(MediaModel media, boolean isReplace) {
    }

    /** A media the user tapped in the gallery. */
    public void onMediaSelected(MediaModel media) {
    }

    /** A media on the board was changed (trimmed, cropped ...). */
    public void onMediaChanged(MediaModel media) {
    }

    /** A media picked in a preview (PhotoPreviewActivity / VideoTrimActivity) is placed on the board. */
    public void applyPickedMedia(MediaModel media) {
        if (media == null) {
            return;
        }
        if (hasMedia(media)) {
            onMediaChanged(media);
        } else {
            addMediaItem(media, false);
        }
    }

    /** Sets a template's slots and the slot to fill first (-2: the first empty one). */
    public void applyMediaList(List<MediaModel> mediaList, int insertIndex) {
    }

    public void setMediaList(List<MediaModel> list, int insertIndex) {
        applyMediaList(list, insertIndex);
    }

    /** Removes the media from the board. */
    public void clearItem(MediaModel media) {
    }

    /** Empties the media's slot. */
    public void clearMediaItem(MediaModel media) {
    }
}
