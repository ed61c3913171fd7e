/*
 * Hosts the editor screen. onCreate inflates the layout, shows a loading overlay and wires the
 * exit panel. The controllers are built only on the first onResume, cached by ControllerType and
 * added as lifecycle observers. The activity implements the host interfaces itself and passes
 * itself to each controller. Leaving goes through saveAndExit, which refreshes drafts and opens
 * the main page, or through deleteProject, which removes or releases the project on an IO thread
 * before finishing.
 */
package com.taltalia.myeditor.editorx;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.cloud.SpeechUtility;
import com.syvalio.base.ActivityStack;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil;
import com.taltalia.myeditor.editorx.board.label.DevBehaviourLogger;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.editorx.controller.ExitPanelController;
import com.taltalia.myeditor.editorx.controller.GbModelController;
import com.taltalia.myeditor.editorx.controller.PlayerController;
import com.taltalia.myeditor.editorx.controller.views.ContainerHost;
import com.taltalia.myeditor.editorx.controller.views.EditorLayoutHost;
import com.taltalia.myeditor.editorx.controller.views.EditorOverlayHost;
import com.taltalia.myeditor.editorx.controller.views.EditorPanelHost;
import com.taltalia.myeditor.editorx.controller.views.EditorToolbarHost;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressBarHelper;
import com.taltalia.myeditor.editorx.controller.title.HoverController;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.module.ad.backhome.BackHomeAdManager;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.draft.DraftRefreshEvent;
import com.taltalia.myeditor.router.editor.EditorServiceProxy;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.school.TemplateFinishEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@ActivityStack.ActivityTags("mainEdit")
public class EditorActivity extends EventActivity implements EditorLayoutHost, EditorOverlayHost, EditorToolbarHost, ContainerHost, EditorPanelHost {
    private static final String TAG = "EditorActivity";
    private String projectUrl;
    RelativeLayout contentLayout;
    RelativeLayout titleContainer;
    RelativeLayout boardContainer;
    private LoadingOverlay loader;
    private GbModelController gbModelController;
    private EngineController engineController;
    private PlayerController playerController;
    private BoardController boardController;
    private MiniProgressBarHelper miniProgressBarHelper;
    private HoverController hoverController;
    /**
     * True until the first onResume builds the controllers, then false so later resumes do not
     * build them again.
     */
    private volatile boolean initialized = true;
    /**
     * Time in milliseconds of the last back press onKeyUp acted on; 0 lets the first press
     * through.
     */
    private long lastBackPressTime = 0;
    private ExitPanelController exitMenuController;

    /**
     * Pauses playback when a player control can be reached, shows the loader, then removes the
     * project off the main thread and finishes on the main thread. A draft project is released
     * rather than deleted. The activity finishes on success and on error alike, so an exception
     * from the delete still ends the screen.
     */
    private void deleteProject() {
        if (engineController != null && engineController.getProject() != null && engineController.getProject().getPlayerApi() != null && engineController.getProject().getPlayerApi().getPlayerControl() != null) {
            engineController.getProject().getPlayerApi().getPlayerControl().pause();
        }
        loader.showLoading();
        // The first observeOn runs doOnNext on an IO thread; the second brings onNext and onError
        // back to the main thread, where finish() is called.
        Observable.just(true).observeOn(Schedulers.io()).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d(TAG, "deleteProject unInit");
                long start = System.currentTimeMillis();
                // If the controllers or the intent info do not exist yet, nothing is removed, but
                // onNext still finishes the activity.
                if (engineController != null && gbModelController != null && engineController.getProject() != null && gbModelController.getIntentInfo() != null) {
                    if (gbModelController.getIntentInfo().isDraftProject) {
                        engineController.getProject().releaseDraftProject();
                    } else {
                        engineController.getProject().deleteProject();
                    }
                    Log.d(TAG, "deleteProject cost=" + (System.currentTimeMillis() - start) + "ms");
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                finish();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                finish();
            }
        });
    }

    /**
     * Passes the project URL to the editor service with a callback that works out the VIP feature
     * codes from the current project only when asked. engineController and its project must be
     * non-null.
     */
    private void checkShareVip() {
        EditorServiceProxy.checkIsShared(getHostActivity(), engineController.getProject().getProjectUrl(), new IEditorService.VipCheckCallback() {
            @Override
            public List<Integer> getVipFuncs() {
                return VipPurchaseChecker.getVipCodes(engineController.getProject());
            }
        }, true);
    }

    /**
     * Posts draft-refresh and template-finish events, sets the ad router to return home from the
     * edit scene, logs the exit, opens the main page and finishes. It reads gbModelController, so
     * it needs initControllers to have run.
     */
    private void saveAndExit() {
        EventBus.getDefault().post(new DraftRefreshEvent());
        EventBus.getDefault().post(new TemplateFinishEvent());
        AdRouter2.getInstance().setReturnToHome(true);
        AdRouter2.getInstance().setLeaveEditor(true);
        AdRouter2.getInstance().setAdScene("edit");
        EditorBehaviorLogger.logPreviewExit("save_Exit", gbModelController.getIntentInfo().from);
        AppRouter.showMainPage(this, true);
        finish();
    }

    /**
     * Builds the five controllers, caches each under its type and wires the shared loader,
     * progress helper, title API and exit panel before calling onViewReady on each. It needs
     * loader and exitMenuController, created in onCreate, to be non-null. Lifecycle observers
     * added here are brought up to the activity's current state by the lifecycle registry.
     */
    private void initControllers() {
        gbModelController = new GbModelController(this, ControllerType.GB_MODEL, this);
        hoverController = new HoverController(this, ControllerType.HOVER, this);
        boardController = new BoardController(this, ControllerType.BOARD, this);
        playerController = new PlayerController(this, ControllerType.PLAYER, this);
        // projectUrl is null unless onCreate restored it from saved state.
        engineController = new EngineController(this, ControllerType.ENGINE, this, projectUrl, null);

        boardController.setLoadingOverlay(loader);
        hoverController.setLoadingOverlay(loader);
        engineController.setClipWidget(loader);

        //缓存controller
        ControllerCache.put(ControllerType.GB_MODEL, gbModelController);
        ControllerCache.put(ControllerType.HOVER, hoverController);
        ControllerCache.put(ControllerType.BOARD, boardController);
        ControllerCache.put(ControllerType.PLAYER, playerController);
        ControllerCache.put(ControllerType.ENGINE, engineController);

        miniProgressBarHelper = new MiniProgressBarHelper(this);
        boardController.setMiniProgressBarHelper(miniProgressBarHelper);

        // The board controller drives the title bar through the hover controller's title API, so
        // hoverController is built first.
        boardController.setTitleApi(hoverController.getTitleApi());

        boardController.setExitPanelController(exitMenuController);

        gbModelController.onViewReady();
        hoverController.onViewReady();
        engineController.onViewReady();
        playerController.onViewReady();
        boardController.onViewReady();
        getLifecycle().addObserver(engineController);
        getLifecycle().addObserver(playerController);
        getLifecycle().addObserver(hoverController);
        getLifecycle().addObserver(boardController);
        getLifecycle().addObserver(gbModelController);
    }

    /**
     * getTopLayout returns the board container, while getBottomLayout and getRootLayout both
     * return contentLayout.
     */
    @Override
    public RelativeLayout getTopLayout() {
        return boardContainer;
    }


    @Override
    public RelativeLayout getBottomLayout() {
        return contentLayout;
    }

    @Override
    public ViewGroup getContainer() {
        return titleContainer;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return contentLayout;
    }

    /**
     * EditorServiceProxy sees the result first; when it reports the result as handled, the board
     * controller never receives it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (EditorServiceProxy.onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        if (boardController != null) {
            boardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        waitForApplicationInit();
        super.adjustNotchDevice();
        adjustNotchDevice();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            projectUrl = savedInstanceState.getString("exist_url");
        }
        setContentView(R.layout.activity_editorx);
        contentLayout = findViewById(R.id.content_layout);
        loader = new LoadingOverlay(contentLayout);
        loader.showLoading();
        titleContainer = findViewById(R.id.title_container);
        boardContainer = findViewById(R.id.board_container);
        exitMenuController = new ExitPanelController(findViewById(R.id.rl_exit_menu));
        // Cancelling the exit panel removes or releases the project and logs a no-save exit;
        // asking to save goes through saveAndExit.
        exitMenuController.setListener(new ExitPanelController.ExitPanelListener() {
            @Override
            public void onCancelled() {
                deleteProject();
                EditorBehaviorLogger.logPreviewExit("nosave_exit", gbModelController.getIntentInfo().from);
            }

            @Override
            public void onSaveDraftRequested() {
                saveAndExit();
            }
        });
        AdRouter2.getInstance().attachActivity(this);
        DevBehaviourLogger.reportPreviewEnter();
        try {
            // The speech utility is created only after privacy agreement, and any exception from
            // it is caught so startup goes on.
            if (DomesticAPIProxy.isAgreePrivacy()) {
                SpeechUtility.createUtility(this, "appid=" + "YOUR_APP_ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses under 500 ms after the last handled one are swallowed: after a press handled at
     * 1000 ms, one at 1300 ms is ignored without updating the time, and one at 1600 ms is handled.
     * A handled press goes to the board controller first, and if it is not consumed the editor
     * saves and exits.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime < 500) {
                return true;
            }
            lastBackPressTime = System.currentTimeMillis();
            if (boardController != null && boardController.onBackPressed()) {
                return true;
            }
            saveAndExit();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DevBehaviourLogger.reportEnterOnNewIntent();
    }

    /**
     * The cache is cleared only when finishing, so a pause for another screen keeps the cached
     * controllers.
     */
    @Override
    protected void onPause() {
        AdRouter2.getInstance().setEditorForeground(false);
        super.onPause();
        if (isFinishing()) {
            ControllerCache.getInstance().clear();
        }
    }

    /**
     * Controllers are built on the first resume, before super.onResume(), and only once per
     * instance.
     */
    @Override
    protected void onResume() {
        if (initialized) {
            initialized = false;
            initControllers();
        }
        AdRouter2.getInstance().setEditorForeground(true);
        super.onResume();
    }

    /**
     * The engine controller writes its state into the same bundle onCreate receives on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (engineController != null) {
            engineController.onSaveInstanceState(outState);
        }
    }

    /**
     * States 0 and 1 both save and exit, and 1 also logs a save exit first. State 2 stays in the
     * editor: it runs the share VIP check, records the advanced-edit parameter, logs and resets
     * the back-home ad state. State 7 saves the project through the board controller, and any
     * other value does nothing.
     */
    @Override
    public void setPanelState(int next) {
        switch (next) {
            case 0:
            case 1:
                if (next == 1) {
                    EditorBehaviorLogger.logPreviewExit("save_Exit", gbModelController.getIntentInfo().from);
                }
                saveAndExit();
                break;
            case 2:
                checkShareVip();
                UserBehaviorParamUtil.INSTANCE.putParam("template_common_page_param", "advance_edit");
                EditorBehaviorLogger.logPreviewExit("save_btn", gbModelController.getIntentInfo().from);
                BackHomeAdManager.getInstance().resetBackHomeState();
                break;
            case 7:
                if (boardController != null) {
                    boardController.saveProject();
                }
                break;

        }
    }

}
