package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;

import com.weldelix.gallery.widget.kit.supertimeline.model.Overlay;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.plug.sticker.StickerView;
import com.weldelix.gallery.widget.kit.supertimeline.state.Scrollable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker lines under the timeline's clips: each overlay (sticker, subtitle, ...) sits on a
 * track row of TRACK_HEIGHT px, at the x its start time gives at the current zoom. The timeline
 * asks it for the track under a finger, an overlay's view and position, and lays it out with its
 * hoped size (total time wide, one row per track tall).
 */
public class MultiStickerLineView extends BasePlugViewGroup implements Scrollable {

    /** Events of the sticker lines; every method is optional. */
    public interface Listener {
        default void onStickerSelected(Overlay overlay) {
        }
    }

    private static final int TRACK_HEIGHT_DP = 36;

    private final List<Overlay> overlays = new ArrayList<>();
    private final Map<Overlay, StickerView> views = new HashMap<>();
    private final Map<Overlay, Integer> tracks = new HashMap<>();
    private Listener listener;
    private long totalProgress;
    private int trackCount = 1;

    public MultiStickerLineView(Context context, TimeLineProvider timeline) {
        super(context, timeline);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The scroll API of the lines (this view). */
    public Scrollable getApi() {
        return this;
    }

    /** The overlays shown, in adding order. */
    public List<Overlay> getPopBeans() {
        return overlays;
    }

    /** Shows an overlay's view on the given track. */
    public void addSticker(Overlay overlay, StickerView view, int track) {
        if (overlay == null || view == null || overlays.contains(overlay)) {
            return;
        }
        overlays.add(overlay);
        views.put(overlay, view);
        tracks.put(overlay, Math.max(0, track));
        trackCount = Math.max(trackCount, track + 1);
        addView(view);
        updateHopeSize();
        requestLayout();
    }

    public StickerView getStickerView(Overlay overlay) {
        return views.get(overlay);
    }

    private int trackHeight() {
        return (int) (TRACK_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /** The track row at a y inside the lines (clamped to the existing tracks). */
    public int getTrackIndex(float y) {
        int index = (int) (y / Math.max(1, trackHeight()));
        return Math.max(0, Math.min(index, trackCount - 1));
    }

    /** The overlay view's left edge inside the lines. */
    public float getStickerLeft(Overlay overlay) {
        StickerView view = views.get(overlay);
        return view == null ? 0 : view.getLeft();
    }

    /** The overlay view's top edge inside the lines. */
    public float getStickerTop(Overlay overlay) {
        Integer track = tracks.get(overlay);
        return track == null ? 0 : track * trackHeight();
    }

    /** The lines start at the timeline's centre line, so no extra x offset. */
    public int getOffsetX() {
        return 0;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    @Override
    protected float computeHopeWidth() {
        return scaleTime <= 0 ? 0 : (float) totalProgress * scale / scaleTime;
    }

    @Override
    protected float computeHopeHeight() {
        return trackCount * trackHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Overlay overlay : overlays) {
            StickerView view = views.get(overlay);
            if (view == null) {
                continue;
            }
            int top = (int) getStickerTop(overlay);
            view.layout(view.getLeft(), top, view.getLeft() + Math.max(view.getMeasuredWidth(), 1), top + trackHeight());
        }
    }
}
