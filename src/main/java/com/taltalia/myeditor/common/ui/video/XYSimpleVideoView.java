package com.taltalia.myeditor.common.ui.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.myeditor.common.MSize;

/**
 * A plain video surface: a TextureView centred in a FrameLayout. The player draws into the Surface
 * made from the texture; callers are told when it is created and destroyed, and size the texture
 * to the video's fit-in size (setTextureViewSize).
 */
public class XYSimpleVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnSurfaceListener {
        void onSurfaceCreate(Surface surface);

        void onSurfaceDestroyed();
    }

    private TextureView textureView;
    private Surface surface;
    private OnSurfaceListener onSurfaceListener;
    private MSize videoSize;

    public XYSimpleVideoView(Context context) {
        super(context);
        init();
    }

    public XYSimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XYSimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnSurfaceListener(OnSurfaceListener listener) {
        this.onSurfaceListener = listener;
    }

    /** The surface of the texture, or null while the texture is not available. */
    public Surface getSurface() {
        return surface;
    }

    public void setVideoSize(MSize videoSize) {
        this.videoSize = videoSize;
    }

    public MSize getVideoSize() {
        return videoSize;
    }

    /**
     * Sizes the texture (centred) to the given size; with animate the change is animated.
     */
    public void setTextureViewSize(MSize size, boolean animate) {
        if (size == null || size.width <= 0 || size.height <= 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        if (animate && lp.width > 0 && lp.height > 0) {
            textureView.setScaleX(lp.width / (float) size.width);
            textureView.setScaleY(lp.height / (float) size.height);
            textureView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        lp.width = size.width;
        lp.height = size.height;
        lp.gravity = Gravity.CENTER;
        textureView.setLayoutParams(lp);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (onSurfaceListener != null) {
            onSurfaceListener.onSurfaceCreate(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (onSurfaceListener != null) {
            onSurfaceListener.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
