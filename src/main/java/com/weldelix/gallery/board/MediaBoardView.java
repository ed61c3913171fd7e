/*
 * Keeps the picked media in a MediaBoardAdapter shown in a horizontal RecyclerView, and keeps the
 * next button and the host listener in step with that list. Adding, replacing and applyMediaList
 * report a copy of the adapter's list through notifyListChanged, and updateNextState runs wherever
 * the count can change. Removals from clearItem and from the adapter's delete button are followed
 * by a posted BoardRefreshRunnable instead of an immediate report. The adapter calls back into
 * this view through AdapterActionListener for deletes and position changes.
 */
package com.weldelix.gallery.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.board.adapter.DragItemTouchCallback;
import com.weldelix.gallery.board.adapter.MediaBoardAdapter;
import com.weldelix.gallery.board.adapter.SmoothLayoutManager;
import com.weldelix.gallery.board.adapter.SpaceItemDecoration;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The normal multi-select board: a horizontal list of the picked media that can be reordered by
 * dragging, with delete buttons and a next button. A media is added once (matched by path) and
 * at most the config's maxSelect media are kept.
 */
public class MediaBoardView extends BaseMediaBoardView implements MediaBoardAdapter.AdapterActionListener {

    /**
     * Both are assigned in init, which the base constructor calls before this class's field
     * initializers run; they must stay without initializers, or the values set in init would be
     * overwritten.
     */
    private RecyclerView recyclerView;
    private MediaBoardAdapter adapter;

    public MediaBoardView(Context context) {
        super(context);
    }

    public MediaBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_media_board_view_layout;
    }

    @Override
    protected void init() {
        // Inflates getLayoutId() into rootView and binds the next button, both of which the lines
        // below rely on.
        super.init();
        recyclerView = rootView.findViewById(R.id.gallery_board_recycler);
        adapter = new MediaBoardAdapter(getContext());
        adapter.setActionListener(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new SmoothLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils2.dip2px(getContext(), 4f)));
            recyclerView.setAdapter(adapter);
            new ItemTouchHelper(new DragItemTouchCallback(adapter, true)).attachToRecyclerView(recyclerView);
        }
        // Sets the next button's state for the empty board.
        updateNextState();
    }

    /** Clicks forwarded by MediaBoardViewCallback. */
    void onViewClick(View view) {
        doClick(view);
    }

    /** Redraws the list and reports it. */
    void refreshBoard() {
        // A full redraw, since a removal shifts the position of every later item.
        adapter.notifyDataSetChanged();
        notifyListChanged(adapter.getItems());
        updateNextState();
    }

    @Override
    protected ArrayList<MediaModel> getMediaMissionList() {
        // Gives an empty list instead of null while the adapter does not exist yet.
        return adapter == null ? new ArrayList<MediaModel>() : adapter.getItems();
    }

    @Override
    public boolean canAddMedia() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        // No config, or a maxSelect of 0 or less, means no limit; with maxSelect 9 and 9 items a
        // tenth is refused.
        int max = config == null ? 0 : config.getMaxSelect();
        return max <= 0 || getSelectedMediaCount() < max;
    }

    @Override
    public int indexOfMedia(MediaModel media) {
        // A media without a file path is never found, so addMediaItem treats it as new; otherwise
        // the match is left to the adapter's indexOfItem.
        return adapter == null || media == null || media.getFilePath() == null ? -1 : adapter.indexOfItem(media);
    }

    @Override
    public void onMediaSelected(MediaModel media) {
        if (media == null) {
            return;
        }
        // Single-slot use: the picked media replaces what the board holds.
        adapter.clearItems();
        addMediaItem(media, false);
    }

    @Override
    public void addMediaItem(MediaModel media, boolean isReplace) {
        if (media == null || adapter == null) {
            return;
        }
        int index = indexOfMedia(media);
        // Already on the board: with isReplace the new instance takes the same index and the list
        // is reported, without it the call does nothing. The count is unchanged, so the next
        // button is not updated here.
        if (index >= 0) {
            if (isReplace) {
                adapter.getItems().set(index, media);
                adapter.notifyItemChanged(index);
                notifyListChanged(adapter.getItems());
            }
            return;
        }
        // A new media is dropped silently once the limit is reached.
        if (!canAddMedia()) {
            return;
        }
        adapter.addItem(media);
        if (recyclerView != null) {
            // Scrolls to the new last item so the addition is visible.
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
        notifyListChanged(adapter.getItems());
        updateNextState();
    }

    @Override
    public void onMediaChanged(MediaModel media) {
        // Only a media already on the board is replaced; any other is ignored, and the count stays
        // the same.
        int index = indexOfMedia(media);
        if (index >= 0) {
            adapter.getItems().set(index, media);
            adapter.notifyItemChanged(index);
            notifyListChanged(adapter.getItems());
        }
    }

    @Override
    public void applyMediaList(List<MediaModel> mediaList, int insertIndex) {
        // Replaces the whole list; the count may change, so the next button is updated as well.
        adapter.clearItems();
        if (mediaList != null) {
            adapter.addItems(mediaList);
        }
        notifyListChanged(adapter.getItems());
        updateNextState();
    }

    @Override
    public void clearItem(MediaModel media) {
        int index = indexOfMedia(media);
        // Only a successful removal refreshes; View.post runs the refresh on the UI thread after
        // the current call returns.
        if (index >= 0 && adapter.removeAt(index)) {
            post(new BoardRefreshRunnable(this));
        }
    }

    @Override
    public void clearMediaItem(MediaModel media) {
        clearItem(media);
    }

    @Override
    public void onPositionSelected(int position) {
        // A negative position is ignored.
        if (recyclerView != null && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onDeleteRequested(int position) {
        // removeAt returning false leaves the board and its listener untouched.
        if (adapter.removeAt(position)) {
            post(new BoardRefreshRunnable(this));
        }
    }

    private void updateNextState() {
        if (nextButton == null) {
            return;
        }
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        // At least one media is always required: no config or a minSelect of 0 gives 1; with
        // minSelect 3 and 2 items the button stays disabled.
        int min = config == null ? 1 : Math.max(1, config.getMinSelect());
        nextButton.setEnabled(getSelectedMediaCount() >= min);
    }
}
