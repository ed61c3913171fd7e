/*
 * Binds the mini progress bar's views, found by id in the given activity, to an engine project's
 * player. The constructor wires three flows: touches on the touch progress layer seek playback,
 * taps on the fake touch view toggle playback, and player listeners push total and current time
 * back into the progress views. The project arrives later, through the engine controller's
 * onProjectLoaded callback, so until then only an injected click or touch listener can act.
 * Listeners set through the controller interface take precedence over the built-in player
 * handling. The shown flag gates touch seeking and the isSeeking flag gates taps.
 */
package com.taltalia.myeditor.editorx.controller.progress;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.ProgressListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.editorx.controller.host.EditorController;
import com.taltalia.myeditor.editorx.player.SmallProgressTouchView;
import com.taltalia.myeditor.editorx.widget.SmallProgressView;

public class MiniProgressBarHelper implements MiniProgressController {

    /**
     * Set only from onProjectLoaded; it stays null if no engine controller was cached at
     * construction, which makes every built-in player branch do nothing.
     */
    EngineProject project;

    private SmallProgressView smallProgressView;
    private SmallProgressTouchView touchProgressView;
    private View fakeTouchView;
    private View playView;
    ProgressListener totalProgressListener;
    PlayerStateHandler progressListener;
    /**
     * While false, touch down and move are ignored, except that touch down still marks the small
     * progress view as touching; touch up is always forwarded.
     */
    private boolean shown;
    private ClickListener clickListener;
    private TouchProgressListener touchListener;

    private SmallProgressTouchView.TouchCallback touchCallback;
    private View.OnClickListener clickHandler;

    /**
     * Mirrors the player's focus state from onFocusChanged; while it is true, taps on the fake
     * touch view are dropped.
     */
    private boolean isSeeking = false;
    public MiniProgressBarHelper(final Activity activity) {
        fakeTouchView = activity.findViewById(R.id.v_fake_touch_play);
        playView = activity.findViewById(R.id.iv_play);
        smallProgressView = activity.findViewById(R.id.small_progress_view);
        touchProgressView = activity.findViewById(R.id.sptv_fake_touch_progress);

        touchCallback = new SmallProgressTouchView.TouchCallback() {
            @Override
            public void onTouchDown(int time) {
                if (shown) {
                    if (touchListener != null) {
                        touchListener.onTouchDown(time);
                    }else if (project!=null) {
                        // Resolves the player: the project's own status when it is opened,
                        // otherwise the status of its copy if one exists; with neither, the touch
                        // is ignored.
                        PlayerApi status = null;
                        if (project.isOpened()) {
                            status = project.getStatus();
                        } else if (project.copy() != null) {
                            status = project.copy().getStatus();
                        }
                        if (status != null) {
                            // rewind is called before every startPlayback, which starts at the
                            // touched time with the play source tagged MINI_PROGRESS_BAR.
                            status.getCore().rewind();
                            status.getCore().startPlayback(time,PlaySource.MINI_PROGRESS_BAR,project);
                        }
                    }}
                // Runs even when the bar is hidden, so the touching flag is set on every touch
                // down and is cleared only in onTouchUp.
                smallProgressView.setIsTouching(true);
            }

            @Override
            public void onTouchMove(int time) {
                if (shown) {
                    if (touchListener != null) {
                        touchListener.onTouchMove(time);
                    }else if (project!=null) {
                        PlayerApi status = null;
                        if (project.isOpened()) {
                            status = project.getStatus();
                        } else if (project.copy() != null) {
                            status = project.copy().getStatus();
                        }
                        if (status != null) {
                            status.getCore().rewind();
                            status.getCore().startPlayback(time,PlaySource.MINI_PROGRESS_BAR,project);
                        }
                    }}

            }

            @Override
            public void onTouchUp(int time) {
                // Not gated by shown, so a touch listener gets the up event even when down and
                // move were skipped.
                if (touchListener != null) {
                    touchListener.onTouchUp(time);
                }
                smallProgressView.setIsTouching(false);
            }
        };
        touchProgressView.setListener(touchCallback);

        clickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps while the player holds focus, so a click cannot start or change
                // playback then.
                if (isSeeking) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onClick();
                }else if (project!=null) {
                    PlayerApi status = null;
                    if (project.isOpened()) {
                        status = project.getStatus();
                    } else if (project.copy() != null) {
                        status = project.copy().getStatus();
                    }
                    if (status != null) {
                        // Starts playback at the current volume only when the core is idle and
                        // ready; otherwise, including when it is neither playing nor ready, it
                        // calls fastForward.
                        if (!status.getCore().isPlaying() && status.getCore().isReady()) {
                            status.getCore().startPlaybackWithFlag(status.getCore().getVolume(), PlaySource.Button, true,project);
                        } else {
                            status.getCore().fastForward();
                        }
                    }
                }
            }
        };
        fakeTouchView.setOnClickListener(clickHandler);

        // Total duration updates go to both the touch layer and the drawn bar, each null-checked.
        totalProgressListener = new ProgressListener() {
            @Override
            public void onTimeChanged(int time) {
                Log.e("MiniProgressBarHelper", "onTotalProgressChanged: " + time);
                if (touchProgressView != null)
                    touchProgressView.setTotalProgress(time);
                if (smallProgressView != null)
                    smallProgressView.setTotalProgress(time);
            }
        };
        // Only pause, seek and stop move the drawn bar's current position; start leaves it
        // unchanged.
        progressListener = new PlayerStateHandler() {
            @Override
            public void onStart(int time, PlaySource from) {
            }
            @Override
            public void onPause(int time, PlaySource from) {
                if (smallProgressView != null) {
                   smallProgressView.setCurProgress(time);
                }
            }
            @Override
            public void onSeek(int time, PlaySource from) {
                if (smallProgressView != null) {
                  smallProgressView.setCurProgress(time);
                }
            }

            @Override
            public void onStop(int time, PlaySource from) {
                if (smallProgressView != null) {
                     smallProgressView.setCurProgress(time);
                }
            }

            @Override
            public void onFocusChanged(boolean gainsFocus) {
                isSeeking = gainsFocus;
                // The play view is looked up again if the earlier lookup found nothing. It is then
                // dimmed to 0.7 alpha while focus is held and restored to 1.0 when focus is
                // released.
                if (playView == null) {
                    playView = activity.findViewById(R.id.iv_play);
                }

                if (playView != null) {
                    playView.setAlpha(gainsFocus ? 0.7f : 1.0f);
                }
            }
        };
        // The engine controller is read from the cache once; if it is not there yet, no project is
        // ever attached to this helper.
        final EngineController controller = ControllerCache.get(ControllerType.ENGINE, EngineController.class);
        if (controller != null) {
            controller.onControllerAttached(new EditorController() {
                @Override
                public void onProjectLoaded(EngineProject project) {
                    if (project != null) {
                        MiniProgressBarHelper.this.project = project;
                        // Both listeners are registered on the loaded project's status so time and
                        // state changes flow back into the views; a null project is ignored and
                        // keeps any earlier one.
                        MiniProgressBarHelper.this.project.getStatus().getProgressListeners().register(totalProgressListener);
                        MiniProgressBarHelper.this.project.getStatus().getStateHandlers().register(progressListener);
                    }
                }

                @Override
                public void onPlayingChanged(boolean value) {
                    // Any playing-state change unregisters both listeners from the current
                    // project's status; in the code here they are registered again only when
                    // another project loads.
                    if (MiniProgressBarHelper.this.project != null) {
                        MiniProgressBarHelper.this.project.getStatus().getProgressListeners().unregister(totalProgressListener);
                        MiniProgressBarHelper.this.project.getStatus().getStateHandlers().unregister(progressListener);
                    }
                }
            });
        }

    }

    @Override
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setMiniVisible(boolean visible) {
        // Passing true sets both the touch layer and the fake touch view to GONE; false makes them
        // visible again.
        touchProgressView.setVisibility(visible ? View.GONE : View.VISIBLE);
        fakeTouchView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTouchVisible(boolean visible) {
        // Same sense as setMiniVisible: true hides, here only the touch layer.
        touchProgressView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPlayVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the click area keeps its layout space while hidden.
        fakeTouchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The play view is fetched again on every call and replaces the cached one; if the lookup
        // returns null, the method returns after updating the click area only.
        Activity activity = (Activity) fakeTouchView.getContext();
        if (activity != null) {
            playView = activity.findViewById(R.id.iv_play);
            if(playView==null){
                return;
            }
            playView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setShow(boolean shown) {
        // The flag also gates touch seeking in the touch callback, so hiding the bar stops it from
        // seeking.
        this.shown = shown;
        smallProgressView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

}
