package com.taltalia.myeditor.picker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.taltalia.myeditor.picker.adapter.PickerMediaAdapter;
import com.taltalia.myeditor.picker.album.loader.FolderLoadCallback;
import com.taltalia.myeditor.picker.album.loader.MediaLoadCallback;
import com.taltalia.myeditor.picker.view.CoordinatorContainer;
import com.taltalia.myeditor.picker.view.CoordinatorRecyclerView;

/**
 * Base of the picker pages: holds the source type shown (see MediaItem2 sources), the media grid,
 * the loader that reads the media, and the host and callback the page reports to. Subclasses build
 * their content in onCreateContentView and react to setSourceType.
 */
public abstract class BasePickerFragment extends Fragment {

    /** Reads the media of one source type, flat or grouped into folders. */
    public interface MediaSource {
        void loadMediaItems(int sourceType, MediaLoadCallback callback);

        void loadAlbums(int sourceType, FolderLoadCallback callback);
    }

    /** What the page reports to the screen hosting the picker. */
    public interface PickerCallback {
        boolean onMediaItemClick(int sourceType, int position, String path);

        void onFolderModeChanged(boolean inFolder, String folderTitle);

        void onFolderClosed();
    }

    /** The screen around the picker pages. */
    public interface PickerHost {
        CoordinatorContainer getCoordinatorRootView();

        void onExtraItemClick();
    }

    protected View contentView;
    protected int mSourceType = 0;
    protected int contentTopMargin = 0;
    protected MediaSource mediaLoader;
    protected PickerCallback pickerCallback;
    protected PickerHost pickerHost;
    protected PickerMediaAdapter mediaAdapter;
    protected GridLayoutManager mediaLayoutManager;
    protected CoordinatorRecyclerView mediaRecyclerView;
    protected TextView emptyView;
    /** True while a folder's media grid is shown instead of the folder list. */
    protected boolean isShowingFolder = false;

    public void setMediaLoader(MediaSource loader) {
        this.mediaLoader = loader;
    }

    public void setPickerCallback(PickerCallback callback) {
        this.pickerCallback = callback;
    }

    public void setPickerHost(PickerHost host) {
        this.pickerHost = host;
    }

    public int getSourceType() {
        return mSourceType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mediaLoader == null && getContext() != null) {
            mediaLoader = new MediaStoreSource(getContext().getApplicationContext());
        }
        onCreateContentView(inflater, container);
        return contentView;
    }

    /**
     * Builds contentView (and the views the page looks up in it).
     */
    protected abstract void onCreateContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * Shows the media of another source; forceLoad reloads even the same source.
     */
    public abstract void setSourceType(int sourceType, boolean forceLoad);

    /**
     * Finds the views every page has (the empty text) in contentView.
     */
    protected void initCommonViews() {
        if (contentView == null) {
            return;
        }
        View view = contentView.findViewWithTag("picker_empty_view");
        if (view instanceof TextView) {
            emptyView = (TextView) view;
        } else if (contentView instanceof ViewGroup) {
            emptyView = new TextView(contentView.getContext());
            emptyView.setTag("picker_empty_view");
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) contentView).addView(emptyView);
        }
    }

    protected void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page became the visible tab.
     */
    public void onContentShown() {
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The header above the pages changed height; the content moves by the same amount.
     */
    public void onTopMarginChanged(int topMargin) {
        contentTopMargin += topMargin;
    }

    /**
     * Returns whether the page handled back itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
