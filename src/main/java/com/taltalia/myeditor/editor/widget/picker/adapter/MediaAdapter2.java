/*
 * Adapts a list of PickerItem entries to a RecyclerView of cells, with an optional leading gallery
 * cell that shifts every media position by one. setData replaces the items and setFocusItem
 * re-marks them, and each redraws the whole list. Each bound media cell loads its path with Glide
 * and, on tap, tells the listener a pick starts, moves the focus mark when focus mode is on, then
 * reports the path.
 */
package com.taltalia.myeditor.editor.widget.picker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltalia.myeditor.editor.widget.picker.PickerItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery board's photo / video grid: square thumbnails of the device's media, optionally led
 * by an "open gallery" cell (galleryItem). A tap picks the file (onPickStart, then onItemPicked);
 * in focus mode the picked cell is marked (drawn when showFocus is set).
 */
public class MediaAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GALLERY = 1;
    private static final int TYPE_MEDIA = 0;

    private final Context context;
    private final boolean galleryItem;
    private final boolean showFocus;
    /**
     * Not final because setMode can switch it after construction, while showFocus only decides
     * whether the mark is drawn.
     */
    private boolean focusMode;
    private final List<PickerItem> items = new ArrayList<>();
    private MediaPickListener listener;

    public MediaAdapter2(Context context, boolean galleryItem, boolean focus, boolean showFocus) {
        this.context = context;
        this.galleryItem = galleryItem;
        this.focusMode = focus;
        this.showFocus = showFocus;
    }

    public void setListener(MediaPickListener listener) {
        this.listener = listener;
    }

    public void setData(List<PickerItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Whether a picked cell stays marked as the focused one. */
    public void setMode(boolean focusMode) {
        this.focusMode = focusMode;
        // Leaving focus mode clears every item's mark, so no old frame reappears if the mode is
        // later switched back on.
        if (!focusMode) {
            setFocusItem(null);
        }
    }

    /** Marks the cell of that path as the focused one (null clears the mark). */
    public void setFocusItem(String path) {
        // Each item whose path equals the given one is marked and every other is cleared, so items
        // with duplicate paths would all be marked together.
        for (PickerItem item : items) {
            item.setFocused(path != null && path.equals(item.getPath()));
        }
        notifyDataSetChanged();
    }

    /**
     * Count of leading non-media cells; adapter position minus this gives the index into items,
     * e.g. position 3 with the gallery cell maps to items[2].
     */
    private int offset() {
        return galleryItem ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return galleryItem && position == 0 ? TYPE_GALLERY : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        return items.size() + offset();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cell height is a fifth of the list's width, e.g. a 1080 px wide list gives 216 px cells;
        // before layout the width is 0, so the 64 dp fallback is used.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 5 : DisplayUtils.dpToPixelByDeviceDensity(64.0F);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_GALLERY) {
            TextView more = new TextView(context);
            more.setText("+");
            more.setTextColor(Color.WHITE);
            more.setGravity(Gravity.CENTER);
            cell.addView(more, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FrameLayout cell = (FrameLayout) holder.itemView;
        if (getItemViewType(position) == TYPE_GALLERY) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOpenGallery();
                    }
                }
            });
            // The gallery cell holds a TextView, so it must return before the media binding below
            // casts child 0 to ImageView.
            return;
        }
        final PickerItem item = items.get(position - offset());
        ImageView image = (ImageView) cell.getChildAt(0);
        Glide.with(context).load(item.getPath()).into(image);
        // The foreground is set or cleared on every bind because a recycled cell keeps whatever
        // frame its previous item had.
        if (showFocus && focusMode && item.isFocused()) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(DisplayUtils.dpToPixelByDeviceDensity(2.0F), 0xFFFF5E13);
            cell.setForeground(frame);
        } else {
            cell.setForeground(null);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickStart();
                }
                // The mark moves before onItemPicked, so the listener already sees the new focused
                // item.
                if (focusMode) {
                    setFocusItem(item.getPath());
                }
                if (listener != null) {
                    listener.onItemPicked(item.getPath());
                }
            }
        });
    }
}
