package com.taltalia.myeditor.editorx.board;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.guide.GuideManager;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.ExitPanelController;
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost;
import com.taltalia.myeditor.editorx.controller.kit.KitBackdoorController;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;

/**
 * Base of the editor boards that the board tab managers create and switch. A board gets its
 * collaborators from the map the manager fills (keyed by class), the project once it is loaded,
 * and its arguments each time it is shown.
 *
 * The boards were written against this class under many names for the same collaborator and the
 * same hook; the fields below are aliases of one another and each entry point
 * (bindArgs, updateArgs, onBoardData, setProject, setIntentInfo, setNextType) hands on to the
 * hooks of its kind, which do nothing here.
 */
public abstract class BaseBoard2 {

    protected final HashMap<Class, Object> dependencies;

    // host context
    public Context context;

    // board switching
    public BoardManager boardManager;
    public BoardManager boardService;
    public BoardManager boardController;
    public BoardManager boardSwitcher;
    public BoardManager iBoardService;

    // the project being edited (null until it is loaded)
    public EngineProject engineProject;
    public EngineProject workSpace;
    public EngineProject engineService;
    public EngineProject project;
    public EngineProject iqeWorkSpace;
    public EngineProject iEngineService;
    public EngineProject projectApi;

    // timeline
    public TimelineBoardView timelineBoard;
    public TimelineBoardView timelineApi;
    public TimelineBoardView iTimelineApi;
    public TimelineBoardView timelineView;

    // overlay above the player
    public FakeLayerApi fakeLayerApi;
    public FakeLayerApi fakeLayerService;
    public FakeLayerApi panelApi;
    public FakeLayerApi stickerTarget, fineTuneView;

    // host controllers
    public MiniProgressController miniProgressController;
    public MiniProgressController miniProgressApi;
    public MiniProgressController miniProgress;
    public MiniProgressController showController;
    public MiniProgressController playerService, hoverService, hoverApi, hoverController, overlayView, previewLayer,
            playerControl, iPlayerService, panelController, stageController;
    public TitleController titleController;
    public TitleController titleApi;
    public TitleController stageApi, stageService, toolbarApi, panelHost, playerBar, tipView, playerController, iClipInfo;
    public VipController vipController;
    public VipController vipService;
    public VipController vipApi;
    public LoadingOverlay loadingHost;
    public LoadingOverlay loadingApi;
    public LoadingOverlay loadingView;
    public LoadingOverlay loadingController;
    public GuideManager guideManager;
    public PlaybackPreview playbackPreview;
    public PlayerSurfaceHost playerSurfaceHost;
    // the boards' other names: the bottom mini progress bar, the cover preview, the player view host, the manager
    public MiniProgressController bottomBar, overlayController;
    public PlaybackPreview coverController;
    public PlayerSurfaceHost editView;
    public BoardManager parent, pipController;
    public PlaybackPreview playerApi;
    public KitState templateApi;
    // the editor screen the boards live in (KitBoard: editorHost, AdvancePipBoard: hostApi)
    public final EditorHost editorHost = new EditorHost();
    public final EditorHost hostApi = editorHost;
    // subscriptions of the board, cleared when it is destroyed
    public final io.reactivex.disposables.CompositeDisposable rxHelper = new io.reactivex.disposables.CompositeDisposable();
    public KitBackdoorController kitBackdoorController;
    public KitState kitState;
    public ExitPanelController exitPanelController;

    public EditorIntentInfo2 intentInfo;
    public EditorIntentInfo2 editorIntentInfo;

    // true while the board is the one shown
    public boolean isActive;
    // the board shown after this one is closed
    public BoardType nextType;

    /**
     * The managers pass their map raw; boards declare it as HashMap&lt;Class, Object&gt; or
     * HashMap&lt;Class&lt;?&gt;, Object&gt;.
     */
    @SuppressWarnings("unchecked")
    public BaseBoard2(HashMap map) {
        dependencies = map != null ? (HashMap<Class, Object>) map : new HashMap<Class, Object>();
        context = (Context) get(Context.class);

        BoardManager manager = (BoardManager) get(BoardManager.class);
        boardManager = manager;
        boardService = manager;
        boardController = manager;
        boardSwitcher = manager;
        iBoardService = manager;

        timelineBoard = (TimelineBoardView) get(TimelineBoardView.class);
        timelineApi = timelineBoard;
        iTimelineApi = timelineBoard;
        timelineView = timelineBoard;

        fakeLayerApi = (FakeLayerApi) get(FakeLayerApi.class);
        fakeLayerService = fakeLayerApi;
        panelApi = fakeLayerApi;
        stickerTarget = fakeLayerApi;
        fineTuneView = fakeLayerApi;

        miniProgressController = (MiniProgressController) get(MiniProgressController.class);
        miniProgressApi = miniProgressController;
        miniProgress = miniProgressController;
        showController = miniProgressController;
        // the mini progress (hover) bar over the player under the names the boards give it
        playerService = miniProgressController;
        hoverService = miniProgressController;
        hoverApi = miniProgressController;
        hoverController = miniProgressController;
        overlayView = miniProgressController;
        previewLayer = miniProgressController;
        playerControl = miniProgressController;
        iPlayerService = miniProgressController;
        panelController = miniProgressController;
        stageController = miniProgressController;

        titleController = (TitleController) get(TitleController.class);
        titleApi = titleController;
        // the title (stage) bar under the names the boards give it
        stageApi = titleController;
        stageService = titleController;
        toolbarApi = titleController;
        panelHost = titleController;
        playerBar = titleController;
        tipView = titleController;
        playerController = titleController;
        iClipInfo = titleController;

        vipController = (VipController) get(VipController.class);
        vipService = vipController;
        vipApi = vipController;

        loadingHost = (LoadingOverlay) get(LoadingOverlay.class);
        loadingApi = loadingHost;
        loadingView = loadingHost;
        loadingController = loadingHost;

        guideManager = (GuideManager) get(GuideManager.class);
        playbackPreview = (PlaybackPreview) get(PlaybackPreview.class);
        playerSurfaceHost = (PlayerSurfaceHost) get(PlayerSurfaceHost.class);
        bottomBar = miniProgressController;
        overlayController = miniProgressController;
        coverController = playbackPreview;
        editView = playerSurfaceHost;
        parent = boardManager;
        pipController = boardManager;
        playerApi = playbackPreview;
        kitBackdoorController = (KitBackdoorController) get(KitBackdoorController.class);
        kitState = (KitState) get(KitState.class);
        templateApi = kitState;
        exitPanelController = (ExitPanelController) get(ExitPanelController.class);

        intentInfo = (EditorIntentInfo2) get(EditorIntentInfo2.class);
        editorIntentInfo = intentInfo;
    }

    /**
     * The dependency stored under type, or null when the host supplied none (or one of another
     * type).
     */
    protected Object get(Class type) {
        Object value = dependencies.get(type);
        return value != null && type.isInstance(value) ? value : null;
    }

    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public abstract View getView();

    /**
     * The view whose background fades in and out while the board slides.
     */
    public View getAnimTarget() {
        View v = getOperationView();
        return v != null ? v : getBottomView();
    }

    public View getBottomView() {
        return null;
    }

    public View getOperationView() {
        return null;
    }

    public EditorIntentInfo2 getIntentInfo() {
        return intentInfo;
    }

    public TitleController getTitleController() {
        return titleController;
    }

    public EngineProject getIqeWorkSpace() {
        return iqeWorkSpace;
    }

    public EngineProject getProject() {
        return project;
    }

    // ---- project -------------------------------------------------------------------------

    /** Entry from the managers: the project of the editor, for a new or a live board. */
    public void attachProject(EngineProject project) {
        setProject(project);
    }

    public void setQeWorkSpace(EngineProject project) {
        attachProject(project);
    }

    public void setProject(EngineProject project) {
        this.engineProject = project;
        this.workSpace = project;
        this.engineService = project;
        this.project = project;
        this.iqeWorkSpace = project;
        this.iEngineService = project;
        this.projectApi = project;
        if (project == null) {
            return;
        }
        onProjectReady(project);
        onProjectLoaded(project);
        onProjectChanged(project);
        onProjectAttached(project);
        onWorkSpaceChanged(project);
        onWorkSpaceReady(project);
        bindWorkSpace(project);
        attachWorkSpace(project);
        setWorkspace(project);
        setEngineProject(project);
        bindProject(project);
    }

    protected void onProjectReady(EngineProject project) {
    }

    protected void onProjectLoaded(EngineProject project) {
    }

    protected void onProjectChanged(EngineProject project) {
    }

    protected void onProjectAttached(EngineProject project) {
    }

    protected void onWorkSpaceChanged(EngineProject project) {
    }

    protected void onWorkSpaceReady(EngineProject project) {
    }

    protected void bindWorkSpace(EngineProject project) {
    }

    protected void attachWorkSpace(EngineProject project) {
    }

    protected void setWorkspace(EngineProject project) {
    }

    protected void setEngineProject(EngineProject project) {
    }

    protected void bindProject(EngineProject project) {
    }

    // ---- arguments when the board is shown -----------------------------------------------

    /** Entry from the managers: a new board gets the arguments it was opened with. */
    public void bindArgs(Object arg) {
        isActive = true;
        onShow(arg);
        onBoardShown(arg);
        onBoardCreate(arg);
        onBoardShow(arg);
        onBoardEnter(arg);
        onBoardAttach(arg);
        onActive(arg);
        onLoad(arg);
        onIntentInfo(arg);
        bindData(arg);
        setData(arg);
        loadData(arg);
        applyData(arg);
        bindModel(arg);
        bindTimelineItem(arg);
        setParams(arg);
        // The data a board is opened with (TransitionBoardTab: the clip of the tapped cross); a
        // board opened without any waits for a later showBoard's updateArgs.
        if (arg != null) {
            onReceiveData(arg);
        }
    }

    public void setArguments(Object arg) {
        bindArgs(arg);
    }

    protected void onShow(Object arg) {
    }

    protected void onBoardShown(Object arg) {
    }

    protected void onBoardCreate(Object arg) {
    }

    protected void onBoardShow(Object arg) {
    }

    protected void onBoardEnter(Object arg) {
    }

    protected void onBoardAttach(Object arg) {
    }

    protected void onActive(Object arg) {
    }

    protected void onLoad(Object arg) {
    }

    protected void onIntentInfo(Object arg) {
    }

    protected void bindData(Object arg) {
    }

    protected void setData(Object arg) {
    }

    protected void loadData(Object arg) {
    }

    protected void applyData(Object arg) {
    }

    protected void bindModel(Object arg) {
    }

    protected void bindTimelineItem(Object arg) {
    }

    protected void setParams(Object arg) {
    }

    /** Entry from the managers: a live board is shown again with new arguments. */
    public void updateArgs(Object arg) {
        isActive = true;
        // Shown again: active again (pairs with onInactive from setNextType; FilterBoard's tab token).
        onActive(arg);
        onUpdate(arg);
        onUpdateData(arg);
        onBoardUpdate(arg);
        onReceiveData(arg);
        onDataUpdated(arg);
        updatePopBean(arg);
    }

    public void updateArguments(Object arg) {
        updateArgs(arg);
    }

    protected void onUpdate(Object arg) {
    }

    protected void onUpdateData(Object arg) {
    }

    protected void onBoardUpdate(Object arg) {
    }

    protected void onReceiveData(Object arg) {
    }

    protected void onDataUpdated(Object arg) {
    }

    protected void updatePopBean(Object arg) {
    }

    /** The manager has made the board visible: the board's own onResume (listeners it pairs with onHide). */
    public void resume() {
        isActive = true;
        onResume();
    }

    // ---- leaving ---------------------------------------------------------------------------

    /** Entry from the managers: the board is closed and next is shown after it. */
    public void setNextType(BoardType next) {
        this.nextType = next;
        onSwitchOut(next);
    }

    public void onSwitchOut(BoardType next) {
        isActive = false;
        onHide(next);
        onHidden(next);
        onBoardHidden(next);
        onBoardHide(next);
        onBoardPause(next);
        onPauseBoard(next);
        onPause(next);
        onBoardDetach(next);
        onInactive(next);
        onUnload(next);
        onUnbind(next);
        unbindData(next);
        detachProject(next);
        onClose(next);
    }

    protected void onHide(Object arg) {
    }

    protected void onHidden(Object arg) {
    }

    protected void onBoardHidden(Object arg) {
    }

    protected void onBoardHide(Object arg) {
    }

    protected void onBoardPause(Object arg) {
    }

    protected void onPauseBoard(Object arg) {
    }

    protected void onPause(Object arg) {
    }

    protected void onBoardDetach(Object arg) {
    }

    protected void onInactive(Object arg) {
    }

    protected void onUnload(Object arg) {
    }

    protected void onUnbind(Object arg) {
    }

    protected void unbindData(Object arg) {
    }

    protected void detachProject(Object arg) {
    }

    protected void onClose(Object arg) {
    }

    // ---- messages from other boards ------------------------------------------------------

    /** Entry from BoardManager.switchBoard: another board sends data to this one. */
    public void onBoardData(BoardType type, Object data) {
        onBoardSet(type, data);
        onBoardChange(type, data);
        onBoardTypeSet(type, data);
        onBoardAction(type, data);
        onArgsReceived(type, data);
        applyEffectType(type, data);
        onOpen(type, data);
        onBoardData(data);
    }

    protected void onBoardData(Object data) {
    }

    public void switchBoard(BoardType type, Object data) {
        onBoardData(type, data);
    }

    protected void onBoardSet(BoardType type, Object data) {
    }

    protected void onBoardChange(BoardType type, Object data) {
    }

    protected void onBoardTypeSet(BoardType type, Object data) {
    }

    protected void onBoardAction(BoardType type, Object data) {
    }

    protected void onArgsReceived(BoardType type, Object data) {
    }

    protected void applyEffectType(BoardType type, Object data) {
    }

    protected void onOpen(BoardType type, Object data) {
    }

    // ---- intent ------------------------------------------------------------------------------

    public void setIntentInfo(EditorIntentInfo2 info) {
        this.intentInfo = info;
        this.editorIntentInfo = info;
        handleIntent(info);
        onIntentInfo(info);
        onNewIntent(info);
        handleIntentInfo(info);
    }

    protected void handleIntent(EditorIntentInfo2 info) {
    }

    protected void onIntentInfo(EditorIntentInfo2 info) {
    }

    protected void onNewIntent(EditorIntentInfo2 info) {
    }

    protected void handleIntentInfo(EditorIntentInfo2 info) {
    }

    // ---- activity ----------------------------------------------------------------------------

    public void onResume() {
        onActivityResume();
    }

    public void onPause() {
        onActivityPause();
    }

    protected void onActivityResume() {
    }

    protected void onActivityPause() {
    }

    public void onDestroy() {
        isActive = false;
        rxHelper.clear();
    }

    /**
     * @return true when the board consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * @return true when the board handled the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // ---- steps the boards call on themselves ---------------------------------------------------

    /** The board starts its work (shown with its arguments). */
    protected void prepareBoard() {
        isActive = true;
    }

    /** The board ends its work (closed, or its data is gone). */
    protected void releaseBoard() {
        isActive = false;
    }

    protected void enterBoard() {
        prepareBoard();
    }

    protected void exitBoard() {
        releaseBoard();
    }

    protected void notifyBoardShown() {
        prepareBoard();
    }

    protected void notifyBoardDestroyed() {
        releaseBoard();
    }

    protected void refreshBoard() {
    }

    protected void resetBoard() {
    }

    protected void resetState() {
    }

    protected void releaseState() {
        releaseBoard();
    }

    // ---- properties the boards declare -------------------------------------------------------

    public boolean isOverlayBoard() {
        return isOverlayMode();
    }

    public boolean needsFullScreen() {
        return isFullScreen();
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isFullscreenBoard() {
        return isFullScreen();
    }

    public boolean isFloating() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isSwitchable() {
        return true;
    }

    public boolean isKeepAlive() {
        return false;
    }

    public boolean shouldKeepBoard() {
        return isKeepAlive();
    }

    public boolean consumesTouch() {
        return false;
    }

    public boolean isInterceptEnabled() {
        return false;
    }

    public boolean isInterceptEvent() {
        return isInterceptEnabled();
    }

    public boolean isOverlayMode() {
        return false;
    }

    public boolean needsTimelineOverlay() {
        return false;
    }

    public boolean isPlaybackLocked() {
        return false;
    }

    public boolean isSpeedLocked() {
        return false;
    }

    public boolean isVipFree() {
        return false;
    }

    public boolean isMultiSelectAllowed() {
        return false;
    }

    public boolean isMultiTrackEnabled() {
        return false;
    }

    public boolean supportsTrimSave() {
        return false;
    }

    public boolean canClose() {
        return true;
    }

    public boolean checkCanExit() {
        return canClose();
    }

    public boolean onBoardExit() {
        return false;
    }

    /** The editor screen itself: a board that gives up the whole edit (confirmed exit) leaves it. */
    public class EditorHost {
        public void exitEditor() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        public void performAction() {
            exitEditor();
        }
    }
}
