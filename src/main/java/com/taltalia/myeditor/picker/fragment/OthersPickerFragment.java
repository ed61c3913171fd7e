/*
 * Shows a two-level media picker: a grid of folders for the current source type and, after a
 * folder is tapped, a grid of that folder's media. The isShowingFolder flag records which grid is
 * visible, and showFolder and backToFolders always change it together with the two views'
 * visibility and report the switch to pickerCallback. onCreateContentView must inflate contentView
 * before initView and bindListeners run, since both look up views in it. A setSourceType call made
 * earlier only stores the type, and initView then loads it.
 */
package com.taltalia.myeditor.picker.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.scan.ExplorerNotifier;
import com.taltalia.myeditor.picker.adapter.GridSpacingItemDecoration;
import com.taltalia.myeditor.picker.adapter.PickerFolderAdapter;
import com.taltalia.myeditor.picker.adapter.PickerMediaAdapter;
import com.taltalia.myeditor.picker.album.AlbumItem;
import com.taltalia.myeditor.picker.album.MediaItem2;
import com.taltalia.myeditor.picker.album.loader.FolderLoadCallback;
import com.taltalia.myeditor.picker.contract.PickerPresenter;
import com.taltalia.myeditor.picker.tracker.PickerTracker;
import com.taltalia.myeditor.picker.util.PickerUtils;
import com.taltalia.myeditor.picker.view.CoordinatorRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OthersPickerFragment extends BasePickerFragment {

    private ImageView folderBackIcon;
    private CoordinatorRecyclerView folderRecyclerView;
    private PickerFolderAdapter folderAdapter;
    private RelativeLayout layoutMedia;

    /**
     * Passes media taps to pickerCallback and returns its answer as whether the tap was handled;
     * with no callback the tap counts as unhandled.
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
     * Loads folders asynchronously and does nothing when no mediaLoader is set; sourceType is
     * captured, so a late result is tagged with the type it was requested for, not the current
     * mSourceType.
     */
    private void loadFolders(final int sourceType) {
        if (mediaLoader == null) {
            return;
        }
        mediaLoader.loadAlbums(sourceType, new FolderLoadCallback() {
            @Override
            public void onSuccess(List<AlbumItem> albumItems) {
                // Extra entry appended after the loaded folders
                AlbumItem recentAlbum = new AlbumItem.Builder()
                        .withCheckedState(1)
                        .build();
                // A null result becomes an empty list, so the extra entry still appears on its
                // own.
                if (albumItems == null) {
                    albumItems = new ArrayList<>();
                }
                albumItems.add(recentAlbum);
                folderAdapter.setFoldersWithSourceType(albumItems, sourceType);
            }

            // Load errors are ignored, so the adapter keeps whatever folders it showed before.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Hides the folder grid and shows the media layout; a null or childless album clears the
     * adapter and shows the empty view instead of media.
     */
    private void showFolder(AlbumItem albumItem) {
        isShowingFolder = true;
        folderRecyclerView.setVisibility(View.GONE);
        layoutMedia.setVisibility(View.VISIBLE);
        if (albumItem == null || albumItem.getChildCount() == 0) {
            showEmptyView(true);
            mediaAdapter.setItems(new ArrayList<MediaItem2>());
        } else {
            showEmptyView(false);
            mediaAdapter.setItems(albumItem.getMediaItemList());
        }
        if (pickerCallback != null) {
            // A null album is reported with an empty title, while backToFolders reports null.
            pickerCallback.onFolderModeChanged(true, albumItem == null ? "" : albumItem.getTitle());
        }
    }

    private void bindListeners() {
        folderBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToFolders();
            }
        });
        // Each change notification reloads folders for whatever mSourceType is at that moment.
        ExplorerNotifier.register(new ExplorerNotifier.ExplorerChangeListener() {
            @Override
            public void onChanged() {
                loadFolders(mSourceType);
            }
        });
    }

    /**
     * Needs contentView inflated and pickerHost set, because it reads the host's coordinator root
     * view.
     */
    private void initFolderList() {
        folderRecyclerView = (CoordinatorRecyclerView) contentView
                .findViewById(R.id.folder_recycler_view);
        folderAdapter = new PickerFolderAdapter(getContext());
        folderRecyclerView.setCoordinatorListener(pickerHost.getCoordinatorRootView());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                PickerFolderAdapter.spanCount);
        folderRecyclerView.setLayoutManager(layoutManager);
        folderRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                PickerFolderAdapter.spanCount, PickerFolderAdapter.itemSpacing, true));
        folderAdapter.setListener(new PickerPresenter() {
            @Override
            public void onFolderSelected(AlbumItem albumItem) {
                // Paths of every media item in the album are collected for
                // PickerUtils.resetMediaFlags; a null or empty list skips this, and the album is
                // opened either way.
                if (albumItem.getMediaItemList() != null && albumItem.getMediaItemList().size() > 0) {
                    List<String> paths = new ArrayList<>();
                    for (MediaItem2 mediaItem2 : albumItem.getMediaItemList()) {
                        paths.add(mediaItem2.getPath());
                    }
                    PickerUtils.resetMediaFlags(getContext(), paths);
                }
                showFolder(albumItem);
            }

            // The adapter's onDestroy callback is logged and forwarded to pickerHost as an extra
            // item click.
            @Override
            public void onDestroy() {
                PickerTracker.logExtraItemClick(getContext());
                if (pickerHost != null) {
                    pickerHost.onExtraItemClick();
                }
            }
        });
        folderRecyclerView.setAdapter(folderAdapter);
    }

    /**
     * Fills the inherited mediaRecyclerView, mediaLayoutManager and mediaAdapter fields, which
     * showFolder later relies on.
     */
    private void initMediaList() {
        mediaRecyclerView = (CoordinatorRecyclerView) contentView
                .findViewById(R.id.media_recycler_view);
        mediaRecyclerView.setCoordinatorListener(pickerHost.getCoordinatorRootView());
        mediaLayoutManager = new GridLayoutManager(getActivity(),
                PickerMediaAdapter.spanCount);
        mediaRecyclerView.setLayoutManager(mediaLayoutManager);
        mediaRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                PickerMediaAdapter.spanCount,
                PickerMediaAdapter.gridSpacing, false));
        mediaAdapter = new PickerMediaAdapter(getContext());
        mediaAdapter.setActionListener(mediaListener);
        mediaRecyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Undoes showFolder: logs the action, clears the flag, swaps visibility, then calls
     * onFolderClosed before onFolderModeChanged(false, null).
     */
    private void backToFolders() {
        PickerTracker.logBackToFolders(getContext());
        isShowingFolder = false;
        layoutMedia.setVisibility(View.GONE);
        folderRecyclerView.setVisibility(View.VISIBLE);
        if (pickerCallback != null) {
            pickerCallback.onFolderClosed();
            pickerCallback.onFolderModeChanged(false, null);
        }
    }

    public static OthersPickerFragment newInstance() {
        OthersPickerFragment fragment = new OthersPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadFolders runs last because its success callback writes into folderAdapter, which
     * initFolderList creates.
     */
    private void initView() {
        initFolderList();
        initMediaList();
        layoutMedia = (RelativeLayout) contentView.findViewById(R.id.layout_media);
        folderBackIcon = (ImageView) contentView.findViewById(R.id.folder_back_icon);
        // The cast requires the back icon's parent to be a RelativeLayout, or getLayoutParams
        // fails with ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) folderBackIcon.getLayoutParams();
        params.topMargin = contentTopMargin;
        folderBackIcon.setLayoutParams(params);
        loadFolders(mSourceType);
    }

    /**
     * Adds topMargin to the icon's current margin, which initView first set to contentTopMargin;
     * the null check covers calls before the view exists.
     */
    @Override
    public void onTopMarginChanged(int topMargin) {
        super.onTopMarginChanged(topMargin);
        if (folderBackIcon != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) folderBackIcon.getLayoutParams();
            params.topMargin += topMargin;
            folderBackIcon.setLayoutParams(params);
            folderBackIcon.invalidate();
        }
    }

    @Override
    protected void onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.picker_others_fragment_layout, container, false);
        initCommonViews();
        initView();
        bindListeners();
    }

    /**
     * Before the view exists only the type is stored. An unchanged type without forceLoad is
     * ignored. An open folder is closed first, so the old type's media grid is not left showing.
     * Example: folder open under type 1, setSourceType(2, false) calls backToFolders, sets
     * mSourceType to 2, then loadFolders(2).
     */
    @Override
    public void setSourceType(final int sourceType, boolean forceLoad) {
        if (contentView == null) {
            mSourceType = sourceType;
            return;
        }
        if (mSourceType == sourceType && !forceLoad) {
            return;
        }
        if (isShowingFolder) {
            backToFolders();
        }
        mSourceType = sourceType;
        loadFolders(mSourceType);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
    }

    /**
     * Back closes an open folder and consumes the press; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (isShowingFolder) {
            backToFolders();
            return true;
        }
        return super.onBackPressed();
    }
}
