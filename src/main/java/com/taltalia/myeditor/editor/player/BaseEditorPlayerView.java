/*
 * Abstract base view for the editor's video player: it holds the state that concrete player views
 * share, including the CoinAdapter player, the surface and its sizes, the action mode, touch and
 * alignment flags, and the registered listeners. attach binds the hosting activity (held weakly)
 * and the EditorController, and the lifecycle callbacks drop those references on destroy. Playback
 * calls such as pause, setPlaybackEnabled and releasePlayer2 go to the player only while it is
 * non-null. The methods refreshPlayer, onPlayerReady, checkSize and onFocusChanged do nothing
 * here. Helpers size the surface to fit the screen and map absolute times into the player's
 * current play range.
 */
package com.taltalia.myeditor.editor.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.finetuning.FineTuningController;
import com.taltalia.myeditor.editor.finetuning.FineTuningListener;
import com.taltalia.myeditor.editor.callback.ItemStateListener;
import com.taltalia.myeditor.editor.callback.ViewStateListener;
import com.taltalia.myeditor.editor.controller.EditorController;
import com.taltalia.myeditor.editor.player.callback.EditorPlayerCallbacks;
import com.taltalia.myeditor.editor.player.callback.IPlayerCallback;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.editor.player.CoinAdapter;

import java.lang.ref.WeakReference;

public abstract class BaseEditorPlayerView extends LinearLayout implements LifecycleObserver, EditorPlayerCallbacks {
    protected boolean autoPlayWhenReady;
    protected FineTuningController fineTuningData;
    private ViewStateListener videoControlListener;
    protected WeakReference<Activity> activityRef;
    protected MSize screenSize;
    protected MSize surfaceSize;
    protected RelativeLayout controlLayout;
    protected RelativeLayout surfaceLayout;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected EditorController editorController;
    protected boolean initialized;
    protected boolean surfaceCreated;
    /**
     * Volatile and nullable: it is null before a player is assigned and again after
     * releasePlayer2, so every use here checks it for null first.
     */
    protected volatile CoinAdapter player;
    protected boolean seekEnable = true;
    protected int displayMode = 0;
    protected IPlayerCallback playerCallback;
    /**
     * Volatile; isPlaying reports true only when this equals 2.
     */
    protected volatile int playState = 0;
    protected int seekOffset = 0;
    protected int playerInitTime = 0;
    protected volatile boolean playing = false;
    private FineTuningListener fineTuningProxyListener;
    protected int mode = 0;

    protected int pendingSeek = 0;
    protected boolean touchDownPausable = true;
    protected boolean rightAligned = true;
    protected boolean released = false;
    protected ItemStateListener playerStatusListener;
    public BaseEditorPlayerView(Context context) {
        this(context, null);
    }
    public BaseEditorPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * When XML attributes are present, display_mode and seek_enable are read with defaults 0 and
     * true, the same as the field initializers, so a missing attribute changes nothing. The
     * TypedArray is recycled right after reading.
     */
    public BaseEditorPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseEditorPlayerView);
            displayMode = ta.getInteger(R.styleable.BaseEditorPlayerView_display_mode, 0);
            seekEnable = ta.getBoolean(R.styleable.BaseEditorPlayerView_seek_enable, true);
            ta.recycle();
        }
    }
    /**
     * The purchase check runs first, so an owner of the duration-limit product is never over the
     * limit. Otherwise the threshold is inclusive: 300000 returns true and 299999 returns false.
     */
    protected boolean isOverDurationLimit(int duration) {
        if (IapServiceHolder.getAssetsService().isPurchased(IapProductType.DURATION_LIMIT.getId())) {
            return false;
        } else {
            return duration >= 300000;
        }
    }
    /**
     * Both sizes are converted to engine VeMSize, and a null input is passed on as null. The
     * content is fitted against the padding, and that result is fitted again into the current
     * screen size. The engine result is then converted back to MSize.
     */
    protected MSize calcSurfaceSize(MSize contentSize, MSize surfacePadding) {
        VeMSize contentVe = contentSize != null ? new VeMSize(contentSize.width, contentSize.height) : null;
        VeMSize surfacePaddingVe = surfacePadding != null ? new VeMSize(surfacePadding.width, surfacePadding.height) : null;
        VeMSize screenSizeVe = new VeMSize(Constants.getScreenSize().width, Constants.getScreenSize().height);
        VeMSize fixedSize = FloatUtils.getFitSizeInScreen(FloatUtils.getFitSize(contentVe, surfacePaddingVe), screenSizeVe, surfacePaddingVe);
        return new MSize(fixedSize.width, fixedSize.height);
    }


    /**
     * Only stores references. The activity is held through a WeakReference so that this view does
     * not keep it reachable, and onActivityDestroy clears that reference.
     */
    public void attach(Activity activity,EditorController controller,int actionMode) {
        this.mode = actionMode;
        this.editorController = controller;
        activityRef=new WeakReference<>(activity);
    }

    /**
     * Unless keepTouchState is set, touchDownPausable is reset to true. refreshPlayer runs on
     * every mode change, but it does nothing unless a subclass overrides it.
     */
    public void updateActionMode(int mode, boolean keepTouchState) {
        this.mode = mode;
        if (!keepTouchState) {
            this.touchDownPausable = true;
        }
        refreshPlayer();
    }

    @Override
    public void releasePlayer2() {
        // The player is nulled after release, so a second call does nothing.
        if (player != null) {
            player.release();
            player = null;
            LogUtils.e("EditorPlayerView", "releasePlayer()~!!!!");
        }

    }
    @Override
    public void refreshPlayer() {
    }

    @Override
    public boolean isPlaying() {
        return playState == 2;
    }

    public void onPlayerReady() {
    }
    public boolean checkSize(MSize size, boolean isClip) {
        return false;
    }
    public FineTuningListener getFineTuningProxyListener() {
        return fineTuningProxyListener;
    }
    public ViewStateListener getVideoControlListener() {
        return videoControlListener;
    }

    @Override
    public void setRightAligned(boolean rightAligned) {
        this.rightAligned = rightAligned;
    }

    @Override
    public void setPlaybackEnabled(boolean playbackEnabled) {
        // With no player this is a silent no-op, and the requested state is not stored for a
        // player created later.
        if (player != null) {
            if (playbackEnabled) {
                player.enablePlayback();
            } else {
                player.disablePlayback();
            }
        }
    }

    protected void onFocusChanged(boolean show) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreate() {
        LogUtilsV2.d("onActivityCreate");
    }

    /**
     * Clears the activity reference and drops every listener and callback so they are not retained
     * after destroy. The player itself is not released here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        LogUtilsV2.d("onActivityDestroy");
        if (activityRef!= null) {
            activityRef.clear();
        }
        if (playerCallback!=null){
            playerCallback=null;
        }
        if (fineTuningProxyListener!=null){
            fineTuningProxyListener=null;
        }
        if (playerStatusListener!=null){
            playerStatusListener=null;
        }
        if (videoControlListener!=null){
            videoControlListener=null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        LogUtilsV2.d("onActivityPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        LogUtilsV2.d("onActivityResume");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onActivityStop() {
        LogUtilsV2.d("onActivityStop");
    }

    @Override
    public void onVideoPause() {
        LogUtils.e("EditorPlayerView", "Player onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        LogUtils.e("EditorPlayerView", "Player onVideoPlay");
    }

    public void pause() {
        // pause is sent only while playState equals 2. playState is not changed here.
        if (player != null && isPlaying()) {
            player.pause();

        }

    }
    @Override
    public void setAutoPlayWhenReady(boolean autoPlayWhenReady) {
        this.autoPlayWhenReady = autoPlayWhenReady;
    }
    /**
     * If fine-tuning data already exists, the new listener gets its info at once. A listener
     * registered after the data was prepared would otherwise never see it.
     */
    public void setFineTuningProxyListener(FineTuningListener fineTuningProxyListener) {

        this.fineTuningProxyListener = fineTuningProxyListener;
        if (this.fineTuningProxyListener != null&&fineTuningData!=null) {

            this.fineTuningProxyListener.onFineTuningInfoReady(fineTuningData.getFineTuningInfo());
        }
    }

    public void setIPlayerCallback(IPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setPlayerInitTime(int playerInitTime) {
        this.playerInitTime = playerInitTime;
    }

    public void setPlayerStatusListener(ItemStateListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    @Override
    public void setTouchDownPausable(boolean pausable) {
        this.touchDownPausable = pausable;
    }


    public void setVideoControlListener(ViewStateListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    /**
     * Converts an absolute time into an offset within the player's play range, clamped to 0
     * through the range length. For example, with position 1000 and length 5000: time 3500 gives
     * 2500, time 500 gives -500 and clamps to 0, and time 7000 gives 6000 and clamps to 5000. With
     * no player or no range, the time is returned unchanged.
     */
    protected int toRangeTime(int time) {
        int result = time;

        if (player != null) {

            VeRange temp = player.getPlayRange();

            if (temp != null) {
                result -= temp.getmPosition();
                if (result < 0) {
                    result = 0;
                }
                if (result > temp.getmTimeLength()) {
                    result = temp.getmTimeLength();
                }
            }

        }
        return result;
    }
}
