/*
 * Borrows the editor player view and preview view from a PlaybackPreview and shows them inside
 * this view. setIClipCover records the controller and moves both views from their current parents
 * into this view's containers, remembering each parent. detachViews moves them back and resets the
 * preview. When a callback with a project is set, a fore-colour view gets a background colour and
 * the project's surface size. Unless detachViews runs, directly or through onBackPressed or
 * onDestroy, the borrowed views stay here.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.fullscreen.PlayerForeColorView;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.editorx.player.EditorPlayerView;

public class CoverVideoFrameView extends LinearLayout {
    /**
     * Supplies the project whose surface size is passed to the fore-colour view.
     */
    public interface FrameCallback {
        EngineProject getProject();
    }

    private FrameLayout playerContainer;
    private FrameLayout timelineContainer;

    private PlayerForeColorView foreColorView;

    /**
     * The borrowed views and their original parents are recorded by attachViews so detachViews can
     * put them back; they stay null until a move happens.
     */
    private EditorPlayerView playerView;
    private ViewGroup playerParent;

    private View timelineView;
    private ViewGroup timelineParent;

    private PlaybackPreview clipController;

    private CoverVideoFrameView.FrameCallback callback;

    // Moves the player and timeline views from their original parents into this view.
    private void attachViews() {
        // Each missing piece stops the move where it is. Without a controller or player view
        // nothing moves. Without a player parent only the cover state is set. Without a preview
        // view or its parent, the player is moved but the timeline view stays put.
        if (clipController == null) {
            return;
        }

        EditorPlayerView playerView = clipController.getPlayerView();
        if (playerView == null) {
            return;
        }

        playerView.setCoverState(true);

        ViewParent viewParent = playerView.getParent();
        if (viewParent == null) {
            return;
        }

        this.playerView = playerView;
        playerParent = (ViewGroup)viewParent;
        // removeView comes before addView because a view can have only one parent; adding it while
        // it is still attached elsewhere throws.
        playerParent.removeView(playerView);
        playerContainer.addView(playerView);

        View previewView = clipController.getPreviewView();
        if (previewView == null) {
            return;
        }

        ViewParent timelineParent = previewView.getParent();
        if (timelineParent == null) {
            return;
        }

        timelineView = previewView;
        this.timelineParent = (ViewGroup)timelineParent;
        this.timelineParent.removeView(previewView);
        timelineContainer.addView(previewView);
    }

    /**
     * The container ids are looked up once here; attachViews and detachViews add and remove
     * children in them.
     */
    private void init() {
        View parent = LayoutInflater.from(getContext()).inflate(
            R.layout.editorx_cover_select_video_frame_view,
            this,
            true
        );
        playerContainer = parent.findViewById(R.id.cover_player_container);
        timelineContainer = parent.findViewById(R.id.cover_timeline_container);

        foreColorView = parent.findViewById(R.id.cover_player_force_color_view);
    }

    /**
     * All constructors run init, so the containers exist before setIClipCover is called.
     */
    public CoverVideoFrameView(Context context) {
        super(context);
        init();
    }

    public CoverVideoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverVideoFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Returns the borrowed player and timeline views to their original parents.
    public void detachViews() {
        // Runs from both onBackPressed and onDestroy. The child-count checks mean a second call
        // moves nothing, though resetPreview runs each time.
        if (playerView != null && playerParent != null && timelineContainer != null) {

            if (playerContainer.getChildCount() > 0) {
                playerView.setCoverState(false);
                playerContainer.removeView(playerView);
                // Re-added at index 0, making it the first child of its old parent whatever its
                // earlier position.
                playerParent.addView(playerView, 0);
            }
        }

        if (timelineView != null && timelineParent != null && timelineContainer != null) {
            if (timelineContainer.getChildCount() > 0) {
                timelineContainer.removeView(timelineView);
                timelineParent.addView(timelineView, 0);
            }
        }
        if (clipController != null) {
            clipController.resetPreview();
        }
    }

    public void onBackPressed() {
        detachViews();
    }

    public void onDestroy() {
        detachViews();
    }

    public void setCallback(CoverVideoFrameView.FrameCallback frameCallback) {
        callback = frameCallback;

        // Without a callback or a project, the fore-colour view is not configured.
        if (callback != null && callback.getProject() != null) {
            foreColorView.setState(
                androidx.core.content.ContextCompat.getColor(getContext(), R.color.veds_color_bg_black_3),
                callback.getProject().getEffectModel().getSurfaceSize()
            );
        }
    }

    /**
     * Attaching happens at once, so the controller's views must already be in their parents for
     * the move to take place.
     */
    public void setIClipCover(PlaybackPreview clipCover) {
        this.clipController = clipCover;
        attachViews();
    }
}
