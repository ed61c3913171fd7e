/*
 * Builds and runs the editor's timeline area. It puts a SuperTimeLineGroup into the host's top
 * layout and adds a bottom tab strip and a BoardTabManager2. When the EngineController reports the
 * project as loaded, it fills the timeline from the project's clips, overlays and audio effects.
 * User gestures on the timeline go out through the listeners into engine operations such as
 * MoveClip, ClipInsert and startPlayback. Finished operations come back through onEngineOperate,
 * and player progress comes back through clipTimelineListener, so the timeline follows the engine.
 * Boards reach the timeline only through iTimelineApi and its lazily built facades, and the
 * listeners they register are kept in fields that the timeline callbacks forward to.
 */
package com.taltalia.myeditor.editorx.controller;

import androidx.core.content.res.ResourcesCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.component.utils.DensityUtils;
import com.taltalia.mobile.engine.base.helper.EffectPosHelper;
import com.taltalia.mobile.engine.base.helper.FrameFetcher;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;
import com.taltalia.mobile.engine.project.db.ProjectDatabase;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.RectListener;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.utils.UtilsBitmap;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.audio.base.AudioBoardSync;
import com.taltalia.myeditor.editorx.board.clip.ClipEventLogger;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.board.clip.ClipTimelineUpdater;
import com.taltalia.myeditor.editorx.board.clip.ClipUtils;
import com.taltalia.myeditor.editorx.board.clip.watermark.WaterMarkHelper;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.fake.FakeEngineLayer;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.timeline.EffectTimelineUpdater;
import com.taltalia.myeditor.editorx.board.guide.GuideManager;
import androidx.fragment.app.FragmentActivity;
import com.taltalia.myeditor.editorx.board.kit.state.DefaultKitState;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.tab.BoardTabManager2;
import com.taltalia.myeditor.editorx.board.timeline.BoardLogger;
import com.taltalia.myeditor.editorx.board.timeline.ClipEventListener;
import com.taltalia.myeditor.editorx.board.timeline.ClipPresenter;
import com.taltalia.myeditor.editorx.board.timeline.ElementBoard;
import com.taltalia.myeditor.editorx.board.timeline.ElementEventListener;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.board.timeline.TrackBoardListener;
import com.taltalia.myeditor.editorx.board.timeline.TrackBoardView;
import com.taltalia.myeditor.editorx.board.timeline.TrackItemsProvider;
import com.taltalia.myeditor.editorx.controller.base.BaseEditorController;
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.editorx.controller.engine.ProjectReadyListener;
import com.taltalia.myeditor.editorx.controller.guide.GuideTodoFilter;
import com.taltalia.myeditor.editorx.controller.kit.KitBackdoorController;
import com.taltalia.myeditor.editorx.controller.kit.KitLauncher;
import com.taltalia.myeditor.editorx.controller.views.EditorLayoutHost;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressBarHelper;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.thumbnail.ThumbnailCache;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineDecoder;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineNavigator;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.view.BoardViewApi;
import com.taltalia.myeditor.editorx.controller.view.PlayerHost;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.controller.vip.VipControllerImpl;
import com.taltalia.myeditor.editorx.player.EditorPlayerView;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.thumbnail.EffectModelLoaderFactory;
import com.taltalia.myeditor.editorx.thumbnail.TimelineModelLoaderFactory;
import com.taltalia.myeditor.editorx.util.ClipCoverUtils;
import com.taltalia.myeditor.editorx.util.ClipTailHelper;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.editorx.widget.seekbar.EditorTabView;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.display.BitmapSaver;
import com.taltalia.myeditor.sdk.display.EffectPrefs;
import com.taltalia.myeditor.sdk.clipedit.ClipInsert;
import com.taltalia.myeditor.sdk.clipedit.ClipInsertOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipRefreshAction;
import com.taltalia.myeditor.sdk.clipedit.MoveClip;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AnimOnToggleAction;
import com.taltalia.myeditor.sdk.effect.action.AudioFadeCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.SetAlphaCommand;
import com.taltalia.myeditor.sdk.effect.action.TextAnimationEffectAction;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.sdk.f.refresh.RefreshDisplayOperate;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.AlignListener;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.supertimeline.d.DragListener;
import com.taltalia.myeditor.supertimeline.d.ItemEventListener;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.d.TimelineHost;
import com.taltalia.myeditor.supertimeline.thumbnail.PrioritizedTask;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailLoader;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailProvider;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailRequest;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailSource;
import com.taltalia.myeditor.supertimeline.thumbnail.model.BitMapPoolMode;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineFloat;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;
import com.taltalia.myeditor.templatex.f.PackageIds;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.galtafen.framework.ImageLoader2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.base.QUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Acts as both the controller and its own BoardViewApi service, because the constructor calls
 * setService(this). Most fields stay null until onViewReady builds the views and onProjectLoaded
 * supplies project. The BoardHost getters read fields at call time, so values passed to the
 * setters or created later are still seen by the boards.
 */
public class BoardController extends BaseEditorController<EditorLayoutHost, BoardViewApi>
        implements BoardViewApi {

    /**
     * Pixel size of 50dp, computed once when the class loads. It is the width and height for
     * decoded and scaled thumbnails and the size given to clipThumbnailController.
     */
    private final static int THUMB_SIZE = DensityUtils.dpToPixel(50.0f);
    /**
     * The 54dp pixel size, used only for secondaryThumbnailController.
     */
    private final static int THUMB_SIZE_LARGE = DensityUtils.dpToPixel(54.0f);
    /**
     * Static, so the loader registration in the constructor runs once per process no matter how
     * many BoardController instances are created.
     */
    private static boolean loadersRegistered;
    private RelativeLayout timelineContainer;
    private RelativeLayout bottomContainer;
    private SuperTimeLineGroup superTimeLineGroup;
    private SuperTimeLine superTimeLine;
    private BoardTabManager2 boardManager;
    private KitState kitManager;
    private VipControllerImpl vipController;
    private LoadingOverlay titleWidget;
    private TitleController titleController;
    private MiniProgressController clipCoverController;
    private ExitPanelController kitController;
    private FakeEngineLayer fakeEngineLayer;

    /**
     * Set up in onProjectLoaded with the activity, boardManager and the loaded project. Boards get
     * it through BoardHost.getControllerE.
     */
    private KitBackdoorController engineControllerHelper = new KitBackdoorController();
    /**
     * Last preview size seen by the rect listener. It is filled on the first rect callback and
     * then compared against each new preview size to detect a resize.
     */
    private VeMSize previewSize;

    /**
     * Cached facade behind getItemsProvider. It is created on the first request, and each later
     * request returns the same instance.
     */
    private TrackItemsProvider clipQueryApiHolder;
    private ClipPresenter musicApiHolder;
    private ElementBoard popApiHolder;

    /**
     * Cached facade behind getTrackView, created on first use.
     */
    private TrackBoardView clipApiHolder;

    private EngineProject project;

    private EditorTabView editorTabView;
    /**
     * Time of the last accepted add-clip tap in milliseconds. Zero means no tap yet, which turns
     * off the 1000 ms debounce in onAddClick.
     */
    private long lastCameraClickTime;
    private GuideTodoFilter guideChecker = new GuideTodoFilter();

    private GuideManager boardInfoHelper = new GuideManager();

    /**
     * Parsed from the launching intent in the constructor, or replaced there by a default object,
     * so code that runs after construction can read it without a null check.
     */
    private EditorIntentInfo2 intentInfo;

    /**
     * Registered on the project's state handlers in onProjectLoaded, so the player's position
     * moves the timeline's progress. Start events always push the position. Pause, seek and stop
     * skip the PlaySource.TIME_LINE source: this class passes that source whenever the timeline
     * itself starts playback, so the timeline is not moved back onto the position it just set.
     */
    private PlayerStateHandler clipTimelineListener = new PlayerStateHandler() {
        @Override
        public void onStart(int progress, PlaySource source) {
            if (superTimeLine != null) {
                superTimeLine.getProgressApi().setProgress(progress);
            }
        }

        @Override
        public void onInit() {
            // When the player initialises, any scroll or fling still running on the timeline is
            // cancelled so it does not carry on against the new state.
            super.onInit();
            if (superTimeLine != null) {
                superTimeLine.getProgressApi().cancelScroll();
            }
        }

        @Override
        public void onPause(int progress, PlaySource source) {
            if (source != PlaySource.TIME_LINE) {
                if (superTimeLine != null) {
                    superTimeLine.getProgressApi().setProgress(progress);
                }
            }
        }

        @Override
        public void onSeek(int progress, PlaySource source) {
            if (source != PlaySource.TIME_LINE) {
                if (superTimeLine != null) {
                    superTimeLine.getProgressApi().setProgress(progress);
                }
            }
        }

        @Override
        public void onStop(int progress, PlaySource source) {
            if (source != PlaySource.TIME_LINE) {
                if (superTimeLine != null) {
                    superTimeLine.getProgressApi().setProgress(progress);
                }
            }
        }
    };
    private ThumbnailCache clipThumbnailController;
    private ThumbnailCache secondaryThumbnailController;

    private TrackBoardListener clipListenerApi;
    private ClipEventListener musicListenerApi;
    private ElementEventListener stickerListenerApi;

    /**
     * The only view of the timeline handed to the boards, through BoardHost.getBoardGate. Its
     * methods use superTimeLine without a null check, so boards must call them only after
     * initTimeLine has run.
     */
    private final TimelineBoardView iTimelineApi = new TimelineBoardView() {
        @Override
        public void updateClip(int offsetInMs, int durationInMs, String clipPath, TimelineItem item) {
            // Waveform extraction runs only when ARouter resolves IAppService and that service
            // does not forbid waves. The result goes to a SuperTimeLineListener bound to the given
            // item.
            IAppService appService = ARouter.getInstance().navigation(IAppService.class);
            if (appService != null && !appService.isForbiddenWave()) {
                WaveExtractor.extractWave(offsetInMs, durationInMs, clipPath, new SuperTimeLineListener(superTimeLine, item));
            }
        }

        @Override
        public void setScrollListener(ToolbarListener.ToolbarButton button) {
            superTimeLine.getOtherApi().onToolbarButtonClick(button);
        }

        @Override
        public void selectClip(TimelineItem item, boolean out) {
            superTimeLine.selectItem(item, out);
        }

        @Override
        public void highlightClip(TimelineItem item, boolean out) {
            superTimeLine.selectItemWithoutAnim(item, out);
        }

        @Override
        public TrackBoardView getTrackView() {
            // Builds the track facade on first use and keeps it in clipApiHolder. Every later
            // caller gets the same object, and each of its methods forwards to superTimeLine's
            // clip or other API.
            if (clipApiHolder == null) {
                clipApiHolder = new TrackBoardView() {
                    @Override
                    public void setTrackIndex(int index) {
                        superTimeLine.getClipApi().onZoomChanged(index);
                    }

                    @Override
                    public void addBoardListener(TrackBoardListener listener) {
                        // Replaces any earlier listener, so only one track listener is kept. The
                        // timeline callbacks in setupTimelineListeners and onAddClick forward to
                        // whichever listener was registered last.
                        clipListenerApi = listener;
                    }

                    @Override
                    public List<VideoClip> getTrackItems() {
                        return superTimeLine.getClipApi().getAllClips();
                    }

                    @Override
                    public void clearTracks() {
                        superTimeLine.getClipApi().clearClips();
                    }

                    @Override
                    public void addTrack(VideoClip videoClip) {
                        superTimeLine.getClipApi().onItemRemoved(videoClip);
                    }

                    @Override
                    public void setScrollEnable(boolean enable) {
                        superTimeLine.getClipApi().setScrollEnabled(enable);
                    }

                    @Override
                    public void setLeftBtnDisable(boolean disable) {
                        superTimeLine.getOtherApi().setLeftBtnDisable(disable);
                    }

                    @Override
                    public void setRightBtnDisable(boolean disable) {
                        superTimeLine.getOtherApi().setRightBtnDisable(disable);
                    }

                    @Override
                    public VideoClip findTrackById(String clipID) {
                        return superTimeLine.getClipApi().findClipById(clipID);
                    }
                };
            }
            return clipApiHolder;
        }

        @Override
        public ClipPresenter getClipPresenter() {
            // Builds the clip presenter on first use and keeps it in musicApiHolder. Its methods
            // forward mostly to superTimeLine's music API.
            if (musicApiHolder == null) {
                musicApiHolder = new ClipPresenter() {
                    @Override
                    public void setCurrentTime(int time) {
                        superTimeLine.setCurrentTime(time);
                    }

                    @Override
                    public void addEventListener(ClipEventListener listener) {
                        // Only the most recent listener is kept. The music drag callbacks in
                        // initTimeLine and the state-routed callbacks in setupTimelineListeners
                        // reach it through musicListenerApi.
                        musicListenerApi = listener;
                    }

                    @Override
                    public void setItemVisible(VideoClip selectBean, boolean out) {
                        superTimeLine.getClipApi().onItemSelected(selectBean, out);
                    }

                    @Override
                    public void insertItem(VideoClip insertBean, int parentIndex) {
                        superTimeLine.getClipApi().onItemTrimmed(insertBean, parentIndex);
                    }

                    @Override
                    public void insertClip(MusicBean insertBean, int parentIndex) {
                        superTimeLine.getMusicApi().insertMusic(insertBean, parentIndex);
                    }

                    @Override
                    public void moveClip(MusicBean clipBean, long fileStart, long fileEnd, long newStart, int insertIndex) {
                        superTimeLine.getMusicApi().moveMusic(clipBean, fileStart, fileEnd, newStart, insertIndex);
                    }

                    @Override
                    public void setLabels(String original, String cutMode, String flybackMode) {
                        superTimeLine.getMusicApi().setLabels(original, cutMode, flybackMode);
                    }

                    @Override
                    public List<MusicBean> getClips() {
                        return superTimeLine.getMusicApi().getAllMusic();
                    }

                    @Override
                    public boolean isAllMuted() {
                        return superTimeLine.getOtherApi().isToolbarVisible();
                    }

                    @Override
                    public void clearClips() {
                        superTimeLine.getMusicApi().clearMusic();
                    }

                    @Override
                    public void removeClip(MusicBean selectClipBean) {
                        superTimeLine.getMusicApi().addMusic(selectClipBean);
                        IAppService appService = ARouter.getInstance().navigation(IAppService.class);
                        if (appService != null && !appService.isForbiddenWave()) {
                            WaveExtractor.extractWave((int) selectClipBean.fadeDuration, (int) selectClipBean.startTime,
                                    selectClipBean.filePath, new SuperTimeLineListener(superTimeLine, selectClipBean));
                        }
                    }

                    @Override
                    public void lockClip(MusicBean beans) {
                        superTimeLine.getMusicApi().lockMusic(beans);
                    }

                    @Override
                    public void unlockClip(MusicBean selectClipBean) {
                        superTimeLine.getMusicApi().unlockMusic(selectClipBean);
                    }

                    @Override
                    public void splitClip(MusicBean addClipBean) {
                        superTimeLine.getMusicApi().splitMusic(addClipBean);
                    }

                    @Override
                    public void copyClip(MusicBean selectClipBean) {
                        superTimeLine.getMusicApi().copyMusic(selectClipBean);
                    }

                    @Override
                    public void setScrollLock(boolean visible) {
                        superTimeLine.getMusicApi().setScrollLock(visible);
                    }

                    @Override
                    public void setMuteAll(boolean mute) {
                        superTimeLine.getMusicApi().setMuteAll(mute);
                    }

                    @Override
                    public void setMuteStr(String muteAll, String cancelMuteAll) {
                        superTimeLine.getMusicApi().setMuteStr(muteAll, cancelMuteAll);
                    }

                    @Override
                    public void setTouchBlock(boolean blocked) {
                        superTimeLine.setTouchBlock(blocked);
                    }

                    @Override
                    public MusicBean findClipById(String musicId) {
                        return superTimeLine.getMusicApi().findMusicById(musicId);
                    }
                };
            }
            return musicApiHolder;
        }

        @Override
        public ElementBoard getElementBoard() {
            // Builds the element board on first use and keeps it in popApiHolder. Its methods
            // forward to superTimeLine's pop API, which holds overlays such as stickers, subtitles
            // and picture-in-picture items.
            if (popApiHolder == null) {
                popApiHolder = new ElementBoard() {
                    @Override
                    public TimeMark getClipAt(OverlayBean parentBean, long currentTime) {
                        return superTimeLine.getPopApi().getTimeMarkAt(parentBean, currentTime);
                    }

                    @Override
                    public void addEventListener(ElementEventListener listener) {
                        // A single slot: a new listener replaces the old one, and the pop listener
                        // set in initTimeLine forwards selection, drop, link and move events to
                        // it.
                        stickerListenerApi = listener;
                    }

                    @Override
                    public void insertElement(OverlayBean parentBean, long insertTime, long parentTime, int cutMode) {
                        superTimeLine.getPopApi().insertPopRange(parentBean, insertTime, parentTime, cutMode);
                    }

                    @Override
                    public void setElements(OverlayBean toLink, List<TimeMark> links) {
                        superTimeLine.getPopApi().setTimeMarks(toLink, links);
                    }

                    @Override
                    public void removeElement(OverlayBean item) {
                        superTimeLine.getPopApi().removePop(item);
                    }

                    @Override
                    public OverlayBean findElementById(String id) {
                        return superTimeLine.getPopApi().findPopById(id);
                    }
                };
            }
            return popApiHolder;
        }

        @Override
        public TrackItemsProvider getItemsProvider() {
            // Created lazily and cached. Its only method returns the clips the timeline reports as
            // selected.
            if (clipQueryApiHolder == null) {
                clipQueryApiHolder = new TrackItemsProvider() {
                    @Override
                    public List<VideoClip> getItems() {
                        return superTimeLine.getClipApi().getSelectedClips();
                    }
                };
            }
            return clipQueryApiHolder;
        }

        @Override
        public void cancelScroll() {
            superTimeLine.getProgressApi().cancelScroll();
        }

        // Passes the source along with the time so the timeline can tell where the progress update
        // came from.
        @Override
        public void applyProjectState(int time, PlaySource source) {
            superTimeLine.getProgressApi().updateProgress(time, source);
        }

        @Override
        public int getCurProgress() {
            return superTimeLine.getCurProgress();
        }

        @Override
        public TimelineItem getSelectBean() {
            return superTimeLine.getSelectApi().getSelectBean();
        }

        @Override
        public SuperTimeLine getSuperTimeLine() {
            return superTimeLine;
        }

        @Override
        public ThumbnailManager getThumbnailManager() {
            return superTimeLine.getThumbnailManager();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void setToolbarVisible(boolean visible) {
            superTimeLine.getOtherApi().setToolbarVisible(visible);
        }

        @Override
        public void setDisableClipLongPress(boolean visible) {
            superTimeLine.setDisableClipLongPress(visible);
        }

        @Override
        public void setPlayerIsPlay(boolean playerIsPlay) {
        }

        @Override
        public void setSelectBoardEnable(boolean enable) {
            superTimeLine.setSelectBoardEnable(enable);
        }

        @Override
        public void setState(BaseSuperTimeLine.TimelineState state) {
            superTimeLine.setState(state);
        }

        @Override
        public void setTimelineEnable(boolean enabled) {
            // A disabled timeline takes no touches (the boards' TouchBlock).
            superTimeLine.setTouchBlock(!enabled);
        }
    };

    /**
     * Looks up the PLAYER controller in ControllerCache on every call rather than keeping a
     * reference. It returns null or does nothing when that controller is not registered.
     */
    private PlayerSurfaceHost playerApi = new PlayerSurfaceHost() {
        @Override
        public EditorPlayerView getPlayerView() {
            PlayerHost playerController = ControllerCache.get(ControllerType.PLAYER, PlayerHost.class);
            if (playerController == null) return null;
            return playerController.getPlayerView();
        }

        @Override
        public void setSurfaceSize(int width, int height) {
            PlayerHost playerController = ControllerCache.get(ControllerType.PLAYER, PlayerHost.class);
            if (playerController == null) return;
            playerController.setPlayerSize(width, height);
        }
    };
    /**
     * Bridges boards to the player and to the timeline's cover handling. Player calls look up the
     * PLAYER controller each time and stop when it is missing. Frame and seek calls reach the clip
     * API only once superTimeLine exists.
     */
    private PlaybackPreview clipCoverApi = new PlaybackPreview() {
        @Override
        public void addPreviewListener(PlaybackPreview.PreviewListener listener) {
            LogUtilsV2.d("IClipCover : showCshowCoverAndShotScreenoverImg");
            PlayerHost playerController = ControllerCache.get(ControllerType.PLAYER, PlayerHost.class);
            if (playerController == null) return;
            playerController.setPlaybackListener(listener);
        }

        @Override
        public void setPreviewFrame(boolean cover, Bitmap bitmap) {
            if (superTimeLine != null) {
                superTimeLine.getClipApi().onThumbnailReady(cover, bitmap);
            }
        }

        @Override
        public EditorPlayerView getPlayerView() {
            PlayerHost playerController = ControllerCache.get(ControllerType.PLAYER, PlayerHost.class);
            if (playerController == null) return null;
            return playerController.getPlayerView();
        }

        @Override
        public void resetPreview() {
            PlayerHost playerController = ControllerCache.get(ControllerType.PLAYER, PlayerHost.class);
            if (playerController == null) return;
            playerController.resetPlayer();
        }

        @Override
        public View getPreviewView() {
            return superTimeLine;
        }

        @Override
        public void seekTo(long length, boolean fromUser) {
            if (superTimeLine != null) {
                superTimeLine.getClipApi().onSeek(length, fromUser);
            }
        }
    };

    /**
     * Added to the project in onProjectLoaded and removed in onExit. It is built with this
     * controller so it can call back into it.
     */
    private ChangeListener projectListener = new BoardEventForwarder(this);
    /**
     * Handles the 24585 activity result. It needs a host activity that has an intent, reports
     * import stats, then rebuilds the returned clips through ClipUtils with kitManager and merges
     * them into the project's current clip list. After that it executes a ClipRefreshAction on
     * that list.
     */
    private void saveEyefulData(Intent data) {
        if (getView() == null || getView().getHostActivity() == null) {
            return;
        }
        Activity activity = getView().getHostActivity();
        if (activity.getIntent() == null) {
            return;
        }
        reportImportStats(data);
        List<ClipModelV2> changedClip = ClipUtils.getClipsFromIntent(data, kitManager);
        List<ClipModelV2> originClip = project.getTimelineModel().getVideoClips();
        ClipUtils.updateClipsFromSource(changedClip, originClip, kitManager);

        ClipRefreshAction action = new ClipRefreshAction(originClip);
        project.execute(action);

        // Read from the activity's own launching intent, not from the result data. The same key in
        // the result data is handled separately in onActivityResult.
        Serializable serializable = activity.getIntent().getSerializableExtra("extra_editor_eyeful_data");
        if (serializable instanceof List) {
            List eyefuls = (List) serializable;
            if (!eyefuls.isEmpty()) {
                // The purchase info is written to eyeful_info.txt under the project-title
                // directory, and only when that directory could be created.
                boolean isCreated = FileUtils2.createMultilevelDirectory(project.getProjectTitle());
                if (isCreated) {
                    EyefulPurchaseCheck.INSTANCE.savePurchaseInfo(eyefuls, project.getProjectTitle() + File.separator + "eyeful_info.txt");
                }
            }
        }
    }
    /**
     * Counts the returned entries that have a non-empty raw path and notes whether any entry is an
     * image and whether any is not. An entry with an empty path is not counted but is still
     * classified, and anything that is not an image counts as video.
     */
    private void reportImportStats(Intent data){
        List<TrimedClipItemDataModel> trimDataList = data.getParcelableArrayListExtra("intent_back_range_list_key");
        if(trimDataList == null) return;
        boolean hasPhoto = false;
        boolean hasVideo = false;
        int videoAndPhotoCount = 0;
        for(TrimedClipItemDataModel trimData: trimDataList){
            if(trimData == null) continue;
            if(!TextUtils.isEmpty(trimData.mRawFilePath)){
                videoAndPhotoCount++;
            }
            int fileType = FileTypeUtils.GetFileMediaType(trimData.mRawFilePath);
            boolean isImage = FileTypeUtils.IsImageFileType(fileType);
            // For example, a list holding one image path and one video path gives a count of 2 and
            // both flags, so the event is logged as "video&photo". An empty list sets neither flag
            // and is logged as "video" with a count of 0.
            if(isImage){
                hasPhoto = true;
            }else{
                hasVideo = true;
            }
        }
        // The kit id and title come from the EngineController's intentInfo, not this class's own
        // field. Nothing is logged when that controller or its info is missing.
        EngineController engineController = ControllerCache.get(ControllerType.ENGINE, EngineController.class);
        if(engineController == null) return;
        EditorIntentInfo2 info = engineController.intentInfo;
        if(info == null)return;
        if(hasPhoto && hasVideo){
            EffectBehaviorLogger.recordGalleryAddClick2(info.kitTtid,info.kitTitle,videoAndPhotoCount,"video&photo");
        }else if(hasPhoto){
            EffectBehaviorLogger.recordGalleryAddClick2(info.kitTtid,info.kitTitle,videoAndPhotoCount,"photo");
        }else{
            EffectBehaviorLogger.recordGalleryAddClick2(info.kitTtid,info.kitTitle,videoAndPhotoCount,"video");
        }
    }

    public BoardController(Context context, ControllerType controllerType, EditorLayoutHost controllerCompat) {
        super(context, controllerType, controllerCompat);
        setService(this);

        Activity activity = (Activity) context;

        intentInfo = PassThoughUrlGenerator.getInfoFromIntent(activity.getIntent(), EditorIntentInfo2.class);

        // Fallback when the intent carries no editor info: base mode 0, the THEME tab first, an
        // empty parameter map and an empty "from" value.
        if (intentInfo == null) {
            intentInfo = new EditorIntentInfo2();
            intentInfo.baseMode = 0;
            intentInfo.firstTab = BoardType.THEME;
            intentInfo.paramMap = new HashMap<>();
            intentInfo.from = "";
        }

        if (null != intentInfo.kitTtid && !"".equals(intentInfo.kitTtid)) {
            activity.getIntent().putExtra("INTENT_KEY_KIT_TTID", intentInfo.kitTtid);
        }

        activity.getIntent().putExtra("INTENT_KEY_TODO_CODE", intentInfo.todoCode);
        activity.getIntent().putExtra("INTENT_KEY_ACTIVITY_ID", intentInfo.activityId);

        // The common behaviour status is set to true for a new project and false for a draft.
        CommonBehaviorParam.updateComStatus(!intentInfo.isDraftProject);
        // Registers the loaders that let ImageLoader2 turn EffectItem and ThumbnailRequest models
        // into bitmaps. They go on the application-wide registry, once per process.
        if (!loadersRegistered) {
            // The flag is set before the appends, so the registration is attempted only once per
            // process.
            loadersRegistered = true;
            ImageLoader2.get(AppContext.getApplication()).getRegistry().append(EffectItem.class, Bitmap.class, new EffectModelLoaderFactory());
            ImageLoader2.get(AppContext.getApplication()).getRegistry().append(ThumbnailRequest.class, Bitmap.class, new TimelineModelLoaderFactory());
        }
    }

    /**
     * Wires three timeline listeners: item events, clip host actions and selection drops. It must
     * run after superTimeLine is assigned in initTimeLine, because every callback here uses it
     * directly.
     */
    private void setupTimelineListeners() {
        superTimeLine.setListener(new ItemEventListener() {
            @Override
            public void onItemChanged(VideoClip prevItem, int newIndex, int oldIndex) {
                // Shows the current board and the tab strip again. onDragEnd below hides both, so
                // the two callbacks toggle the board area together.
                boardManager.showCurrentBoard();
                editorTabView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDragStart() {
                if (clipListenerApi != null) {
                    clipListenerApi.onDragEnd();
                }
                if (stickerListenerApi != null) {
                    stickerListenerApi.onDragEnd();
                }
            }

            @Override
            public void onDragEnd() {
                boardManager.hideCurrentBoard();
                editorTabView.setVisibility(View.GONE);
            }

            @Override
            public void setDragEnabled(boolean isEnabled) {
                Log.e("BoardController", "onOutsideClick: ");
                // Routes the touch-enable change to the listener that matches the timeline's
                // current state. Music and Music_Record share the music listener, and any other
                // state is ignored.
                switch (superTimeLine.getState()) {
                    case Music:
                    case Music_Record:
                        if (musicListenerApi != null) {
                            musicListenerApi.setTouchEnable(isEnabled);
                        }
                        break;
                    case Clip:
                        if (clipListenerApi != null) {
                            clipListenerApi.setTouchEnable(isEnabled);
                        }
                        break;
                    case Sticker:
                        if (stickerListenerApi != null) {
                            stickerListenerApi.setTouchEnable(isEnabled);
                        }
                        break;
                }
            }

            @Override
            public void onMessage(String poped) {
                // 无需处理
            }
        });
        superTimeLine.setClipListener(new TimelineHost() {
            // Clip index captured at scroll start. onScrollEnd reads it as the source position for
            // the move.
            private int oldClipIndex;
            private int aoldClipIndex;

            @Override
            public void onScrollStart(int clipIndex) {
                if (project != null) {
                    // The player is paused at the start of a reorder scroll so playback does not
                    // advance while clips are being rearranged.
                    project.getStatus().getCore().pause();
                }
                oldClipIndex = clipIndex;
            }

            @Override
            public void onScrollEnd(int newClipIndex) {
                Log.d("测试移动", oldClipIndex + "," + newClipIndex);
                aoldClipIndex = newClipIndex;
                // For example, dragging the clip at index 2 to index 0 executes
                // MoveClip(videoClips, 2, 0, false) against the project's current clip list.
                MoveClip moveClip = new MoveClip(project.getTimelineModel().getVideoClips(), oldClipIndex, newClipIndex, false);
                project.execute(moveClip);
                EditorBehaviorLogger.logClipsOrderPageEnter("镜头剪辑功能");
            }

            @Override
            public void onItemSelected(VideoClip oldItem) {
                // Forwards the selected clip to the listener that matches the timeline state: the
                // music listener for Music or Music_Record, the track listener for Clip.
                switch (superTimeLine.getState()) {
                    case Music:
                    case Music_Record:
                        if (musicListenerApi != null) {
                            musicListenerApi.onClipSelected(oldItem);
                        }
                        break;
                    case Clip:
                        if (clipListenerApi != null) {
                            clipListenerApi.onTrackItemAdded(oldItem);
                        }
                        break;
                }
            }

            @Override
            public void onTrackSelected(TransitionBean bean) {
                if (clipListenerApi != null) {
                    clipListenerApi.onTrackChanged(bean);
                }
            }

            @Override
            public void onLayoutStart() {
                // ClickUtils.isFastClick(1000) ends the call when it reports a repeat tap, so a
                // double tap does not add two tails.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }

                Log.d("BoardController", "onClickClipEnd");
                ClipEventLogger.logClipToolsClick("添加片尾", "timeline");
                List<ClipModelV2> clips = project.getTimelineModel().getVideoClips();
                if (clips != null) {
                    // The tail is added with the current clip count as its argument, and only when
                    // the project returns a clip list.
                    ClipTailHelper.INSTANCE.addClipTail(project, false, clips.size());
                }
            }

            @Override
            public void onLayoutEnd() {
                if (clipListenerApi != null) {
                    EditorBehaviorLogger.logCoverClick();

                    clipListenerApi.onDragStart();
                }
            }

            @Override
            public boolean isEditable() {
                // Returns false whenever the DURATION_LIMIT product is unlocked. Otherwise it
                // returns true only when the project duration is at least 300000 in the effect
                // model's units: 299999 gives false and 300000 gives true.
                boolean editable = IapServiceHolder.getAssetsService().isUnlocked(IapProductType.DURATION_LIMIT.getId());
                if (editable) {
                    return false;
                } else {
                    return project.getEffectModel().getDuration() >= 300000;
                }
            }

            @Override
            public void onItemRemoved(VideoClip sp_name) {
                ClipEventLogger.logClipToolsClick("删除", "timeline");
                // With exactly one clip left, a toast is shown and nothing is executed, so the
                // timeline never deletes its last clip.
                if (project.getTimelineModel().getVideoClips().size() == 1) {
                    ToastUtils.show(getContext(), R.string.xiaoying_str_edit_clip_delete_toast, 0);
                    return;
                }
                // The clip is found by its engineId. An index of -1 ends the call, and a clone
                // failure is only printed, leaving the project unchanged.
                int index = project.getTimelineModel().indexOfClipPath(sp_name.engineId);
                if (index != -1) {
                    try {
                        ClipModelV2 clip = project.getTimelineModel().getVideoClips().get(index).clone();
                        ClipInsert clipDelete = new ClipInsert(index, clip);
                        project.execute(clipDelete);
                        EditorBehaviorLogger.logClipDeletePageEnter("长按排序删除");
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void attachContext(Context context) {
                // Nothing happens before a project is loaded. The dialog message depends on the
                // clip count: more than one clip shows the drag-order text, otherwise the
                // delete-toast text.
                if (project == null) {
                    return;
                }
                int clipSize = project.getTimelineModel().getVideoClips().size();
                boolean isClipSizeGreaterThanOne = clipSize > 1;
                if (isClipSizeGreaterThanOne) {
                    IapManager3.getDefaultService().showPurchaseDialog(context, context.getResources().getString(R.string.xiaoying_str_long_press_drag_order));
                } else {
                    IapManager3.getDefaultService().showPurchaseDialog(context, context.getResources().getString(R.string.xiaoying_str_edit_clip_delete_toast));
                }
            }
        });


        // canDrop returns false for every pair. onDrop clears the fake engine layer's selection
        // whenever the timeline reports a selection drop.
        superTimeLine.setSelectListener(new DragListener() {
            @Override
            public boolean canDrop(TimelineItem oldSelectBean, TimelineItem newSelectBean, boolean isFromUser) {
                return false;
            }

            @Override
            public void onDrop(TimelineItem oldSelectBean, TimelineItem newSelectBean, boolean isFromUser) {
                fakeEngineLayer.resetSelection();
                Log.d("fuck",
                        "onSelectChanged() called with: oldSelectBean = [" + oldSelectBean + "], newSelectBean = [" + newSelectBean + "], isFromUser = [" + isFromUser + "]");
            }
        });
    }

    /**
     * Builds the tab strip, the VIP controller and the board manager. It is called from
     * onViewReady, or from attachProject when no board manager exists yet. It returns early with
     * the activity missing or finishing, which leaves those fields null.
     */
    private void initEditorTabAndBoard() {
        final Activity activity = getView().getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Taken from the activity's layout by id. The timeline callbacks and the rect listener
        // later use it without a null check.
        fakeEngineLayer = (FakeEngineLayer) activity.findViewById(R.id.fake_engine_layer);

        // 创建时间线下方导航条
        editorTabView = new EditorTabView(activity);
        editorTabView.setTabListener(new EditorTabView.OnTabSelectListener() {
            @Override
            public void onTabSelected(BoardType tabId) {
                // Selecting a tab opens that board with no extra argument and logs the tab.
                boardManager.showBoard(tabId, null);
                EditorBehaviorLogger.logPreviewTabClick(tabId);
            }
        });
        // 将下方导航条添加到时间线底部
        if (timelineContainer != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            timelineContainer.addView(editorTabView, params);
        }

        // Create VIP manager
        vipController = new VipControllerImpl((FragmentActivity) activity);

        // 创建Board Tab 管理器
        boardManager = new BoardTabManager2(new BoardTabManager2.BoardHost() {
            @Override
            public LoadingOverlay getEditorWidget() {
                return titleWidget;
            }

            @Override
            public ViewGroup getContainer() {
                return timelineContainer;
            }

            @Override
            public TimelineBoardView getBoardGate() {
                return  iTimelineApi;
            }

            @Override
            public FakeLayerApi getBoardEventListener() {
                return fakeEngineLayer;
            }

            @Override
            public MiniProgressController getControllerC() {
                return clipCoverController;
            }

            @Override
            public GuideManager getBoardSettings() {
                return boardInfoHelper;
            }

            @Override
            public TitleController getTitleController() {
                return titleController;
            }

            @Override
            public PlayerSurfaceHost getBaseController() {
                return playerApi;
            }


            @Override
            public PlaybackPreview getControllerB() {
                return clipCoverApi;
            }

            @Override
            public KitBackdoorController getControllerE() {
                return engineControllerHelper;
            }

            @Override
            public KitState getKitSettings() {
                return kitManager;
            }

            @Override
            public ExitPanelController getEditorController() {
                return kitController;
            }

            @Override
            public EditorIntentInfo2 getIntentInfo() {
                return intentInfo;
            }

            @Override
            public EditorTabView getTabView() {
                return editorTabView;
            }

            @Override
            public VipController getVipController() {
                return vipController;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        });

        boardManager.setTabChangeListener(new BoardTabManager2.TabChangeListener() {
            @Override
            public void onTabSelecting(BoardType tabId) {
            }

            @Override
            public void onTabSelected(BoardType tabId) {
                // Any board switch clears the fake engine layer's selection, so a highlight from
                // the previous board does not stay on screen.
                fakeEngineLayer.resetSelection();
            }
        });
    }

    /**
     * Connects the float control bar to gallery opening and to jumps between cuts. It then
     * installs thumbnailSource on ThumbnailManager and thumbnailProvider on the ThumbnailLoader
     * singleton. Both are shared process-wide objects, and onExit releases them.
     */
    private void setupFloatAndThumbnail() {
        superTimeLineGroup.getSuperTimeLineFloat().setListener(new SuperTimeLineFloat.ControlListener() {
            @Override
            public void onPlayControlClick() {
                // No action
            }

            @Override
            public void onAddClick() {
                // Taps within 1000 ms of the last accepted one are ignored. For example, after an
                // accepted tap at 5000 ms, a tap at 5600 is dropped, and one at 6000 is accepted
                // because 6000 - 5000 is not below 1000.
                if (lastCameraClickTime != 0 && System.currentTimeMillis() - lastCameraClickTime < 1000) {
                    return;
                }
                ClipEventLogger.logClipToolsClick("添加镜头", "timeline");
                // Whether a cover is enabled is passed to the gallery. The timeline is switched to
                // the Clip state before the track listener is notified.
                boolean isEnabled = project.getEffectModel().isCoverEnabled();
                ClipUtils.openGallery(getView().getHostActivity(), isEnabled);
                superTimeLine.setState(BaseSuperTimeLine.TimelineState.Clip);
                lastCameraClickTime = System.currentTimeMillis();
                clipListenerApi.onDragCancel();
            }

            @Override
            public void onLeftClick() {
                // TimelineNavigator works out the previous cut, or the next one in onRightClick,
                // from the timeline and the project. Playback restarts there with the TIME_LINE
                // source, so clipTimelineListener does not push the position back.
                long time = TimelineNavigator.getPreviousCutTime(superTimeLine, project);
                project.getStatus().getCore().startPlayback((int) time, PlaySource.TIME_LINE, project);
            }

            @Override
            public void onRightClick() {
                long time = TimelineNavigator.getNextCutTime(superTimeLine, project);
                project.getStatus().getCore().startPlayback((int) time, PlaySource.TIME_LINE, project);
            }
        });

        // Both hooks are stored statically or on a singleton. The bitmap and frame-time callbacks
        // below therefore serve every thumbnail request until onExit releases them.
        ThumbnailManager.setSource(thumbnailSource);

        ThumbnailLoader.getInstance().setListener(thumbnailProvider);
    }
    private void setupProgressListener() {
        // Turns the timeline's scroll and seek events into player calls and logs swipe and zoom
        // gestures. The other callbacks do nothing.
        superTimeLine.setProgressListener(new PlaybackListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayStop() {
                BoardLogger.logSwipe();
            }

            @Override
            public void onTimeData(long progress, Object source) {
                // Playback restarts only when the source object is a PlaySource. Any other source
                // type is ignored.
                if (source instanceof PlaySource)
                    project.getStatus().getCore().startPlayback((int) progress, (PlaySource) source, project);
            }

            @Override
            public void onSeekDone() {

            }

            @Override
            public void onZoomIn(float curDuration) {

            }

            @Override
            public void onZoomOut(float curSource) {

                BoardLogger.logZoom();
            }

            @Override
            public void onTimeFlag(long progress, boolean isFromUser) {
                Log.d("tvale", "onProgressChanged() called with: progress = [" + progress + "], fromUser = [" + isFromUser + "]");
                // Only user-driven changes restart playback. Progress set from code, for example
                // by clipTimelineListener, reports isFromUser false and so does not loop back into
                // the player.
                if (project == null) return;
                if (isFromUser) {
                    project.getStatus().getCore().startPlayback((int) progress, PlaySource.TIME_LINE, project);
                }
            }

            @Override
            public void onTimeChanged(long time) {

            }
        });
    }

    /**
     * Needs the host's top and bottom layouts. It adds the timeline group at the top with the
     * fixed super_timeline_height. superTimeLine is assigned before the three setup methods
     * because they use it directly.
     */
    private void initTimeLine() {
        timelineContainer = getView().getTopLayout();
        bottomContainer = getView().getBottomLayout();

        // 创建并添加SuperTimeLineGroup
        superTimeLineGroup = new SuperTimeLineGroup(getView().getHostActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension(R.dimen.super_timeline_height)
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        timelineContainer.addView(superTimeLineGroup, params);

        superTimeLine = superTimeLineGroup.getSuperTimeLine();
        superTimeLineGroup.setTypeFace(ResourcesCompat.getFont(getContext(), R.font.oswald_n));

        setupProgressListener();
        setupFloatAndThumbnail();
        setupTimelineListeners();

        superTimeLine.setPopListener(new ClipListener() {
            @Override
            public void onClipSelected(OverlayBean poped) {
                if (stickerListenerApi != null) {
                    stickerListenerApi.onElementSelected(poped);
                }
            }

            @Override
            public void onClipAligned(OverlayBean parentBean, long fileStart, long fileEnd, int dragState, int iFoot, DragPhase curDuration, ClipListener.ClipAlignment alignment) {
                if (stickerListenerApi != null) {
                    stickerListenerApi.onElementDrop(parentBean, fileStart, fileEnd, dragState, iFoot, curDuration, alignment);
                }
                if (curDuration == DragPhase.End) {
                    String logPeutrl = "";
                    switch (parentBean.overlayType) {
                        case Pic_pip:
                        case Video_pip:
                        case Gif_pip:
                        case Giltch:
                            logPeutrl = "画中画";
                            break;
                        case Subtitle:
                            logPeutrl = "文字";
                            break;
                        case Sticker:
                        case Gif:
                            logPeutrl = "贴纸";
                            break;
                        case SpecialSticker:
                            logPeutrl = "特效";
                            break;
                        case Mosaic:
                            logPeutrl = "马赛克";
                            break;
                        default:
                            return;
                    }
                    BoardLogger.logTrim(logPeutrl);
                }
            }

            @Override
            public void onClipLinked(OverlayBean popLinked, TimeMark clipLinked) {
                if (stickerListenerApi != null) {
                    stickerListenerApi.onElementChanged(popLinked, clipLinked);
                }
            }

            @Override
            public void onClipMoved(OverlayBean poped, ClipListener.ClipAlignment alignment, float oldX, float oldY) {
                if (stickerListenerApi != null) {
                    stickerListenerApi.onElementMove(poped, alignment, oldX, oldY);
                }
            }
        });


        // Forwards music drag and alignment callbacks to the single music listener when one is
        // registered.
        superTimeLine.setMusicListener(new AlignListener() {
            @Override
            public void onAlignedRange(MusicBean parentBean, long fileStart, long fileEnd, int dragState, int iFoot, DragPhase curDuration, AlignListener.Alignment alignment) {
                if (musicListenerApi != null) {
                    musicListenerApi.onClipDrop(parentBean, fileStart, fileEnd, dragState, iFoot, curDuration, alignment);
                }
            }

            @Override
            public void onAlignedPoint(MusicBean musicAligned, AlignListener.Alignment alignment, float oldX, float oldY) {
                if (musicListenerApi != null) {
                    musicListenerApi.onClipMove(musicAligned, alignment, oldX, oldY);
                }
            }


            @Override
            public void onAlignCancel(MusicBean dragBeans) {
                if (musicListenerApi != null) {
                    musicListenerApi.onClipRemoved(dragBeans);
                }
            }


            @Override
            public void onAlignStart() {
                if(musicListenerApi != null){
                    musicListenerApi.onDragStart();
                }
            }

            @Override
            public void onAlignMove() {
                if(musicListenerApi != null){
                    musicListenerApi.onDragEnd();
                }
            }

            @Override
            public void onAlignEnd() {
                if(musicListenerApi != null){
                    musicListenerApi.onDragCancel();
                }

            }
        });

        // 设定自定义的镜头剪辑片尾字段显示
        superTimeLine.getClipApi().onClipPathChanged(String.valueOf(getContext().getResources().getText(R.string.xiaoying_str_clip_edit_add_tail)));
        // A static label, so it applies to every VideoClip in the process, not just this timeline.
        VideoClip.defaultLabel = String.valueOf(getContext().getResources().getText(R.string.xiaoying_timeline_clip_tail));
        superTimeLine.getPopApi().setMosaicTitle(String.valueOf(getContext().getResources().getText(R.string.xiaoying_str_ve_mosaic_title)));

        superTimeLine.getMusicApi().setReplaceMusicLabel(String.valueOf(getContext().getResources().getText(R.string.xiaoying_str_edit_audio_replace_music)));
        superTimeLine.getMusicApi().setMuteEnabled(false);
    }

    /**
     * Returns the first effect of group 50 in the audio model's listing, or null when the list is
     * null or empty.
     */
    private EffectDataModel getFirstEffectModel(){
        List<EffectDataModel> effectList = project.getAudioModel().listEffects(50);
        if (effectList == null || effectList.size() == 0) {
            return null;
        }

        return effectList.get(0);
    }
    /**
     * Keeps the first effect's placement in step with preview size changes. The first callback
     * stores the current size and compares it with itself, so nothing happens. On a later change,
     * the effect's rotation is kept, a new position is built for the new preview and storyboard
     * sizes, and it is handed to the fake engine layer as the default watermark target.
     */
    private void registerEngineViewListener(){
        project.getStatus().getRectListeners().register(new RectListener() {
            @Override
            public void onRectChanged(Rect rect) {
                if(previewSize == null){
                    previewSize = new VeMSize(project.getStatus().getPreviewSize().width, project.getStatus().getPreviewSize().height);
                }

                if(isSizeChanged(previewSize, project.getStatus().getPreviewSize())){
                    EffectDataModel firstEffect = getFirstEffectModel();
                    // Returning here leaves previewSize unchanged, so the next callback still sees
                    // the size difference and tries again.
                    if (firstEffect == null || project == null){
                        return;
                    }

                    if (firstEffect.getScaleRotateViewState() == null || firstEffect.getScaleRotateViewState().mEffectPosInfo == null) {
                        return;
                    }

                    float degree = firstEffect.getScaleRotateViewState().mEffectPosInfo.degree;

                    EffectPosInfo newPosInfo = EffectPosHelper.buildPosInfo(firstEffect.getEffectPath(), project.getStatus().getPreviewSize(), project.getStatus().getStoryboardSize());

                    // The stored size is updated before the null check below, so a failed position
                    // build is not retried at the same size.
                    previewSize.height = project.getStatus().getPreviewSize().height;
                    previewSize.width = project.getStatus().getPreviewSize().width;

                    if (newPosInfo == null) {
                        return;
                    }

                    newPosInfo.degree = degree;
                    fakeEngineLayer.setDefaultWaterTarget(newPosInfo);
                }
            }
        });
    }

    /**
     * Runs once from onProjectLoaded and fills an empty timeline from the project: clips first,
     * then cover, overlays and audio. It also creates the two thumbnail caches that
     * thumbnailSource and onExit rely on.
     */
    private void bindTimelineView() {
        TimelineClips timelineModel = project.getTimelineModel();
        EffectDataSource audioModel = project.getAudioModel();
        ClipCursor clipCursor = project.getEffectModel().getClipCursor();

        clipThumbnailController = new ThumbnailCache(THUMB_SIZE);
        secondaryThumbnailController = new ThumbnailCache(THUMB_SIZE_LARGE);

        LogUtilsV2.d("bindTimelineView");

        List<ClipModelV2> videoClips = timelineModel.getVideoClips();
        int totalClipCount = videoClips == null ? 0 : videoClips.size();
        int currentIndex = 0;

        // The ending clip is kept aside and added after the other clips
        VideoClip lastVideoClip = null;
        // A clip of kind ENDING is held back and added after the loop. Every other clip is locked
        // into the timeline in list order.
        for (ClipModelV2 clip : videoClips) {
            VideoClip converted = TimelineConverter.toVideoClip(clip);
            if (converted.kind == VideoClip.ClipKind.ENDING) {
                lastVideoClip = converted;
            } else {
                // The flag is true only for the last position in the list. With 3 clips, only
                // index 2 gets true, and if that last clip is the ending clip, no added clip gets
                // true.
                superTimeLine.getClipApi().onItemLocked(converted, totalClipCount - 1 == currentIndex);

                // Waveform weights are delivered only for clips whose media type is Video.
                if (converted.mediaType == VideoClip.MediaType2.Video) {
                    WaveExtractor.deliverWeights(
                            (int) converted.startTime,
                            new SuperTimeLineListener(superTimeLine, converted));
                }
            }
            ++currentIndex;
        }

        // Added even when no ending clip was found, in which case null is passed.
        superTimeLine.getClipApi().onItemSplit(lastVideoClip);

        // The clip cursor's first and last clips go in as separate timeline items after the
        // regular clips.
        ClipModelV2 startClip = clipCursor.getFirstClip();
        ClipModelV2 endClip = clipCursor.getLastClip();
        if (startClip != null) {
            superTimeLine.getClipApi().onItemCut(TimelineConverter.toVideoClip(startClip));
        }
        if (endClip != null) {
            superTimeLine.getClipApi().onItemSplit(TimelineConverter.toVideoClip(endClip));

            // When the cursor has a last clip and the clip list also held an ENDING clip, a
            // ClipInsert for the last list index with a null clip is executed.
            if (lastVideoClip != null) {
                Log.d("BoardController", "ThemeEnd AND EndFilm both exist");
                ClipInsert clipDelete = new ClipInsert(videoClips.size() - 1, null);
                project.execute(clipDelete);
            }
        }

        // A cover path stored in the project database is shown when present. Otherwise the cover
        // is taken from time 0.
        ProjectEntity entity = ProjectDatabase.getInstance().getProjectDao().findByPath(project.getProjectUrl());
        if(entity != null && !TextUtils.isEmpty(entity.coverPath)){
            superTimeLine.getClipApi().onAudioPathChanged(entity.coverPath);
        }else{
            superTimeLine.getClipApi().onSeek(0L,false);
        }

        // Each overlay group is read by its own listEffects id and converted by the matching
        // TimelineConverter method. Special beans are added without time marks, while the other
        // groups also get their marks set.
        List<EffectDataModel> pastedEffects = audioModel.listEffects(8);
        List<OverlayBean> paster = TimelineConverter.toPasterBeans(pastedEffects);
        for (OverlayBean popBean : paster) {
            superTimeLine.getPopApi().addPopItem(popBean);
            superTimeLine.getPopApi().setTimeMarks(popBean, popBean.timeMarks);
        }
        List<EffectDataModel> subtitleEffects = audioModel.listEffects(40);
        List<OverlayBean> subtitleBeans = TimelineConverter.toSubtitleBeans(subtitleEffects);
        for (OverlayBean popBean : subtitleBeans) {
            superTimeLine.getPopApi().addPopItem(popBean);
            superTimeLine.getPopApi().setTimeMarks(popBean, popBean.timeMarks);
        }

        List<EffectDataModel> specialModels =
                audioModel.listEffects(6);
        List<OverlayBean> specialBeans = TimelineConverter.toSpecialBeans(specialModels);
        for (OverlayBean popBean : specialBeans) {
            superTimeLine.getPopApi().addPopItem(popBean);
        }

        List<EffectDataModel> bgmodels = audioModel.listEffects(20);
        List<OverlayBean> pips = TimelineConverter.toPipBeans(bgmodels);
        for(OverlayBean popBean: pips){
            superTimeLine.getPopApi().addPopItem(popBean);
            superTimeLine.getPopApi().setTimeMarks(popBean, popBean.timeMarks);
        }
        List<EffectDataModel> mosaicEffects = audioModel.listEffects(3);
        List<OverlayBean> mosaicBeans = TimelineConverter.toMosaicBeans(mosaicEffects);
        for (OverlayBean popBean : mosaicBeans) {
            superTimeLine.getPopApi().addPopItem(popBean);
            superTimeLine.getPopApi().setTimeMarks(popBean, popBean.timeMarks);
        }
        // The three audio groups are converted with the project duration and added as music.
        // Waveform extraction is requested for each bean without a callback, and only when
        // IAppService allows waves.
        List<EffectDataModel> musicEffects = audioModel.listEffects(1);
        List<MusicBean> bgBeans = TimelineConverter.toMusicBeans(musicEffects, project.getEffectModel().getDuration());
        for (MusicBean beans : bgBeans) {
            superTimeLine.getMusicApi().addMusic(beans);
            IAppService appService = ARouter.getInstance().navigation(IAppService.class);
            if (appService != null && !appService.isForbiddenWave()) {
                WaveExtractor.extractWave((int) beans.fadeDuration, (int) beans.startTime, beans.filePath, null);
            }
        }

        List<EffectDataModel> recordEffects = audioModel.listEffects(11);
        List<MusicBean> mainBeans = TimelineConverter.toMusicBeans(recordEffects, project.getEffectModel().getDuration());
        for (MusicBean mainBean : mainBeans) {
            superTimeLine.getMusicApi().addMusic(mainBean);
            IAppService appService = ARouter.getInstance().navigation(IAppService.class);
            if (appService != null && !appService.isForbiddenWave()) {
                WaveExtractor.extractWave((int) mainBean.fadeDuration, (int) mainBean.startTime, mainBean.filePath, null);
            }
        }

        List<EffectDataModel> models = audioModel.listEffects(4);
        List<MusicBean> BeansModel = TimelineConverter.toMusicBeans(models, project.getEffectModel().getDuration());
        for (MusicBean model : BeansModel) {
            superTimeLine.getMusicApi().addMusic(model);
            IAppService appService = ARouter.getInstance().navigation(IAppService.class);
            if (appService != null && !appService.isForbiddenWave()) {
                WaveExtractor.extractWave((int) model.fadeDuration, (int) model.startTime, model.filePath, null);
            }
        }

        // The toolbar starts hidden after binding.
        superTimeLine.getOtherApi().hideToolbar();
    }

    /**
     * Order matters: the default subtitle name is set first, the timeline and boards are built,
     * and then a listener is registered for project readiness. The ENGINE controller must already
     * be in ControllerCache, since it is used without a null check.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();

        PackageIds.defaultTitle = (String) getContext().getResources().getText(R.string.xiaoying_str_ve_subtitle_font_default_name);

        initTimeLine();

        initEditorTabAndBoard();

        if(!intentInfo.kitMode){
            IapManager3.getInstance().showDurationLimitTip((Activity)getContext());
        }

        EngineController engineController = ControllerCache.get(ControllerType.ENGINE,
                EngineController.class);

        // Binds the timeline and boards once the engine project is ready
        engineController.onControllerAttached(new ProjectReadyListener(-100) {

            @Override
            public void onProjectLoaded(EngineProject proj) {
                Log.e("mkern", "onProjectReady: " + getLevel());

                // project is assigned before anything else here, because bindTimelineView, the
                // board setup and the thumbnail callbacks all read the field.
                project = proj;
                project.setPathFilter(new EngineProject.PathFilter() {
                    @Override
                    public boolean accept(String path) {
                        // The project's path filter accepts exactly the paths WaterMarkHelper
                        // reports as built-in watermarks.
                        return WaterMarkHelper.isBuiltinWatermark(path);
                    }
                });
                project.addListener(projectListener);
                project.getStatus().getStateHandlers().register(clipTimelineListener);

                bindTimelineView();

                vipController.setProject(project);
                boardManager.initProject(project);
                // A default kit state with speed info from the current clips is created only when
                // nothing was passed in earlier through setKitManager or setKitState.
                if (kitManager == null && getView()!= null && intentInfo != null) {
                    kitManager = new DefaultKitState();
                    kitManager.setSpeedInfo(KitLauncher.createSpeedInfo(project.getTimelineModel().getVideoClips(),
                            getView().getHostActivity().getBaseContext(), intentInfo));
                }

                registerEngineViewListener();

                if (titleWidget != null) {
                    titleWidget.hideLoading();
                }

                if (intentInfo != null){
                    TabFocusHelper.applyIntentTab(intentInfo, editorTabView, boardManager);

                    if (intentInfo.todoCode == -44444) {
                        if(AppConfig.getInstance().isKitMode()) {
                            project.execute(new RefreshDisplayOperate());
                        } else {
                            boardManager.showBoard(BoardType.KIT, null);
                        }
                    } else if (intentInfo.todoCode == -55555) {
                        String template = intentInfo.templateId;
                        boardManager.showBoard(BoardType.ADVANCE_PIP, template);
                    }
                }
                boardInfoHelper.setProject(proj);
                boardInfoHelper.setTitleApi(titleController);
                engineControllerHelper.setup((Activity) getContext(), boardManager, proj);
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }
        });

        boardInfoHelper.init(getContext(), boardManager, new GuideManager.GuideListener() {
        });
        if(guideChecker.isNotBlockTodoCode2(intentInfo.todoCode)) {
            boardInfoHelper.setPendingGuide(true);
            boardInfoHelper.onClose();
        }
    }


    /**
     * Releases the thumbnail caches and queues a full cache clear before the shared
     * ThumbnailManager and ThumbnailLoader are released. It then detaches projectListener so
     * finished operations no longer reach this controller.
     */
    @Override
    public void onExit() {
        if (clipThumbnailController != null) {
            clipThumbnailController.release();
            ThumbnailManager.submit(new ThumbClipRemoveAllRunnable());
        }
        if (secondaryThumbnailController != null) {
            secondaryThumbnailController.release();
        }

        ThumbnailManager.release();
        ThumbnailLoader.getInstance().release();

        if (project != null) {
            project.removeListener(projectListener);
        }
    }

    @Override
    public View getContentView() {
        return superTimeLine;
    }

    public void setKitManager(KitState kitManager) {
        this.kitManager = kitManager;
    }

    public KitState getKitManager() {
        return kitManager;
    }

    public VipController getVipManager() {
        return vipController;
    }

    public void setClipCoverController(MiniProgressBarHelper clipCoverController) {
        this.clipCoverController = clipCoverController;
    }

    public void setKitController(ExitPanelController kitController) {
        this.kitController = kitController;
    }

    public BoardManager getBoardManager() {return boardManager;}

    public void setTitleWidget(LoadingOverlay timeline) {
        this.titleWidget = timeline;
    }

    // The names EditorActivity and EngineController use for the setters above.
    public void setLoadingOverlay(LoadingOverlay loadingOverlay) {
        setTitleWidget(loadingOverlay);
    }

    public void setMiniProgressBarHelper(MiniProgressBarHelper helper) {
        setClipCoverController(helper);
    }

    public void setExitPanelController(ExitPanelController controller) {
        setKitController(controller);
    }

    public void setKitState(KitState kitState) {
        setKitManager(kitState);
    }
    /**
     * Builds the boards on demand if onViewReady has not. The project goes only to the board
     * manager; the project field used by the timeline and thumbnails is set only in
     * onProjectLoaded.
     */
    public void attachProject(EngineProject project) {
        if(boardManager == null){
            initEditorTabAndBoard();
        }
        boardManager.setProject(project);
    }
    /**
     * Needs a loaded project, since the field is used without a null check.
     */
    public void saveProject() {
        project.save();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        if (boardManager != null) {
            boardManager.onDestroy();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (project != null) {
            // On pause, the stored position is set to where the play cursor is.
            project.getStatus().setPosition(project.getStatus().getCore().getCurrentPosition());
        }

        // Boards are paused after the play position has been stored.
        if (boardManager != null) {
            boardManager.onPause();
        }

    }
    /**
     * Clears the whole clip thumbnail cache on the thumbnail manager's queue. The key joins the
     * instance hash and the current time, so separate submissions get separate keys, and run does
     * nothing once the cache field is null.
     */
    public class ThumbClipRemoveAllRunnable extends PrioritizedTask {
        private String tagName;
        public ThumbClipRemoveAllRunnable() {
            tagName = "ThumbClipRemoveAllRunnable:" + hashCode() + ":" + System.currentTimeMillis();
        }

        @Override
        public String getKey() {
            return tagName;
        }

        @Override
        public int getLevel() {
            return 4;
        }

        @Override
        public void run() {
            if (clipThumbnailController != null) {
                clipThumbnailController.clearCache();
            }
        }
    }

    /**
     * Queued by thumbnailSource.removeTasksByKey. When run, it removes its file path from
     * clipThumbnailController. The key includes both the instance hash and the path.
     */
    public class ThumbClipLoadRunnable extends PrioritizedTask {

        String filePath;
        private String tagName;

        public ThumbClipLoadRunnable(String clipPath) {
            filePath = clipPath;
            tagName = "ThumbClipRunnable:" + hashCode() + ":" + clipPath;
        }

        @Override
        public String getKey() {
            return tagName;
        }

        @Override
        public int getLevel() {
            return 4;
        }

        @Override
        public void run() {
            if (clipThumbnailController != null) {
                clipThumbnailController.removeClip(filePath);
            }
        }
    }

    /**
     * True when either side differs: 1080x1920 against 1080x1440 is a change, and equal width and
     * height are not.
     */
    private boolean isSizeChanged(VeMSize old, VeMSize newSize) {
        return old.width != newSize.width || old.height != newSize.height;
    }

    // Refreshes the timeline after a successful engine operation
    final void onEngineOperate(ModifyOperation action) {
        // Failed operations and calls made before a project is loaded are ignored.
        if (action.success() == false || project == null) {
            return;
        }

        boolean isClipOperated = false;
        boolean isClipModifySucc = false;
        if (action instanceof ClipOperation) {
            ClipOperation clipAction = (ClipOperation) action;
            LogUtilsV2.d("BaseClipOperate operate = " + clipAction.getOperateType());
            // A ClipOperation is first given to ClipTimelineUpdater. If that reports it updated
            // the timeline, the clip-modify events below are skipped so the clips are not
            // refreshed twice.
            isClipOperated = ClipTimelineUpdater.onClipOperated(project, clipAction, superTimeLine);
        }

        List<ModifyOperation.ModifyEvent> eventList = action.getModifyEvents();
        if (eventList != null) {
            for (ModifyOperation.ModifyEvent event : eventList) {
                if (event instanceof ModifyOperation.EffectReloadEvent) {
                    LogUtilsV2.d("refresh effect Timeline: operate = " + String.valueOf(action.getClass()));
                    // Effect reload events always refresh the effect rows, using the project
                    // duration to lay them out.
                    EffectTimelineUpdater.updateTimeline(project.getAudioModel(), action, (ModifyOperation.EffectReloadEvent) event, superTimeLine, project.getEffectModel().getDuration());
                } else if (event instanceof ModifyOperation.ModifyEventWithClips) {
                    if (isClipOperated == true) {
                        continue;
                    }
                    LogUtilsV2.d("refresh clip Timeline: operate = " + String.valueOf(action.getClass()));
                    isClipModifySucc = ClipTimelineUpdater.onClipModified(project, action, (ModifyOperation.ModifyEventWithClips) event, superTimeLine);
                }
            }
        }

        // When a clip operation was not applied through a clip-modify event, the transitions are
        // rebuilt from the operation result instead.
        if (action instanceof ClipOperation && isClipModifySucc == false) {
            ClipOperation clipAction = (ClipOperation) action;
            LogUtilsV2.d("BaseClipOperate operate = " + clipAction.getOperateType());
            ClipTimelineUpdater.updateTransitions(superTimeLine, project.getTimelineModel(), clipAction.getOperateResult());
        }

        if (action instanceof EditCommand) {
            EditCommand editCommand = (EditCommand) action;
            if (editCommand.getEffectDataModel() != null) {
                EffectDataModel dataModel = editCommand.getEffectDataModel();
                // Only group-3 effects edited outside the KIT board are stored, and only by the
                // listed command types. The JSON allows NaN and infinite floats. The key is the
                // last path segment of the project URL, so a project URL ending in "drafts/demo"
                // is stored under "demo".
                if (dataModel.groupId == 3 && boardManager.getCurrentBoard() != BoardType.KIT) {
                    if (action instanceof AddEffectCommand
                            || action instanceof AnimOnToggleAction
                            || action instanceof SetAlphaCommand
                            || action instanceof AudioFadeCommand
                            || action instanceof EffectPosAction
                            || action instanceof EffectPathOperate
                            || action instanceof TextBubbleAction
                            || action instanceof TextAnimationEffectAction) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeSpecialFloatingPointValues();
                        Gson gson = builder.create();
                        if (!TextUtils.isEmpty(project.getProjectUrl())) {
                            Uri uri = Uri.parse(project.getProjectUrl());
                            String title = uri.getLastPathSegment();
                            EffectPrefs.saveEffectData(gson.toJson(dataModel), getContext(), title);
                        }
                    }
                }
            }
            // After an effect is added, its overlay is looked up by unique id and selected on the
            // timeline. A missing model or overlay ends the call quietly.
            if (action instanceof AddEffectCommand) {
                AddEffectCommand addEffectCommand = (AddEffectCommand) action;
                EffectDataModel addEffectDataModel = addEffectCommand.getEffectDataModel();
                if (addEffectDataModel == null) return;
                OverlayBean overlayBean = iTimelineApi.getElementBoard().findElementById(addEffectDataModel.getUniqueId());
                if (overlayBean == null) return;
                superTimeLine.getOtherApi().onOverlaySelected(overlayBean);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty name is passed to the VIP handler when there is no result data.
        String intentData = data != null ? data.getStringExtra("name") : "";

        VipControllerImpl vipController = this.vipController;
        if (vipController != null) {
            // The VIP controller sees the result first and can consume it, in which case the
            // boards and the clip handling below never see it.
            boolean shouldIgnore = vipController.handleApplyResult(requestCode, intentData);
            if (shouldIgnore) {
                return;
            }
        }
        if (data != null) {
            ArrayList eyefulData = data.getParcelableArrayListExtra("extra_editor_eyeful_data");
            if (eyefulData != null && !eyefulData.isEmpty()) {
                // Eyeful items in the result data are saved under the project-title directory,
                // which needs a loaded project.
                boolean isCreated = FileUtils2.createMultilevelDirectory(project.getProjectTitle());
                if (isCreated) {
                    EyefulPurchaseCheck.INSTANCE.savePurchaseInfo(eyefulData, project.getProjectTitle() + File.separator + "eyeful_info.txt");
                }
            }
        }

        // A board that handles the result ends the call before the clip-insert and eyeful
        // branches.
        if (boardManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // On the 24581 result with RESULT_OK (-1), the returned clips are inserted next to the
        // play position.
        if (requestCode == 24581 && resultCode == -1) {
            List<ClipModelV2> newClips = ClipUtils.getClipsFromIntent(data, project);
            if (newClips != null) {

                ClipPosition clipPosition = project.getTimelineModel().getClipPositionAtTime(superTimeLine.getCurProgress());
                List<ClipModelV2> videoClips = project.getTimelineModel().getVideoClips();
                int insertIndex = -1;
                // Insert index rules: at a theme start go to 0, at a theme end go to the end of
                // the list, otherwise go after the clip under the playhead. When that clip is the
                // end film, the new clips go before it. For example, a playhead inside ordinary
                // clip 2 gives 3, an end-film clip 2 gives 2, and no clip found leaves -1, so
                // nothing is inserted.
                if (clipPosition.mClipType == ClipModelV2.ClipType.THEME_START) {
                    insertIndex = 0;
                } else if (clipPosition.mClipType == ClipModelV2.ClipType.THEME_END) {
                    insertIndex = videoClips.size();
                } else {
                    // 检查当前播放位置是否落在某个片段上
                    ClipPositionHelper.ClipLocation location = ClipPositionHelper.findClipAtPosition(project, superTimeLine.getCurProgress());
                    if (location != null) {
                        boolean isFilmEndClip = location.clip.isEndClipFilm();
                        insertIndex = location.index + (isFilmEndClip ? 0 : 1);
                    }
                }
                if (insertIndex >= 0) {
                    // The current all-clips-muted state is passed along with the insert.
                    boolean isAllMuted = AudioBoardSync.isAllClipsMuted(project);
                    project.execute(new ClipInsertOperate(insertIndex, newClips, false, true, isAllMuted));
                }
            }
        } else if (requestCode == 24585 && resultCode == Activity.RESULT_OK) {
            saveEyefulData(data);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (boardManager != null) {
            boardManager.onResume();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when no board manager exists, so the host handles back itself.
        return boardManager != null && boardManager.onBackPressed();
    }

    public void setTitleApi(TitleController titleWidget) {
        this.titleController = titleWidget;
    }

    /**
     * Saves cover or frame bitmaps next to the project file. The file name is built from the
     * project's directory and file name, the current time, and the inverse of isCover.
     */
    private ThumbnailProvider thumbnailProvider = new ThumbnailProvider() {
        @Override
        public Bitmap loadBitmapFile(String file, int w, int h) {
            return UtilsBitmap.getBitmapFromFile(file, w, h);
        }

        @Override
        public boolean cacheBitmap(boolean isCover, Bitmap bitmap) {
            // Returns false with no project, no bitmap, or a failed save. Only a cover that saved
            // successfully also updates the project's database row.
            if (project == null) {
                return false;
            }
            if (bitmap == null) {
                return false;
            }

            String path = ProjectFactory.buildCoverPath(FileUtils.getFileParentPath(project.getProjectUrl()),
                    FileUtils.getFileNameFromAbPath(project.getProjectUrl()), String.valueOf(System.currentTimeMillis()), !isCover);
            boolean success = BitmapSaver.saveBitmap(bitmap, path);
            if (!success) {
                Log.e("TestCover: ", "saveCoverBitmapToFile  success = " + success);
                return false;
            }

            if (isCover && project != null && !TextUtils.isEmpty(project.getProjectUrl())) {
                // 写数据库
                ProjectEntity entity = ProjectDatabase.getInstance().getProjectDao().findByPath(project.getProjectUrl());
                if (entity != null) {
                    entity.coverPath = path;
                    ProjectDatabase.getInstance().getProjectDao().update(entity);
                }
            }
            return success;
        }

        // Returns null for a negative time, for a fetch that does not yield a Bitmap, or for a
        // failed save. Each case logs its own error tag. A saved cover also updates the database
        // and marks the cover as chosen by the user.
        @Override
        public Bitmap getFrameBitmap(long startTime, boolean isCover) {
            String errMess = "";
            if (startTime < 0) {
                errMess = "null 1";
            } else {
                VeMSize veMSize = project.getEffectModel().getSize();
                // The frame is fetched from the storyboard's data clip at the given time and at
                // the effect model's size.
                Object object = FrameFetcher.fetchFrame(project.getStoryboard().getDataClip(),
                        (int) startTime, veMSize.width, veMSize.height, true, false, 65538, false, false);
                if (object instanceof Bitmap) {
                    String path = ProjectFactory.buildCoverPath(FileUtils.getFileParentPath(project.getProjectUrl()),
                            FileUtils.getFileNameFromAbPath(project.getProjectUrl()), String.valueOf(System.currentTimeMillis()), !isCover);
                    Bitmap bitmap = (Bitmap) object;
                    boolean success = BitmapSaver.saveBitmap(bitmap, path);
                    if (success) {

                        if (isCover && project != null && !TextUtils.isEmpty(project.getProjectUrl())) {
                            // 写数据库
                            ProjectEntity entity = ProjectDatabase.getInstance().getProjectDao().findByPath(project.getProjectUrl());
                            if (entity != null) {
                                entity.coverPath = path;
                                ProjectDatabase.getInstance().getProjectDao().update(entity);
                                ClipCoverUtils.markUserChosenCover(project);
                            }
                        }

                        return bitmap;
                    } else {
                        errMess = "null 5";
                    }
                } else {
                    errMess = "null 3";
                }
            }
            Log.e("TestCover: ", errMess);
            return null;
        }
    };

    /**
     * Feeds bitmaps and frame-time mapping to ThumbnailManager. Clip and Pop items are resolved
     * against the project, and every decoded or scaled image uses THUMB_SIZE.
     */
    private ThumbnailSource thumbnailSource = new ThumbnailSource() {
        @Override
        public Bitmap getBitmapAt(int resId) {
            // A drawable resource is decoded and scaled to a THUMB_SIZE square.
            Bitmap source = BitmapFactory.decodeResource(AppContext.getApplication().getResources(), resId);
            return Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
        }

        @Override
        public Bitmap getBitmapForTime(TimeLineBeanData addModel, long position) {

            // Clip items with clipType 2 are resolved by engineId. Their position is shifted by
            // the clip's source start and converted with its time scale before asking the cache,
            // and a missing clip gives null.
            if (addModel.selectType == TimelineItem.ItemType.Clip) {
                if (addModel.clipType == 2) {
                    int clipIndex = project.getTimelineModel().indexOfClipPath(addModel.engineId);
                    if (clipIndex < 0) {
                        return null;
                    }

                    ClipModelV2 clipModelV2 = project.getTimelineModel().getClipByPath(addModel.engineId);
                    if (clipModelV2 == null) {
                        return null;
                    }

                    long clipFrame = position - clipModelV2.getSrcStart();
                    int playerGlobalPosition = QUtils.convertPosition((int) clipFrame, clipModelV2.getTimeScale(), false);
                    if (clipThumbnailController != null) {
                        return clipThumbnailController.getThumbnailAtTime(addModel.filePath, project.getStoryboard(), clipIndex, playerGlobalPosition);
                    }
                } else {
                    // Other clip items decode their file at time 0 unless they use the Video pool,
                    // which reads from the clip cache at the requested position.
                    if (addModel.bitMapPoolMode != BitMapPoolMode.Video) {
                        return TimelineDecoder.decodeFrame(addModel.filePath, THUMB_SIZE, THUMB_SIZE, 0);
                    } else {
                        if (clipThumbnailController != null) {
                            return clipThumbnailController.getThumbnail(addModel.filePath, (int) position);
                        }
                    }
                }
            } else if (addModel.selectType == TimelineItem.ItemType.Pop) {
                // Pop items must match an effect of group 20 in the audio model, or null is
                // returned. Non-video ones decode their file at the given position.
                EffectDataModel theme = project.getAudioModel().findEffect(addModel.engineId, 20);
                if (theme == null) {
                    return null;
                }

                if (addModel.bitMapPoolMode != BitMapPoolMode.Video) {
                    return TimelineDecoder.decodeFrame(addModel.filePath, THUMB_SIZE, THUMB_SIZE, (int) position);
                } else {
                    if (clipThumbnailController != null) {
                        return clipThumbnailController.getThumbnail(addModel.filePath, (int) position);
                    }
                }
            }

            return null;
        }

        // Maps timeline progress to a source time. For a clip, progress is converted with the
        // clip's time scale and the source start is added: a converted 1000 with a source start of
        // 2000 gives 3000. For a Pop item, its source range position is added, so 500 plus 1500
        // gives 2000.
        @Override
        public long computeFrameTime(TimeLineBeanData data, long progress) {

            if (data.selectType == TimelineItem.ItemType.Clip) {
                // A Clip item returns 0 with no project or timeline model, and returns progress
                // unchanged when its clip is not found.
                if (project == null || project.getTimelineModel() == null) {
                    return 0;
                }

                ClipModelV2 clipModel = project.getTimelineModel().getClipByPath(data.engineId);
                if (clipModel == null) {
                    return progress;
                }

                int realTime = QUtils.convertPosition((int) progress, clipModel.getTimeScale(), true);
                return realTime + clipModel.getSrcStart();
            } else if (data.selectType == TimelineItem.ItemType.Pop) {
                EffectDataModel theme = project.getAudioModel().findEffect(data.engineId, 20);
                if (theme == null || theme.getSrcRange() == null) {
                    return progress;
                }
                return progress + theme.getSrcRange().getmPosition();
            }

            return 0;
        }

        @Override
        public Bitmap getEmptyBitmap() {
            Bitmap source;
            // The empty-frame background is chosen by whether ClickUtils reports a Chinese locale,
            // and then scaled to a THUMB_SIZE square.
            if (ClickUtils.isChinese()) {
                source = BitmapFactory.decodeResource(AppContext.getApplication().getResources(),
                        R.drawable.editorx_clip_end_flim_background);
            } else {
                source = BitmapFactory.decodeResource(AppContext.getApplication().getResources(),
                        R.drawable.editorx_clip_end_flim_background_en);
            }

            return Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
        }

        @Override
        public void removeTasksByKey(String filePath) {
            // Queues a ThumbClipLoadRunnable for the path. When it runs, it removes that path from
            // clipThumbnailController.
            ThumbnailManager.submit(new ThumbClipLoadRunnable(filePath));
        }
    };
}
