/*
 * Binds the editor's player view to the engine project. onViewReady looks up the player,
 * container, progress and snapshot views in the host activity, builds the play-state, size and
 * project-load listeners, and attaches the project listener to the cached engine controller. Once
 * a project loads, its play state and render rect are pushed into EditorPlayerView, while the
 * fine-tune layer reads duration and position from the opened project or its copy.
 * setPlaybackListener captures the current frame and the board content for preview, setPlayerSize
 * lays out the container, and onExit releases the player and detaches the listener.
 */
package com.taltalia.myeditor.editorx.controller;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.media.thumbnail.ProgressSizeRunnable;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerSurface;
import com.taltalia.mobile.engine.project.player.RectListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.EditViewModel;
import com.taltalia.myeditor.editorx.board.effect.fake.FakeEngineLayer;
import com.taltalia.myeditor.editorx.controller.view.ControllerListener;
import com.taltalia.myeditor.editorx.controller.view.PlayerHost;
import com.taltalia.myeditor.editorx.controller.view.ViewHost;
import com.taltalia.myeditor.editorx.controller.base.BaseEditorController;
import com.taltalia.myeditor.editorx.controller.host.EditorController;
import com.taltalia.myeditor.editorx.controller.views.EditorPanelHost;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.editorx.player.EditorPlayerView;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
public class PlayerController extends BaseEditorController<EditorPanelHost, PlayerHost> implements PlayerHost {

    private FrameLayout playerContainer;
    private EditorPlayerView playerView;
    /**
     * Assigned only when the engine reports a loaded project and null until then. Uses below
     * either check it or, in onActivityPause, catch the failure.
     */
    private EngineProject project;
    /**
     * Attached to the engine controller in onViewReady and detached in onExit; its onProjectLoaded
     * is the only place that sets project.
     */
    private EditorController projectListener;
    private PlayerStateHandler playbackListener;
    private RectListener sizeListener;
    private EditViewModel editorViewModel;
    private RelativeLayout fakePlayProgress;
    /**
     * Wall-clock time in ms of the last accepted snapshot request. It starts at 0, so the first
     * request always passes the 500 ms check.
     */
    private long lastShotTime;
    /**
     * Shows the captured video frame.
     */
    private ImageView shotThumbnail;
    /**
     * Shows the captured snapshot of the board content.
     */
    private ImageView shotTimeline;
    private FakeEngineLayer fakeEngineLayer;

    /**
     * Does nothing if the view has not been found. GONE rather than INVISIBLE means the hidden
     * image takes no layout space.
     */
    private void setThumbnailVisible(boolean visible) {
        if (shotThumbnail != null) {
            shotThumbnail.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public PlayerController(Context context, ControllerType type, EditorPanelHost host) {
        super(context, type, host);
        setService(this);
    }

    @Override
    public PlayerSurface getEngineProject() {
        // The player view itself serves as the PlayerSurface. It is null before onViewReady and
        // after onExit.
        return playerView;
    }

    @Override
    public void setPlaybackListener(PlaybackPreview.PreviewListener previewListener) {
        // Without a loaded project or a listener there is nothing to capture and no one to report
        // to.
        if (project == null || previewListener == null) {
            return;
        }

        long time = System.currentTimeMillis();
        // Requests less than 500 ms after the last accepted one are dropped. After a request
        // accepted at 1000 ms, a call at 1400 returns, while one at 1500 proceeds and becomes the
        // new mark.
        if (time - lastShotTime < 500) {
            return;
        }
        lastShotTime = time;
        // The chain fetches the frame on the IO scheduler and does all view work on the main
        // thread.
        Single.just(true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Boolean, Bitmap>() {
                    @Override
                    public Bitmap apply(Boolean aBoolean) throws Exception {
                        // Fetches the frame at the player's current position at the stream size.
                        // The result of ProgressSizeRunnable.a is used only when it is a Bitmap.
                        VeMSize resolution = project.getEffectModel().getStreamSize();
                        Object tempPath = ProgressSizeRunnable.a(project.getStoryboard().getDataClip(),
                                project.getStatus().getCore().getCurrentPosition(),
                                resolution.width, resolution.height, true, false, false);
                        if (!(tempPath instanceof Bitmap)) {
                            return null;
                        }
                        return (Bitmap) tempPath;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Bitmap, Boolean>() {
                    @Override
                    public Boolean apply(Bitmap bitmap) throws Exception {
                        if (bitmap == null) {
                            previewListener.onPreviewChanged(false);
                            return false;
                        }
                        // The video frame is shown at once; the board snapshot is taken in the
                        // next step.
                        if (shotThumbnail != null) {
                            setThumbnailVisible(true);
                            shotThumbnail.setImageBitmap(bitmap);
                        }
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Boolean, Bitmap>() {
                    @Override
                    public Bitmap apply(Boolean aBoolean) throws Exception {
                        // Snapshots the board controller's content view, found through
                        // ControllerCache. Its drawing cache is copied into a new Bitmap before
                        // caching is switched back off.
                        if (getView() != null && getView().getRootLayout() != null) {
                            ViewHost boardController = ControllerCache.get(ControllerType.BOARD, ViewHost.class);
                            if (boardController != null && boardController.getContentView() != null) {
                                View content = boardController.getContentView();
                                content.setDrawingCacheEnabled(true);
                                Bitmap drawingCache = Bitmap.createBitmap(content.getDrawingCache());
                                content.setDrawingCacheEnabled(false);
                                return drawingCache;
                            }
                        }
                        return null;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Adds the subscription to the inherited compositeDisposable when one
                        // exists, alongside the controller's other subscriptions.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (previewListener == null || shotTimeline == null || bitmap == null) {
                            previewListener.onPreviewChanged(false);
                            return;
                        }
                        // 显示缩略图
                        shotTimeline.setVisibility(View.VISIBLE);
                        shotTimeline.setImageBitmap(bitmap);
                        // true tells the preview listener that both the frame and the board
                        // snapshot are now on screen.
                        previewListener.onPreviewChanged(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure anywhere in the chain, including the frame fetch on the IO
                        // thread, reports the preview as unavailable.
                        if (previewListener != null)
                            previewListener.onPreviewChanged(false);
                    }
                });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // getView() must already be set. Every view below is looked up in the host activity, not
        // in a layout owned by this controller.
        FragmentActivity activity = getView().getHostActivity();
        // Scoped to the activity, so this is the same EditViewModel instance that other components
        // of that activity receive.
        editorViewModel = new ViewModelProvider(activity).get(EditViewModel.class);
        playerContainer = activity.findViewById(R.id.flPlayerContainer);
        fakePlayProgress = activity.findViewById(R.id.rlFakePlayProgress);
        playerView = activity.findViewById(R.id.epv);
        shotThumbnail = activity.findViewById(R.id.shot_thumbnail);
        shotTimeline = activity.findViewById(R.id.shot_timeline);

        playerView.initPlayState(!editorViewModel.isPlaying());
        fakeEngineLayer = activity.findViewById(R.id.fake_engine_layer);
        // The fine-tune callbacks work on the opened project when there is one, and otherwise on
        // project.copy(). With neither, they report 0 or do nothing.
        fakeEngineLayer.setFineTurnListener(new FakeEngineLayer.FineTurnListener() {
            @Override
            public int getDuration() {
                if (project != null && (project.isOpened() || project.copy() != null)) {
                    return (project.isOpened() ? project : project.copy()).getEffectModel().getDuration();
                }
                return 0;
            }

            @Override
            public int getCurProgress() {
                if (project != null) {
                    EngineProject tempProject;
                    if (project.isOpened()) {
                        tempProject = project;
                    } else {
                        if (project.copy() == null) {
                            return 0;
                        }
                        tempProject = project.copy();
                    }
                    return tempProject.getStatus().getCore().getCurrentPosition();
                }
                return 0;
            }

            @Override
            public void onFineTurn(int position, int duration, boolean fromUser) {
                // The time labels are updated even when no project is loaded: duration in decimal
                // seconds, position in clock form.
                fakeEngineLayer.updateTimeText(
                        TimeFormatUtil.formatSecondsDecimal(duration),
                        TimeFormatUtil.formatClock(position));

                if (project != null) {
                    EngineProject tempProject;
                    if (project.isOpened()) {
                        tempProject = project;
                    } else {
                        if (project.copy() == null) {
                            return;
                        }
                        tempProject = project.copy();
                    }
                    // Starts playback from the tuned position, tagged FINE_TURN. The original
                    // project is passed as the last argument even when the copy drives playback.
                    tempProject.getStatus().getCore().startPlayback(position, PlayerApi.PlayerCore.PlaySource.FINE_TURN, project);
                }
            }
        });
        // The play-state and rect listeners are built before projectListener because its
        // onProjectLoaded registers them. Each one checks playerView, which onExit sets to null.
        playbackListener = new PlayerStateHandler() {
            @Override
            public void onStart(int position, PlayerApi.PlayerCore.PlaySource source) {
                if (playerView != null) {
                    playerView.setIsPlaying(false);
                }
            }

            @Override
            public void onPause(int position, PlayerApi.PlayerCore.PlaySource source) {
                if (playerView != null) {
                    playerView.setIsPlaying(true);
                }
            }

            @Override
            public void onSeek(int position, PlayerApi.PlayerCore.PlaySource source) {
                if (playerView != null) {
                    playerView.setIsPlaying(false);
                }
            }

            @Override
            public void onStop(int position, PlayerApi.PlayerCore.PlaySource source) {
                if (playerView != null) {
                    playerView.setIsPlaying(false);
                }
            }
        };
        sizeListener = new RectListener() {
            @Override
            public void onRectChanged(Rect rect) {
                if (playerView != null) {
                    // Every rect the engine reports resizes the player view.
                    playerView.setSize(rect);
                }
            }
        };
        projectListener = new EditorController() {
            @Override
            public void onProjectLoaded(EngineProject p) {
                Log.e("kdoe", "onProjectReady: " + getLevel());
                project = p;
                project.getStatus().getStateHandlers().register(playbackListener);
                project.getStatus().getRectListeners().register(sizeListener);
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (project != null) {
                    project.getStatus().getStateHandlers().unregister(playbackListener);
                    project.getStatus().getRectListeners().unregister(sizeListener);
                }
            }
        };
        // The project listener is attached only if the engine controller is already in
        // ControllerCache. This is the only place projectListener is handed out, so otherwise
        // project stays null.
        ControllerListener listener = ControllerCache.get(ControllerType.ENGINE, ControllerListener.class);
        if (listener != null)
            listener.onControllerAttached(projectListener);
    }

    @Override
    public void onExit() {
        if (playerView != null) {
            // After releaseAll, setting the field to null makes the listeners and getters above
            // see no player from then on.
            playerView.releaseAll();
            playerView = null;
        }
        // The cached engine controller is looked up again, so the detach step is skipped if it is
        // no longer there.
        ControllerListener listener = ControllerCache.get(ControllerType.ENGINE, ControllerListener.class);
        if (listener != null)
            listener.onControllerDetached(projectListener);
    }

    @Override
    public void resetPlayer() {
        // Hides both snapshot images that setPlaybackListener showed; their bitmaps stay set.
        if (shotThumbnail != null) {
            shotThumbnail.setVisibility(View.GONE);
        }
        if (shotTimeline != null) {
            shotTimeline.setVisibility(View.GONE);
        }

    }

    @Override
    public EditorPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * 设置播放器View的大小
     *
     * @param height        总的height
     * @param controlHeight 底部预留高度
     */
    @Override
    public void setPlayerSize(int height, int controlHeight) {
        // Does nothing until onViewReady has found all three views.
        if (playerContainer == null || fakePlayProgress == null || playerView == null) {
            return;
        }
        LogUtilsV2.d("PlayerControllerTest: screenHeight = " + height + ", bottomMargin = " + controlHeight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        // Example: height 1600 and controlHeight 400 give the container 1200 px, and the fake
        // progress layout 1200 px plus 8 dp converted by DensityUtils, so it is 8 dp taller than
        // the container.
        lp.height = height - controlHeight;
        playerContainer.setLayoutParams(lp);
        playerContainer.requestLayout();

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) fakePlayProgress.getLayoutParams();
        lp2.height = lp.height + DensityUtils.dip2px(fakePlayProgress.getContext(), 8);
        fakePlayProgress.setLayoutParams(lp2);
        fakePlayProgress.requestLayout();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Any exception, including one from a missing project, is swallowed so the activity pause
        // always completes.
        try {
            project.getStatus().getCore().pause();
        } catch (Exception e) {
            // project 可能为 null
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }
}
