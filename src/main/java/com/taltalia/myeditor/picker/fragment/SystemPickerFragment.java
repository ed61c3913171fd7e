/*
 * Shows one flat grid of media items for the current source type, with no folder level.
 * onCreateContentView inflates the layout and finds the recycler view before initMediaViews wires
 * the adapter and starts the first load with setDefault true. Later type changes through
 * setSourceType reload without setDefault, so no item is picked for the user.
 */
package com.taltalia.myeditor.picker.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.picker.adapter.GridSpacingItemDecoration;
import com.taltalia.myeditor.picker.adapter.PickerMediaAdapter;
import com.taltalia.myeditor.picker.album.MediaItem2;
import com.taltalia.myeditor.picker.album.loader.MediaLoadCallback;
import com.taltalia.myeditor.picker.view.CoordinatorRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SystemPickerFragment extends BasePickerFragment {

    /**
     * Passes media taps to pickerCallback; with no callback the tap is reported as unhandled.
     */
    protected PickerMediaAdapter.ItemActionListener mediaListener = new PickerMediaAdapter.ItemActionListener() {
        @Override
        public boolean onItemClick(int srcType, int pos, String data) {
            if (pickerCallback != null) {
                return pickerCallback.onMediaItemClick(srcType, pos, data);
            }
            return false;
        }
    };

    /**
     * mediaRecyclerView must already be assigned by onCreateContentView, and pickerHost must be
     * set.
     */
    private void initMediaViews() {
        mediaRecyclerView.setCoordinatorListener(pickerHost.getCoordinatorRootView());
        mediaAdapter = new PickerMediaAdapter(getContext());
        mediaLayoutManager = new GridLayoutManager(getActivity(),
                PickerMediaAdapter.spanCount);
        mediaRecyclerView.setLayoutManager(mediaLayoutManager);
        mediaRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                PickerMediaAdapter.spanCount,
                PickerMediaAdapter.gridSpacing, false));
        mediaAdapter.setActionListener(mediaListener);
        mediaRecyclerView.setAdapter(mediaAdapter);
        loadMedia(mSourceType, true);
    }

    /**
     * Loads media asynchronously and does nothing when no mediaLoader is set; sourceType and
     * setDefault are captured for the callback.
     */
    private void loadMedia(final int sourceType, final boolean setDefault) {
        if (mediaLoader == null) {
            return;
        }
        mediaLoader.loadMediaItems(sourceType, new MediaLoadCallback() {
            @Override
            public void onSuccess(List<MediaItem2> items) {
                // On the first load the first item is focused and reported as selected
                if (setDefault && items != null && items.size() > 0) {
                    mediaAdapter.setFocusItem(items.get(0).getPath());
                    if (pickerCallback != null) {
                        // The first item is reported as a click at position 0, as if the user had
                        // tapped it.
                        pickerCallback.onMediaItemClick(sourceType, 0, items.get(0).getPath());
                    }
                }
                // The empty view appears for a null or empty result, and items is handed to the
                // adapter as returned, even when null.
                showEmptyView(items == null || items.size() == 0);
                mediaAdapter.setItems(items);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the grid is cleared and the empty view is shown.
                showEmptyView(true);
                mediaAdapter.setItems(new ArrayList<MediaItem2>());
            }
        });
    }

    public static SystemPickerFragment newInstance() {
        SystemPickerFragment fragment = new SystemPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.picker_system_fragment_layout, container, false);
        // Looked up before initMediaViews, which uses it straight away.
        mediaRecyclerView = (CoordinatorRecyclerView) contentView.findViewById(R.id.system_recycler_view);
        initCommonViews();
        initMediaViews();
    }

    /**
     * Same guards as the folder picker: before the view exists only the type is stored, and an
     * unchanged type without forceLoad is ignored. Example: setSourceType(3, true) with
     * mSourceType 3 reloads type 3, but with setDefault false, so the first item is not
     * auto-selected.
     */
    @Override
    public void setSourceType(int sourceType, boolean forceLoad) {
        if (contentView == null) {
            mSourceType = sourceType;
            return;
        }
        if (mSourceType == sourceType && !forceLoad) {
            return;
        }
        mSourceType = sourceType;
        loadMedia(sourceType, false);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
    }
}
