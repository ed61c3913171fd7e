/*
 * Creates or loads the editing project once the view is ready, wires it to the board and player
 * controllers, and tells attached editor controllers when it is usable. onViewReady sets isLoading
 * and calls loadProject, which releases any earlier project, picks the project URL and either
 * creates a new project or loads an existing one through the shared projectCallback. That callback
 * attaches the project, prepares the kit state, and then either inserts clips from the gallery or
 * a template or notifies listeners at once. For an insert, notification waits for clipAddCallback.
 * projectLoaded lets controllers that attach later still receive the project, and onExit releases
 * the project and any pending subscription.
 */
package com.taltalia.myeditor.editorx.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.EventListener;
import com.taltalia.mobile.engine.project.player.RectListener;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.clip.ClipUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.kit.state.DefaultKitState;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.label.DevBehaviourLogger;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.base.BaseEditorController;
import com.taltalia.myeditor.editorx.controller.host.EditorController;
import com.taltalia.myeditor.editorx.controller.observer.LevelObservable;
import com.taltalia.myeditor.editorx.controller.kit.KitLauncher;
import com.taltalia.myeditor.editorx.controller.views.EditorOverlayHost;
import com.taltalia.myeditor.editorx.controller.view.ControllerListener;
import com.taltalia.myeditor.editorx.controller.view.IntentInfoProvider;
import com.taltalia.myeditor.editorx.controller.view.PlayerHost;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.util.ClipTailHelper;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.f.clip.TemplateClipInsert;
import com.taltalia.myeditor.sdk.clipedit.ClipInsertOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipRefreshAction;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import xiaoying.engine.base.IQFilePathModifier;

import com.google.gson.Gson;

public class EngineController extends BaseEditorController<EditorOverlayHost, ControllerListener> implements ControllerListener {
    private EngineProject project;
    /**
     * Editor controllers that receive onProjectLoaded and onPlayingChanged; filled by
     * onControllerAttached and emptied by onControllerDetached.
     */
    private LevelObservable<EditorController> listeners = new LevelObservable<>();
    private LevelObservable<EditorController> pendingListeners = new LevelObservable<>();

    /**
     * Project URL from the intent, replaced by existUrl when that is non-empty; an empty value
     * makes loadProject create a new project.
     */
    private String projectUrl;
    private String sourceTag;
    /**
     * Set by ClipAddObserver.onSubscribe and disposed in onExit if it is still active.
     */
    Disposable disposable;
    public EditorIntentInfo2 intentInfo;
    private RectListener sizeListener;

    /**
     * Starts as the constructor URL and becomes the loaded project's URL; saved in
     * onSaveInstanceState and preferred over the intent URL, so a recreated screen reopens the
     * same project instead of creating another.
     */
    private String existUrl;
    /**
     * True once notifyProjectReady has run, and reset on reload and on load failure;
     * onControllerAttached uses it to replay readiness to late controllers.
     */
    private boolean projectLoaded;

    /**
     * Set before loadProject starts and cleared by either project callback. onExit reads it to
     * report an exit while loading.
     */
    private volatile boolean isLoading = false;

    private LoadingOverlay clipWidget;

    /**
     * Shared by both the create path and the load path in loadProject.
     */
    private WorkSpaceCallback projectCallback = new WorkSpaceCallback() {
        @Override
        public void onWorkSpaceCreated(EngineProject project) {
            Log.d("EngineController", "------ProjectReady------");
            // Releases the project and returns before it is assigned, so project and isLoading keep
            // their earlier values.
            if (getView() == null || getView().getHostActivity() == null) {
                // The project passed in is released here because this controller will not hold it.
                project.release();
                return;
            }
            isLoading = false;
            EngineController.this.project = project;
            existUrl = EngineController.this.project.getProjectUrl();
            BoardController controller = ControllerCache.get(ControllerType.BOARD, BoardController.class);
            // With no board controller the method stops after assigning the project, so no player
            // wiring or readiness notification follows.
            if (controller == null) {
                DevBehaviourLogger.reportBoardControllerNull("BoardController null");
                return;
            }
            controller.attachProject(project);
            //player
            PlayerHost playerController = ControllerCache.get(ControllerType.PLAYER, PlayerHost.class);

            // Player errors go to the dev report; onExit clears this listener before releasing the
            // project.
            EngineController.this.project.getStatus().setEventListener(new EventListener() {
                @Override
                public void onEvent(int event, String logTag) {
                    DevBehaviourLogger.reportPlayerError(event, logTag);
                }
            });

            // Created once and reused across reloads; it switches to the clip board on the first
            // real size, then unregisters itself, so the switch happens once per registration.
            if (sizeListener == null) {
                sizeListener = new RectListener() {
                    @Override
                    public void onRectChanged(Rect resultRect) {
                        // A zero width or height is ignored and the listener stays registered
                        // until a non-empty rect arrives.
                        if (resultRect.width() == 0 || resultRect.height() == 0) return;
                        if (controller != null) {
                            Log.d("EngineController", "onSizeChanged() called with: resultRect = [" + resultRect + "]");
                            BoardManager boardManager = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
                            if (boardManager != null) {
                                boardManager.switchBoard(BoardType.CLIP, BoardType.UNKNOWN, "add_water_mark");
                            }
                            EngineController.this.project.getStatus().getSizeObservable().unregister(sizeListener);
                        }
                    }
                };
            }
            EngineController.this.project.getStatus().getSizeObservable().register(sizeListener);

            // The player is attached only when a player controller is registered in the cache.
            if (playerController != null) {
                EngineController.this.project.getStatus().attachPlayer(playerController.getEngineProject(), 0);
            }

            // Must run after the project is assigned, because prepareBoard reads the project's
            // timeline clip list.
            KitState kitState = prepareBoard();
            if (TextUtils.isEmpty(projectUrl)) {
                //新建工程，从模板 进入
                if (intentInfo.todoCode == -55555) {
                    addTemplateClip();
                } else {
                    String[] params = CommonBehaviorParam.getParamsIncludeProjectWhenCreate(VivaBaseApplication.getInstance());
                    // Stores the creation parameters as JSON under the project URL; the branch
                    // below reads them back when the project is reopened.
                    XYMMKVUtil.putString(project.getProjectUrl(), new Gson().toJson(params));
                    // Added before the insert so that the insert's change reaches the listener and
                    // triggers notifyProjectReady.
                    project.addListener(clipAddCallback);
                    initClipFromGallery(kitState, false, false);
                    DevBehaviourLogger.reportLoadProjectEmpty(0, 0);
                }
            } else {
                // Restores the saved parameters only when the array has at least three entries;
                // for example ["a","b","c"] becomes updateParam("a","b","c"), and shorter arrays
                // are ignored.
                String params = XYMMKVUtil.getString(project.getProjectUrl(), null);
                if (params != null) {
                    String[] arr = new Gson().fromJson(params, String[].class);
                    if (arr != null && arr.length > 2) {
                        CommonBehaviorParam.updateParam(arr[0], arr[1], arr[2]);
                    }
                }
                // In kit mode a demo template inserts the clips, while other kits replace clips in
                // the existing timeline (see initClipFromGallery).
                if (kitState.isKitMode()) {
                    reportGalleryStats();
                    if (kitState.isDemoTemplate()) {
                        initClipFromGallery(kitState, true, true);
                    } else {
                        initClipFromGallery(kitState, true, false);
                    }
                }
                // Existing projects are announced right away, without waiting for any kit clip
                // change to finish.
                notifyProjectReady();
                DevBehaviourLogger.reportLoadProjectExist(0, 0);
            }

            EditorBehaviorLogger.logPreviewEnter(intentInfo.from, project.getEffectModel().isMvProject() ? "MV" : "edit");
        }


        @Override
        public void onProjectLoaded(StoryboardResult result) {
            projectLoaded = false;
            isLoading = false;
            if (TextUtils.isEmpty(projectUrl)) {
                DevBehaviourLogger.reportLoadProjectEmpty(result.clientErrorCode, result.engineErrorCode);
            } else {
                DevBehaviourLogger.reportLoadProjectExist(result.clientErrorCode, result.engineErrorCode);
            }
            if (getView() != null && getView().getHostActivity() != null) {
                getView().getHostActivity().finish();
            }
        }
    };

    // Notifies listeners once the clips have been added, then detaches itself
    private ChangeListener clipAddCallback = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            // Removal below happens after the first change of any kind, whether or not it was a
            // clip operation.
            if (operation instanceof ClipOperation) {
                Log.d("EngineController", "ProjectReady after add");
                notifyProjectReady();
            }
            if (operation instanceof ClipInsertOperate) {
                ClipInsertOperate operate = (ClipInsertOperate) operation;
                if (!TextUtils.isEmpty(operate.getErrorMsg())) {
                    onGalleryError(operate.getErrorMsg());
                }
                // An insert's error message is handed on, and the resolutions of the inserted
                // clips are logged.
                EditorBehaviorLogger.logGalleryVideoResolution(operate.getClipList(), "Gallery添加");
            }
            project.removeListener(clipAddCallback);
        }
    };
    /**
     * The URL seeds existUrl, so a URL restored from saved state takes precedence when loadProject
     * runs.
     */
    public EngineController(Context context, ControllerType controllerType, EditorOverlayHost host, String url,String sourceTag) {
        super(context, controllerType, host);
        this.existUrl = url;
        this.sourceTag = sourceTag;
        setService(this);
    }


    /**
     * Three flag combinations occur: (false, false) inserts gallery clips into a new project,
     * (true, false) replaces kit clips in place, and (true, true) inserts clips for a demo
     * template. All of them need GalleryIntentInfo and a list in "extra_editor_data".
     */
    private void initClipFromGallery(KitState kitState, boolean isFromBackStore, boolean templateLoadStore) {
        if (getView() != null && getView().getHostActivity() != null) {
            Activity hostActivity = getView().getHostActivity();
            if (hostActivity.getIntent() != null) {
                GalleryIntentInfo info = PassThoughUrlGenerator.getInfoFromIntent(hostActivity.getIntent(), GalleryIntentInfo.class);
                Serializable data = hostActivity.getIntent().getSerializableExtra("extra_editor_data");
                if (info != null && data instanceof List) {
                    List clips = (List) data;
                    if (isFromBackStore && !templateLoadStore) {   //kit模式下，新的资源替换原来的资源
                        // Builds clip models that fill the kit slots, copies them into the
                        // existing timeline list, and refreshes the timeline with that same list.
                        List<ClipModelV2> virtualList = ClipUtils.toClipModelsWithFill(clips, kitState);
                        List<ClipModelV2> sourceList = project.getTimelineModel().getClipList();
                        ClipUtils.updateClipsFromSource(virtualList, sourceList, kitState);

                        ClipRefreshAction operate = new ClipRefreshAction(sourceList);
                        project.setOptions(operate);
                    } else {
                        List<ClipModelV2> models = ClipUtils.toClipModels(clips, project);
                        // New clips are inserted at index 0, ahead of anything already on the
                        // timeline.
                        ClipInsertOperate operate = new ClipInsertOperate(0, models, false, true, false);
                        operate.setEnabled(false);
                        project.setOptions(operate);

                        // The clip tail is added only for sources that ClipTailHelper accepts,
                        // sized by the number of inserted models.
                        if (intentInfo != null && ClipTailHelper.INSTANCE.shouldShowClipTail(intentInfo.from) && models != null) {
                            ClipTailHelper.INSTANCE.addClipTail(project, true, models.size());
                        }
                    }
                } else if (!isFromBackStore || !templateLoadStore) {
                    EditorBehaviorLogger.logClipAddFailWhere("EngineController initClipFromGallery null 3");
                }

                Serializable eyefulData = hostActivity.getIntent().getSerializableExtra("extra_editor_eyeful_data");
                if (eyefulData instanceof List<?>) {
                    List list = (List) eyefulData;
                    // Purchase info is written to eyeful_info.txt inside the directory named by
                    // the project title, and only if that directory could be created.
                    if (!list.isEmpty()) {
                        boolean ret = FileUtils2.createMultilevelDirectory(project.getProjectTitle());
                        if (ret) {
                            EyefulPurchaseCheck.INSTANCE.savePurchaseInfo(list, project.getProjectTitle() + File.separator + "eyeful_info.txt");
                        }
                    }
                }
            } else {
                EditorBehaviorLogger.logClipAddFailWhere("EngineController " + "initClipFromGallery getIntent null 2" + " kit = " + isFromBackStore);
            }
        } else {
            EditorBehaviorLogger.logClipAddFailWhere("EngineController " + "initClipFromGallery null 1" + " kit = " + isFromBackStore);
        }
    }

    private void onGalleryError(String msg) {
    }

    private void notifyProjectReady() {
        // Set before notifying, so a controller attaching during the loop also gets the project.
        projectLoaded = true;
        for (EditorController listener : listeners.getObservers()) {
            listener.onProjectLoaded(project);
        }
    }

    @Override
    public void onControllerAttached(EditorController controller) {
        listeners.addObserver(controller);
        // Late controllers get the project at once if it is already ready.
        if (projectLoaded) {
            controller.onProjectLoaded(project);
        }
    }

    public void setClipWidget(LoadingOverlay clipWidget) {
        this.clipWidget = clipWidget;
    }

    @Override
    public void onControllerDetached(EditorController controller) {
        listeners.removeObserver(controller);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Set before loadProject starts.
        isLoading = true;
        loadProject();
    }

    public void onSaveInstanceState(Bundle bundle) {
        // Keeps the current project URL so that a restored instance reloads the same project.
        bundle.putString("exist_url", existUrl);
    }

    private void loadProject() {
        // Before an earlier project is released, listeners are told playback changed and readiness
        // is cleared.
        if (project != null) {
            Log.d("EngineController", "------loadProject release old------");
            projectLoaded = false;
            for (EditorController controller : listeners.getObservers()) {
                controller.onPlayingChanged(true);
            }
            project.release();
            project = null;
        }
        IntentInfoProvider provider = ControllerCache.get(ControllerType.GB_MODEL, IntentInfoProvider.class);
        intentInfo = provider.getIntentInfo();
        projectUrl = intentInfo.prj_url;
        Log.d("EngineController", "------loadProject load-----from=" + provider.getIntentInfo().from + ",url=" + projectUrl);
        if (!TextUtils.isEmpty(existUrl)) {
            projectUrl = existUrl;
        }
        if (TextUtils.isEmpty(projectUrl)) {
            ProjectManager.getInstance().createProject(projectCallback);
        } else {
            EditorIntentInfo2 info = PassThoughUrlGenerator.getInfoFromIntent(getView().getHostActivity().getIntent(), EditorIntentInfo2.class);
            // A path modifier is used only for kit projects that are not demo templates.
            if (info != null && info.kitMode && !info.demoTemplate) {
                IQFilePathModifier modifier;
                Map map = KitLauncher.readFileMapping(info.zip_url);
                // Resolves project file paths through the kit's file mapping
                modifier = new IQFilePathModifier() {
                    @Override
                    public String ModifyPaht(String filePath) {
                        // For example, a mapping of "a.mp4" to "zip:clips/b.mp4" gives zip_url +
                        // "/clips/b.mp4", and "black" gives the engine's black.png under the files
                        // directory. A missing, empty or other value keeps the original path.
                        String replacePath = (String) map.get(filePath);
                        if (TextUtils.isEmpty(replacePath)) {
                            return filePath;
                        } else {
                            if (replacePath.startsWith("zip:")) {
                                return info.zip_url + "/" + replacePath.replace("zip:", "");
                            } else if (replacePath.equals("black")) {
                                return EngineAssets.getFilesDirPath()
                                        + "engine/ini/black.png";
                            }
                            return filePath;
                        }
                    }
                };
                ProjectManager.getInstance().loadProject(projectUrl, modifier, projectCallback);
            } else {
                Log.e("TestProjectLoad", " EngineController loadProject mEditingPrjUrl = " + projectUrl);
                ProjectManager.getInstance().loadProject(projectUrl, projectCallback);
            }
        }
    }

    private void addTemplateClip() {
        // The listener is added before the insert so that the template insert triggers
        // notifyProjectReady.
        project.addListener(clipAddCallback);
        long ttid = TemplateUtils.ttidHexStrToLong(intentInfo.templateId);
        String templateFxTag = TemplateManager.getInstance().getTemplateFxTag(ttid);
        TemplateClipInsert operate = new TemplateClipInsert(TemplateManager.getInstance().getTemplateInfo(ttid), ttid, templateFxTag);
        project.setOptions(operate);
    }

    /**
     * Reuses the board's kit state or a default one, overrides the mode flags from the intent when
     * present, computes speed info from the current timeline clips and stores the state back on
     * the board. It relies on the caller having already confirmed that the board controller
     * exists.
     */
    private KitState prepareBoard() {
        BoardController controller = ControllerCache.get(ControllerType.BOARD, BoardController.class);
        KitState kitState = controller.getKitManager();
        if (kitState == null) {
            kitState = new DefaultKitState();
        }
        EditorIntentInfo2 info = PassThoughUrlGenerator.getInfoFromIntent(getView().getHostActivity().getIntent(), EditorIntentInfo2.class);
        if (info != null) {
            kitState.setKitMode(info.kitMode);
            kitState.setDemoTemplate(info.demoTemplate);
        }
        kitState.setSpeedInfo(KitLauncher.createSpeedInfo(project.getTimelineModel().getClipList(), getView().getHostActivity().getBaseContext(), info));
        controller.setKitState(kitState);

        return kitState;
    }

    private void reportGalleryStats() {
        GalleryIntentInfo info = PassThoughUrlGenerator.getInfoFromIntent(getView().getHostActivity().getIntent(), GalleryIntentInfo.class);
        Serializable list = getView().getHostActivity().getIntent().getSerializableExtra("extra_editor_data");
        if (info != null && list instanceof List) {
            boolean contianImage = false;
            boolean containVideo = false;
            // count includes only items with a non-empty raw path, while every non-null item is
            // classified. Any type that is not an image counts as video.
            int count = 0;
            for (TrimedClipItemDataModel model : (List<TrimedClipItemDataModel>) list) {
                if (model == null) continue;
                if (!TextUtils.isEmpty(model.mRawFilePath)) {
                    count++;
                }
                int type = FileTypeUtils.GetFileMediaType(model.mRawFilePath);
                if (FileTypeUtils.IsImageFileType(type)) {
                    contianImage = true;
                } else {
                    containVideo = true;
                }
            }
            // For example, two photos and one video give count 3 and "video&photo"; an empty list
            // sets neither flag and is logged as "video" with count 0.
            if (contianImage && containVideo) {
                EffectBehaviorLogger.recordGalleryAddClick2(intentInfo.kitTtid, intentInfo.kitTitle, count, "video&photo");
            } else if (contianImage) {
                EffectBehaviorLogger.recordGalleryAddClick2(intentInfo.kitTtid, intentInfo.kitTitle, count, "photo");
            } else {
                EffectBehaviorLogger.recordGalleryAddClick2(intentInfo.kitTtid, intentInfo.kitTitle, count, "video");
            }
        }
    }

    @Override
    public void onExit() {
        // Still true here means neither project callback has finished yet.
        if (isLoading) {
            DevBehaviourLogger.reportPreviewExitWhileLoading();
        }
        if (project != null) {
            if (project.getStatus() != null) {
                // The event listener is cleared before release so that no player errors are
                // reported during teardown.
                project.getStatus().setEventListener(null);
            }
            project.release();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Null before the first project is ready and while a reload is in progress.
     */
    public EngineProject getProject() {
        return project;
    }
}
