package com.taltalia.myeditor.editorx.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.player.PlayerSurface;

/**
 * The editor's preview: a surface the engine player draws on, placed in the display rectangle the
 * engine reports (setSize), plus a play mark shown while playback is paused. In cover mode (the
 * cover board borrows the view) the play mark stays hidden.
 */
public class EditorPlayerView extends FrameLayout implements PlayerSurface {
    private final SurfaceView surfaceView;
    private final View playMark;
    private boolean previewReady;
    private boolean coverState;
    private boolean showPlayMark;
    private PlayerListener playerListener;

    public EditorPlayerView(Context context) {
        this(context, null);
    }

    public EditorPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                previewReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                previewReady = false;
            }
        });
        playMark = new View(context);
        playMark.setBackgroundColor(Color.argb(96, 255, 255, 255));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(playMark, new LayoutParams(size, size, Gravity.CENTER));
        playMark.setVisibility(GONE);
    }

    /** true shows the play mark (playback paused). */
    public void initPlayState(boolean showPlayButton) {
        setIsPlaying(showPlayButton);
    }

    /**
     * The flag is "show the play mark": true while paused, false while playing, seeking or
     * stopped.
     */
    public void setIsPlaying(boolean showPlayButton) {
        showPlayMark = showPlayButton;
        playMark.setVisibility(showPlayButton && !coverState ? VISIBLE : GONE);
        if (playerListener != null) {
            if (showPlayButton) {
                playerListener.onPlayStop();
            } else {
                playerListener.onPlayStart();
            }
        }
    }

    public void setCoverState(boolean coverState) {
        this.coverState = coverState;
        playMark.setVisibility(showPlayMark && !coverState ? VISIBLE : GONE);
    }

    public boolean isCoverState() {
        return coverState;
    }

    /** Places the surface on the engine's display rectangle, in this view's coordinates. */
    public void setSize(Rect rect) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        LayoutParams lp = new LayoutParams(rect.width(), rect.height());
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        lp.gravity = Gravity.TOP | Gravity.START;
        surfaceView.setLayoutParams(lp);
    }

    /** Drops the listener and the surface; the view is not used afterwards. */
    public void releaseAll() {
        playerListener = null;
        previewReady = false;
        removeView(surfaceView);
    }

    @Override
    public boolean isPreviewReady() {
        return previewReady;
    }

    /** The largest rectangle of the stream's aspect ratio that fits the player, centred. */
    @Override
    public Rect getRectFor(VeMSize streamSize, int playerWidth, int playerHeight) {
        if (streamSize == null || streamSize.width <= 0 || streamSize.height <= 0 || playerWidth <= 0 || playerHeight <= 0) {
            return new Rect(0, 0, Math.max(playerWidth, 0), Math.max(playerHeight, 0));
        }
        float scale = Math.min(playerWidth / (float) streamSize.width, playerHeight / (float) streamSize.height);
        int width = Math.round(streamSize.width * scale);
        int height = Math.round(streamSize.height * scale);
        int left = (playerWidth - width) / 2;
        int top = (playerHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** The surface rectangle when the point lies on it, else null. */
    @Override
    public Rect getRectAtPoint(int posX, int posY) {
        Rect rect = new Rect(surfaceView.getLeft(), surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom());
        return rect.contains(posX, posY) ? rect : null;
    }

    @Override
    public int getPreviewWidth() {
        return surfaceView.getWidth() > 0 ? surfaceView.getWidth() : getWidth();
    }

    @Override
    public int getPreviewHeight() {
        return surfaceView.getHeight() > 0 ? surfaceView.getHeight() : getHeight();
    }

    @Override
    public int getSHeight() {
        return getHeight();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    public void setIPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }
}
