/*
 * Video preview view that wraps a StretchTextureView and a cover ImageView. It implements
 * PlayerCallback itself, registers itself with the texture view, and relays each event to the
 * caller's PlayerCallback. Along the way it shows the cover on error or completion and hides it on
 * start or seek. setVideoPath must be called first: it stores the path and callback, configures
 * the texture view and loads the cover. Rotation is tracked in mRotation, which rotateClockwise
 * advances in 90-degree steps and rotateToOrigin resets to mOriginRotation, using the size
 * captured in onVideoSizeChanged.
 */
package com.weldelix.gallery.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.GSzie;
import com.weldelix.gallery.preview.player.PlayerCallback;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.ToastUtils2;

import java.io.File;

public class PlayerView extends FrameLayout implements PlayerCallback {
    /**
     * Angle that rotateToOrigin returns to; it is 0 until setOriginRotation is called.
     */
    private int mOriginRotation;
    private StretchTextureView mTextureView;
    private ImageView mCoverView;
    private String mVideoPath;
    /**
     * Cumulative rotation in degrees. It grows by 90 on each clockwise turn without wrapping, so
     * readers reduce it modulo 180 or 360.
     */
    private int mRotation;
    private PlayerCallback mPlayCallback;
    /**
     * Display width stored in onVideoSizeChanged; rotateToOrigin uses it to restore the cover
     * size.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.gallery_media_layout_player, this, true);
        mTextureView = viewRoot.findViewById(R.id.textureview);
        mCoverView = viewRoot.findViewById(R.id.player_cover);
    }

    @Override
    public void onPrepared() {
        if (mPlayCallback != null) {
            mPlayCallback.onPrepared();
        }
    }

    @Override
    public void onPlayError(int what, int extra) {
        if (this.mCoverView != null) {
            this.mCoverView.setVisibility(View.VISIBLE);
        }
        if (this.mPlayCallback != null) {
            this.mPlayCallback.onPlayError(what, extra);
        }
    }

    @Override
    public void onPlayCompleted() {
        if (this.mCoverView != null) {
            this.mCoverView.setVisibility(View.VISIBLE);
        }
        if (this.mPlayCallback != null) {
            this.mPlayCallback.onPlayCompleted();
        }
    }

    @Override
    public void onPlayStarted() {
        if (this.mCoverView != null) {
            this.mCoverView.setVisibility(View.GONE);
        }
        if (this.mPlayCallback != null) {
            this.mPlayCallback.onPlayStarted();
        }
    }

    @Override
    public void onPlayPaused() {
        if (this.mPlayCallback != null) {
            this.mPlayCallback.onPlayPaused();
        }
    }

    /**
     * Rotation events reach the caller directly from the animators in this class, so these
     * texture-view notifications are left empty.
     */
    @Override
    public void onRotateStart() {
    }

    @Override
    public void onRotateEnd() {
    }

    @Override
    public void onSeekCompleted() {
    }

    /**
     * A missing file shows a toast and returns before anything is stored, so any earlier path and
     * callback stay in place. new File throws NullPointerException on a null path.
     */
    public void setVideoPath(String path, PlayerCallback callback) {
        if (!new File(path).exists()) {
            ToastUtils2.showToast(getContext(), getContext().getResources().getString(R.string
                    .xy_module_media_vide_trim_path_error));
            return;
        }
        this.mVideoPath = path;
        this.mPlayCallback = callback;
        setupPlayback();
        showCover();
    }

    private void setupPlayback() {
        this.mTextureView.setVideoMode(2);
        this.mTextureView.setPlayCallback(this);
        // This view is passed both as the play callback and as the source callback, so
        // texture-view events route through the overrides above.
        this.mTextureView.setSource(this.mVideoPath, this);
    }

    @Override
    public void onPositionUpdate(int curPosition) {
        if (this.mPlayCallback != null) {
            this.mPlayCallback.onPositionUpdate(curPosition);
        }
    }

    private void showCover() {
        GalleryUtils.loadSimpleImage(getContext(), mCoverView, R.drawable
                .gallery_default_pic_cover, mVideoPath);
    }

    /**
     * Does nothing if the texture view is absent; otherwise the start position is passed straight
     * to play.
     */
    public void start(int position) {
        if (this.mTextureView != null) {
            this.mTextureView.play(position);
        }
    }

    public void pause() {
        if (this.mTextureView != null) {
            this.mTextureView.pause();
        }
    }

    /**
     * Hides the cover first if it is showing, then seeks the texture view.
     */
    public void seekTo(int msec) {
        if (this.mCoverView != null && this.mCoverView.getVisibility() == View.VISIBLE) {
            this.mCoverView.setVisibility(View.GONE);
        }
        if (this.mTextureView != null) {
            this.mTextureView.seekTo(msec);
        }
    }

    public void release() {
        if (this.mTextureView != null) {
            this.mTextureView.release();
        }
    }

    public int getCurPosition() {
        // Returns 0 when there is no texture view.
        return this.mTextureView != null ? this.mTextureView.getCurPosition() : 0;
    }

    public boolean isPlaying() {
        return this.mTextureView != null && this.mTextureView.isPlaying();
    }

    /**
     * True for odd multiples of 90. For example, 90 and 270 give true, while 0, 180 and 360 give
     * false.
     */
    @Override
    public boolean isRotatedSideways() {
        return this.mRotation % 180 != 0;
    }

    /**
     * Does nothing unless both the texture and cover views exist. The single-value ofFloat
     * animates this whole view's rotation property from its current value to the new mRotation
     * over 200 ms. For example, calls from 0 go to 90, then 180, and so on. Animation start and
     * end are forwarded to mPlayCallback.
     */
    public void rotateClockwise() {
        if (mTextureView != null && mCoverView != null) {
            mRotation += 90;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", new float[]{(float) mRotation});
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mPlayCallback != null) {
                        mPlayCallback.onRotateStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mPlayCallback != null) {
                        mPlayCallback.onRotateEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
            // For non-landscape video, the cover is resized and the video mode reapplied
            // immediately, while the animation is still running.
            if (!mTextureView.isLandscapeVideo()) {
                fitCoverToAspect();
                mTextureView.applyVideoMode(2);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stores the texture view's display size rather than the width and height arguments; the
        // callback still receives the raw arguments.
        this.mVideoWidth = getDisplayWidth();
        this.mVideoHeight = getDisplayHeight();
        if (this.mPlayCallback != null) {
            this.mPlayCallback.onVideoSizeChanged(width, height);
        }
    }

    public void setOriginRotation(int originRotation) {
        this.mOriginRotation = originRotation;
    }

    public int getViewRotation() {
        return mRotation;
    }

    /**
     * Compares mRotation modulo 360 with the origin and animates between them, so a cumulative 450
     * starts from the visually identical 90. For example, with mRotation 450 and origin 0, the
     * view animates from 90 to 0, mRotation becomes 0, and the cover is restored to the stored
     * display size. If the two angles are already equal, nothing happens.
     */
    public void rotateToOrigin() {
        if (mTextureView != null && mCoverView != null) {
            int rotation = mRotation % 360;
            int originRotation = mOriginRotation;
            if (rotation != originRotation) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation",
                        new float[]{(float) rotation, (float) originRotation});
                objectAnimator.setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mPlayCallback != null) {
                            mPlayCallback.onRotateStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mPlayCallback != null) {
                            mPlayCallback.onRotateEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                objectAnimator.start();
                // Set immediately rather than when the animation ends, so isRotatedSideways
                // reports the target orientation during the animation.
                mRotation = mOriginRotation;
                setCoverSize(mVideoWidth, mVideoHeight);
                mTextureView.applyVideoMode(2);
            }
        }
    }

    /**
     * Derives a new cover size from the cover's current size and aspect ratio. For example, a
     * 1080x1920 cover has an aspect of 0.5625. When it is sideways, the width becomes 1080 *
     * 0.5625, about 607, and the height becomes 1080, giving roughly 607x1080.
     */
    private void fitCoverToAspect() {
        if (mCoverView == null) {
            return;
        }
        boolean swap = isRotatedSideways();
        int width = mCoverView.getWidth();
        int height = mCoverView.getHeight();
        float aspect = width / (float) height;
        setCoverSize((int) (swap ? width * aspect : width / aspect), (int) (swap ? width : height / aspect));
    }

    /**
     * Casts the layout params, which requires the cover's parent to be a FrameLayout.
     */
    private void setCoverSize(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCoverView.getLayoutParams();
        params.width = width;
        params.height = height;
        // Gravity.CENTER keeps the resized cover centred.
        params.gravity = Gravity.CENTER;
        mCoverView.setLayoutParams(params);
    }

    public int getDisplayWidth() {
        return this.mTextureView == null ? 0 : this.mTextureView.getDisplayWidth();
    }

    public int getDisplayHeight() {
        return this.mTextureView == null ? 0 : this.mTextureView.getDisplayHeight();
    }

    /**
     * Returns null when there is no texture view, unlike the int getters, which return 0.
     */
    public GSzie getDisplaySize() {
        return this.mTextureView == null ? null : new GSzie(this.mTextureView.getDisplayWidth(), this
                .mTextureView.getDisplayHeight());
    }
}
