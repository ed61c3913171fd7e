/*
 * Public face of the timeline widget. Most methods either read state held by BaseSuperTimeLine
 * (current time, total time, mode, thumbnail loader, the managers' APIs) or store caller-supplied
 * listeners and the float layer in inherited fields. The size, zoom and snap APIs are created on
 * first request as empty anonymous implementations and are then returned as cached instances.
 * setTouchBlock switches between Block and Null touch modes and passes the same flag to the float
 * layer.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.util.AttributeSet;

import com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster;
import com.weldelix.gallery.widget.kit.supertimeline.operation.ClipAdjuster;
import com.weldelix.gallery.widget.kit.supertimeline.operation.ClipOperator;
import com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster;
import com.weldelix.gallery.widget.kit.supertimeline.operation.PlaybackListener;
import com.weldelix.gallery.widget.kit.supertimeline.operation.Watcher;
import com.weldelix.gallery.widget.kit.supertimeline.state.Draggable;
import com.weldelix.gallery.widget.kit.supertimeline.state.Scrollable;
import com.weldelix.gallery.widget.kit.supertimeline.state.Selectable;
import com.weldelix.gallery.widget.kit.supertimeline.state.SizeProvider;
import com.weldelix.gallery.widget.kit.supertimeline.state.Snappable;
import com.weldelix.gallery.widget.kit.supertimeline.state.Zoomable;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.ThumbnailGenerator;

public class SuperTimeLine extends BaseSuperTimeLine {
    /**
     * Filled in lazily by getSelectApi and getProgressApi respectively.
     */
    private Snappable selectApi;
    private Zoomable progressApi;

    public SuperTimeLine(Context context) {
        super(context);
    }

    public SuperTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Selectable getClipApi() {
        return sortManager.getClipApi();
    }

    public int getCurProgress() {
        // The cast narrows currentTime to an int.
        return (int) currentTime;
    }

    public Draggable getMusicApi() {
        return musicManager.getMusicApi();
    }

    public SizeProvider getOtherApi() {
        // Created on the first call and stored in apiProvider, so later calls return the same
        // instance.
        if (apiProvider == null)
            apiProvider = new SizeProvider() {
            };
        return apiProvider;
    }

    public Scrollable getPopApi() {
        return stickerManager.getApi();
    }

    public Zoomable getProgressApi() {
        // Created once on first request, and the same empty implementation is returned after that.
        if (progressApi == null) {
            progressApi = new Zoomable() {
            };
        }
        return progressApi;
    }

    public Snappable getSelectApi() {
        if (selectApi == null) {
            // The anonymous class overrides nothing, so it has only the interface's own behaviour.
            selectApi = new Snappable() {
            };
        }
        return selectApi;
    }

    public TimelineMode getState() {
        return mode;
    }

    public ThumbnailGenerator getThumbnailManager() {
        return thumbnailLoader;
    }

    public long getTotalMaxTime() {
        return totalTime;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setClipListener(ClipOperator listener) {
        clipListener = listener;
    }

    public void setFloatView(SuperTimeLineFloat timeLineFloat) {
        floatLayer = timeLineFloat;
    }

    public void setListener(ClipAdjuster listener) {
        timelineListener = listener;
    }

    public void setMusicListener(AudioAdjuster musicListener) {
        this.musicListener = musicListener;
    }

    public void setPopListener(OverlayAdjuster listener) {
        stickerListener = listener;
    }

    public void setProgressListener(PlaybackListener listener) {
        rulerListener = listener;
    }

    public void setSelectListener(Watcher listener) {
        extraListener = listener;
    }

    public void setTouchBlock(boolean block) {
        // true selects Block mode and false selects Null. floatLayer is used directly, so
        // setFloatView must have been called before this.
        setTouchBlock(block ? TouchController.TouchMode.Block : TouchController.TouchMode.Null);
        floatLayer.setTouchBlock(block);
    }
}
