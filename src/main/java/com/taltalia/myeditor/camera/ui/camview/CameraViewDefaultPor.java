/*
 * Portrait camera overlay that inflates its layout into itself and wires the indicator bar, top
 * indicator, shutter layout, timer view, speed seek bar, setting indicator and PIP widgets.
 * Callbacks from those widgets become numeric messages posted to the inherited uiHandler, or
 * direct calls into the CameraEngineManager singleton and AppPreferencesSetting. The host drives
 * the view through the overridden setters, which write shared fields such as cameraParam,
 * timerValue, timerCountdown, currentTime, totalDuration and mState; listeners and the progress
 * runnable read them later. A private static MessageHandler runs the delayed work: tip fade-outs
 * after a second, timer countdown ticks and shutter hint popups. The constructor inflates the
 * layout and then runs initAnimations before initUI.
 */
package com.taltalia.myeditor.camera.ui.camview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.engine.QPIPFrameParam;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.base.CameraActivityBase;
import com.taltalia.myeditor.camera.base.CameraViewBase;
import com.taltalia.myeditor.camera.control.CameraEffectHelper;
import com.taltalia.myeditor.camera.control.CameraLayoutUtil;
import com.taltalia.myeditor.camera.control.CameraModeHelper;
import com.taltalia.myeditor.camera.listener.CameraPanelCallback;
import com.taltalia.myeditor.camera.listener.ItemLongClickListener;
import com.taltalia.myeditor.camera.listener.LevelChangeListener;
import com.taltalia.myeditor.camera.listener.PreviewStateCallback;
import com.taltalia.myeditor.camera.listener.RangeChangeListener;
import com.taltalia.myeditor.camera.listener.SpeedChangeListener;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.camera.pip.CameraModeConfig;
import com.taltalia.myeditor.camera.pip.ClipCounter;
import com.taltalia.myeditor.camera.pip.ClipInserter;
import com.taltalia.myeditor.camera.preview.PipPreviewView;
import com.taltalia.myeditor.camera.ui.adapter.EffectAdapter;
import com.taltalia.myeditor.camera.ui.shutter.ShutterLayoutPor;
import com.taltalia.myeditor.camera.ui.view.BackDeleteProgressBar;
import com.taltalia.myeditor.camera.ui.view.PipSwapWidget;
import com.taltalia.myeditor.camera.ui.view.TimerView;
import com.taltalia.myeditor.camera.ui.view.indicator.IndicatorBar;
import com.taltalia.myeditor.camera.ui.view.indicator.IndicatorPopupController;
import com.taltalia.myeditor.camera.ui.view.indicator.SettingIndicator;
import com.taltalia.myeditor.camera.ui.view.indicator.TopIndicator;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.SpeedUIManager;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.pip.control.PipControlListener;
import com.taltalia.myeditor.sdk.pip.control.PipControlListenerAdapter;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.ViewAnimationHelper;
import com.taltalia.myeditor.xyui.TipPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import xiaoying.utils.QRect;

public class CameraViewDefaultPor extends CameraViewBase {

    /**
     * Held weakly so this view does not keep the Activity reachable; every method that needs the
     * Activity reads it here and returns early once it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    private SpeedUIManager speedUiManager;
    private TextSeekBar speedSeekBar;
    private RelativeLayout speedLayout;
    private TimerView timerView;
    private PipPreviewView pipPreview;
    private RecyclerView pipRecyclerView;
    private EffectAdapter pipEffectAdapter;
    /**
     * Position last passed to the PIP adapter's setSelectedPos; setPipEffect compares against it
     * to skip repeat selections.
     */
    private int pipEffectIndex = 0;
    private PipSwapWidget pipSwapWidget;
    private RelativeLayout previewContainer;
    private RelativeLayout fakePreviewLayout;
    private EffectMgr pipEffectMgr;
    /**
     * Index of the current effect in effectMgr; setEffect stores it and compares against it to
     * skip unchanged requests.
     */
    private int effectIndex = 0;
    private boolean getMoreEnabled = true;
    /**
     * When true, position 0 of the PIP list is a header row, and itemLongClickListener shifts
     * every other position down by one before reporting it.
     */
    private boolean hasHeader = false;
    private TipPopup tipPopup;
    /**
     * Starts at 800x480 and is overwritten in the constructor with the default display's width and
     * height.
     */
    private MSize screenSize = new MSize(800, 480);
    private IndicatorBar indicatorBar;
    private TopIndicator topIndicator;
    private ShutterLayoutPor shutterLayout;
    private IndicatorPopupController indicatorPopup;
    private BackDeleteProgressBar backDeleteProgressBar;
    private RelativeLayout effectTipLayout;
    private TextView effectNameText;
    private RelativeLayout zoomTipLayout;
    private TextView zoomValueText;
    private RelativeLayout loadingLayout;
    private ImageView loadingUp;
    private ImageView loadingDown;
    /**
     * Starts at -1, so the first setState call with any other value passes the equality check and
     * runs its switch.
     */
    private int mState = -1;
    private Animation slideUpOutAnim = null;
    private Animation slideUpInAnim = null;
    private Animation slideDownInAnim = null;
    private Animation slideDownOutAnim = null;
    private Animation tipsAlphaAnim;
    private RelativeLayout secondLevelLayout;
    private RelativeLayout secondLevelHideLayout;
    private SettingIndicator settingIndicator;
    /**
     * Timer setting last read from the timer view; 0 means the timer is off, and the non-zero
     * checks in setControlsEnabled and restoreControls rely on that.
     */
    private int timerValue = 0;
    /**
     * Countdown ticks left for the current timer run; reloaded from timerValue and decremented by
     * each AD_TIMER_FINISHED message while it is above zero.
     */
    private int timerCountdown = 0;
    /**
     * Camera parameter code passed to setCameraMode and tested with CameraCodeMgr.isCameraParamPIP
     * all through the class; it starts at 1 until the host sets a mode.
     */
    private int cameraParam = 1;
    /**
     * Recording position and limit for PIP clips; progressRunnable divides by totalDuration, so
     * the bar shows currentTime as a share of it.
     */
    private int currentTime = 0;
    private int totalDuration = 0;

    /**
     * Handler for this view's own delayed messages; onDestroy clears it with
     * removeCallbacksAndMessages.
     */
    private Handler mHandler = new MessageHandler(this);

    /**
     * Registered on the PIP swap widget in initUI; it picks one of two uiHandler messages
     * depending on whether the engine reports it has started, and sends nothing once uiHandler is
     * null.
     */
    private SpeedChangeListener pipAddClipListener = new SpeedChangeListener() {
        @Override
        public void onSpeedChanged(int index) {
            if (uiHandler != null) {
                if (CameraEngineManager.getInstance().isStarted()) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4133));
                } else {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4134));
                }
            }
        }
    };

    /**
     * Registered on the shutter layout in initUI; each callback either updates the top indicator
     * and delete progress bar directly or forwards a message code to uiHandler.
     */
    private CameraPanelCallback panelCallback = new CameraPanelCallback() {

        @Override
        public void setModeListener(CameraModeConfig.ModeItem modeItem) {
        }

        @Override
        public void onShutterPressed() {
            // Puts the top indicator into its non-recording state; the clip markers and flashing
            // only apply when the engine has a duration limit.
            topIndicator.setRecordingState(false);
            int duration = CameraEngineManager.getInstance().getDurationLimit();
            if (duration != 0) {
                backDeleteProgressBar.showMarkers();
                backDeleteProgressBar.startFlash();
            }
        }

        @Override
        public void onShutterReleased() {
            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(4097));
            }
        }

        @Override
        public void onRecordStart() {
            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(4098));
            }
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onFlashToggle() {
        }

        @Override
        public void onSwitchCamera() {
            // Dismisses the indicator popup and the tip, shutter and top popups before restarting
            // the timer view, so no popup stays over the new camera.
            indicatorPopup.dismiss();
            onViewHidden();
            if (timerView != null) {
                timerView.startTimer();
            }
        }

        @Override
        public void onZoomIn() {
            // Re-enables the controls and restarts a pending timer countdown through
            // restoreControls.
            restoreControls();
        }

        @Override
        public void onZoomOut() {
        }

        @Override
        public void onFocusLock() {
            sendPanelMessage();
        }

        @Override
        public void onExposureChanged() {
            uiHandler.sendMessage(uiHandler.obtainMessage(4135));
        }

        @Override
        public void onGridToggle() {
            // Acts only in PIP mode; with a duration limit it redraws the clip markers first, then
            // notifies uiHandler.
            if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
                if (CameraEngineManager.getInstance().getDurationLimit() != 0) {
                    showEffectPanel();
                }
                uiHandler.sendMessage(uiHandler.obtainMessage(4136));
            }
        }

        @Override
        public void onTimerStart() {
            // Logs the hold gesture and, 300 ms later, asks MessageHandler to show the hold hint,
            // which it shows only outside PIP mode.
            CameraEffectHelper.trackTouch(getContext().getApplicationContext(), "hold");
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MessageHandler.AD_SHUTTER_HOLD_TIP, 300L);
            }
        }

        @Override
        public void onHdrChanged(boolean enabled) {
            // Only the false case logs a tap and schedules the tap hint 300 ms later; true does
            // nothing.
            if (!enabled && mHandler != null) {
                CameraEffectHelper.trackTouch(getContext().getApplicationContext(), "tap");
                mHandler.sendEmptyMessageDelayed(MessageHandler.AD_SHUTTER_TAP_TIP, 300L);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
        }

        @Override
        public void onAutoModeChanged(boolean toAuto) {
            // The duration limit is read once up front and used only in the non-auto branch to
            // hide markers and stop flashing.
            int duration = CameraEngineManager.getInstance().getDurationLimit();
            if (toAuto) {
                uiHandler.sendMessage(uiHandler.obtainMessage(4129));
            } else {
                topIndicator.setRecordingState(true);
                if (duration != 0) {
                    backDeleteProgressBar.hideMarkers();
                    backDeleteProgressBar.stopFlash();
                }
            }
        }

        @Override
        public void onAutoFocusChanged(boolean state) {
            // A false state disables the controls and clears the engine's record and preview
            // flags; true re-enables them and rearms any timer.
            setControlsEnabled(state);
        }
    };

    /**
     * Shared click listener that acts only when the clicked view is the second-level hide layout;
     * clicks from any other view are ignored.
     */
    private View.OnClickListener hideLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(secondLevelHideLayout)) {
                hideSecondLevel();
                CameraEffectHelper.trackClick(getContext(), "sward");
            }
        }
    };

    /**
     * Registered on the top indicator; each callback forwards to a method of this view.
     */
    private PreviewStateCallback previewStateCallback = new PreviewStateCallback() {
        @Override
        public void onPreviewReady() {
            hideSecondLevel();
        }

        @Override
        public void onZoomOut() {
            sendPanelMessage();
        }

        @Override
        public void onCaptureDone() {
            sendCaptureDone();
        }

        @Override
        public void onModeIndexChanged(int modeIndex) {
            handleModeIndex(modeIndex);
        }
    };

    /**
     * Maps an indicator level to a panel change; cases 0 and 3 fall through to reveal the
     * second-level layout, cases 1 and 2 return after their own handling, and unknown levels do
     * nothing.
     */
    private LevelChangeListener levelChangeListener = new LevelChangeListener() {
        @Override
        public void onLevelChanged(int level) {
            switch (level) {
                case 0:
                    resetPanels();
                    break;
                case 1:
                    resetPanelsOne();
                    return;
                case 2:
                    sendShowMessage();
                    return;
                case 3:
                    hidePanelsAndShowSetting();
                    break;
                default:
                    return;
            }
            // Reached only after cases 0 and 3; resetPanelsOne makes the same call itself on its
            // non-PIP path.
            animateVisibility(secondLevelLayout, true, true);
        }
    };

    /**
     * Handles the setting indicator's timer row: value 10 turns the timer off, value 11 turns it
     * on with a tip, and any other value forwards a click to the timer view and then reads its
     * value back.
     */
    private RangeChangeListener rangeChangeListener = new RangeChangeListener() {
        @Override
        public void onRangeChanged(int type, int value) {
            String timerStr = getResources().getString(R.string.xiaoying_str_cam_timer);
            if (value == 10) {
                String status = getResources().getString(R.string.xiaoying_str_cam_state_off);
                showTip(timerStr + " " + status);
                // Clearing both timerValue and timerCountdown makes the non-zero timer checks
                // elsewhere skip resuming the countdown.
                timerValue = 0;
                timerCountdown = 0;
                timerView.stopTimer();
                timerView.reset();
                AppPreferencesSetting.getInstance().setAppSettingStr("pref_timer_onoff_key", "off");
            } else {
                if (value == 11) {
                    String status = getResources().getString(R.string.xiaoying_str_cam_state_on);
                    showTip(timerStr + " " + status);
                } else {
                    timerView.onClick(timerView);
                }
                // The timer view is the source of the value; timerCountdown starts equal to it, so
                // a value of 3 allows three countdown dispatches before the shutter message.
                timerValue = timerView.getTimerValue();
                timerCountdown = timerValue;
                timerView.resumeTimer();
                AppPreferencesSetting.getInstance().setAppSettingStr("pref_timer_onoff_key", "on");
                // Turning the timer on also enables PIP mode for the current camera param and in
                // the engine, then refreshes the shutter and popup so they show the change.
                CameraModeHelper.setPipMode(cameraParam, true);
                CameraEngineManager.getInstance().setModeEnabled(true);
                shutterLayout.refresh();
                indicatorPopup.refresh();
            }
            // Runs for both branches, so turning the timer off pushes 0 to the engine.
            CameraEngineManager.getInstance().setTimerValue(timerValue);
            shutterLayout.updateTimer();
            uiHandler.sendMessage(uiHandler.obtainMessage(4105));
            // The Activity check comes after the UI and engine updates, so a cleared Activity only
            // skips saving the setting for the current layout mode.
            Activity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            CameraEffectHelper.saveTimerSetting(activity,
                    CameraLayoutUtil.getLayoutMode(activity, cameraParam), timerValue);
        }

        @Override
        public void onPositionChanged(int position) {
            // Positions 0, 1 and 4 toggle flash, grid and AE lock; any other position is ignored.
            switch (position) {
                case 0:
                    toggleFlash();
                    break;
                case 1:
                    toggleGrid();
                    break;
                case 4:
                    toggleAeLock();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Long-press handler for PIP list items; it rejects rapid repeat taps and a cleared Activity
     * by returning false, otherwise closes popups and reports the item to uiHandler.
     */
    private ItemLongClickListener itemLongClickListener = new ItemLongClickListener() {
        @Override
        public boolean onItemLongClick(View v, int pos) {
            if (ClickUtils.isDoubleClick()) {
                return false;
            }

            Activity activity = activityRef.get();
            if (null == activity) {
                return false;
            }

            onViewHidden();
            // With a header, position 0 sends its own message code and the rest are shifted:
            // position 3 is sent as index 2 in arg1. Without a header, position 3 is sent as 3.
            if (pos == 0 && hasHeader) {
                uiHandler.sendMessage(uiHandler.obtainMessage(4132));
                return true;
            }
            int index = hasHeader ? pos - 1 : pos;
            uiHandler.sendMessage(uiHandler.obtainMessage(4131, index, 0));
            return true;
        }
    };

    /**
     * Keeps timerValue, timerCountdown and the engine's timer value in step with the timer view,
     * and turns each finished run into an AD_TIMER_FINISHED message.
     */
    private TimerView.TimerListener timerListener = new TimerView.TimerListener() {
        @Override
        public void onTimerValueChanged(int value) {
            timerValue = value;
            timerCountdown = timerValue;
            CameraEngineManager.getInstance().setTimerValue(timerValue);
        }

        @Override
        public void onTimerFinished(int elapsedTime) {
            mHandler.sendMessage(mHandler.obtainMessage(MessageHandler.AD_TIMER_FINISHED));
        }
    };

    /**
     * Advances the delete progress bar while recording; it reposts itself every 30 ms until the
     * bar is full or the engine state leaves 2. setState posts it once when the state becomes 2.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int duration = CameraEngineManager.getInstance().getDurationLimit();
            // No bar or no duration limit means nothing to draw and no repost, which ends the
            // loop.
            if (backDeleteProgressBar == null || duration == 0) {
                return;
            }

            int barWidth = backDeleteProgressBar.getMaxProgress();
            int currentPipIndex = CameraEngineManager.getInstance().getPipIndex();
            // Outside PIP clip recording the bar spans the whole duration limit
            if (!CameraCodeMgr.isCameraParamPIP(cameraParam) || -1 == currentPipIndex) {
                totalDuration = duration;
            }

            int camState = CameraEngineManager.getInstance().getState();
            // Integer scaling of time onto the bar: currentTime 3000, bar width 1000 and
            // totalDuration 10000 give a progress width of 300.
            int progressWidth = currentTime * barWidth / totalDuration;

            // The loop stops as soon as the width reaches the bar width or the engine leaves state
            // 2; the last drawn width stays on the bar.
            if (progressWidth < barWidth && camState == 2) {
                backDeleteProgressBar.setProgress(progressWidth);
                backDeleteProgressBar.postDelayed(progressRunnable, 30);
            }
        }
    };

    /**
     * Turns drag and pinch changes on the PIP preview into engine QRect values; both callbacks
     * post the same message code, with the region index in arg1 and the QRect as the message
     * object.
     */
    private PipControlListener pipControlListener = new PipControlListenerAdapter() {

        @Override
        public void onControlRegionScroll(int curIndex, Rect regionAfterScroll) {
            LogUtils.i("CameraViewDefaultPor", "=================OnPIPControlListener onControlRegionScroll curIndex=" + curIndex
                    + ";regionAfterScroll:" + regionAfterScroll);
            // Copies the Android Rect edges one by one into the engine's QRect type, keeping left,
            // top, right and bottom order.
            QRect qRect = new QRect(regionAfterScroll.left, regionAfterScroll.top,
                    regionAfterScroll.right, regionAfterScroll.bottom);

            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(4144,
                        curIndex, 0, qRect));
            }
        }

        @Override
        public void onControlRegionZoom(int curIndex, Rect regionAfterZoom) {
            LogUtils.i("CameraViewDefaultPor", "==================OnPIPControlListener onControlRegionZoom curIndex=" + curIndex
                    + ";regionAfterScroll:" + regionAfterZoom);

            QRect qRect = new QRect(regionAfterZoom.left, regionAfterZoom.top,
                    regionAfterZoom.right, regionAfterZoom.bottom);
            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(4144,
                        curIndex, 0, qRect));
            }
        }
    };

    /**
     * Builds the show/hide animations once; it returns early without creating any of them when the
     * Activity has been cleared.
     */
    private void initAnimations() {
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        // mShowAnim, mHideAnim and the fade and slide fields assigned below are not declared in
        // this class and come from CameraViewBase.
        mShowAnim = ViewAnimationHelper.createSlideInUpAnimation();
        mHideAnim = ViewAnimationHelper.createSlideOutDownAnimation();
        // Translations are relative to the view's own size: this one moves from 0 to -1 on Y,
        // sliding the view up by its full height. slideDownOutAnim moves from 0 to +1, and the two
        // "in" animations start at +1 or -1 and end at 0.
        slideUpOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);

        slideUpInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        slideDownInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        slideDownOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        // All four run 300 ms; only the two "out" animations keep their end position, so a hidden
        // loading half stays off-screen until hideFilterPanel clears the animation.
        slideUpOutAnim.setDuration(300);
        slideUpInAnim.setDuration(300);
        slideDownInAnim.setDuration(300);
        slideDownOutAnim.setDuration(300);
        slideUpOutAnim.setFillAfter(true);
        slideDownOutAnim.setFillAfter(true);

        // Alpha animation that MessageHandler plays when it hides the effect and zoom tips.
        tipsAlphaAnim = AnimationUtils.loadAnimation(activity, R.anim.xiaoying_anim_effect_tips_alpha);
        fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.xiaoying_slide_out_left_self);
        fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.xiaoying_slide_in_left_self);
        slideInAnim = ViewAnimationHelper.createSlideInUpAnimation();
        slideOutAnim = ViewAnimationHelper.createSlideOutDownAnimation();
    }

    /**
     * Sends panel callback message to UI handler.
     */
    private void sendPanelMessage() {
        // Checked because onDestroy sets uiHandler to null and this can still be reached from
        // widget callbacks.
        if (uiHandler != null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(4101));
        }
    }

    /**
     * Resets panels.
     */
    private void resetPanels() {
        // Closes the settings, clears the engine flags and hides the speed layout; in PIP mode it
        // also closes popups and shows the PIP list, then refreshes the indicator.
        setSettingOpen(false);
        clearCameraFlags(false);
        hideSpeedLayout(false);
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            onViewHidden();
            showPipList(false);
        }

        if (indicatorBar != null) {
            indicatorBar.refreshState();
        }
    }

    /**
     * Toggles grid on/off and shows tip.
     */
    private void toggleGrid() {
        // Flips the stored grid preference between "off" and "on", showing a tip with the new
        // state; a missing value reads as "off", so the first call turns the grid on. Any other
        // stored value is left unchanged.
        String mode = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_grid", "off");
        String gridStr = getResources().getString(R.string.xiaoying_str_cam_grid);

        if ("off".equals(mode)) {
            String status = getResources().getString(R.string.xiaoying_str_cam_state_on);
            showTip(gridStr + " " + status);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_grid", "on");
        } else if ("on".equals(mode)) {
            String status = getResources().getString(R.string.xiaoying_str_cam_state_off);
            showTip(gridStr + " " + status);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_grid", "off");
        }

        // Sent whichever branch ran, even when the preference was not changed.
        uiHandler.sendMessage(uiHandler.obtainMessage(4105));
    }

    /**
     * Toggles flash mode and shows tip.
     */
    private void toggleFlash() {
        // A missing flash preference reads as "no_flash", which matches neither branch, so the
        // preference is left unchanged and no tip shows, while the uiHandler message below is
        // still sent.
        String mode = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_flash_mode", "no_flash");
        String flashStr = getResources().getString(R.string.xiaoying_str_cam_flash);

        if ("off".equals(mode)) {
            String status = getResources().getString(R.string.xiaoying_str_cam_state_on);
            showTip(flashStr + " " + status);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_flash_mode", "on");
        } else if ("on".equals(mode)) {
            String status = getResources().getString(R.string.xiaoying_str_cam_state_off);
            showTip(flashStr + " " + status);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_flash_mode", "off");
        }

        uiHandler.sendMessage(uiHandler.obtainMessage(4105));
    }

    private void sendCaptureDone() {
        uiHandler.sendMessage(uiHandler.obtainMessage(4102));
    }

    /**
     * Toggles auto-exposure lock and shows tip.
     */
    private void toggleAeLock() {
        // A missing value reads as "unlock", so the first call locks AE and shows the on tip; a
        // second call unlocks it again.
        String mode = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_ae_lock", "unlock");
        String focusStr = getResources().getString(R.string.xiaoying_str_cam_aelock);

        if ("unlock".equals(mode)) {
            String status = getResources().getString(R.string.xiaoying_str_cam_state_on);
            showTip(focusStr + " " + status);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_ae_lock", "lock");
        } else if ("lock".equals(mode)) {
            String status = getResources().getString(R.string.xiaoying_str_cam_state_off);
            showTip(focusStr + " " + status);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_ae_lock", "unlock");
        }

        uiHandler.sendMessage(uiHandler.obtainMessage(4105));
    }

    /**
     * Closes settings and shows the speed layout, or notifies the UI handler in PIP mode.
     */
    private void resetPanelsOne() {
        // PIP mode only notifies uiHandler; otherwise the speed layout is shown and the
        // second-level layout revealed here, since the level listener returns before its own
        // reveal for this case.
        setSettingOpen(false);
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            uiHandler.sendEmptyMessage(4133);
        } else {
            clearCameraFlags(false);
            showSpeedLayout(false);
            animateVisibility(secondLevelLayout, true, true);
        }

        if (indicatorBar != null) {
            indicatorBar.refreshState();
        }
    }

    /**
     * Sends show panel message to UI handler.
     */
    private void sendShowMessage() {
        uiHandler.sendMessage(uiHandler.obtainMessage(4104));
    }

    /**
     * Hides panels and shows settings menu.
     */
    private void hidePanelsAndShowSetting() {
        // Hides the PIP list and speed layout and clears the engine flags before setting the
        // indicator state, so only the settings panel remains.
        hidePipSwap(false);
        hideSpeedLayout(false);
        clearCameraFlags(false);

        // An indicator that is not visible gets setClose(false), a visible one gets
        // setOpen(false); both calls are skipped when settingIndicator is null.
        if (settingIndicator.getVisibility() != View.VISIBLE) {
            setSettingClose(false);
        } else {
            setSettingOpen(false);
        }

        if (indicatorBar != null) {
            indicatorBar.refreshState();
        }
    }

    /**
     * Sets settings panel open state.
     */
    private void setSettingOpen(boolean state) {
        if (settingIndicator != null) {
            settingIndicator.setOpen(state);
        }
    }

    /**
     * Sets settings panel closed state.
     */
    private void setSettingClose(boolean state) {
        if (settingIndicator != null) {
            settingIndicator.setClose(state);
        }
    }

    /**
     * Gets current camera state.
     */
    private int getState() {
        // Returns the value last stored by setState, or -1 before the first call; MessageHandler
        // reads it to stop the countdown while recording.
        return mState;
    }

    /**
     * Enables or disables the recording controls.
     */
    private void setControlsEnabled(boolean enable) {
        // Enables or disables the indicator bar, top indicator and shutter together; disabling
        // also clears the engine's record and preview flags.
        if (indicatorBar != null) {
            indicatorBar.setEnabled(enable);
        }
        topIndicator.setEnabled(enable);

        if (!enable) {
            clearCameraFlags(true);
        }

        // Enabling with a timer set reloads the countdown, drops any pending AD_TIMER_FINISHED
        // tick and resumes the timer view, so the countdown starts over from timerValue.
        if (timerValue != 0) {
            if (enable) {
                timerCountdown = timerValue;
                mHandler.removeMessages(MessageHandler.AD_TIMER_FINISHED);
                timerView.resumeTimer();
            }
        }

        shutterLayout.setEnabled(enable);
        if (indicatorBar != null) {
            indicatorBar.refreshState();
        }
    }

    /**
     * Clears camera flags.
     */
    private void clearCameraFlags(boolean preserve) {
        // Turns off the engine's record and preview flags; both calls run the same way for either
        // argument value.
        CameraEngineManager.getInstance().setRecordFlag(false);
        CameraEngineManager.getInstance().setPreviewFlag(false);
    }

    /**
     * Hides the PIP effect list.
     */
    private void hidePipSwap(boolean doAnimation) {
        // Hides the PIP effect list if it is shown and records in the engine that it is hidden, so
        // the engine flag matches the view.
        hideIfVisible(pipRecyclerView);
        CameraEngineManager.getInstance().setPipListVisible(false);
    }

    /**
     * Shows PIP list.
     */
    private void showPipList(boolean checkPipMode) {
        // Shows the PIP effect list if it is hidden and records in the engine that it is visible.
        showIfHidden(pipRecyclerView);
        CameraEngineManager.getInstance().setPipListVisible(true);
    }

    /**
     * Hides speed layout.
     */
    private void hideSpeedLayout(boolean doAnimation) {
        // A key-value event with the Activity's current zoomScale is logged only when a visible
        // layout is actually hidden; the engine's speed flag is cleared in every case.
        if (speedLayout.getVisibility() == View.VISIBLE) {
            Activity activity = activityRef.get();
            if (null != activity) {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("speed", "" + ((CameraActivityBase) activity).zoomScale);
                UserBehaviorLog.onKVEvent(activity, "Cam_Speed", eventMap);
            }

            speedLayout.setVisibility(View.GONE);
            if (doAnimation) {
                speedLayout.startAnimation(mHideAnim);
            }
        }
        CameraEngineManager.getInstance().setSpeedVisible(false);
    }

    /**
     * Shows speed layout.
     */
    private void showSpeedLayout(boolean doAnimation) {
        // Shows the layout only when it is not already visible, so the show animation never
        // replays on a visible layout; the engine flag is set either way.
        if (speedLayout.getVisibility() != View.VISIBLE) {
            speedLayout.setVisibility(View.VISIBLE);
            if (doAnimation) {
                speedLayout.startAnimation(mShowAnim);
            }
        }
        CameraEngineManager.getInstance().setSpeedVisible(true);
    }

    /**
     * Looks up every child view of the inflated layout and attaches the listeners; it must run
     * after the layout is inflated and before any setter that touches these views.
     */
    private void initUI() {
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        indicatorBar = findViewById(R.id.xiaoying_cam_indicator_por);
        if (indicatorBar != null) {
            indicatorBar.setIndicatorItemClickListener(levelChangeListener);
        }

        // The PIP list scrolls horizontally; its adapter is attached later in setPipEffectMgr.
        pipRecyclerView = findViewById(R.id.pip_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pipRecyclerView.setLayoutManager(layoutManager);

        // viewActive comes from CameraViewBase; activateView runs here only when the view was
        // already marked active.
        if (viewActive) {
            activateView();
        }

        // Tip layout
        effectTipLayout = findViewById(R.id.effect_tip_layout);
        effectNameText = findViewById(R.id.txt_effect_name);
        zoomTipLayout = findViewById(R.id.zoom_tip_layout);
        zoomValueText = findViewById(R.id.txt_zoom_value);

        loadingLayout = findViewById(R.id.cam_loading_layout);
        loadingUp = findViewById(R.id.cam_loading_up);
        loadingDown = findViewById(R.id.cam_loading_down);

        timerView = findViewById(R.id.timer_view);
        timerView.setTimerListener(timerListener);

        // 1. Indicator
        topIndicator = (TopIndicator) findViewById(R.id.cam_layout_title);
        topIndicator.setTopIndicatorClickListener(previewStateCallback);
        // 2. Speed
        speedSeekBar = (TextSeekBar) findViewById(R.id.xiaoying_cam_speed_indicator_por);
        speedLayout = findViewById(R.id.layout_cam_speed_por);
        // The speed manager starts from the Activity's zoomScale and writes any new speed back to
        // that field, so the Activity holds the selected speed.
        speedUiManager = new SpeedUIManager(speedSeekBar, false);
        speedUiManager.initViewState(((CameraActivityBase) activity).zoomScale);
        speedUiManager.setmOnSpeedChangeListener(new SpeedUIManager.SimpleSpeedChangeListener() {
            @Override
            public void onSpeedChanged(float newSpeed) {
                Activity innerActivity = activityRef.get();
                if (null == innerActivity) {
                    return;
                }
                ((CameraActivityBase) innerActivity).zoomScale = newSpeed;
            }
        });

        // 3. Action
        shutterLayout = (ShutterLayoutPor) findViewById(R.id.shutter_layout);
        shutterLayout.setShutterLayoutEventListener(panelCallback);
        shutterLayout.init(activity, this);

        // 4. Delete progress
        backDeleteProgressBar = findViewById(R.id.back_delete_progressbar);

        // When the top bar is shown, the loading overlay is pushed down by the top bar height so
        // it starts below the bar.
        if (!CameraLayoutUtil.isTopBarHidden(activity, false)) {
            RelativeLayout.LayoutParams loadingParam = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
            int topMagin = getResources().getDimensionPixelSize(R.dimen.v4_xiaoying_cam_top_bar_height);
            loadingParam.topMargin = topMagin;
            loadingLayout.setLayoutParams(loadingParam);
        }

        indicatorPopup = new IndicatorPopupController(activity, true);
        // The mode layout is passed only when the indicator bar exists; otherwise the popup
        // controller gets null.
        RelativeLayout modeLayout = (indicatorBar != null) ? indicatorBar.modeLayout : null;
        indicatorPopup.init(topIndicator.getBtnNext(), shutterLayout.getBtnCapRec(), topIndicator, modeLayout);

        pipSwapWidget = findViewById(R.id.pip_swap_view);
        pipSwapWidget.setPipOnAddClipClickListener(pipAddClipListener);
        secondLevelLayout = findViewById(R.id.layout_2lev);
        secondLevelHideLayout = findViewById(R.id.layout_2lev_hide);
        secondLevelHideLayout.setOnClickListener(hideLayoutClickListener);
        fakePreviewLayout = findViewById(R.id.preview_layout_fake);
        RelativeLayout.LayoutParams fakePreviewParam = (RelativeLayout.LayoutParams) fakePreviewLayout.getLayoutParams();
        RelativeLayout.LayoutParams swapPreviewParam = (RelativeLayout.LayoutParams) pipSwapWidget.getLayoutParams();

        // With the top bar shown, the fake preview and PIP swap widget get the same top margin as
        // the bar height, and the delete progress bar sits 8 dp above that line.
        if (!CameraLayoutUtil.isTopBarHidden(activity, false)) {
            int topMagin = getResources().getDimensionPixelSize(R.dimen.v4_xiaoying_cam_top_bar_height);
            fakePreviewParam.topMargin = topMagin;
            swapPreviewParam.topMargin = topMagin;
            fakePreviewLayout.setLayoutParams(fakePreviewParam);
            pipSwapWidget.setLayoutParams(swapPreviewParam);

            RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) backDeleteProgressBar.getLayoutParams();
            // Bar height minus the pixel value DisplayUtils gives for 8 dp; for example, 168 px
            // and 24 px give a margin of 144 px.
            int delete_topMagin = getResources().getDimensionPixelSize(R.dimen.v4_xiaoying_cam_top_bar_height) - DisplayUtils.dpToPixelRounded(activity, 8);
            progressParam.topMargin = delete_topMagin;
            backDeleteProgressBar.setLayoutParams(progressParam);
        }

        settingIndicator = findViewById(R.id.xiaoying_cam_setting_indicator);
        settingIndicator.setSettingItemClickListener(rangeChangeListener);
    }

    /**
     * Shows a short tip text that fades out after a second.
     *
     * @param tip The text to show
     */
    private void showTip(String tip) {
        // Clearing a running fade and dropping the pending hide message means repeated tips
        // restart the one-second window instead of being hidden early by an older message.
        effectTipLayout.clearAnimation();
        effectTipLayout.setVisibility(VISIBLE);
        effectNameText.setText(tip);
        mHandler.removeMessages(MessageHandler.AD_LOBSQUARE_LAYOUT_TIP_MSG);
        mHandler.sendEmptyMessageDelayed(MessageHandler.AD_LOBSQUARE_LAYOUT_TIP_MSG, 1000);
    }

    /**
     * Handles mode index changes.
     */
    private void handleModeIndex(int modeIndex) {
        // Adjusts the delete progress bar for the new mode index, reports the index to uiHandler,
        // and shows or hides the duration limit on the top indicator.
        int clipCount = CameraEngineManager.getInstance().getClipCount();
        switch (modeIndex) {
            case 0:
                backDeleteProgressBar.stopFlash();
                backDeleteProgressBar.setVisibility(View.INVISIBLE);
                break;
            // Index 1 also sends a message with 512 in arg1 and the clip count in arg2, and closes
            // the indicator popup with its visible flag cleared.
            case 1:
                backDeleteProgressBar.stopFlash();
                backDeleteProgressBar.setVisibility(View.INVISIBLE);
                uiHandler.sendMessage(uiHandler.obtainMessage(4113, 512, clipCount));
                indicatorPopup.dismiss();
                IndicatorPopupController.setVisibleFlag(false);
                break;
            // These four indices show the bar and start it flashing; other unlisted indices leave
            // the bar as it is.
            case 6:
            case 8:
            case 10:
            case 15:
                backDeleteProgressBar.setVisibility(View.VISIBLE);
                backDeleteProgressBar.startFlash();
                break;
            default:
                break;
        }
        // Sent for every index, including the unlisted ones, with the index boxed as the message
        // object.
        uiHandler.sendMessage(uiHandler.obtainMessage(4130, Integer.valueOf(modeIndex)));

        int duration = CameraEngineManager.getInstance().getDurationLimit();
        if (duration != 0) {
            topIndicator.showDurationLimit();
        } else {
            topIndicator.hideDurationLimit();
        }
    }

    @Override
    public void setPipFrame(int moduleKey, QPIPFrameParam frameParam) {
        // Null-checked because the host may call this before initUI has looked up the PIP swap
        // widget.
        if (pipSwapWidget != null) {
            pipSwapWidget.layoutAddButton(moduleKey, frameParam);
        }
    }

    @Override
    public void setPreviewContainer(RelativeLayout layout) {
        // Stores the container that showProgress measures, then refreshes the child views before
        // passing the same layout to the shutter.
        previewContainer = layout;
        refreshViews();
        shutterLayout.setPreviewLayout(layout);
    }

    @Override
    public void setPipProgress(Long progress, int moduleKey) {
        // Only used in PIP mode; the adapter stores the progress under moduleKey and redraws its
        // whole list.
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            if (null != pipEffectAdapter) {
                pipEffectAdapter.putProgress(progress, moduleKey);
                pipEffectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void restoreControls() {
        // setControlsEnabled(true) already rearms the countdown when a timer is set; the shutter
        // is refreshed afterwards.
        setControlsEnabled(true);

        if (timerValue != 0) {
            timerCountdown = timerValue;
            mHandler.removeMessages(MessageHandler.AD_TIMER_FINISHED);
            timerView.resumeTimer();
        }
        shutterLayout.refresh();
    }

    /**
     * Lays out the PIP preview regions for the current preview size.
     */
    @Override
    public void showProgress() {
        // Uses 480x480 when no container has been set; a container not yet laid out reports 0x0.
        VeMSize previewSize = new VeMSize(480, 480);
        if (null != previewContainer) {
            previewSize.width = previewContainer.getWidth();
            previewSize.height = previewContainer.getHeight();
        }

        QPIPFrameParam pipFrameParam = CameraEngineManager.getInstance().getPipFrameParam();
        // The preview view is created once over the fake preview layout and reused; the listener,
        // size and frame are set again on every call.
        if (pipPreview == null) {
            pipPreview = new PipPreviewView(fakePreviewLayout, true);
        }
        pipPreview.setControlListener(pipControlListener);
        pipPreview.setmPreviewSize(previewSize);
        MSize showSize = new MSize(previewSize.width, previewSize.height);
        // The frame is built from the engine's current PIP frame parameters scaled to the preview
        // size.
        pipPreview.setFrame(ClipInserter.createFrame(pipFrameParam, showSize, true));
        pipPreview.refreshView();
    }

    /**
     * Resets camera state.
     */
    @Override
    public void resetState() {
        // Clears the recording state on the top indicator; with a duration limit it removes all
        // clip markers and starts the bar flashing, then closes the popup.
        int duration = CameraEngineManager.getInstance().getDurationLimit();
        topIndicator.setRecordingState(false);

        if (duration != 0) {
            backDeleteProgressBar.clearMarkers();
            backDeleteProgressBar.startFlash();
        }
        indicatorPopup.dismiss();
    }

    @Override
    public void refreshViews() {
        // Each view is null-checked because setPreviewContainer can call this, and the views may
        // not all exist yet.
        if (indicatorBar != null) {
            indicatorBar.update();
        }

        if (speedUiManager != null && activityRef != null) {
            Activity activity = activityRef.get();
            if (null != activity) {
                speedUiManager.update(((CameraActivityBase) activity).zoomScale);
            }
        }

        if (topIndicator != null) {
            topIndicator.update();
        }

        if (shutterLayout != null) {
            shutterLayout.refresh();
        }

        if (settingIndicator != null) {
            settingIndicator.update();
        }
    }

    /**
     * Refreshes layout related to shutter button.
     */
    @Override
    public void refreshLayout() {
        shutterLayout.refreshLayout();
    }

    @Override
    protected void refreshLayoutInternal() {
    }

    /**
     * Returns whether timer is running.
     */
    @Override
    public boolean isTimerRunning() {
        return timerView.isRunning();
    }

    @Override
    public void hideSecondLevel() {
        // The second-level layout is animated out at once, while the speed, flag and settings
        // cleanup waits 300 ms, the same length as the translate animations built in
        // initAnimations.
        animateVisibility(secondLevelLayout, false, true);
        if (indicatorBar == null) {
            return;
        }
        indicatorBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSpeedLayout(false);
                clearCameraFlags(false);
                setSettingOpen(false);
                indicatorBar.refreshState();
            }
        }, 300);
    }

    @Override
    public void resetShutter() {
        shutterLayout.resetState();
    }

    @Override
    public void onMusicSelected(MusicDataItem item) {
    }

    @Override
    public void setProgress(int value, int maxValue) {
        // Recorded only in PIP mode; progressRunnable uses these two values for its ratio while a
        // PIP clip index is selected.
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            topIndicator.setTimeProgress(value, maxValue);
            currentTime = value;
            totalDuration = maxValue;
        }
    }

    @Override
    public void refreshPipAdapter(boolean useEffect) {
        if (null != pipEffectAdapter) {
            pipEffectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRecordEnabled(boolean enable) {
    }

    @Override
    public void setFlashEnabled(boolean enable) {
    }

    @Override
    public View getTopIndicatorView() {
        return topIndicator;
    }

    @Override
    public void showTopTips() {
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        topIndicator.showTips(activity);
    }

    @Override
    public void dismissPopups() {
        indicatorPopup.dismiss();
        onViewHidden();
    }

    @Override
    public boolean handleBackPressed() {
        // Back is handled first by closing the second-level layout, then by dismissing the
        // indicator popup; false lets the caller handle it when neither is open.
        if (secondLevelLayout.getVisibility() == View.VISIBLE) {
            hideSecondLevel();
            return true;
        }
        if (indicatorPopup != null && indicatorPopup.isShowing()) {
            indicatorPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void hideProgress() {
        shutterLayout.hideProgress();
    }

    @Override
    public void showFilterPanel() {
        // Slides the two loading halves off, the upper one up and the lower one down; their
        // fill-after animations keep them off-screen after the views become invisible.
        if (null != loadingUp && loadingUp.getVisibility() == View.VISIBLE) {
            loadingUp.setVisibility(View.INVISIBLE);
            loadingUp.startAnimation(slideUpOutAnim);
        }
        if (null != loadingDown && loadingDown.getVisibility() == View.VISIBLE) {
            loadingDown.setVisibility(View.INVISIBLE);
            loadingDown.startAnimation(slideDownOutAnim);
        }
    }

    @Override
    public void hideFilterPanel() {
        // clearAnimation drops the fill-after offset left by showFilterPanel, so the halves
        // reappear in place.
        if (null != loadingUp) {
            loadingUp.clearAnimation();
            loadingUp.setVisibility(View.VISIBLE);
        }
        if (null != loadingDown) {
            loadingDown.clearAnimation();
            loadingDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEffectPanel() {
        // Turns clip end times into marker positions on the bar: times 2000 and 5000 with a 10000
        // limit and a 500-wide bar give markers at 100 and 250.
        ArrayList<Integer> timeArray = CameraEngineManager.getInstance().getClipTimes();
        int duration = CameraEngineManager.getInstance().getDurationLimit();

        // Without a duration limit there is no scale for the markers, so the bar is left
        // untouched.
        if (duration != 0) {
            ArrayList<Integer> clipTimeArray = new ArrayList<>();
            clipTimeArray.clear();
            int barLength = backDeleteProgressBar.getMaxProgress();

            for (int i = 0; i < timeArray.size(); i++) {
                int dispTime = timeArray.get(i) * barLength / duration;
                clipTimeArray.add(dispTime);
            }
            backDeleteProgressBar.setVisibility(View.VISIBLE);
            backDeleteProgressBar.setMarkers(clipTimeArray);
            backDeleteProgressBar.startFlash();
        }
    }

    @Override
    public void hideEffectPanel() {
        shutterLayout.hideEffectPanel();
    }

    @Override
    public void showMusicPanel() {
        // Hides the PIP list and refreshes the shutter; with a duration limit the delete progress
        // bar is also reset.
        hidePipSwap(false);
        shutterLayout.update();

        int duration = CameraEngineManager.getInstance().getDurationLimit();
        if (backDeleteProgressBar != null && duration != 0) {
            backDeleteProgressBar.reset();
        }
    }

    @Override
    public void hideMusicPanel() {
        shutterLayout.update();
    }

    @Override
    public void onViewHidden() {
        // Closes the tip popup when one exists, then the shutter and top indicator popups.
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        shutterLayout.dismiss();
        topIndicator.dismiss();
    }

    @Override
    public void setCameraMode(int modeId, int cameraParam, boolean isNormalMode) {
        // Applies a new camera mode: the timer is turned off and saved as off, the duration-limit
        // UI is updated, panels are closed, the PIP views are shown only for the PIP case, and PIP
        // mode is recomputed.
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        // Stored before anything else so the helpers called below test the new camera param.
        this.cameraParam = cameraParam;
        timerValue = 0;
        CameraEngineManager.getInstance().setTimerValue(timerValue);
        AppPreferencesSetting.getInstance().setAppSettingStr("pref_timer_onoff_key", "off");

        int duration = CameraEngineManager.getInstance().getDurationLimit();
        TopIndicator indicator = topIndicator;
        if (duration != 0) {
            indicator.showDurationLimit();
        } else {
            indicator.hideDurationLimit();
        }

        if (duration != 0) {
            backDeleteProgressBar.setVisibility(View.VISIBLE);
            backDeleteProgressBar.startFlash();
        } else {
            backDeleteProgressBar.setVisibility(View.INVISIBLE);
            backDeleteProgressBar.stopFlash();
        }

        timerView.stopTimer();
        topIndicator.setTimeLimitState(false);
        clearCameraFlags(false);
        hidePipSwap(false);

        // The speed layout stays as it is only for the default camera param; every other param
        // hides it.
        if (!CameraCodeMgr.isCameraParamDefault(cameraParam)) {
            hideSpeedLayout(false);
        }

        setSettingOpen(false);
        restoreControls();

        // Both PIP views are hidden first and shown again only when modeId is 0x100 and the param
        // is a PIP one, so no other mode keeps them visible.
        pipSwapWidget.setVisibility(View.INVISIBLE);
        fakePreviewLayout.setVisibility(View.GONE);
        if (modeId == 0x100 && CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            fakePreviewLayout.setVisibility(View.VISIBLE);
            showPipList(true);
            CameraEngineManager.getInstance().setPipSwapVisible(true);
            pipSwapWidget.setVisibility(View.VISIBLE);
            IndicatorPopupController.setVisibleFlag(false);
        }

        shutterLayout.updateMode();
        // Whether PIP mode is enabled comes from CameraModeHelper for the new param, and the same
        // value goes to the engine before the shutter refreshes.
        boolean shouldEnable = CameraModeHelper.shouldEnablePip(this.cameraParam);
        CameraModeHelper.setPipMode(this.cameraParam, shouldEnable);
        CameraEngineManager.getInstance().setModeEnabled(shouldEnable);
        shutterLayout.refresh();

        if (indicatorBar != null) {
            indicatorBar.refreshState();
        }
        indicatorPopup.refresh();
    }

    @Override
    public void onDestroy() {
        // Clearing uiHandler stops the callbacks that check it from sending; removing all mHandler
        // messages drops pending tip fades, countdown ticks and hint popups.
        uiHandler = null;
        mHandler.removeCallbacksAndMessages(null);
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        tipPopup = null;
    }

    @Override
    public void onPause() {
        // Passes the pause on to the child controllers that exist; each is null-checked.
        if (indicatorPopup != null) {
            indicatorPopup.onPause();
        }
        if (shutterLayout != null) {
            shutterLayout.onPause();
        }
        if (topIndicator != null) {
            topIndicator.onPause();
        }
    }

    @Override
    public void onResume() {
        LogUtils.i("CameraViewDefaultPor", "onResume() < ---------");
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // The shutter layout gets the touch first; the PIP swap widget is asked only in PIP mode
        // and only when the shutter did not take it.
        boolean result = shutterLayout.handleTouch(event);
        if (result) {
            return true;
        }

        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            if (pipSwapWidget != null) {
                result = pipSwapWidget.handleTouch(event);
            }
            if (result) {
                return true;
            }
        }
        return result;
    }

    @Override
    public void setClipCount(int count, boolean updateThumbnail) {
        // Updates the top indicator and the shutter's clip count; in PIP mode the text shows the
        // duration of the clip at ClipCounter.getClipCount() instead of the count, unless that
        // index is -1.
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        topIndicator.update();
        shutterLayout.updateClipCount();
        String clipCountText = String.valueOf(count);
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            if (indicatorBar != null) {
                indicatorBar.update();
            }
            int currentIdx = ClipCounter.getClipCount();
            if (-1 != currentIdx) {
                clipCountText = String.valueOf(ClipCounter.getClipDurationAt(currentIdx));
            }
        }

        topIndicator.setClipCount(clipCountText);
    }

    /**
     * Sets current recording time value.
     */
    @Override
    public void setCurrentTimeValue(long time) {
        // Also stored, cast to int, as currentTime for progressRunnable's ratio.
        topIndicator.setTimeValue(time);
        currentTime = (int) time;
    }

    @Override
    public void setEffect(int effectIndex, boolean forceUpdate, boolean showTip, boolean isEffectModified) {
        // Synchronized on this view; an unchanged index is skipped unless forceUpdate is set, and
        // a negative index is rejected before it is stored.
        synchronized (CameraViewDefaultPor.this) {
            if (this.effectIndex == effectIndex && !forceUpdate) {
                return;
            }

            if (effectIndex < 0) {
                return;
            }
            LogUtils.i("CameraViewDefaultPor", "setEffect() < ---------");

            // The index is stored before the model lookup, so a missing model still updates
            // effectIndex while showing no tip.
            this.effectIndex = effectIndex;
            EffectInfoModel mEffectInfo = effectMgr.getModel(this.effectIndex);
            if (null == mEffectInfo) {
                return;
            }

            // The tip text is the model's name, with "none" only when the lookup yields no model.
            String effectName = "none";
            if (this.effectIndex >= 0 && null != effectMgr.getModel(this.effectIndex)) {
                mEffectInfo = effectMgr.getModel(this.effectIndex);
                if (null != mEffectInfo) {
                    effectName = mEffectInfo.mName;
                }
            }

            if (showTip) {
                showTip(effectName);
            }
        }
    }

    @Override
    public void setEffectMgr(EffectMgr effectMgr) {
        // Stores the inherited effectMgr only while the Activity is still present.
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        this.effectMgr = effectMgr;
    }

    @Override
    public void setPipEffect(int effectIndex, boolean showTip) {
        // An equal index is skipped unless showTip is set; indices outside 0 to getItemCount()
        // minus 1 are ignored, so with 5 items index 5 does nothing.
        if (this.pipEffectIndex == effectIndex && !showTip) {
            return;
        }
        if (null == pipEffectAdapter) {
            return;
        }

        int totalPos = pipEffectAdapter.getItemCount();
        if (effectIndex < 0 || effectIndex >= totalPos) {
            return;
        }
        LogUtils.i("CameraViewDefaultPor", "setPipEffect() < ---------");
        this.pipEffectIndex = effectIndex;
        if (null != pipEffectAdapter) {
            pipEffectAdapter.setSelectedPos(pipEffectIndex);
            pipEffectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPipEffectMgr(EffectMgr pipEffectMgr) {
        // The adapter is created and attached to the PIP list only on the first call, with the
        // header flag and long-click listener; later calls store the new manager in the field and
        // refresh the existing adapter.
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        this.pipEffectMgr = pipEffectMgr;
        if (null == pipEffectAdapter) {
            pipEffectAdapter = new EffectAdapter(activity);
            pipEffectAdapter.setEffectMgr(this.pipEffectMgr);
            pipEffectAdapter.setHasHeader(hasHeader);
            pipRecyclerView.setAdapter(pipEffectAdapter);
            pipEffectAdapter.setClickListener(itemLongClickListener);
        } else {
            pipEffectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setState(int state, MSize previewSize) {
        // Repeated values are ignored, so the switch and the refreshes below run only on a real
        // change.
        if (this.mState == state) {
            return;
        }
        this.mState = state;

        switch (state) {
            // State 2 closes popups and panels, hides the PIP list in PIP mode, clears the engine
            // flags, stops the bar flashing and starts progressRunnable on the bar's message
            // queue.
            case 2:
                onViewHidden();
                hideSpeedLayout(false);
                setSettingOpen(false);
                if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
                    hidePipSwap(false);
                    CameraEngineManager.getInstance().setPipSwapVisible(false);
                    if (indicatorBar != null) {
                        indicatorBar.update();
                    }
                }
                clearCameraFlags(false);
                backDeleteProgressBar.stopFlash();
                backDeleteProgressBar.post(progressRunnable);
                break;
            // State 6 resets the markers and restarts flashing; state 5 only restarts flashing.
            case 6:
                backDeleteProgressBar.resetMarkers();
                backDeleteProgressBar.startFlash();
                break;
            case 5:
                backDeleteProgressBar.startFlash();
                break;
            default:
                break;
        }
        // Runs for every new state, including those without a switch case, so the indicators,
        // shutter and popup always see the change.
        topIndicator.update();
        if (indicatorBar != null) {
            indicatorBar.refreshState();
        }
        shutterLayout.onStateChanged();
        indicatorPopup.onStateChanged();
    }

    @Override
    public void setTimeExceed(boolean exceed) {
        topIndicator.setTimeExceed(exceed);
    }

    @Override
    public void setZoomValue(double zoomValue) {
        // Shows the zoom tip, for example "x1.5" for 1.5 or "x2.0" for 2.0, and restarts its
        // one-second hide timer, as showTip does for the effect tip.
        zoomTipLayout.clearAnimation();
        zoomTipLayout.setVisibility(VISIBLE);
        zoomValueText.setText("x" + zoomValue);
        mHandler.removeMessages(MessageHandler.AD_ZOOM_TIP_MSG);
        mHandler.sendEmptyMessageDelayed(MessageHandler.AD_ZOOM_TIP_MSG, 1000);
    }

    @Override
    public void setTopProgress(int progress) {
        topIndicator.setProgress(progress);
    }

    /**
     * Reads the display size, creates the tip popup, and inflates the portrait layout with this
     * view as its root before initView looks up the children.
     */
    public CameraViewDefaultPor(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenSize.width = wm.getDefaultDisplay().getWidth();
        screenSize.height = wm.getDefaultDisplay().getHeight();
        tipPopup = new TipPopup(activityRef.get(), true);
        getMoreEnabled = Constants.TEMPLATE_GET_MORE_ENABLE;
        LayoutInflater.from(activity).inflate(R.layout.cam_view_ver, this, true);
        this.initView();
    }

    /**
     * Final because the constructor calls it, so no subclass override can run on a half-built
     * object; it returns early when the Activity is gone.
     */
    public final void initView() {
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        initAnimations();
        initUI();
    }

    /**
     * Static with a weak reference, so pending delayed messages do not keep the view alive;
     * messages that arrive after the view is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<CameraViewDefaultPor> viewRef;

        public static final int AD_LOBSQUARE_LAYOUT_TIP_MSG = 8194;
        public static final int AD_ZOOM_TIP_MSG = 8195;
        public static final int AD_TIMER_FINISHED = 8196;
        public static final int AD_SHUTTER_TAP_TIP = 8198;
        public static final int AD_SHUTTER_HOLD_TIP = 8199;

        MessageHandler(CameraViewDefaultPor view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraViewDefaultPor view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case AD_LOBSQUARE_LAYOUT_TIP_MSG:
                    // Each case first removes other pending copies of its own message, so one
                    // handled message cancels duplicates still queued.
                    removeMessages(AD_LOBSQUARE_LAYOUT_TIP_MSG);
                    view.effectTipLayout.setVisibility(INVISIBLE);
                    view.effectTipLayout.startAnimation(view.tipsAlphaAnim);
                    break;
                case AD_ZOOM_TIP_MSG:
                    removeMessages(AD_ZOOM_TIP_MSG);
                    view.zoomTipLayout.setVisibility(INVISIBLE);
                    view.zoomTipLayout.startAnimation(view.tipsAlphaAnim);
                    break;
                case AD_TIMER_FINISHED:
                    removeMessages(AD_TIMER_FINISHED);
                    // Each tick disables the controls; while countdown remains and the state is
                    // not 2, it dispatches an event and decrements, so with timerCountdown 2 two
                    // ticks dispatch and the third stops the timer and sends the shutter-release
                    // message.
                    view.setControlsEnabled(false);

                    int state = view.getState();
                    if (view.timerCountdown > 0 && state != 2) {
                        view.eventDispatcher.dispatchEvent(4100);
                        view.timerCountdown--;
                    } else {
                        view.timerView.stopTimer();
                        if (view.uiHandler != null) {
                            view.uiHandler.sendMessage(view.uiHandler.obtainMessage(4097));
                        }
                    }
                    break;
                case AD_SHUTTER_TAP_TIP:
                    // Both hint types are shown only outside PIP mode and only when the popup
                    // controller exists.
                    if (view.indicatorPopup != null && !CameraCodeMgr.isCameraParamPIP(view.cameraParam)) {
                        view.indicatorPopup.showWithType(1);
                    }
                    break;
                case AD_SHUTTER_HOLD_TIP:
                    if (view.indicatorPopup != null && !CameraCodeMgr.isCameraParamPIP(view.cameraParam)) {
                        view.indicatorPopup.showWithType(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
