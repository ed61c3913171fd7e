/*
 * Runs the clip trim board. When the workspace changes, it finds the clip at the current play
 * position, loads it into a ClipTrimBoard view, derives a preview project off the main thread and
 * hands it to a TrimPlaybackController. Fine-tune drags, view callbacks and mini-progress clicks
 * are routed to the view and controller. Leaving goes through confirmExitTrim, which opens a
 * save/discard dialog only if the edited ranges differ from the clip's own trim. Saving locks the
 * workspace on an io thread, replaces the clip with one clone per kept range, then hides the
 * board; discarding only locks the workspace and hides the board.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipSplitAction;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class ClipTrimBoard2 extends BaseBoard2 {
    private final ClipTrimBoard trimView;
    /**
     * Set in onWorkSpaceChanged; within this class it hides the base class field of the same name.
     */
    private EngineProject workSpace;
    /**
     * Null when no clip sits at the current progress. withTrimRange and applyTrimChanges
     * dereference it.
     */
    private ClipPositionHelper.ClipLocation clipInfo;
    private final TrimPlaybackController presenter;

    @Override
    public boolean isSwitchable() {
        return false;
    }

    @Override
    protected void onBoardShown(Object data) {
        super.onBoardShown(data);
        if (iTimelineApi != null) {
            timelineView.setVisible(true);
        }

    }

    public ClipTrimBoard2(HashMap<Class, Object> serviceMap) {
        super(serviceMap);
        // The loading view stays up until applyWorkSpace hands the derived project to the
        // presenter.
        loadingView.showLoading();
        presenter = new TrimPlaybackController();
        trimView = new ClipTrimBoard(context);
        presenter.setTrimView(trimView);
        trimView.setCallback(new TrimCallback() {
            @Override
            public void onClipChanged() {
                // A clip change from the view runs the same commit path as the dialog's save
                // button.
                switchToTrimMode();
            }

            @Override
            public void onTrimRangeChanged() {

            }

            @Override
            public void onTrimScrubEnd() {
                fineTuneView.dismissTip();
            }

            @Override
            public void onCutOutTabSelected() {
                presenter.pausePlayback();
            }

            @Override
            public boolean interceptBackPress() {
                // Returns true only when no dialog was opened, that is, when the discard path has
                // already started.
                return !confirmExitTrim();
            }

            @Override
            public void onSeekRequested(int targetPosition, PlayerApi.PlayerCore.PlaySource fromUser) {
                presenter.seekProject(targetPosition, fromUser);
            }
        });
        fineTuneView.setFineTuneOutListener(new FakeLayerApi.FineTuneListener() {

            @Override
            public int getTotalTime2() {
                return trimView.getTotalTime2();
            }

            @Override
            public int getCurProgress() {
                return trimView.getCurrentEditTime();
            }

            @Override
            public int getLeftWall() {
                return trimView.getLeftWall();
            }

            @Override
            public int getRightWall() {
                return trimView.getRightWall();
            }

            @Override
            public void onFineTuneAdjusted(int progress, int totalTime, boolean fromUser) {
                // The tip is updated and the playhead moved for every adjustment, but the event is
                // logged only for user-driven ones.
                fineTuneView.showTip(TimeFormatUtil.formatDuration(totalTime), TimeFormatUtil.formatProgress(progress));
                trimView.onPlayheadDragged(progress);
                if (fromUser) {
                    UserBehaviorLog.onKVEvent(
                            "VE_ClipEdit_TrimTunning_Adjust",
                            new HashMap<>()
                    );
                }
            }
        });
        miniProgress.setClickListener(new TrimClickListener(presenter));
    }

    EngineProject withTrimRange(TrimRange range, Boolean auxBool) {
        // Passes the clip index and range.start + 1, cast to int, to withResolution; the Boolean
        // argument is not read. It runs inside TrimWorkSpaceMapper, which is only built after
        // clipInfo was checked as non-null.
        return workSpace.withResolution(clipInfo.index, (int) (range.start + 1));
    }


    /**
     * The Boolean parameter is the stream item and is not read. It locks this board's workspace,
     * if one is set, on the io thread chosen in prepareTrim.
     */
    final void refreshWorkSpace(Boolean workSpace) throws Exception {
        if (this.workSpace != null) {
            this.workSpace.lock();
        }
    }

    final void commitTrim(Boolean auxBool) throws Exception {
        // The Boolean argument is not read.
        applyTrimChanges();
    }

    private void switchToTrimMode() {
        // The order is lock first (inside prepareTrim), then commit, both on the io thread, then
        // hide on the main thread. An error in either step also hides the board.
        prepareTrim().doOnNext(new TrimResultConsumer(this)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                boardManager.hideBoard(BoardType.CLIP_VIDEO_TRIM_MODE);
            }

            @Override
            public void onError(Throwable e) {
                boardManager.hideBoard(BoardType.CLIP_VIDEO_TRIM_MODE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private Observable<Boolean> prepareTrim() {
        loadingView.showLoading();
        // Because of observeOn(io), the doOnNext lock step runs on an io thread.
        return Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).doOnNext(new TrimLoadConsumer(this));
    }

    // Shows the exit dialog when the edited ranges differ from the clip's trim; returns whether it was shown.
    private boolean confirmExitTrim() {
        // A dialog is needed when there are several ranges, or when a single range differs from
        // the clip's trim start or length. For example, with a clip trimmed at 1000/5000, one
        // range of 1000/4000 triggers the dialog. An empty set or a missing clip means no dialog.
        boolean needsConfirm = false;
        if (trimView != null && clipInfo != null) {
            TreeSet<TrimRange> playRanges = trimView.getPlayRanges();
            ClipModelV2 clip = clipInfo.clip;

            if (clip != null && playRanges != null && playRanges.size() > 0) {
                if (playRanges.size() > 1) {
                    needsConfirm = true;
                } else {
                    for (TrimRange range : playRanges) {
                        if (range.start != clip.getClipTrimStart() || range.length != clip.getClipTrimLength()) {
                            needsConfirm = true;
                            break;
                        }
                    }
                }
            }
        }
        // Logged on every exit attempt, whether or not the dialog is shown.
        EditorBehaviorLogger.logExitSecondPageClick("修剪");
        if (needsConfirm) {
            ExitDialogHelper.showSaveDialog(context, new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onDiscardClick() {
                    restoreTrimMode();
                }

                @Override
                public void onSaveClick() {
                    switchToTrimMode();
                }
            });
            // True means the dialog is shown, so onBackPressed reports the press as handled.
            return true;
        }

        restoreTrimMode();
        return false;
    }



    @Override
    public View getView() {
        return trimView.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return confirmExitTrim();
    }




    private void applyTrimChanges() {
        // Requires clipInfo; it is reached only through the commit path.
        TreeSet<TrimRange> set = trimView.getPlayRanges();
        ClipModelV2 clip = clipInfo.clip;
        List<ClipModelV2> slices = new ArrayList<>();

        for (TrimRange range : set) {
            try {
                // Each range gets its own clone with the range's start and length and a fresh
                // CrossInfo. A clone failure drops only that range.
                ClipModelV2 part = clip.clone();
                part.setClipTrimStart((int) range.start);
                part.setClipTrimLength((int) range.length);
                part.setCrossInfo(new CrossInfo());
                slices.add(part);
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
        }

        // With no ranges, or every clone failing, the timeline is left untouched.
        if (slices.isEmpty()) {
            return;
        }
        LogUtilsV2.i("开始修剪 ==> " + slices.size());
        List<ClipModelV2> clips = workSpace.getTimelineModel().getClipList();
        // All slices go into one ClipSplitAction on the clip at clipInfo.index, so the replacement
        // is applied as a single action.
        workSpace.applyAction(new ClipSplitAction(clips, clipInfo.index, true, slices));
    }

    @Override
    public void onWorkSpaceChanged(EngineProject workSpace) {
        super.onWorkSpaceChanged(workSpace);
        // Stored before the lookup so that refreshWorkSpace and withTrimRange act on this project.
        this.workSpace = workSpace;

        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(workSpace);
        clipInfo = info;

        // With no clip, the loading view stays shown and the presenter gets no project.
        if (info == null) {
            return;
        }

        trimView.loadClip(info.clip);
        // Read after loadClip so the range reflects the newly loaded clip.
        TrimRange playRange = trimView.getEditRange();

        // The derived project is built on an io thread by TrimWorkSpaceMapper and delivered on the
        // main thread. Errors are ignored, which leaves the loading view up.
        Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new TrimWorkSpaceMapper(this, playRange)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<EngineProject>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(EngineProject project) {
                applyWorkSpace(project);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void applyWorkSpace(EngineProject mWorkSpace) {
                presenter.setProject(mWorkSpace);
                loadingView.hideLoading();
            }
        });
    }

    private void restoreTrimMode() {
        prepareTrim().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                boardManager.hideBoard(BoardType.CLIP_VIDEO_TRIM_MODE);
            }

            @Override
            public void onError(Throwable e) {
                boardManager.hideBoard(BoardType.CLIP_VIDEO_TRIM_MODE);
            }

            @Override
            public void onComplete() {


            }
        });
    }

    @Override
    public void onDestroy() {
        loadingView.hideLoading();
        timelineView.release();
        // Clearing the listener drops the mini-progress controller's reference to the presenter
        // before the presenter is uninitialised.
        miniProgress.setClickListener(null);
        presenter.uninit();
    }

    @Override
    public void onResume() {
        if (trimView != null) {
            trimView.onResume();
        }
        if (iTimelineApi != null) {
            // The timeline is hidden on resume and shown again in onBoardShown when a timeline API
            // exists.
            timelineView.setVisible(false);
        }
        fineTuneView.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE_OUT);
    }
}
