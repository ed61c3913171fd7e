/*
 * A board for changing one clip's playback speed. It previews the change on a separate project
 * built from the clip, and writes the chosen speed to the work project only on save.
 * onProjectLoaded finds the clip at the current progress and builds the preview project off the
 * main thread. Once that project is ready, it registers the player and engine listeners and hides
 * loading. The speed panel calls back through SpeedBoardApi: applySpeed changes the preview,
 * seekBy moves within it, and the exit methods either discard or save. Both of those paths go
 * through prepareClip, which stops listening to the preview and locks the work project before the
 * board hides.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipSpeedOp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import xiaoying.engine.base.QUtils;
import xiaoying.utils.LogUtils;

public class SpeedBoard extends BaseBoard2 implements SpeedBoardApi {

    private EngineProject workProject;
    private ClipPositionHelper.ClipLocation clipInfo;
    private EngineProject previewProject;
    /**
     * Receives engine results from the preview project and forwards them to onEngineResult.
     */
    private ChangeListener engineListener = new SpeedEngineListener(this);
    /**
     * The clip's speed when the board opened; isSpeedReady compares the panel's speed against it
     * to see whether anything changed.
     */
    private float timeScale = 1.0f;
    /**
     * True only between the preview project becoming ready and the next prepareClip; applySpeed
     * does nothing while it is false.
     */
    private boolean playbackReady;

    private SpeedSubView speedPanel;
    /**
     * Each callback forwards only PLAYER-sourced events to the panel, so seeks started by the
     * board itself (TIME_LINE_SMALL, TRANS_SEEK_PLAY) do not feed back into it.
     */
    private PlayerStateHandler playbackListener = new PlayerStateHandler() {
        @Override
        public void onStart(int progress, PlayerCore.PlaySource source) {

        }

        @Override
        public void onPause(int progress, PlayerCore.PlaySource source) {
            LogUtilsV2.d("onPlayerPlaying: " + source.name() + " ====  progress :" + progress);
            if (source == PlayerCore.PlaySource.PLAYER) {
                speedPanel.seekToProgress(progress);
            }
        }

        @Override
        public void onSeek(int progress, PlayerCore.PlaySource source) {
            LogUtilsV2.d("onPlayerPause: " + source.name() + " ====  progress :" + progress);
            if (source == PlayerCore.PlaySource.PLAYER) {
                speedPanel.seekToProgress(progress);
            }
        }

        @Override
        public void onStop(int progress, PlayerCore.PlaySource source) {
            LogUtilsV2.d("onPlayerStop: " + source.name() + " ====  progress :" + progress);
            if (source == PlayerCore.PlaySource.PLAYER) {
                speedPanel.seekToProgress(progress);
            }
        }
    };

    public SpeedBoard(HashMap<Class, Object> dataMap) {
        super(dataMap);
        // Loading stays visible until the preview project is ready or the board is destroyed; if
        // no clip is found, only onDestroy hides it.
        loadingHost.showLoading();
        speedPanel = new SpeedSubView(context);
        speedPanel.setCallback(this);
        // Hides the host panel while the speed board is open; onDestroy shows it again.
        panelHost.setVisible(false);
    }

    private boolean isSpeedReady() {
        // True when the panel's speed equals the opening speed within 0.01, meaning nothing to
        // save. For example, 1.005 against 1.0 differs by 0.005 and counts as unchanged, while 1.5
        // against 1.0 does not.
        return speedPanel != null && Math.abs(speedPanel.getCurrentSpeed() - timeScale) < 0.01;
    }

    private Observable<Boolean> prepareClip() {
        loadingHost.showLoading();
        // Runs on an io thread. Callers chain further steps after this one, so the teardown always
        // happens before any speed is written.
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        resetPlaybackState(aBoolean);
                    }

                    public void resetPlaybackState(Boolean aBoolean) throws Exception {
                        playbackReady = false;
                        if (previewProject != null) {
                            // Unregistering both listeners first stops playback and engine events
                            // from reaching the panel while the board is closing.
                            previewProject.getStatus().getStateHandlers().unregister(playbackListener);
                            previewProject.removeListener(engineListener);
                        }
                        if (workProject != null) {
                            // Locks the work project before onClipChanged applies its speed
                            // operation on the same thread.
                            workProject.lock();
                        }
                    }
                });
    }

    private void applyAndExit() {
        prepareClip().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        // The board hides whether the teardown succeeds or fails, so the user is
                        // never left on it.
                        boardController.hideBoard(BoardType.CLIP_SPEED_MODE);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        boardController.hideBoard(BoardType.CLIP_SPEED_MODE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true when nothing changed and false when a save-or-discard dialog was shown. If
     * nothing changed and force is set, it also exits without saving.
     */
    private boolean handleExit(boolean force) {
        // Logs the exit click with a fixed label.
        EditorBehaviorLogger.logExitSecondPageClick("变速");
        if (!isSpeedReady()) {
            ExitDialogHelper.showSaveDialog(context, new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onDiscardClick() {
                    // Discarding exits without touching the work project; the preview changes are
                    // left behind with it.
                    applyAndExit();
                }

                @Override
                public void onSaveClick() {
                    // Saving writes the panel's speed to the work project, then hides the board.
                    onClipChanged();
                }
            });
            return false;
        }
        if (force) {
            applyAndExit();
        }
        return true;
    }

    final void onEngineResult(ModifyOperation result) {
        // Failed operations and results arriving before the preview exists are ignored.
        if (!result.success() || previewProject == null) {
            return;
        }
        if (result instanceof ClipSpeedOp) {
            // Converts the clip's trim start and length with the clip's own time scale and then
            // with the new speed. Playback then restarts from where the trimmed clip begins at
            // that speed.
            int trimStart = QUtils.convertPosition(clipInfo.clip.getClipTrimStart(), clipInfo.clip
                    .getTimeScale(), true);
            int trimLen = QUtils.convertPosition(clipInfo.clip.getClipTrimLength(), clipInfo.clip
                    .getTimeScale(), true);
            ClipSpeedOp speedOp = (ClipSpeedOp) result;
            trimStart = QUtils.convertPosition(trimStart, speedOp.getSpeed(), false);
            trimLen = QUtils.convertPosition(trimLen, speedOp.getSpeed(), false);

            previewProject.getStatus().getCore().isPositionValid(trimStart, trimLen);
            previewProject.getStatus().getCore().startPlayback(trimStart, PlayerCore
                    .PlaySource.TRANS_SEEK_PLAY, previewProject);
        }
    }

    @Override
    public void applySpeed(float speed, boolean isAll, boolean keepTone) {
        if (previewProject == null || !playbackReady) return;
        // The preview holds only the chosen clip, so index 0 is used. The apply-to-all choice only
        // takes effect when onClipChanged writes to the work project.
        previewProject.setOptions(new ClipSpeedOp(previewProject.getTimelineModel().getClipList(), 0, speed, false, keepTone, false));
    }

    @Override
    public boolean isSpeedLocked() {
        return false;
    }

    @Override
    public boolean checkReadyForExit() {
        return handleExit(false);
    }

    @Override
    public void onClipChanged() {
        // Does nothing before a clip is found, so the board stays open if no clip exists at the
        // progress position.
        if (workProject == null || clipInfo == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("speed", String.valueOf(speedPanel.getCurrentSpeed()));
        UserBehaviorLog.onKVEvent("VE_ClipEdit_Speed_Choose", params);

        prepareClip().doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                applyClipSpeed(aBoolean);
            }

            public void applyClipSpeed(Boolean aBoolean) throws Exception {
                // Stores the keep-tone choice as a preference before applying the operation.
                XYMMKVUtil.putBoolean("pref_key_keep_tone", speedPanel.isKeepTone());
                // Writes the speed to the clip found at open, or to every clip if the panel says
                // so, on the io thread after prepareClip's teardown and lock.
                workProject.setOptions(new ClipSpeedOp(
                        workProject.getTimelineModel().getClipList(),
                        clipInfo.index,
                        speedPanel.getCurrentSpeed(),
                        speedPanel.isApplyToAllClips(),
                        speedPanel.isKeepTone(),
                        true
                ));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
                boardController.hideBoard(BoardType.CLIP_SPEED_MODE);
            }

            @Override
            public void onError(Throwable e) {
                boardController.hideBoard(BoardType.CLIP_SPEED_MODE);
            }
        });
    }

    @Override
    public void pausePlayback() {
        if (previewProject == null) return;
        previewProject.getStatus().getCore().pause();
    }

    @Override
    public void confirmExit() {
        // Forced exit: if the speed changed, the save dialog still appears; otherwise the board
        // closes at once.
        handleExit(true);
    }

    @Override
    public void onDataUpdated(Object message) {
    }

    @Override
    public void onProjectLoaded(EngineProject project) {
        super.onProjectLoaded(project);
        workProject = project;
        // Only the synchronous setup is timed; the preview project is built asynchronously, so its
        // cost is not included in the log.
        long start = System.currentTimeMillis();
        clipInfo = ClipPositionHelper.findClipAtCurrentProgress(workProject);
        if (clipInfo != null) {
            // The clip's current speed becomes the baseline for isSpeedReady.
            speedPanel.bindClip(clipInfo.clip);
            timeScale = clipInfo.clip.getTimeScale();
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .map(new Function() {
                        public EngineProject loadClipProject(Boolean aBoolean) throws Exception {
                            // Builds the preview project off the main thread from the clip's index
                            // and its trim start plus one.
                            return workProject.withResolution(clipInfo
                                    .index, clipInfo.clip.getClipTrimStart() + 1);
                        }

                        @Override
                        public Object apply(Object o) throws Exception {
                            return loadClipProject((Boolean) o);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        // If building fails, previewProject stays null and playbackReady false, so
                        // applySpeed, seekBy and pausePlayback do nothing.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                            onProjectReady((EngineProject) o);
                        }

                        public void onProjectReady(EngineProject value) {
                            previewProject = value;
                            // Set only once the project is stored, so applySpeed never sees a
                            // half-ready preview.
                            playbackReady = true;
                            previewProject.getStatus().getCore().isPositionValid(
                                    clipInfo.clip.getClipTrimStart(),
                                    clipInfo.clip.getClipTrimLength()
                            );
                            previewProject.getStatus().getStateHandlers().register(playbackListener);
                            previewProject.addListener(engineListener);
                            loadingHost.hideLoading();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        LogUtils.i("dev", "createClipWorkSpace cost : " + (System.currentTimeMillis() - start));

    }

    @Override
    public View getView() {
        return speedPanel.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes through the forced exit and is always consumed.
        handleExit(true);
        return true;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's hiding of the panel host and its loading indicator.
        panelHost.setVisible(true);
        loadingHost.hideLoading();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void seekBy(int position) {
        if (previewProject == null) return;
        // Turns the clip's trim start into a timeline position using the clip's original time
        // scale. It then scales that by the preview clip's current time scale and adds the panel's
        // offset, so position is relative to the start of the clip.
        int startPosition = QUtils.convertPosition(clipInfo.clip.getClipTrimStart(), clipInfo.clip.getTimeScale(), true);
        startPosition = QUtils.convertPosition(startPosition, ((ClipModelV2) previewProject.getTimelineModel().getClipList().get(0)).getTimeScale(), false);
        previewProject.getStatus().getCore().startPlayback(
                startPosition + position,
                PlayerCore.PlaySource.TIME_LINE_SMALL, previewProject
        );
    }
}
