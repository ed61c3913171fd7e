/*
 * Runs the picture-duration board: it shows a PicDurationView, builds a working project for the
 * clip under the playhead, and lets the user preview and then commit a new duration. bindProject
 * loads the working project on an IO thread and, back on the main thread, attaches the player and
 * change listeners; seek bar releases apply the duration to that working project for preview.
 * Leaving goes through checkExit, which compares the chosen duration with the original trim length
 * and either closes at once or asks to save or discard. Both closing paths call prepareProject
 * first, which detaches the listeners and locks the bound project.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipDurationOp;

import io.reactivex.Observer;

import java.util.HashMap;

public class PicDurationBoard extends com.taltalia.myeditor.editorx.board.BaseBoard2 {
    private PicDurationView boardView;
    /**
     * Working project returned by loadClipProject; it receives preview edits and playback calls
     * and stays null until that load reaches the main thread.
     */
    private EngineProject activeProject;
    /**
     * The project handed to bindProject; the final ClipDurationOp is applied to it, and it is
     * locked before the board closes.
     */
    private EngineProject project;
    /**
     * Clip trim length captured in bindProject; the -1 start value makes isDurationUnchanged
     * report a change until a clip is found.
     */
    private int originalTrimLength = -1;
    /**
     * Clip found at the current progress; its index and progress address the final edit.
     */
    private ClipPositionHelper.ClipLocation clipInfo;
    /**
     * 播放状态监听
     */
    private PlayerStateHandler playerListener = new PlayerStateHandler() {

        @Override
        public void onStart(int position, PlayerCore.PlaySource playSource) {

        }

        @Override
        public void onPause(int currentPosition, PlayerCore.PlaySource playSource) {
            LogUtilsV2.d("onPlayerPlaying: " + playSource.name() + " ====  progress :" + currentPosition);
            // Only PLAYER-sourced events move the timeline, so seeks the board starts itself with
            // TIME_LINE_SMALL or TRANS_SEEK_PLAY are not copied back to it.
            if (playSource == PlayerCore.PlaySource.PLAYER) {
                boardView.seekTimeline(currentPosition);
            }
        }

        @Override
        public void onSeek(int currentPosition, PlayerCore.PlaySource playSource) {
            LogUtilsV2.d("onPlayerPause: " + playSource.name() + " ====  progress :" + currentPosition);
            if (playSource == PlayerCore.PlaySource.PLAYER) {
                boardView.seekTimeline(currentPosition);
            }
        }

        @Override
        public void onStop(int position, PlayerCore.PlaySource playSource) {
            LogUtilsV2.d("onPlayerStop: " + playSource.name() + " ====  progress :" + position);
            if (playSource == PlayerCore.PlaySource.PLAYER) {
                boardView.seekTimeline(position);
            }
        }
    };
    /**
     * Forwards every project change to onProjectResult; it is added to activeProject once that
     * loads and removed in prepareProject.
     */
    private ChangeListener projectListener = new ProjectResultListener(this);

    public PicDurationBoard(HashMap<Class, Object> dataSource) {
        super(dataSource);
        // The loading indicator stays up until bindProject's load reaches the main thread, or
        // until the board closes.
        loadingController.showLoading();
        boardView = new PicDurationView(context);
        // The view reaches the board only through this callback; a settled drawer or a confirm
        // click ends in applyAndClose, and the cancel button ends in checkExit(true).
        boardView.setOwner(new PicDurationViewCallback() {
            @Override
            public void applyDuration(int newDurationMs, boolean applyToAllClips) {
                applyTrim(newDurationMs, applyToAllClips);
            }

            @Override
            public boolean isTrimAllowed() {
                // Returns true only when the duration is unchanged; otherwise it opens the save
                // dialog and blocks the drawer action.
                return checkExit(false);
            }

            @Override
            public void pausePlayback() {
                if (activeProject != null && activeProject.getStatus() != null && activeProject.getStatus().getCore() != null) {
                    activeProject.getStatus().getCore().pause();
                }
            }

            @Override
            public void onClipChanged() {
                applyAndClose();
            }

            @Override
            public void confirmEdit() {
                checkExit(true);
            }

            @Override
            public void seekPlayer(int timeMs) {
                if (activeProject == null) return;
                // Timeline drags play the working project from the touched time, tagged
                // TIME_LINE_SMALL, a source playerListener does not copy back to the timeline.
                activeProject.getStatus().getCore().startPlayback(timeMs, PlayerCore.PlaySource.TIME_LINE_SMALL, project);
            }
        });
        // Hidden here and shown again in onDestroy.
        playerController.setVisible(false);
    }

    /**
     * Called through ProjectResultListener. After a successful ClipDurationOp on the working
     * project, playback restarts at 0 so the new length is previewed; failed or other operations
     * are ignored.
     */
    void onProjectResult(ModifyOperation operation) {
        boolean success = operation.success();
        if (success && activeProject != null && operation instanceof ClipDurationOp) {
            int duration = ((ClipDurationOp) operation).getDuration();
            activeProject.getStatus().getCore().isPositionValid(0, duration);
            activeProject.getStatus().getCore().startPlayback(0, PlayerCore.PlaySource.TRANS_SEEK_PLAY, project);
        }
    }

    private void applyTrim(int durationMs, boolean applyToAllClips) {
        if (activeProject == null) {
            return;
        }
        // Preview edit on the working project with clip index 0, progress -1 and a false last
        // flag, whereas the final edit in applyAndClose uses the clip's real index and progress on
        // the bound project with the flag true.
        ClipDurationOp op = new ClipDurationOp(0, activeProject.getTimelineModel().getStoryboard(), durationMs, applyToAllClips, -1, false);
        activeProject.setOptions(op);
    }

    EngineProject loadClipProject(Boolean aBoolean) throws Exception {
        // Runs on an IO thread through ProjectLoadMapper; the Boolean is unused, and clipInfo must
        // already be set by bindProject.
        return project.withResolution(clipInfo.index, 0);
    }

    @Override
    public boolean isOverlayBoard() {
        return false;
    }

    @Override
    public void onBoardData(Object data) {
    }

    private boolean isDurationUnchanged() {
        // A missing view or an unset original length counts as changed, so checkExit asks before
        // leaving.
        if (boardView == null || originalTrimLength <= 0) return false;
        int selectedDurationMs = boardView.getSelectedDurationMs();
        // Example: an original length of 3000 ms and a seek bar at 3.0 s give 3000 on both sides,
        // so no dialog is shown.
        if (originalTrimLength == selectedDurationMs) return true;
        return false;
    }

    private void applyAndClose() {
        // The ClipDurationOp is applied in doOnNext on the IO thread after prepareProject has
        // locked the project; the board closes on the main thread whether this succeeds or throws.
        prepareProject()
                .doOnNext(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        project.setOptions(new ClipDurationOp(
                                clipInfo.index,
                                project.getTimelineModel().getStoryboard(),
                                boardView.getSelectedDurationMs(),
                                boardView.isAllClipSelected(),
                                clipInfo.progress,
                                true
                        ));
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        boardController.closeBoard(BoardType.CLIP_PIC_TRIM_MODE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        boardController.closeBoard(BoardType.CLIP_PIC_TRIM_MODE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void closeTrimMode() {
        // Discard path: it detaches the listeners and locks the project like applyAndClose, but
        // applies no edit before closing.
        prepareProject()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        boardController.closeBoard(BoardType.CLIP_PIC_TRIM_MODE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        boardController.closeBoard(BoardType.CLIP_PIC_TRIM_MODE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private io.reactivex.Observable<Boolean> prepareProject() {
        // Shown on the calling thread before any IO work is scheduled; onDestroy hides it.
        loadingController.showLoading();
        return io.reactivex.Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The listeners come off before the lock, so playerListener and
                        // onProjectResult stop reacting while the board closes.
                        if (activeProject != null) {
                            activeProject.getStatus().getStateHandlers().unregister(playerListener);
                            activeProject.removeListener(projectListener);
                        }
                        if (project != null) {
                            project.lock();
                        }
                    }
                });
    }

    private boolean checkExit(boolean isSave) {
        EditorBehaviorLogger.logExitSecondPageClick("图片时长");
        // When the duration changed, the dialog chooses between closeTrimMode and applyAndClose,
        // and false is returned at once. When it is unchanged, true is returned, and the board
        // closes only if isSave is set.
        if (!isDurationUnchanged()) {
            ExitDialogHelper.showSaveDialog(context, new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onDiscardClick() {
                    closeTrimMode();
                }

                @Override
                public void onSaveClick() {
                    applyAndClose();
                }
            });
            return false;
        } else {
            if (isSave) {
                closeTrimMode();
            }
            return true;
        }
    }

    @Override
    public void bindProject(EngineProject project) {
        super.bindProject(project);
        this.project = project;
        // A null result means no clip sits at the current progress; the board then binds nothing
        // more and clipInfo stays null.
        clipInfo = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (clipInfo == null) return;
        // Baseline that isDurationUnchanged compares the seek bar against.
        originalTrimLength = clipInfo.clip.getClipTrimLength();
        // Sets the seek bar and timeline to the clip's current length before the working project
        // exists.
        boardView.bindClip(clipInfo.clip);
        // The working project is built off the main thread; errors are ignored, which leaves
        // activeProject null, so applyTrim, seekPlayer and pausePlayback do nothing.
        io.reactivex.Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new ProjectLoadMapper(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<EngineProject>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onNext(EngineProject p) {
                        activeProject = p;
                        activeProject.getStatus().getCore().isPositionValid(clipInfo.clip.getClipTrimStart(), clipInfo.clip.getClipTrimLength());
                        // Listeners are attached only here, after the load, and removed in
                        // prepareProject.
                        activeProject.getStatus().getStateHandlers().register(playerListener);
                        activeProject.addListener(projectListener);
                        loadingController.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public View getView() {
        return boardView.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes through checkExit(true) and is reported as handled.
        checkExit(true);
        return true;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Restores the player controls hidden in the constructor.
        playerController.setVisible(true);
        loadingController.hideLoading();
    }
}
