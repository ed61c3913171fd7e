package com.taltalia.myeditor.editorx.board.clip;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.taltalia.mobile.engine.base.helper.EffectPosHelper;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.R;
import com.taltalia.mobile.engine.project.export.ProjectExportManager;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.clip.watermark.WaterMarkHelper;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.clipedit.ClipInsertOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipReverseOp;
import com.taltalia.myeditor.sdk.clipedit.ClipRotationOp;
import com.taltalia.myeditor.sdk.clipedit.SplitClipOp;
import com.taltalia.myeditor.sdk.clipedit.ToggleAnimation;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.filter.FilterBoard;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.editorx.board.clip.main.FuncItemInfo;
import com.taltalia.myeditor.editorx.board.clip.transition.TransitionItem;
import com.taltalia.myeditor.editorx.board.timeline.TrackBoardListener;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The CLIP tab board. Its view is the clip tool panel (ClipBoard2), which is built from the
 * collaborators the board manager hands over and follows the board's project and lifecycle.
 */
public class ClipBoard extends BaseBoard2 {

    private final ClipBoard2 panel;

    public ClipBoard(HashMap<Class, Object> dependencies) {
        super(dependencies);
        panel = new ClipBoard2(context, boardManager, timelineBoard, fakeLayerApi, vipController, guideManager);
        panel.setThemeEditClickListener(new ClipClickForwarder(this));
        panel.addItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (item instanceof FuncItemInfo && !((FuncItemInfo) item).isDisabled()) {
                    onFuncClick(((FuncItemInfo) item).getFunId());
                }
            }
        });
        if (timelineBoard != null) {
            timelineBoard.getTrackView().addBoardListener(trackListener);
        }
    }

    /**
     * The clip track of the timeline (BoardController hands its taps on): a tap on the cross after
     * a clip opens the transition board for that clip (the cross's path is the clip's id,
     * TimelineConverter).
     */
    private final TrackBoardListener trackListener = new TrackBoardListener() {
        @Override
        public void onTrackChanged(TransitionBean transition) {
            if (transition != null && boardManager != null) {
                TransitionItem item = new TransitionItem();
                item.clipUniqueId = transition.transitionPath;
                boardManager.showBoard(BoardType.CLIP_CROSS, item);
            }
        }

        /** A tap on a clip of the track: the player goes to the clip's start, as the kit timeline's clip tap does. */
        @Override
        public void onTrackItemAdded(VideoClip newTrack) {
            EngineProject project = getProject();
            project.getStatus().getCore().startPlayback(project.getTimelineModel().indexOfEffectPath(newTrack.engineId),
                    PlayerApi.PlayerCore.PlaySource.CLIP_CLICK, project);
        }

        @Override
        public void setTouchEnable(boolean enabled) {
        }

        /** BoardController's cover tap (TimelineHost.onLayoutEnd, after logCoverClick): the cover board. */
        @Override
        public void onDragStart() {
            if (boardManager != null) {
                boardManager.showBoard(BoardType.CLIP_COVER_SELECT, null);
            }
        }

        @Override
        public void onDragEnd() {
        }

        @Override
        public void onDragCancel() {
        }
    };

    /**
     * A tool of the clip list, on the clip at the player position: the ones with a board of their
     * own open it (the boards take their clip from the timeline selection); the direct actions run
     * their clip operation on the project (the panel and the timeline follow the operation's events).
     * Not wired: 1020 clip edit.
     */
    void onFuncClick(int funId) {
        EditorBehaviorLogger.logToolsClick(funId);
        EngineProject project = getProject();
        switch (funId) {
            case 1004:
                splitClip(project);
                return;
            case 1007:
                toggleMute(project);
                return;
            case 1008:
                deleteClip(project);
                return;
            case 1009:
                duplicateClip(project);
                return;
            case 1010:
                reverseClip(project);
                return;
            case 1013:
                rotateClip(project);
                return;
            case 1017:
                togglePicAnim(project);
                return;
            case 1021:
                showVolume(project);
                return;
            default:
                break;
        }
        BoardType type = null;
        Object arg = null;
        switch (funId) {
            case 1003:
                type = BoardType.CLIP_VIDEO_TRIM_MODE;
                break;
            case 1005:
                type = BoardType.CLIP_SPEED_MODE;
                break;
            case 1006:
                type = BoardType.CLIP_RATIO;
                break;
            case 1011:
                // The transition after the clip under the play head, as a tap on its cross.
                VideoClip clip = getCurrentClipBean(project);
                trackListener.onTrackChanged(clip == null ? null : clip.getActiveTransition());
                return;
            case 1014:
                type = BoardType.CLIP_PIC_TRIM_MODE;
                break;
            case 1018:
                type = BoardType.CLIP_ORDER_MODE;
                break;
            case 1022:
                // The adjust tool opens the filter tab on its parameter page.
                type = BoardType.FILTER;
                arg = FilterBoard.PARAM_TOKEN;
                break;
            case 1023:
                // Voice change of the clip's own sound; mode 1 returns to the clip tab when done.
                type = BoardType.AUDIO_ORIGINAL_CHANGE_VOICE;
                arg = Integer.valueOf(1);
                break;
            case 1024:
                type = BoardType.CLIP_BG;
                break;
            case 2008:
                type = BoardType.CLIP_WATERMARK_MODE;
                break;
            default:
                break;
        }
        if (type != null && boardManager != null) {
            boardManager.showBoard(type, arg);
        }
    }

    /**
     * EngineController's "add_water_mark" at the player's first size: a project without a
     * watermark (group 50) gets the user's one (none for a premium user, the built-in one for a
     * free user), placed as the watermark board places it; it is no edit the user can undo.
     */
    @Override
    protected void onBoardData(Object data) {
        EngineProject project = getProject();
        if (!"add_water_mark".equals(data) || project == null || !project.getAudioModel().getEffectList(50).isEmpty()) {
            return;
        }
        String path = WaterMarkHelper.getWatermarkPathForUser(context);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        EffectDataModel model = new EffectDataModel();
        model.setScaleRotateViewState(BubbleStateFactory.createState(path, project.getStatus().getCanvasSize()));
        model.getScaleRotateViewState().mEffectPosInfo = EffectPosHelper.createPosInfo(path,
                project.getStatus().getCanvasSize(), project.getStatus().getPreviewSize());
        model.setEffectPath(path);
        model.groupId = 50;
        model.effectLayerId = 19999;
        model.setDestRange(new VeRange(0, -1));
        model.setSrcRange(new VeRange(0, -1));
        AddEffectCommand command = new AddEffectCommand(0, model);
        command.setRevocable(false);
        project.execute(command);
    }

    /** Rotate steps from the clip's current angle, as the ratio board's rotate button does. */
    private void rotateClip(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info != null) {
            project.setOptions(new ClipRotationOp(info.index, (info.clip.getRotateAngle() + 90) % 360, info.progress));
        }
    }

    /** A video clip plays backwards, or forwards again. */
    private void reverseClip(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info != null && info.clip.isVideo()) {
            project.execute(new ClipReverseOp(info.index, !info.clip.isReversed()));
        }
    }

    /**
     * Splits the clip at the player position; the cut must leave 100 ms on each side
     * (ClipSplitChecker). Times are timeline times: the clip runs from its start to start + length.
     */
    private void splitClip(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info == null || info.clip.isEndClipFilm()) {
            return;
        }
        int clipStart = project.getTimelineModel().getCutTimeByIndex(info.index);
        int clipEnd = clipStart + info.clip.getClipTrueLength();
        if (!ClipSplitChecker.canSplitAt(clipStart, clipEnd, info.progress)) {
            return;
        }
        project.execute(new SplitClipOp(info.index, info.progress, clipStart, clipEnd));
    }

    /** A copy of the clip goes right after it (the rebuild insert is the duplicate). */
    private void duplicateClip(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info == null || info.clip.isEndClipFilm()) {
            return;
        }
        project.execute(new ClipInsertOperate(info.index + 1, Collections.singletonList(info.clip), true, true, false));
    }

    /** The clip goes after the rules and confirmation of ClipUtils.deleteClip. */
    private void deleteClip(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info == null || !(context instanceof Activity)) {
            return;
        }
        ClipUtils.deleteClip(project, (Activity) context, info);
    }

    /** Picture clips: the animation of the clip is switched on or off. */
    private void togglePicAnim(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info != null) {
            project.execute(new ToggleAnimation(info.index, info.clip));
        }
    }

    /** The clip's own sound is muted or opened again, as the audio tab's mute does. */
    private void toggleMute(EngineProject project) {
        VideoClip bean = getCurrentClipBean(project);
        if (bean == null) {
            return;
        }
        boolean mute = AudioEditor.isClipMute(project, bean);
        AudioEditor.setClipFlags(project, bean, false, !mute, true);
    }

    /**
     * The volume dialog of the panel; the value is set on the clip when the drag ends, as the
     * audio tab's original-sound volume does (0 while the clip is muted).
     */
    private void showVolume(EngineProject project) {
        final VideoClip bean = getCurrentClipBean(project);
        if (bean == null) {
            return;
        }
        int volume = AudioEditor.isClipMute(project, bean) ? 0 : AudioEditor.getClipVolume(project, bean.engineId);
        volumeTarget = bean;
        panel.showVolumeDialog(volumeListener, volume);
    }

    private VideoClip volumeTarget;

    private final SlenderSeekBar.SeekBarListener volumeListener = new SlenderSeekBar.SeekBarListener() {
        @Override
        public void onTrackingStop(int progress) {
            EngineProject project = getProject();
            if (project == null || volumeTarget == null || progress < 0) {
                return;
            }
            AudioEditor.setClipVolume(project, volumeTarget, progress, false, true);
            volumeTarget.volume = progress;
            if (timelineBoard != null && timelineBoard.getSuperTimeLine() != null) {
                timelineBoard.getClipApi().updateClip(volumeTarget);
            }
        }
    };

    /** The timeline's bean of the clip at the player position (the selected one when it is that clip). */
    private VideoClip getCurrentClipBean(EngineProject project) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (info == null || info.clip.isEndClipFilm()) {
            return null;
        }
        String id = info.clip.getUniqueId();
        if (timelineBoard != null) {
            TimelineItem selected = timelineBoard.getSelectBean();
            if (selected instanceof VideoClip && id != null && id.equals(((VideoClip) selected).engineId)) {
                return (VideoClip) selected;
            }
            if (timelineBoard.getSuperTimeLine() != null) {
                VideoClip bean = timelineBoard.getClipApi().findClipById(id);
                if (bean != null) {
                    return bean;
                }
            }
        }
        // No timeline item (yet): a bean naming the clip is enough for the audio operations.
        VideoClip bean = new VideoClip();
        bean.engineId = id;
        bean.index = info.index;
        return bean;
    }

    /** A click on the panel's theme edit button (tv_edit_theme): the THEME tab is shown. */
    void handleClick(View view) {
        if (view != null && view.getId() == R.id.tv_edit_theme && boardManager != null) {
            boardManager.showBoard(BoardType.THEME, null);
        }
    }

    /**
     * The tool list follows the clip under the play head (video, GIF or picture tools): a seek,
     * pause or stop on another clip than the last one shows that clip's list.
     */
    private final PlayerStateHandler playheadListener = new PlayerStateHandler() {
        private String lastClipId;

        @Override
        public void onStart(int time, PlayerApi.PlayerCore.PlaySource source) {
        }

        @Override
        public void onPause(int time, PlayerApi.PlayerCore.PlaySource source) {
            followClipAt(time);
        }

        @Override
        public void onSeek(int time, PlayerApi.PlayerCore.PlaySource source) {
            followClipAt(time);
        }

        @Override
        public void onStop(int time, PlayerApi.PlayerCore.PlaySource source) {
            followClipAt(time);
        }

        private void followClipAt(int time) {
            ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtPosition(getProject(), time);
            if (info == null || info.clip.isEndClipFilm()) {
                return;
            }
            String id = info.clip.getUniqueId();
            panel.updateFuncList(!TextUtils.equals(id, lastClipId), info.clip.isVideo(),
                    FileTypeUtils.IsGifFileType(info.clip.getClipFilePath()), false, false);
            lastClipId = id;
        }
    };

    @Override
    public View getView() {
        return panel.getContentView();
    }

    @Override
    public void setProject(EngineProject project) {
        EngineProject old = getProject();
        if (old != null && old != project) {
            old.getStatus().getPlayerObservable().unregister(playheadListener);
        }
        super.setProject(project);
        if (project != null) {
            panel.setProject(project);
            project.getStatus().getPlayerObservable().register(playheadListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The track takes the clip tab's taps, as the audio and effect tabs set theirs.
        timelineBoard.setState(BaseSuperTimeLine.TimelineState.Clip);
        panel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        panel.onPause();
    }

    @Override
    public void onDestroy() {
        if (getProject() != null) {
            getProject().getStatus().getPlayerObservable().unregister(playheadListener);
        }
        super.onDestroy();
        panel.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return panel.onBackPressed();
    }

    /** The two answers of a clip dialog (VipUnlockDialog's buttons, see ClipDialog*Forwarder). */
    public interface ClipDialogTarget {
        void onPositiveClick();

        void onNegativeClick();
    }

    /** The progress dialog of a clip export was cancelled: the export stops and the dialog goes. */
    public static void handleCancel(ProjectExportManager manager, DialogInterface dialog) {
        if (manager != null) {
            manager.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The timeline's clip at index (null when there is none). */
    public VideoClip getClipBean(int index) {
        if (timelineBoard == null || timelineBoard.getTrackView() == null) {
            return null;
        }
        List<VideoClip> clips = timelineBoard.getTrackView().getTrackItems();
        if (clips == null || index < 0 || index >= clips.size()) {
            return null;
        }
        return clips.get(index);
    }
}
