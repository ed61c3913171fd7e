/*
 * Shows one media item, either an image with a thumbnail or a looping video played with
 * MediaPlayer on a TextureView surface. Playback starts only when the view is focused, the item is
 * a video and a valid surface exists. Both setFocusStatus(true) and the surface-available callback
 * call startPreview, so whichever comes last begins playback. Losing focus or losing the surface
 * releases the player. Video starts muted, and the volume button, shown once the player is
 * prepared, toggles sound through its selected state.
 */
package com.taltalia.myeditor.introduce.page;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.taltalia.mobile.component.imageview.util.ImageViewUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.introduce.page.model.IntroduceMediaItem;
import com.galtafen.framework.timer.ClickBinder;

public class IntroduceMediaView extends RelativeLayout {

    /**
     * Set by bind and null until then, which keeps startPreview from playing.
     */
    private IntroduceMediaItem mediaItem;

    ImageView previewImage;//thumbnail, loaded from the cover url
    ImageView coverView;//full image, shown for image items
    ImageButton volumeButton;//toggles the video sound
    RelativeLayout previewLayout;//video texture layout
    TextureView textureView; //texture with MediaPlayer

    private MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null while no texture is available.
     */
    private Surface mSurface;

    /**
     * Whether the parent page allows this view to play.
     */
    private boolean focusStatus;

    public IntroduceMediaView(Context context) {
        this(context, null);
    }

    public IntroduceMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroduceMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void startPreview() {
        if (!focusStatus) {
            return ;
        }

        if (mediaItem == null || mediaItem.isImage() || mSurface == null) {
            return ;
        }

        if (!mSurface.isValid()) {
            return ;
        }

        try {
            // Any earlier player is freed first, so repeated calls never leave two players
            // running.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaItem.getPreviewUrl());
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            // Each new player starts silent, which matches the unselected volume button.
            mute();

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Scales the video layout to the screen width along the video's longer side.
                    // Example with a 1080 px wide screen: a 1280x720 video gives 1080x607,
                    // centered vertically. A 720x1280 video gives height 1080 and width
                    // 1080/1280*720 = 607, centered horizontally.
                    int player_width = mp.getVideoWidth();
                    int player_height = mp.getVideoHeight();

                    int screen_width = Constants.getScreenSize().width;

                    RelativeLayout.LayoutParams lp;
                    if (player_width > player_height) {
                        int w = screen_width;
                        int h = (int) ((float) w / player_width * player_height);
                        lp = new RelativeLayout.LayoutParams(w, h);
                        lp.addRule(CENTER_VERTICAL);
                    } else {
                        int h = screen_width;
                        int w = (int) ((float) h / player_height * player_width);
                        lp = new RelativeLayout.LayoutParams(w, h);
                        lp.addRule(CENTER_HORIZONTAL);
                    }

                    previewLayout.setLayoutParams(lp);
                }
            });
            // The volume button stays hidden until the player is ready to start.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    volumeButton.setVisibility(View.VISIBLE);
                    mediaPlayer.start();
                }
            });

            // Preparation runs asynchronously, and playback starts in onPrepared.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }

    }

    private void setupTextureListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface is kept so that a later setFocusStatus(true) can start playback on
                // it.
                mSurface = new Surface(surface);
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is released before the old Surface, so nothing renders into a freed
                // surface. Returning true lets the TextureView release the SurfaceTexture itself.
                Surface oldSurface = mSurface;
                mSurface = null;
                releasePlayer();
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    private void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Fits the cover to the screen width along the image's longer side, using integer math that
     * multiplies before dividing. Example with a 1080 px screen: 1200x800 gives 1080x720, and
     * 800x1200 gives 720x1080. Callers pass nonzero sizes.
     */
    private void sizeCover(int w, int h) {
        int screen_width = Constants.getScreenSize().width;

        int target_w, target_h;
        if (w > h) {
            target_w = screen_width;
            target_h = (h * screen_width / w);
        } else {
            target_h = screen_width;
            target_w = (w * screen_width / h);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        lp.width = target_w;
        lp.height = target_h;
        lp.addRule(CENTER_IN_PARENT);
        coverView.setLayoutParams(lp);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.introduce_media_view_layout, this, true);
        previewImage = findViewById(R.id.thumbnail);
        coverView = findViewById(R.id.iv_cover);
        volumeButton = findViewById(R.id.btn_volume);
        previewLayout = findViewById(R.id.video_preview_layout);
        textureView = findViewById(R.id.texture_view);

        // Hidden until a video is prepared.
        volumeButton.setVisibility(GONE);

        setupTextureListener();

        //volume button click listener
        ClickBinder.bind(new ClickBinder.ClickListener() {
            @Override
            public void onEvent(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                // Selected means sound on.
                volumeButton.setSelected(!volumeButton.isSelected());
                if (volumeButton.isSelected()) {
                    unmute();
                } else {
                    mute();
                }
            }
        }, new View[]{volumeButton});
    }

    /**
     * Image items show the cover view and hide the video layout; videos do the reverse and load
     * nothing into the cover. The thumbnail prefers the cover url and falls back to the preview
     * url only for images.
     */
    public void bind(IntroduceMediaItem mediaItem) {
        this.mediaItem = mediaItem;

        if (mediaItem.isImage()) {
            coverView.setVisibility(VISIBLE);
            previewLayout.setVisibility(GONE);
        } else {
            previewLayout.setVisibility(VISIBLE);
            coverView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mediaItem.getCoverUrl())) {
            Glide.with(getContext())
                    .load(mediaItem.getCoverUrl())
                    .into(previewImage);
        } else if (mediaItem.isImage()) {
            Glide.with(getContext())
                    .load(mediaItem.getPreviewUrl())
                    .into(previewImage);
        }

        // set real preview
        if (!TextUtils.isEmpty(mediaItem.getPreviewUrl()) && mediaItem.isImage()) {
            // Zero dimensions skip resizing and leave the cover at its inflated layout size.
            if (mediaItem.getWidth() != 0 && mediaItem.getHeight() != 0) {
                sizeCover(mediaItem.getWidth(), mediaItem.getHeight());
            }

            // Loading is skipped when ImageViewUtil reports the context as invalid for Glide.
            if (ImageViewUtil.isContextInvalid(getContext())) {
                return;
            }
            Glide.with(getContext())
                    .load(mediaItem.getPreviewUrl())
                    .into(coverView);
        }
    }

    public void releasePlayer() {
        // The button is reset to the muted state, so it matches the next playback, which also
        // starts muted.
        volumeButton.setSelected(false);
        try {
            // stop can throw IllegalStateException in player states where stopping is not allowed.
            // The exception is caught so that release still runs.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Focusing a video starts playback once a surface is ready. Unfocusing releases the player,
     * even for image items.
     */
    public void setFocusStatus(boolean focusStatus) {
        this.focusStatus = focusStatus;

        if (focusStatus) {
            if (mediaItem != null && !mediaItem.isImage()) {
                startPreview();
            }
        } else {
            releasePlayer();
        }
    }

}
