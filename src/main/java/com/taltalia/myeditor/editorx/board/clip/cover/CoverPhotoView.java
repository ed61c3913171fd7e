/*
 * Photo picker view that shows media in a grid, loaded through MediaLoader as soon as the view is
 * built. A loading animation stays visible until the loader reports success or failure. On success
 * the wrapped items are handed to the adapter. A tap on a row looks up the MediaModel wrapped at
 * that position and hands it to PhotoSelectCallback.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.MediaLoader;
import com.weldelix.gallery.media.decoration.DecorationHelper;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CoverPhotoView extends LinearLayout {
    /**
     * Receives the model of the tapped row.
     */
    public interface PhotoSelectCallback {
        void onPhotoSelected(MediaModel mediaModel);
    }

    private RecyclerView mRecyclerView;
    private LottieAnimationView loadingView;

    private CoverPhotoAdapter adapter;

    private MediaLoader loader;

    private CoverPhotoView.PhotoSelectCallback callback;

    /**
     * Initialised as a field so it exists before init runs: Java runs field initialisers after
     * super() and before the rest of the constructor body, and init passes this callback to
     * MediaLoader.
     */
    private MediaLoader.MediaLoadCallback loadCallback = new MediaLoader.MediaLoadCallback() {
        @Override
        public void onMediaLoaded(List<MediaItemWrapper<MediaModel>> list) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }

            if (adapter != null) {
                adapter.setNewData(list);
            }
        }

        @Override
        public void onLoadFailed(String text) {
            // The loading view is hidden on both outcomes; on failure the grid keeps its current,
            // initially empty, data.
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
        }
    };

    private void bindItemClicks() {
        // Uses an item touch listener on the RecyclerView rather than click listeners on each item
        // view.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (adapter != null && callback != null) {
                    // The bound check skips positions at or past the end of the data, such as a
                    // stale position after the list shrank. The wrapped data is passed without a
                    // null check, so header rows pass whatever they hold.
                    if (adapter.getData() != null && adapter.getData().size() > position) {
                        MediaModel mediaModel = (MediaModel) ((MediaItemWrapper) adapter.getData().get(position)).getData();
                        callback.onPhotoSelected(mediaModel);
                    }
                }
            }
        });
    }

    private void startLoad() {
        // Results arrive through loadCallback, which updates the loading view and the adapter.
        loader.loadMedia(getContext(), 1, false);
    }

    /**
     * Each constructor runs init, which also starts loading.
     */
    public CoverPhotoView(Context context) {
        super(context);
        init();
    }

    public CoverPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View parent = LayoutInflater.from(getContext()).inflate(
            R.layout.editorx_cover_select_photo_view,
            this,
            true
        );
        mRecyclerView = parent.findViewById(R.id.cover_photo_recyclerview);
        loadingView = parent.findViewById(R.id.cover_photo_loading);

        adapter = new CoverPhotoAdapter(getContext(), new ArrayList<>());

        // Vertical grid (orientation 1), not reversed, with GalleryConfig.DEFAULT_LIMIT columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), GalleryConfig.DEFAULT_LIMIT, 1, false));
        mRecyclerView.addItemDecoration(
                new DecorationHelper.SpacingDecoration(1).setIncludeEdge(false).build());
        mRecyclerView.setAdapter(adapter);

        // Stays visible until loadCallback hides it.
        loadingView.setVisibility(View.VISIBLE);

        loader = new MediaLoader(loadCallback);

        // Clicks are wired and loading starts last, once the adapter and loader exist, so results
        // always have an adapter to go into.
        bindItemClicks();
        startLoad();
    }

    /**
     * May be set after init; the click handler reads it at tap time and ignores taps while it is
     * null.
     */
    public void setCallback(CoverPhotoView.PhotoSelectCallback callback) {
        this.callback = callback;
    }
}
