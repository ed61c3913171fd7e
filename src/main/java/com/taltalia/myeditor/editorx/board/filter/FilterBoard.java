/*
 * Hosts the filter editing board, which has three tabs: normal filter, effect filter and parameter
 * adjust. Each tab has a sub view that is created on first use and stacked in one container, and
 * only the selected one is visible. Tab clicks, the two clip-scope labels and the done button go
 * through small listener classes back to package-private methods here. When a sub view enters
 * editing, it calls back to show the bottom bar and lock the other tabs, and leaving reverses
 * both. A player state handler and a project change listener keep the visible selections in step
 * with playback stops and applied filter or adjustment operations.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.filter.sub.FilterNormalSubView;
import com.taltalia.myeditor.editorx.board.filter.sub.FilterParamAdjustSubView;
import com.taltalia.myeditor.editorx.board.filter.sub.FilterSpecificSubView;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.sdk.clipedit.AdjustEffect;
import com.taltalia.myeditor.sdk.clipedit.FilterUpdate;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.HashMap;

/**
 * 滤镜面板 / Filter editor board.
 */
public class FilterBoard extends BaseBoard2 {
    /**
     * Identity tokens for onActive. Only PARAM_TOKEN is checked here, and it opens the parameter
     * tab. The comparison is by reference, so callers must pass these exact objects.
     */
    public static final Object NORMAL_TOKEN = new Object();
    public static final Object SPECIFIC_TOKEN = new Object();
    public static final Object PARAM_TOKEN = new Object();

    private final TextView normalTab;
    /**
     * Package-private so FilterVipCallback can reach it. It stays null until its tab is first
     * selected, which for this one happens in the constructor.
     */
    FilterNormalSubView normalSubView;
    private final TextView specificTab;
    /**
     * Package-private for FilterVipCallback, and null until the effect tab is first selected.
     */
    FilterSpecificSubView specificSubView;
    private final TextView paramTab;
    /**
     * Package-private for FilterVipCallback, and null until the parameter tab is first selected.
     */
    FilterParamAdjustSubView paramAdjustSubView;
    private final View tabIndicator;
    /**
     * Current translation of the tab indicator. It is updated on every animation frame, so an
     * interrupted slide restarts from where it stopped.
     */
    private float indicatorX;
    private float indicatorTargetX;
    /**
     * Snapshot of indicatorX taken when a slide starts. The update listener interpolates from this
     * value to indicatorTargetX.
     */
    private float indicatorStartX;
    private final RelativeLayout barLayout;
    /**
     * Index of the selected tab: 0 is normal, 1 is effect, 2 is parameter. FilterVipCallback reads
     * it. While it holds 0 to 2, the matching sub view exists, because selectTab sets it and
     * creates that view in the same call.
     */
    int currentTab;
    private final TextView currentClipText;
    private final TextView allClipText;
    private final ImageView vipIcon;
    /**
     * Scope flag that the active sub view receives when the done button commits. hideBar resets it
     * to true.
     */
    private boolean allClipSelected = true;
    /**
     * True while a sub view is in editing mode. Tab clicks are ignored until it clears.
     */
    private boolean tabsLocked;
    private final RelativeLayout subViewContainer;

    /**
     * On stop or pause while the board is active, it re-syncs every sub view created so far with
     * false. That is the same flag used for the non-edit refreshes in selectTab and onResume.
     * Start and seek do nothing.
     */
    private final PlayerStateHandler layerListener = new PlayerStateHandler() {

        @Override
        public void onStart(int playerId, PlayerApi.PlayerCore.PlaySource playSource) {

        }

        @Override
        public void onStop(int playerId, PlayerApi.PlayerCore.PlaySource playSource) {
            if (isActive) {
                if (normalSubView != null) {
                    normalSubView.syncSelectedFilter(false);
                }
                if (specificSubView != null) {
                    specificSubView.refreshSelectedClip(false);
                }
                if (paramAdjustSubView != null) {
                    paramAdjustSubView.syncSelectedFilter(false);
                }
            }
        }

        @Override
        public void onPause(int playerId, PlayerApi.PlayerCore.PlaySource playSource) {
            if (isActive) {
                if (normalSubView != null) {
                    normalSubView.syncSelectedFilter(false);
                }
                if (specificSubView != null) {
                    specificSubView.refreshSelectedClip(false);
                }
                if (paramAdjustSubView != null) {
                    paramAdjustSubView.syncSelectedFilter(false);
                }
            }
        }

        @Override
        public void onSeek(int playerId, PlayerApi.PlayerCore.PlaySource playSource) {
        }
    };
    /**
     * Runs for every project modification. A successful FilterUpdate refreshes the normal and
     * effect views. An AdjustEffect refreshes the parameter view when it is applied or flagged for
     * refresh. Both paths pass true, unlike the player-driven refreshes. It is attached in
     * onProjectReady whether or not the board is active.
     */
    private final ChangeListener editListener = new ChangeListener() {

        @Override
        public void onChanged(ModifyOperation operation) {
            if (operation instanceof FilterUpdate) {
                boolean applied = operation.isSuccess();
                if (applied) {
                    if (normalSubView != null) {
                        normalSubView.syncSelectedFilter(true);
                    }
                    if (specificSubView != null) {
                        specificSubView.refreshSelectedClip(true);
                    }
                }
            }
            if (operation instanceof AdjustEffect) {
                AdjustEffect adjust = (AdjustEffect) operation;
                if (operation.isApplied() || adjust.getRefreshFlag()) {
                    if (paramAdjustSubView != null) {
                        paramAdjustSubView.syncSelectedFilter(true);
                    }
                }
            }
        }
    };

    private final View rootView;

    /**
     * Inflates the layout and wires the three tab labels, the two scope labels and the done button
     * to listener classes that call back into this board.
     */
    public FilterBoard(HashMap<Class, Object> store) {
        super(store);
        rootView = View.inflate(context, R.layout.editorx_filter_board_layout, null);
        barLayout = rootView.findViewById(R.id.rl_bar);
        subViewContainer = rootView.findViewById(R.id.rl_children);
        vipIcon = rootView.findViewById(R.id.iv_vip_icon);
        normalTab = rootView.findViewById(R.id.tv_normal_filter);
        normalTab.setOnClickListener(new NormalTabClickListener(this));
        specificTab = rootView.findViewById(R.id.tv_specific_filter);
        specificTab.setOnClickListener(new SpecificTabClickListener(this));
        paramTab = rootView.findViewById(R.id.tv_param_adjust);
        paramTab.setOnClickListener(new ParamTabClickListener(this));
        tabIndicator = rootView.findViewById(R.id.v_three_tab_indicator);
        // Opens the normal tab, so the normal sub view exists from construction on and currentTab
        // starts at 0.
        selectTab(0);
        vipIcon.setImageDrawable(IapManager3.getInstance().getProductIcon(IapProductType.VIDEO_PARAM_ADJUST));
        currentClipText = rootView.findViewById(R.id.tv_current_clip);
        allClipText = rootView.findViewById(R.id.tv_all_clip);
        View clipRange = rootView.findViewById(R.id.rl_bar_current);
        View clipAll = rootView.findViewById(R.id.rl_bar_all);
        View apply = rootView.findViewById(R.id.iv_bar_done);
        // Starts with the scope flag true, the same state hideBar restores after each edit.
        setClipScope(true);
        clipRange.setOnClickListener(new CurrentClipClickListener(this));
        clipAll.setOnClickListener(new AllClipClickListener(this));
        apply.setOnClickListener(new VipButtonClickListener(this));
    }

    /**
     * Shows the sub view for index, hides the other two and marks only the matching tab label
     * selected. The indicator animation runs first because it compares index against the previous
     * currentTab. Each newly created sub view gets a host object. Its enter and leave callbacks
     * toggle the bottom bar and the tab lock, and its getters return the workspace and title
     * controller at call time.
     */
    private void selectTab(int index) {
        animateIndicator(index);
        currentTab = index;
        switch (index) {
            case 0:
                normalTab.setSelected(true);
                specificTab.setSelected(false);
                paramTab.setSelected(false);
                // Created once and kept, so later selections only change visibility. It is added
                // to the container at full width and aligned to the bottom.
                if (normalSubView == null) {
                    normalSubView = new FilterNormalSubView(rootView.getContext());
                    normalSubView.setRequest(new FilterNormalSubView.FilterHost() {

                        @Override
                        public EngineProject getIqeWorkSpace() {
                            return iqeWorkSpace;
                        }

                        @Override
                        public TitleController getTitleController() {
                            return titleController;
                        }

                        @Override
                        public void onEnterEdit() {
                            showBar();
                            setTabsLocked(true);
                        }

                        @Override
                        public void onLeaveEdit() {
                            hideBar();
                            setTabsLocked(false);
                        }
                    });
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    subViewContainer.addView(normalSubView, layoutParams);
                }
                normalSubView.setVisibility(View.VISIBLE);
                // Re-syncs with false each time the tab is shown, so its selection matches the
                // project even if it changed while the tab was hidden.
                normalSubView.syncSelectedFilter(false);
                if (specificSubView != null) {
                    specificSubView.setVisibility(View.GONE);
                }
                if (paramAdjustSubView != null) {
                    paramAdjustSubView.setVisibility(View.GONE);
                }
                break;
            case 1:
                normalTab.setSelected(false);
                specificTab.setSelected(true);
                paramTab.setSelected(false);
                // Same lazy pattern as the normal tab. This host names its enter and leave
                // callbacks prepareEditing and clearPanel.
                if (specificSubView == null) {
                    specificSubView = new FilterSpecificSubView(rootView.getContext());
                    specificSubView.setRequest(new FilterSpecificSubView.EditorHost() {
                        @Override
                        public EngineProject getIqeWorkSpace() {
                            return iqeWorkSpace;
                        }

                        @Override
                        public TitleController getTitleController() {
                            return titleController;
                        }

                        @Override
                        public void clearPanel() {
                            hideBar();
                            setTabsLocked(false);
                        }

                        @Override
                        public void prepareEditing() {
                            showBar();
                            setTabsLocked(true);
                        }
                    });
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    subViewContainer.addView(specificSubView, layoutParams);
                }
                specificSubView.setVisibility(View.VISIBLE);
                specificSubView.refreshSelectedClip(false);
                if (normalSubView != null) {
                    normalSubView.setVisibility(View.GONE);
                }
                if (paramAdjustSubView != null) {
                    paramAdjustSubView.setVisibility(View.GONE);
                }
                break;
            case 2:
                normalTab.setSelected(false);
                specificTab.setSelected(false);
                paramTab.setSelected(true);
                // Same lazy pattern for the parameter sub view, with the same bar and lock
                // callbacks.
                if (paramAdjustSubView == null) {
                    paramAdjustSubView = new FilterParamAdjustSubView(rootView.getContext());
                    paramAdjustSubView.setRequest(new FilterParamAdjustSubView.ParamHost() {
                        @Override
                        public EngineProject getIqeWorkSpace() {
                            return iqeWorkSpace;
                        }

                        @Override
                        public TitleController getTitleController() {
                            return titleController;
                        }

                        @Override
                        public void onEnterEdit() {
                            showBar();
                            setTabsLocked(true);
                        }

                        @Override
                        public void onLeaveEdit() {
                            hideBar();
                            setTabsLocked(false);
                        }
                    });
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    subViewContainer.addView(paramAdjustSubView, layoutParams);
                }
                paramAdjustSubView.setVisibility(View.VISIBLE);
                paramAdjustSubView.syncSelectedFilter(false);
                if (normalSubView != null) {
                    normalSubView.setVisibility(View.GONE);
                }
                if (specificSubView != null) {
                    specificSubView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Moves the tab indicator under tab index. The target x is the centre of the index-th third of
     * the screen width, minus 6dp. For example, on a 1080-pixel-wide screen at density 3, index 1
     * gives 3 × 1080 / 6 − 18 = 522. A change of tab slides over 100 ms from the current position.
     * Selecting the same tab again jumps there directly, as the constructor does with 0 while
     * currentTab still defaults to 0.
     */
    private void animateIndicator(int index) {
        tabIndicator.clearAnimation();
        if (currentTab != index) {
            indicatorStartX = indicatorX;
            indicatorTargetX = (index * 2f + 1f) * rootView.getContext().getResources().getDisplayMetrics().widthPixels / 6f - DisplayUtils.dpToPixelRounded(rootView.getContext(), 6);
            // The animator is built once and reused. Cancelling a running slide before restarting
            // it lets the new slide begin from the partial indicatorX.
            if (indicatorAnimator == null) {
                indicatorAnimator = ValueAnimator.ofFloat(0F, 1F);
                indicatorAnimator.setDuration(100);
                indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float percent = (Float) valueAnimator.getAnimatedValue();
                        indicatorX = indicatorStartX + (indicatorTargetX - indicatorStartX) * percent;
                        tabIndicator.setTranslationX(indicatorX);
                    }
                });
            } else {
                indicatorAnimator.cancel();
            }
            indicatorAnimator.start();
        } else {
            indicatorX = (index * 2f + 1f) * rootView.getContext().getResources().getDisplayMetrics().widthPixels / 6f - DisplayUtils.dpToPixelRounded(rootView.getContext(), 6);
            tabIndicator.setTranslationX(indicatorX);
        }
    }

    private ValueAnimator indicatorAnimator;

    /**
     * Shows the scope-and-done bar and asks the board controller to update the layout. The VIP
     * icon is visible only on the parameter tab; elsewhere it is INVISIBLE, so it still keeps its
     * space in the bar.
     */
    private void showBar() {
        barLayout.setVisibility(View.VISIBLE);
        boardController.updateBoardLayout();
        vipIcon.setVisibility(currentTab == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hides the bar, updates the layout and resets the scope flag to true, so the next edit
     * session starts from the default scope. It also makes the VIP icon visible again.
     */
    private void hideBar() {
        barLayout.setVisibility(View.GONE);
        boardController.updateBoardLayout();
        setClipScope(true);
        vipIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the normal tab, then scrolls to the template when templateId is non-empty and
     * otherwise to the group. TextUtils.isEmpty treats null as empty, so a null templateId also
     * falls back to groupCode.
     */
    private void applyNormalFilter(String templateId, String groupCode) {
        selectTab(0);
        if (!TextUtils.isEmpty(templateId)) {
            normalSubView.scrollToTtid(templateId);
        } else {
            normalSubView.scrollToPackage(groupCode);
        }
    }

    /**
     * Same routing for the effect tab. specificSubView is non-null after selectTab(1).
     */
    private void applyEffectFilter(String templateId, String groupCode) {
        selectTab(1);
        if (!TextUtils.isEmpty(templateId)) {
            specificSubView.scrollToTemplate(templateId);
        } else {
            specificSubView.scrollToGroup(groupCode);
        }
    }

    /**
     * Ignored while a sub view is editing. Otherwise it switches tabs and reports the click with
     * the tab's feature label.
     */
    final void onNormalTabClick(View view) {
        if (!tabsLocked) {
            selectTab(0);
            reportFeature("调色滤镜");
        }
    }

    final void onSpecificTabClick(View view) {
        if (!tabsLocked) {
            selectTab(1);
            reportFeature("特效滤镜");
        }
    }

    final void onParamTabClick(View view) {
        if (!tabsLocked) {
            selectTab(2);
            reportFeature("参数调节");
            // The parameter tab also logs a page-enter event.
            FilterLogger.logAdjustPageEnter("滤镜功能页");
        }
    }

    /**
     * Logs the click for the current tab with true as the second argument, then sets the scope
     * flag to true. For a currentTab outside 0 to 2, only the flag changes.
     */
    final void onCurrentClipClick(View view) {
        //点击曝光打点
        switch (currentTab) {
            default:
                break;
            case 0:
                EditorBehaviorLogger.logClipApply("调色滤镜", true);
                break;
            case 1:
                EditorBehaviorLogger.logClipApply("特效滤镜", true);
                break;
            case 2:
                EditorBehaviorLogger.logClipApply("参数调节", true);
                break;
        }

        setClipScope(true);
    }

    /**
     * Commits the current edit. If the VIP controller's check for the filter or parameter codes
     * returns true, nothing is committed. Otherwise the visible sub view applies its edit with the
     * current scope flag. That view is never null here, because selectTab created it when it set
     * currentTab.
     */
    final void onVipButtonClick(View view) {
        if (vipController.showVipIfNeeded(context, new FilterVipCallback(this),VipCode.VIP_FILTER, VipCode.VIP_VIDEO_PARAM)) {
            return;
        }

        switch (currentTab) {
            default:
                break;
            case 0:
                normalSubView.onAdjustDone(allClipSelected);
                break;
            case 1:
                specificSubView.commitFilter(allClipSelected);
                break;
            case 2:
                paramAdjustSubView.onAdjustDone(allClipSelected);
                break;
        }
    }

    /**
     * Mirror of onCurrentClipClick with false. On the parameter tab it also logs an adjust-success
     * event before the scope log.
     */
    final void onAllClipClick(View view) {
        //点击曝光打点
        switch (currentTab) {
            default:
                break;
            case 0:
                EditorBehaviorLogger.logClipApply("调色滤镜", false);
                break;
            case 1:
                EditorBehaviorLogger.logClipApply("特效滤镜", false);
                break;
            case 2:
                EditorBehaviorLogger.logAdjustSuccess();
                EditorBehaviorLogger.logClipApply("参数调节", false);
                break;
        }

        setClipScope(false);
    }

    /**
     * Locking keeps only the current tab enabled, and unlocking enables all three. The final
     * paramTab.setEnabled(true) is reached only for locked tab 2 and for unlocked tabs 0 to 2,
     * because the other branches return early. For a currentTab outside 0 to 2, only the flag
     * changes.
     */
    private void setTabsLocked(boolean locked) {
        tabsLocked = locked;
        if (locked) {
            switch (currentTab) {
                default:
                    return;
                case 0:
                    normalTab.setEnabled(true);
                    specificTab.setEnabled(false);
                    paramTab.setEnabled(false);
                    return;
                case 1:
                    normalTab.setEnabled(false);
                    specificTab.setEnabled(true);
                    paramTab.setEnabled(false);
                    return;
                case 2:
                    normalTab.setEnabled(false);
                    specificTab.setEnabled(false);
                    break;
            }
        } else {
            switch (currentTab) {
                default:
                    return;
                case 0:
                case 1:
                case 2:
                    normalTab.setEnabled(true);
                    specificTab.setEnabled(true);
                    break;
            }
        }
        paramTab.setEnabled(true);
    }

    /**
     * Stores the flag and keeps the two scope labels in opposite selected states, so exactly one
     * appears chosen.
     */
    private void setClipScope(boolean allClip) {
        allClipSelected = allClip;
        if (allClip) {
            currentClipText.setSelected(true);
            allClipText.setSelected(false);
        } else {
            currentClipText.setSelected(false);
            allClipText.setSelected(true);
        }
    }


    /**
     * Only PARAM_TOKEN changes the tab. Any other token keeps the last selected tab.
     */
    @Override
    public void onActive(Object token) {
        super.onActive(token);
        if (token == PARAM_TOKEN) {
            selectTab(2);
        }
    }

    /**
     * The board may close only while the bar is hidden, which is when no sub view is in editing
     * mode.
     */
    @Override
    public boolean canClose() {
        return barLayout.getVisibility() != View.VISIBLE;
    }

    /**
     * Hides the stage and stops listening to player state. The project change listener stays
     * attached.
     */
    @Override
    public void onInactive(Object holdData) {
        super.onInactive(holdData);
        stageController.setShow(false);
        if (iqeWorkSpace != null) {
            iqeWorkSpace.getStatus().getStateHandlers().remove(layerListener);
        }
    }

    /**
     * Routes an editor intent. Code 450003 opens the normal tab and 450004 opens the effect tab,
     * each scrolling to the given template or group. Other codes and a null intent are ignored.
     */
    @Override
    public void handleIntentInfo(EditorIntentInfo2 it) {
        if (it != null) {
            switch (it.todoCode) {
                case 450003:
                    applyNormalFilter(it.templateId, it.groupCode);
                    break;
                case 450004:
                    applyEffectFilter(it.templateId, it.groupCode);
                    break;
            }
        }
    }

    /**
     * Attaches the edit listener every time, but registers the player listener only if the board
     * is already active. onResume also registers it.
     */
    @Override
    public void onProjectReady(EngineProject project) {
        super.onProjectReady(project);
        iqeWorkSpace.addListener(editListener);
        if (isActive) {
            project.getStatus().getStateHandlers().register(layerListener);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Handles the template picker result for either filter type. If data is null it returns false
     * and leaves the request unhandled. Otherwise it refreshes the sub view's list first, then
     * selects and scrolls to the returned template or group code, the same way as for an intent.
     * Any other request code returns false.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TemplateType.FILTER.getTypeId()) {
            if (data == null) {
                return false;
            }
            normalSubView.reloadTemplates();
            String templateCode = data.getStringExtra("TEMPLATE_CODE");
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            applyNormalFilter(templateCode, groupCode);
            return true;
        }
        if (requestCode == TemplateType.EFFECT_FILTER.getTypeId()) {
            if (data == null) {
                return false;
            }
            specificSubView.requestTemplateList();
            String templateCode = data.getStringExtra("TEMPLATE_CODE");
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            applyEffectFilter(templateCode, groupCode);
            return true;
        }
        return false;
    }

    /**
     * When the board is active, back handling goes to the sub view of the visible tab. It returns
     * false when the board is inactive or that sub view is null.
     */
    @Override
    public boolean onBackPressed() {
        if (!isActive) {
            return false;
        }
        switch (currentTab) {
            default:
                break;
            case 0:
                if (normalSubView != null) {
                    return normalSubView.onBackPressed();
                }
                break;
            case 1:
                if (specificSubView != null) {
                    return specificSubView.onBackPressed();
                }
                break;
            case 2:
                if (paramAdjustSubView != null) {
                    return paramAdjustSubView.onBackPressed();
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Shows the stage. Once a project is available, it also registers the player listener and
     * re-syncs every sub view created so far.
     */
    @Override
    public void onResume() {
        super.onResume();
        stageController.setShow(true);
        if (iqeWorkSpace != null) {
            iqeWorkSpace.getStatus().getStateHandlers().register(layerListener);
            if (normalSubView != null) {
                normalSubView.syncSelectedFilter(false);
            }
            if (specificSubView != null) {
                specificSubView.refreshSelectedClip(false);
            }
            if (paramAdjustSubView != null) {
                paramAdjustSubView.syncSelectedFilter(false);
            }
        }
    }

    /**
     * Logs a VE_Filter_Click key-value event with the label under the key feature.
     */
    public void reportFeature(String featureName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("feature", featureName);
        UserBehaviorLog.onKVEvent("VE_Filter_Click", map);
    }
}
