/*
 * Runs the kit editing board, which has three tabs (clip, music, text). Each tab's child view is
 * built when that tab is first selected, all of them share one container, and an animated
 * indicator sits under the selected tab. The board listens to the project for modify operations
 * and to the player for start, pause, seek and stop. It forwards positions and operations to the
 * tab views and sets the flag on effect list 3 through setEffectsPaused. onResume registers the
 * player listener and hides the stage, and onHide undoes both. onWorkSpaceChanged attaches a
 * project and can hide the text tab.
 */
package com.taltalia.myeditor.editorx.board.kit;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.clip.ClipBoard;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.kit.audio.KitMusicView;
import com.taltalia.myeditor.editorx.board.kit.clip.KitClipView;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.kit.text.KitTextApi;
import com.taltalia.myeditor.editorx.board.kit.text.KitTextKeyboardView;
import com.taltalia.myeditor.editorx.board.kit.text.KitTextView;
import com.taltalia.myeditor.editorx.board.kit.text.model.EffectDataModelWrapper;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.kit.KitBackdoorController;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.EditorServiceProxy;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.EffectFlagAction;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.dialog.CloseConfirmDialog;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.galtafen.framework.view.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the KitTextApi callback for the text tab view and the keyboard view, and both
 * receive this board.
 */
public class KitBoard extends BaseBoard2 implements KitTextApi {
    private final View rootView;
    private final TextView highLevelEditView;
    private final ConstraintLayout clipTab, musicTab, textTab;
    private final View tabIndicator;
    private final TextView publishButton;
    private final RelativeLayout childrenContainer;

    /**
     * Tab views start null and are built by selectTab only when their tab is first selected, so
     * every use checks for null.
     */
    private KitMusicView musicView;
    private KitClipView clipView;
    private KitTextView textView;

    private final ImageView backButton;
    private ClipBoard clipBoardView;
    /**
     * Index of the shown tab, where 0 is clip, 1 is music and 2 is text. It starts at 0, so the
     * constructor's selectTab(0) places the indicator without animating.
     */
    private int currentTab;
    /**
     * Current translation of the indicator. Each animated move starts from this value, so
     * switching tabs in the middle of an animation continues from where the indicator is.
     */
    private float indicatorX;
    private float indicatorStartX;
    private float indicatorTargetX;
    /**
     * Created on the first animated move and reused after that, and each later move cancels it
     * before restarting.
     */
    private ValueAnimator indicatorAnimator;
    /**
     * Text-entry view that appears when applyTextBubble is called, and it reports back to this
     * board.
     */
    private final KitTextKeyboardView keyboardView;
    private final AppCompatImageView fullScreenButton;

    /**
     * Passes the player's source position to whichever tab view is shown, but only while the board
     * is active. Pause, seek and stop also change the effect flag through setEffectsPaused.
     */
    private final PlayerStateHandler effectListener = new PlayerStateHandler() {
        @Override
        public void onStart(int source, PlayerApi.PlayerCore.PlaySource playSource) {
            if (!isActive) {
                return;
            }
            // The same int goes to whichever view is shown, and these cases match the ones in
            // onPause and onSeek.
            switch (currentTab) {
                case 0:
                    if (clipView!=null){
                        clipView.selectClipAt(source);
                    }

                    break;
                case 1:
                    if (musicView!=null){
                        musicView.setTrackIndex(source);
                    }

                    break;
                case 2:
                    if (textView!=null){
                        textView.onPositionChanged(source);
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPause(int source, PlayerApi.PlayerCore.PlaySource playSource) {
            // Runs before the active check, so a pause clears the flag even when the board is
            // inactive.
            setEffectsPaused(false);
            if (!isActive) {
                return;
            }
            switch (currentTab) {
                case 0:
                    if (clipView!=null){
                        clipView.selectClipAt(source);
                    }

                    break;
                case 1:
                    if (musicView!=null){
                        musicView.setTrackIndex(source);
                    }

                    break;
                case 2:
                    if (textView!=null){
                        textView.onPositionChanged(source);
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSeek(int source, PlayerApi.PlayerCore.PlaySource playSource) {
            if (isActive){
                switch (currentTab) {
                    case 0:
                        if (clipView!=null){
                            clipView.selectClipAt(source);
                        }

                        break;
                    case 1:

                        if (musicView!=null){
                            musicView.setTrackIndex(source);
                        }
                        break;
                    case 2:
                        if (textView!=null){
                            textView.onPositionChanged(source);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Runs whether or not the board is active, after any update to the tab view.
            setEffectsPaused(true);
        }

        @Override
        public void onStop(int source, PlayerApi.PlayerCore.PlaySource playSource) {
            setEffectsPaused(true);

        }
    };
    /**
     * Last value applied by setEffectsPaused. It starts false, so a first call with false does
     * nothing.
     */
    private boolean effectsPaused;
    /**
     * Sends every project modify operation to each tab view built so far, whether shown or hidden,
     * so hidden tabs stay in step with the project.
     */
    private final ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            if (clipView!=null){
                clipView.onEngineEvent(operation);
            }
            if (musicView!=null){
                musicView.onEngineEvent(operation);
            }
            if (textView!=null){
                textView.onEngineEvent(operation);
            }
        }
    };

    /**
     * Selects tab 0 before clipBoardView is looked up. This order works because the clip view's
     * request reads clipBoardView only when it is called, not when the view is built.
     */
    public KitBoard(HashMap<Class, Object> arguments) {
        super(arguments);
        // Inflated with no parent, and getView returns it to the host.
        rootView = View.inflate(context, R.layout.editorx_kit_board_layout, null);
        childrenContainer = rootView.findViewById(R.id.rl_children);
        highLevelEditView = rootView.findViewById(R.id.tv_high_level_edit);
        highLevelEditView.setOnClickListener(new CloseClickListener(this));
        clipTab = rootView.findViewById(R.id.cl_clip);
        clipTab.setOnClickListener(new ClipTabClickListener(this));
        musicTab = rootView.findViewById(R.id.cl_music);
        musicTab.setOnClickListener(new MusicTabClickListener(this));
        textTab = rootView.findViewById(R.id.cl_text);
        textTab.setOnClickListener(new TextTabClickListener(this));
        backButton = rootView.findViewById(R.id.iv_kit_back);
        // Back, publish and full-screen clicks go through ClickBinder, while the tabs and the
        // high-level edit text use plain click listeners.
        ClickBinder.bind(new BackClickListener(this), backButton);
        publishButton = rootView.findViewById(R.id.tv_kit_publish);
        ClickBinder.bind(new PublishClickListener(this), publishButton);
        tabIndicator = rootView.findViewById(R.id.v_three_tab_indicator);
        selectTab(0);
        // clipBoardView stays null when the CLIP presenter is not a ClipBoard.
        BaseBoard2 clipBoard = boardManager.getBoardPresenter(BoardType.CLIP);
        if (clipBoard instanceof ClipBoard){
            this.clipBoardView=(ClipBoard)clipBoard;
        }
        keyboardView = rootView.findViewById(R.id.kit_keyboard);
        keyboardView.setCallback(this);
        fullScreenButton = rootView.findViewById(R.id.full_screen_btn);
        ClickBinder.bind(new FullScreenClickListener(this), fullScreenButton);
    }

    /**
     * Hides and pauses the view of the old tab, records the new index, marks only the matching tab
     * as selected, then shows and resumes its view. Each tab view is created once, on first
     * selection, and added to childrenContainer at full width, aligned to the bottom. Later visits
     * reuse it.
     */
    private void selectTab(int tabIndex) {
        // Called before currentTab changes, because moveIndicator compares the old index with the
        // new one to decide whether to animate or snap.
        moveIndicator(tabIndex);

        switch (currentTab) {
            case 0:
                if (clipView!=null){
                    clipView.setVisibility(View.GONE);
                    clipView.onPause();
                }
                break;
            case 1:
                if (musicView!=null){
                    musicView.setVisibility(View.GONE);
                    musicView.onPause();
                }
                break;
            case 2:
                if (textView!=null){
                    textView.setVisibility(View.GONE);
                    textView.onPause();
                }
                break;
            default:break;
        }
        currentTab = tabIndex;
        switch (tabIndex) {
            case 0:
                clipTab.setSelected(true);
                musicTab.setSelected(false);
                textTab.setSelected(false);
                if (clipView == null) {
                    clipView = new KitClipView(rootView.getContext());
                    // Each getter returns the board's field when it is called, so the clip view
                    // sees later changes such as a new workspace.
                    clipView.setRequest(new KitClipView.KitClipRequest() {
                        @Override
                        public KitBackdoorController getEditorController() {
                            return kitBackdoorController;
                        }

                        @Override
                        public KitState getKitDataProvider() {
                            return kitState;
                        }

                        @Override
                        public ClipBoard getClipBeanProvider() {
                            return clipBoardView;
                        }

                        @Override
                        public BoardManager getBoardController() {
                            return boardManager;
                        }

                        @Override
                        public EditorIntentInfo2 getIntentInfo() {
                            return intentInfo;
                        }

                        @Override
                        public TimelineBoardView getTimelineApi() {
                            return iTimelineApi;
                        }
                    });
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    childrenContainer.addView(clipView,lp);
                }
                clipView.setVisibility(View.VISIBLE);
                clipView.onResume();
                break;
            case 1:
                clipTab.setSelected(false);
                musicTab.setSelected(true);
                textTab.setSelected(false);
                if (musicView == null) {
                    musicView = new KitMusicView(rootView.getContext());
                    musicView.setRequest(new KitMusicView.KitMusicHost() {
                        @Override
                        public EditorIntentInfo2 getEditorIntentInfo() {
                            return intentInfo;
                        }

                        @Override
                        public ClipBoard getClipController() {
                            return clipBoardView;
                        }

                        @Override
                        public EngineProject getIqeWorkSpace() {
                            return workSpace;
                        }

                        // Lets the music view show or hide the mini progress controller, and does
                        // nothing when that controller is null.
                        @Override
                        public void setMusicActive(boolean active) {
                            if (miniProgressController != null) {
                                miniProgressController.setShow(active);
                            }
                        }
                    });
                    // The music view gets the workspace here only when it is created, and later
                    // workspaces come through onWorkSpaceChanged.
                    musicView.setProject(workSpace);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    childrenContainer.addView(musicView, lp);
                }
                musicView.setVisibility(View.VISIBLE);
                musicView.onResume();
                // The music click event is logged on every visit to this tab, not only the first.
                if (intentInfo != null) {
                    MusicEventLog.sendEditMusicClick(getActivity().getBaseContext(), intentInfo.kitTtid, intentInfo.kitTitle);
                }
                break;
            case 2:
                clipTab.setSelected(false);
                musicTab.setSelected(false);
                textTab.setSelected(true);
                if (textView == null) {
                    textView = new KitTextView(rootView.getContext());
                    textView.setCallback(this);
                    // If no workspace exists yet, the text view receives it later through
                    // onWorkSpaceChanged.
                    if (workSpace != null) {
                        textView.setProject(workSpace, isActive);
                    }
                    textView.setRequest(new KitTextView.Request() {
                    });
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    childrenContainer.addView(textView, lp);
                }
                textView.setVisibility(View.VISIBLE);
                textView.onResume();
                EffectBehaviorLogger.recordKitSubCheck2(intentInfo.kitTtid, intentInfo.kitTitle);
                break;
            default:break;
        }
    }

    /**
     * 移动底部指示器
     */
    private void moveIndicator(int position) {
        tabIndicator.clearAnimation();
        float screenWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;
        float tabWidth = DisplayUtils.dpToPixelRounded(rootView.getContext(), 100);
        float indicatorWidth = DisplayUtils.dpToPixelRounded(rootView.getContext(), 6);
        // Tabs are 100 dp wide and centred, so the leftover width is split evenly on both sides.
        // When the text tab is hidden, only two tabs count. Example with a 1080 px screen, 300 px
        // tabs and an 18 px indicator: three tabs leave space 90, so position 1 targets 90 + 1.5 ×
        // 300 − 9 = 531. Two tabs leave space 240, which gives 681.
        float spaceWidth = screenWidth - (textTab.getVisibility() == View.GONE?tabWidth*2:tabWidth*3);
        spaceWidth /= 2;
        indicatorTargetX = spaceWidth + (position + 0.5f) * (tabWidth) - indicatorWidth / 2.0f;
        // A real tab switch animates from the current position. Selecting the same tab, as the
        // constructor and onWorkSpaceChanged do, snaps straight to the target.
        if (currentTab != position) {
            indicatorStartX = this.indicatorX;
            if (indicatorAnimator == null) {
                indicatorAnimator = ValueAnimator.ofFloat(0, 1);
                indicatorAnimator.setDuration(100);
                indicatorAnimator.addUpdateListener(new PanelAnimatorListener(this));

            } else {
                indicatorAnimator.cancel();
            }
            indicatorAnimator.start();
        } else {
            this.indicatorX = indicatorTargetX;
            tabIndicator.setTranslationX(indicatorX);
        }
    }



    /**
     * Does nothing unless isShared is true. In that case it blocks repeat clicks, unlocks the
     * project, logs the save, adds template extras to the activity's intent and runs the shared
     * check. The callback for that check supplies getVipFunctions.
     */
    void saveAsTemplate(View b, boolean isShared) {
        if (isShared) {
            ViewUtils.preventRepeatClick(b);
            workSpace.unlock();
            UserBehaviorUtils.onEventSaveClick(intentInfo.kitTtid, intentInfo.kitTitle, "工程模板", "保存");

            // The extras are written into the activity's current intent object, not into a new
            // intent.
            Intent intent = getActivity().getIntent();
            intent.putExtra("INTENT_KEY_IS_TEMPLATE_SOURCE", true);
            intent.putExtra("INTENT_KEY_TTID", intentInfo.kitTtid);
            intent.putExtra("MODULE_TYPE", 2);
            EditorServiceProxy.checkIsShared(getActivity(), workSpace.getProjectUrl(), new VipCheckCallbackImpl(this), false);
        }
    }

    /**
     * Returns the VIP ids active in the current workspace, with the flag passed as true.
     * VipCheckCallbackImpl calls this each time it is asked.
     */
    List getVipFunctions() {
        return VipPurchaseChecker.getActiveVipIds(workSpace, true);
    }

    /**
     * Moves linearly from start to target by the animated fraction. For example, start 231, target
     * 531 and fraction 0.5 give 381.
     */
    void updateIndicatorAnimation(ValueAnimator valueAnimator) {
        float factor = (float) valueAnimator.getAnimatedValue();
        this.indicatorX = indicatorStartX + (indicatorTargetX - indicatorStartX) * factor;
        tabIndicator.setTranslationX(indicatorX);
    }

    /**
     * 退出
     */
    private void exit() {
        // Only shows the confirmation dialog, and the positive listener is given this board.
        new CloseConfirmDialog((FragmentActivity) getActivity())
                .setDesc(getActivity().getString(R.string.xiaoying_str_school_cancel_all))
                .setNegativeText(getActivity().getString(R.string.xiaoying_str_com_cancel))
                .setPositiveText(getActivity().getString(R.string.xiaoying_str_community_confirm_btn))
                .setPositiveListener(new PanelClickListener(this))
                .show();
    }

    /**
     * Unlocks the project, logs when intent info exists, hides the kit board and then sets the
     * flag on effect list 3 to false.
     */
    void closeBoard(View v) {
        workSpace.unlock();
        if (intentInfo != null) {
            TemplateEditLogger.logVideoEditClick(intentInfo.kitTtid, intentInfo.kitTitle, "工程模板");
        }
        boardManager.hideBoard(BoardType.KIT);
        setEffectsPaused(false);

    }

    void onClipTabClick(View v) {
        selectTab(0);
    }

    void onMusicTabClick(View v) {
        selectTab(1);
    }

    void onTextTabClick(View v) {
        selectTab(2);

    }

    /**
     * Pauses playback, reads the core's current position, stores it back into the status and opens
     * the full-screen player at that position. The click is ignored unless the activity, board
     * manager and workspace are all non-null.
     */
    void onFullScreenClick(View v) {
        if (getActivity() != null && boardManager != null && workSpace != null) {
            workSpace.getStatus().getCore().pause();
            int duration = workSpace.getStatus().getCore().getCurrentPosition();
            workSpace.getStatus().setPosition(duration);
            boardManager.showBoard(BoardType.CLIP_FULL_SCREEN_PLAYER, duration);
            EditorBehaviorLogger.logVideoFullScreenClick("edit");
        }
    }

    void onBackClick(View v) {
        ViewUtils.preventRepeatClick(v);
        exit();
    }

    /**
     * Collects each clip's file path from a cloned clip list and passes them to the export payment
     * check, together with the path of eyeful_info.txt in the project directory. The result goes
     * to a listener that holds this board and the clicked view.
     */
    void onPublishClick(View v) {
        List<ClipModelV2> clipModels = ClipModelV2.cloneClipModelLists(workSpace.getClipApi().getClipList());
        List clipPaths = new ArrayList<>();
        for (ClipModelV2 clipModel : clipModels) {
            clipPaths.add(clipModel.getClipFilePath());
        }
        UserBehaviorParamUtil.INSTANCE.putParam("template_common_page_param", "template_edit");
        EyefulPurchaseCheck.INSTANCE.checkExportPayment((FragmentActivity) getActivity(),
                workSpace.getProjectDir() + File.separator + "eyeful_info.txt", clipPaths, new ViewVisibilityListener(this, v));
    }

    void onEditorHostClick(View v) {
        editorHost.performAction();
    }


    /**
     * Handles no activity results.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // An inactive board leaves back handling to others. Otherwise the shown tab view gets the
        // first chance, and if it declines, the exit dialog opens and the press is consumed.
        if (!isActive) {
            return false;
        }

        switch (currentTab) {
            case 0:
                if (clipView!=null){
                    if (clipView.onBackPressed()) {
                        return true;
                    }
                }

                break;
            case 1:

                if (musicView!=null){
                    if (musicView.onBackPressed()) {
                        return true;
                    }
                }

                break;
            case 2:
                if (textView!=null){
                    if (textView.onBackPressed()) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        exit();
        return true;
    }

    @Override
    public void onDestroy() {
        if (musicView!=null){
            musicView.onDestroy();
        }
        if (keyboardView!=null){
            keyboardView.onDestroy();
        }
        if (workSpace != null) {
            workSpace.removeListener(projectListener);
        }
    }

    @Override
    public void onShow(Object o) {
        // Logs the edit show event and creates the keyboard view each time the board is shown.
        super.onShow(o);
        UserBehaviorUtils.onEventEditShow(intentInfo.kitTtid, intentInfo.kitTitle, "工程模板");
        if (keyboardView!=null){
            keyboardView.onCreate();
        }
    }

    @Override
    public void onHidden(Object o) {
        super.onHidden(o);
    }

    @Override
    public void onHide(Object o) {
        // Reverses onResume: the stage becomes visible, the mini progress hides, the player
        // listener is removed and the shown tab view is paused before the fake layer refreshes.
        super.onHide(o);
        stageApi.setVisible(true);
        miniProgressController.setShow(false);
        if (workSpace!=null){
            workSpace.getStatus().getStateHandlers().unregister(this.effectListener);
        }
        switch (currentTab) {
            case 0:
                if (clipView!=null){
                    clipView.onPause();
                }

                break;
            case 1:

                if (musicView!=null){
                    musicView.onPause();
                }
                break;
            case 2:
                if (textView!=null){
                    textView.onPause();
                }
                break;
            default:
                break;
        }
        fakeLayerApi.refreshLayer();
    }

    @Override
    public void onWorkSpaceChanged(EngineProject project) {
        // Attaches the project listener and registers the player listener only when the board is
        // active. It then gives the project to every tab view that exists, hides the text tab when
        // effect list 3 is null or empty, and sets the effect flag to paused.
        super.onWorkSpaceChanged(project);
        workSpace.addListener(projectListener);
        if (isActive){
            project.getStatus().getStateHandlers().register(effectListener);

        }
        if (clipView != null) {
            clipView.setProject(project);
        }
        if (musicView != null) {
            musicView.setProject(project);
        }
        if (textView != null) {
            textView.setProject(project, isActive);
        }
        List<EffectDataModel> dataModels = project.getAudioModel().getEffectList(3);
        if (dataModels == null || dataModels.size() == 0) {
            textTab.setVisibility(View.GONE);
            // Moves the indicator for the two-tab layout. Because the index equals currentTab, it
            // snaps without animating.
            moveIndicator(currentTab);
        }
        // Called last, so effects start paused whenever a project is attached.
        setEffectsPaused(true);
    }

    @Override
    public FakeLayerApi getFakeLayerApi() {
        return fakeLayerApi;
    }

    @Override
    public TimelineBoardView getTimelineApi() {
        return iTimelineApi;
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onResume() {
        // Hides the stage, shows the mini progress, registers the player listener when a workspace
        // exists and resumes the shown tab view.
        super.onResume();
        stageApi.setVisible(false);
        miniProgressController.setShow(true);
        if (workSpace!=null){
            workSpace.getStatus().getStateHandlers().register(effectListener);
        }
        switch (currentTab) {
            case 0:
                if (clipView!=null){
                    clipView.onResume();
                }
                break;

            case 1:
                if (musicView!=null){
                    musicView.onResume();
                }
                break;
            case 2:
                if (textView!=null){
                    textView.onResume();
                }
                break;
            default:break;
        }
        fakeLayerApi.refreshLayer();
    }

    /**
     * Sets the flag on every effect in list 3 by cloning each model and performing an
     * EffectFlagAction at that effect's index. It returns at once when there is no workspace or
     * when the flag already matches, so repeated calls issue no actions.
     */
    public void setEffectsPaused(boolean paused) {
        if (workSpace == null) {
            return;
        }
        if (paused == effectsPaused) {
            return;
        }
        List<EffectDataModel> models = workSpace.getAudioModel().getEffectList(3);
        for (EffectDataModel model : models) {
            int effectIndex = workSpace.getAudioModel().getEffectIndex(model.getUniqueId(), 3);
            EffectDataModel copy;
            try {
                // The action gets a clone, not the live model. A model that cannot be cloned is
                // skipped with a stack trace, and the loop continues with the rest.
                copy = model.clone();
                EffectFlagAction action = new EffectFlagAction(effectIndex, copy, paused);
                workSpace.performAction(action);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Recorded after the loop, even if some clones failed.
        effectsPaused = paused;
    }

    @Override
    public void applyEffect(EffectDataModel effectDataModel) {
        if (workSpace != null) {
            workSpace.getStatus().getCore().startPlayback(effectDataModel.getDestRange().getmPosition() + 100, PlayerApi.PlayerCore.PlaySource.KIT_TEXT, workSpace);
        }
    }

    /**
     * Ignores the info it is given.
     */
    @Override
    public void setIntentInfo(EditorIntentInfo2 info) {

    }

    @Override
    public void selectIndex(int index) {
        if (textView != null) {
            textView.refreshItem(index);
        }
    }

    @Override
    public void applyTextBubble(String content, int textBubbleIndex, EffectDataModelWrapper currentEffectDataWrapper) {
        keyboardView.onResume();
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.show();
        keyboardView.setText(content,textBubbleIndex,currentEffectDataWrapper.getEffectDataModel());
    }

    @Override
    public EngineProject getWorkSpace() {
        return workSpace;
    }

    @Override
    public boolean isMultiTrackEnabled() {
        return false;
    }


    @Override
    public MiniProgressController getEditorController() {
        return miniProgressController;
    }

}
