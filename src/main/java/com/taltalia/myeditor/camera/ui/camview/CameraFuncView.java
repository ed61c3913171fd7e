/*
 * Builds the camera screen's overlay from one inflated layout and connects its widgets: shutter
 * panel, top indicator, effect list, facial template panel, beauty bar, timer, zoom tip and
 * settings popup. Widget callbacks become numbered messages posted on the inherited uiHandler for
 * the host to act on. The host calls back through the overridden setters, such as setCameraMode,
 * setState, setEffect and setProgress, which update shared fields like cameraMode, mState,
 * effectIndex and the timer counters. A private weak-owner handler, mHandler, runs the delayed
 * work: hiding the tips, restoring the widgets the zoom tip covered, and the timer ticks. The
 * Activity constructor is the one that inflates the layout and wires the widgets.
 */
package com.taltalia.myeditor.camera.ui.camview;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ViewAnimationHelper;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.camera.listener.BooleanChangeListener;
import com.taltalia.myeditor.camera.listener.CameraPanelCallback;
import com.taltalia.myeditor.camera.listener.IntChangeListener;
import com.taltalia.myeditor.camera.listener.ViewAttachCallback;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.camera.pip.CameraModeConfig;
import com.taltalia.myeditor.camera.pip.LoopPlayer;
import com.taltalia.myeditor.camera.control.CameraEffectHelper;
import com.taltalia.myeditor.camera.control.CameraLayoutUtil;
import com.taltalia.myeditor.camera.control.CameraModeHelper;
import com.taltalia.myeditor.camera.base.CameraActivityBase;
import com.taltalia.myeditor.camera.base.CameraNewViewBase;
import com.taltalia.myeditor.camera.ui.facial.CameraFacialView;
import com.taltalia.myeditor.camera.ui.facial.TemplateActionListener;
import com.taltalia.myeditor.camera.ui.shutter.CamShutterLayout;
import com.taltalia.myeditor.camera.ui.view.BackDeleteTextButton;
import com.taltalia.myeditor.camera.ui.view.BeautyLevelBar;
import com.taltalia.myeditor.camera.ui.view.MusicControlView;
import com.taltalia.myeditor.camera.ui.view.SpeedPopup;
import com.taltalia.myeditor.camera.ui.view.TimerView;
import com.taltalia.myeditor.camera.ui.view.indicator.TopIndicatorNew;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.other.WeakHandler;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.widget.effect.EffectAdapter;
import com.taltalia.myeditor.template.widget.effect.EffectListManager;
import com.taltalia.myeditor.template.widget.filter.FilterChildClick;
import com.taltalia.myeditor.template.widget.filter.FilterParent;
import com.taltalia.myeditor.template.widget.filter.FilterParentClick;
import com.taltalia.myeditor.xyui.TipPopup;
import com.galtafen.framework.util.IdCodec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 繼承 相機 主要 執行在 屏幕 的 新 View
// 在 camera 模式下 執行
public class CameraFuncView extends CameraNewViewBase {

    /**
     * Message codes for the private mHandler only; MainHandler handles them and they never go to
     * uiHandler. The four values 8194 to 8197 differ, so removeMessages on one code leaves the
     * others pending.
     */
    private static final int MSG_EFFECT_TIPS_HIDE = 8194;
    private static final int MSG_ZOOM_TIPS_HIDE = 8195;
    private static final int MSG_TIMER_TICK = 8196;
    private static final int MSG_ZOOM_TIPS_START = 8197;
    /**
     * Starts at -1 so the first setState call always runs; setState returns early when asked for
     * the state it already holds. State 2 also blocks the music-info click and stops timer ticks
     * from sending engine commands.
     */
    private int mState = -1;
    /**
     * setEffect keeps effectIndex and effectTemplateId in step. The template id is what onResume
     * and the adapter's page-change callback use to reselect the current effect.
     */
    private int effectIndex = 0;
    private long effectTemplateId = 0;
    /**
     * timerValue holds the chosen countdown in seconds. remainingTimerValue is decremented once
     * per tick in MainHandler and is reloaded from timerValue whenever controls are re-enabled.
     */
    private int timerValue = 0;
    private int remainingTimerValue = 0;
    /**
     * lastCameraMode stays -1 until the first setEffectListEnabled call. That method compares it
     * with cameraMode to decide whether the effect list must be reloaded.
     */
    private int cameraMode = 1;
    private int lastCameraMode = -1;
    /**
     * Holds its initial value until setCameraMode stores the orientation it is given. It is only
     * read when the camera-start event is tracked.
     */
    private int mOrientation = 0x100;
    private ArrayList<FilterParent> effectList;
    /**
     * Created during field initialisation and bound to this view through a weak owner. onDestroy
     * clears it and sets it to null, which is why several callers test it for null first.
     */
    private Handler mHandler = new MainHandler(this);
    /**
     * Set by onPause; onResume reselects the current effect only when this flag is set.
     */
    private boolean paused;
    /**
     * True while the slide-out animation of a panel is running. It keeps animateViewVisibility
     * from starting a second slide-out on the same panel.
     */
    private boolean animating;
    // facial 設置 View
    private CameraFacialView facialView;
    // 模板 媒體 播放
    private LoopPlayer loopPlayer;
    /**
     * applyTemplateMedia sets these two flags together. A video template gives loopingVideo false
     * and soundEnabled true; a music template gives loopingVideo true and soundEnabled false.
     * setFlashEnabled acts only when soundEnabled is true; setState and onResume act on the music
     * case.
     */
    private boolean loopingVideo;
    private boolean soundEnabled;
    // 特效 列表 UI
    private RecyclerView effectListView;
    // Filter 類型 列表 的 管理 類
    private EffectListManager effectManager;
    // 特效 列表 適配器
    private EffectAdapter effectAdapter;
    // 特效 對話 提示 布局
    private RelativeLayout effectTipLayout;
    private TextView effectNameText;
    // 縮放 提示 布局
    private LinearLayout zoomTipLayout;
    private SeekBar zoomProgressBar;
    // 背景 音樂 控制 View
    private MusicControlView musicControl;
    // 頂部 指示器 UI
    private TopIndicatorNew topIndicator;
    // 快門 UI
    private CamShutterLayout shutterLayout;
    // 美顏 等級 UI
    private BeautyLevelBar beautyLevelBar;
    /**
     * The panel that animateViewVisibility slides in and out. handleBackPressed and onPause test
     * whether it is visible to decide what to close first.
     */
    private RelativeLayout layout2Lev;
    private TextView aeLockTipText;
    private TextView landscapeHintText;
    private TextView leftHintText;
    private TextView rightHintText;
    private RelativeLayout swipeFilterTipLayout;
    /**
     * Set before adjustHintMargins runs. That method sets it back to false when the hint is not
     * measured yet or has no layout params, so a later setProgress call tries again.
     */
    private boolean hintMarginsAdjusted = false;
    private LinearLayout noFaceTipsLayout;
    private BackDeleteTextButton deleteButton;
    private TimerView timerView;
    private SpeedPopup speedPopup;
    private TipPopup tipPopup;
    /**
     * Held weakly so this view never keeps a finished activity alive. Most entry points return
     * early when get() yields null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by setEffect. The next time a panel slides in, the adapter plays its animation once and
     * the flag is cleared.
     */
    private boolean effectChangePending;
    private Animation tipAlphaAnimation;
    private Animation noFaceAnimation;
    /**
     * Makes sure the camera-start event is tracked only the first time the state becomes 2.
     */
    private boolean stateInitialized;
    /**
     * The last rotation pair passed to setProgress. The pair 0,0 means no orientation hint is
     * showing, which showRecordButton uses to skip its work.
     */
    private int lastRotationX = 0;
    private int lastRotationY = 0;
    // 模板 項 監聽器
    private TemplateActionListener facialListener = new TemplateActionListener() {
        @Override
        public void onTemplateClick(TemplateInfo info) {
            if (uiHandler != null) {
                final int typeId = IdCodec.parseInt(ResourceTypeIds.TYPE_17);
                Message msg = uiHandler.obtainMessage(65585, typeId, 0);
                if (info != null) {
                    msg.obj = info;
                }
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public void onTemplateDownloadRequest(TemplateInfo info) {
            if (uiHandler != null && effectManager != null && info != null) {
                final int typeId = IdCodec.parseInt(ResourceTypeIds.TYPE_17);
                Message msg = uiHandler.obtainMessage(65586, typeId, 0);
                msg.obj = info;
                uiHandler.sendMessage(msg);
            }
        }
    };
    // 快門 事件 監聽器
    private CameraPanelCallback shutterListener = new CameraPanelCallback() {
        @Override
        public void setModeListener(CameraModeConfig.ModeItem item) {
            if (modeListener != null) {
                // The index is the item's position in the mode list of the engine's current mode;
                // List.indexOf gives -1 when the item is not in that list.
                int index = CameraModeConfig.getModeList(CameraEngineManager.getInstance().getCurrentMode()).indexOf(item);
                modeListener.setModeIndex(index);
            }
        }

        @Override
        public void onShutterPressed() {
            topIndicator.setPanelEnabled(false);
        }

        @Override
        public void onShutterReleased() {
            // The effect-name tip is hidden at once, without its fade, before the shutter-release
            // message goes out.
            hideEffectTip(false);
            if (uiHandler != null)
                uiHandler.sendMessage(uiHandler.obtainMessage(4097));
        }

        @Override
        public void onRecordStart() {
            if (uiHandler != null)
                uiHandler.sendMessage(uiHandler.obtainMessage(4098));
        }

        @Override
        public void onRecordStop() {
            if (uiHandler != null)
                uiHandler.sendMessage(uiHandler.obtainMessage(4121));
        }

        @Override
        public void onFlashToggle() {
            showMusicClipTip();
        }

        @Override
        public void onSwitchCamera() {
            // Switching cameras first closes any open tip popups, then starts the timer view if
            // one exists.
            dismissTips();
            if (timerView != null) {
                timerView.startTimer();
            }
        }

        @Override
        public void onFocusLock() {
            resetView();
        }

        @Override
        public void onZoomIn() {
            sendStartMessage();
        }

        @Override
        public void onZoomOut() {
            sendStartMessage();
        }

        @Override
        public void onGridToggle() {
        }

        @Override
        public void onExposureChanged() {

        }

        @Override
        public void onTimerStart() {
            CameraEffectHelper.trackShutterEvent(getContext().getApplicationContext(), "hold");
        }

        @Override
        public void onHdrChanged(boolean enabled) {
            if (!enabled) {
                CameraEffectHelper.trackShutterEvent(getContext().getApplicationContext(), "tap");
            }
        }

        @Override
        public void onAutoModeChanged(boolean auto) {
            // When true, the change is tracked, message 4129 is sent and the top indicator panel
            // is disabled. When false, the panel is re-enabled. uiHandler is not checked here, so
            // this needs to run before onDestroy.
            if (auto) {
                CameraEffectHelper.trackDeleteToggle(getContext().getApplicationContext(), true);
                uiHandler.sendMessage(uiHandler.obtainMessage(4129));
                topIndicatorHide();
            } else {
                topIndicator.setPanelEnabled(true);
            }
        }

        @Override
        public void onAutoFocusChanged(boolean auto) {
            // The flag is passed straight to setControlsEnabled. Enabling also reloads a countdown
            // that is in progress.
            setControlsEnabled(auto);
        }

        @Override
        public void onProgressChanged(int scrollDelta) {
            // A zero delta restores the normal controls. Any other delta calls
            // updateMusicInfo(true, null, null, true). With both names empty, that call skips the
            // scene path and, in facial mode, hides the shutter and shows the facial panel at
            // once.
            if (scrollDelta == 0) {
                restoreControls();
            } else {
                updateMusicInfo(true, null, null, true);
            }
        }
    };
    // 縮放 按鍾 監聽器
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SeekBar.OnSeekBarChangeListener listener;
            SeekBar bar;
            int value;
            if (view.getId() == R.id.zoom_left_btn) {
                listener = (SeekBar.OnSeekBarChangeListener) getContext();
                bar = zoomProgressBar;
                value = zoomProgressBar.getProgress() - 1;
            } else if (view.getId() == R.id.zoom_right_btn) {
                listener = (SeekBar.OnSeekBarChangeListener) getContext();
                bar = zoomProgressBar;
                value = zoomProgressBar.getProgress() + 1;
            } else {
                return;
            }
            listener.onProgressChanged(bar, value, true);
        }
    };
    // 頂部指示器 監聽
    private ViewAttachCallback topIndicatorListener = new ViewAttachCallback() {
        @Override
        public void onReset() {
            uiHandler.sendMessage(uiHandler.obtainMessage(4104));
            CameraEffectHelper.trackReset(getContext(), CameraLayoutUtil.getLayoutKey(getContext(), cameraMode));
        }

        @Override
        public void onCaptureDone() {
            sendSwitchMessage();
        }

        @Override
        public void onViewAttached(View view) {
            // The panel slides out and the facial panel closes. The shutter and beauty bar fade
            // back in 300 ms later, and the settings popup opens at once anchored on the attached
            // view.
            animateViewVisibility(layout2Lev, false, false);
            facialView.setViewVisibility(View.GONE);
            layout2Lev.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShutterAndBeauty();
                }
            }, 300L);
            showSpeedPopup(view);
            CameraEffectHelper.trackViewAttached(getContext(), CameraLayoutUtil.getLayoutKey(getContext(), cameraMode));
        }

        @Override
        public void onStepChanged(int step) {
            // The step goes in arg1 and the engine's current index in arg2, so the receiver gets
            // both in one message.
            int currentIndex = CameraEngineManager.getInstance().getCurrentIndex();
            uiHandler.sendMessage(uiHandler.obtainMessage(4145, step, currentIndex));
            dismissTips();
        }
    };
    // 美顏 等級 改變
    private IntChangeListener beautyLevelListener = new IntChangeListener() {
        @Override
        public void onIndexChanged(int level) {
            if (uiHandler != null)
                uiHandler.sendMessage(uiHandler.obtainMessage(4137, level, 0));
        }
    };
    // 定時器 事件 監聽器
    private TimerView.TimerListener timerListener = new TimerView.TimerListener() {
        // 設置 定時 值
        @Override
        public void onTimerSet(int seconds) {
            timerValue = seconds;
            remainingTimerValue = timerValue;
            CameraEngineManager.getInstance().setTimerValue(timerValue);
        }

        @Override
        public void onTimerTick(int seconds) {
            if (mHandler != null)
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TIMER_TICK));
        }
    };

    public CameraFuncView(Context context) {
        super(context);
    }

    /**
     * The order matters. activityRef must be set before initView, because loadAnimations and
     * initUI both read it, and the layout must be inflated into this view before initUI looks up
     * its children.
     */
    public CameraFuncView(Activity activity) {
        super(activity);
        activityRef = new WeakReference<Activity>(activity);
        tipPopup = new TipPopup(activityRef.get());
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.cam_view_ver_new, this, true);
        initView();
        noFaceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.xiaoying_no_face_detected_anim);
    }

    // 加載動畫
    private void loadAnimations() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        mShowAnim = ViewAnimationHelper.createSlideInUpAnimation();
        mHideAnim = ViewAnimationHelper.createSlideOutDownAnimation();

        tipAlphaAnimation = AnimationUtils.loadAnimation(activity, R.anim.xiaoying_anim_effect_tips_alpha);
        fadeInAnim =
                AnimationUtils.loadAnimation(activity, R.anim.xiaoying_slide_out_left_self);
        fadeOutAnim =
                AnimationUtils.loadAnimation(activity, R.anim.xiaoying_slide_in_left_self);
        slideInAnim = ViewAnimationHelper.createSlideInUpAnimation();
        slideOutAnim = ViewAnimationHelper.createSlideOutDownAnimation();
    }

    // 調整 提示框 邊距
    private void adjustHintMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftHintText.getLayoutParams();
        if (params == null || params.leftMargin != 0) {
            if (params == null) {
                hintMarginsAdjusted = false;
            }
            return;
        }
        int w = leftHintText.getMeasuredWidth();
        int h = leftHintText.getMeasuredHeight();
        // The view is not measured yet, so the flag is cleared and setProgress retries on its next
        // call.
        if (w == 0 || h == 0) {
            hintMarginsAdjusted = false;
            return;
        }
        int t = DisplayUtils.dpToPixelRounded(getContext(), 20);
        t = (w - h) / 2 - t;
        if (t <= 0) {
            t = -t;
        }
        // On API 17 and later the start and end margins are set so the layout follows the text
        // direction; older versions only have left and right margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(-t);
        } else {
            params.leftMargin = -t;
        }
        leftHintText.setLayoutParams(params);
        // The right hint gets the same offset on its end side, but only when its right margin is
        // still zero.
        params = (RelativeLayout.LayoutParams) rightHintText.getLayoutParams();
        if (params == null || params.rightMargin != 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(-t);
        } else {
            params.rightMargin = -t;
        }
        rightHintText.setLayoutParams(params);
    }

    // 顯示 ratio 提示
    private void showRatioTip() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        boolean flag = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_camera_swipe_change_filter_effect", false);
        if (!flag) {
            return;
        }
        if (tipPopup != null) {
            flag = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_camera_ratio_tip", false);
            if (!flag) {
                if (topIndicator != null && topIndicator.getVisibility() == View.VISIBLE) {
                    tipPopup.setupTipView(topIndicator.getRatioBtn(), 12, ClickUtils.isFastClick());
                    tipPopup.setTips(activity.getResources().getString(R.string.xiaoying_str_cam_help_ratio_tip));
                    tipPopup.show();
                    AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_camera_ratio_tip", true);
                }
            }
        }
    }

    // 顯示 濾鏡 提示
    private void showSwipeFilterTip() {
        if ((Activity) activityRef.get() == null) {
            return;
        }
        if (swipeFilterTipLayout == null || swipeFilterTipLayout.getVisibility() == View.VISIBLE || AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_camera_swipe_change_filter_effect", false)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tip sits at 27.5% of the screen height. For example, 1920 px gives a top margin of
        // 528 px.
        layoutParams.topMargin = (int) (Constants.getScreenSize().height * 0.275D);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        swipeFilterTipLayout.setLayoutParams(layoutParams);
        swipeFilterTipLayout.setVisibility(View.VISIBLE);
        ViewAnimationHelper.scaleFadeIn(swipeFilterTipLayout);
        AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_camera_swipe_change_filter_effect", true);
    }

    // 顯示 重拍 對話框
    private void showRetakeDialog() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(activity.getApplication().getString(R.string.xiaoying_str_cam_retake_directly));
        list.add(activity.getApplication().getString(R.string.xiaoying_str_cam_retake_change_music));
        new MaterialDialog.Builder(activity).canceledOnTouchOutside(false).items(list).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                Handler h1;
                int what;
                Handler h2;
                if (which == 0) {
                    musicControl.setMusicProgress(0);
                    h1 = uiHandler;
                    h2 = uiHandler;
                    what = 4116;
                } else if (1 == which) {
                    dismissTips();
                    h1 = uiHandler;
                    h2 = uiHandler;
                    what = 4121;
                } else {
                    return;
                }
                h1.sendMessage(h2.obtainMessage(what));
            }
        }).build().show();
    }

    /**
     * Shared by zoom-in and zoom-out; both send the same message.
     */
    private void sendStartMessage() {
        if (uiHandler != null)
            uiHandler.sendMessage(uiHandler.obtainMessage(4101));
    }

    /**
     * Closes the settings popup, disables and fades out the shutter and beauty bar, then slides
     * the effect panel in. The slide-in also plays any pending effect animation.
     */
    private void restoreControls() {
        dismissSpeedPopup();
        setBeautyBarEnabled(false);
        hideShutterAndBeauty();
        animateViewVisibility(layout2Lev, true, false);
    }

    // 設置 網格 顯示
    private void toggleGrid() {
        // Flips the grid preference between "on" and "off"; any other stored value is left as is.
        // The tracked flag is the value before the flip, so true means the grid was just turned
        // on. Message 4105 is sent in every case.
        String mode = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_grid", "off");
        if (mode.equals("off")) {
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_grid", "on");
        } else if ("on".equals(mode)) {
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_grid", "off");
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(4105));
        CameraEffectHelper.trackGridToggle(getContext(), mode.equals("off"), CameraLayoutUtil.getLayoutKey(getContext(), cameraMode));
    }

    /**
     * Only flips between the stored values "off" and "on". The default "no_flash", and any other
     * value, is left as is. Message 4105 is sent either way.
     */
    private void toggleFlash() {
        String mode = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_flash_mode", "no_flash");
        if (mode.equals("off")) {
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_flash_mode", "on");
        } else if ("on".equals(mode)) {
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_flash_mode", "off");
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(4105));
    }

    private void sendSwitchMessage() {
        uiHandler.sendMessage(uiHandler.obtainMessage(4102));
    }

    /**
     * With "unlock", or no stored value, the tip shows "<AE lock> <on>" and the preference becomes
     * "lock". With "lock" the tip is hidden and the preference becomes "unlock". Message 4105 is
     * sent in every case.
     */
    private void toggleAeLock() {
        String mode = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_ae_lock", "unlock");
        String tipText = getResources().getString(R.string.xiaoying_str_cam_aelock);
        if ("unlock".equals(mode)) {
            tipText += " " + getResources().getString(R.string.xiaoying_str_cam_state_on);
            aeLockTipText.setText(tipText);
            aeLockTipText.setVisibility(View.VISIBLE);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_ae_lock", "lock");
        } else if ("lock".equals(mode)) {
            aeLockTipText.setVisibility(View.INVISIBLE);
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_view_ae_lock", "unlock");
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(4105));
    }

    /**
     * Anchors the music-clip tip on the activity's main camera layout, so it depends on that view
     * existing in the activity, not in this view.
     */
    private void showMusicClipTip() {
        final Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return;
        }
        tipPopup.setupTipView(activity.findViewById(R.id.cam_layout_main), 1, ClickUtils.isFastClick());
        tipPopup.setTips(activity.getResources().getString(R.string.xiaoying_str_cam_music_clip_complete_tip));
        tipPopup.show();
    }

    // 加載 普通 特效
    private void loadNormalEffects() {
        if (effectManager != null) {
            effectManager.clearFilters();
            effectManager.setFilterType("0");
            effectList = effectManager.getFilterList();
        }
    }

    // 加載 美顏 特效
    private void loadBeautyEffects() {
        // Same as loadNormalEffects but with filter type "2". Callers choose between the two with
        // CameraCodeMgr checks on cameraMode.
        if (effectManager != null) {
            effectManager.clearFilters();
            effectManager.setFilterType("2");
            effectList = effectManager.getFilterList();
        }
    }

    // 顯示 快門 和 美顏
    private void showShutterAndBeauty() {
        if (shutterLayout != null)
            ViewAnimationHelper.fadeIn(shutterLayout);
        if (beautyLevelBar != null && CameraCodeMgr.isParamBeautyEnable(cameraMode)) {
            if (zoomProgressBar.isShown()) {
                return;
            }
            ViewAnimationHelper.fadeIn(beautyLevelBar);
        }
    }

    // 隱藏 快門 和 美顏
    private void hideShutterAndBeauty() {
        // The shutter's own tips are hidden before it fades out, so none stay on screen over a
        // hidden shutter.
        if (shutterLayout != null) {
            shutterLayout.hideTips();
            ViewAnimationHelper.fadeOut(shutterLayout);
        }
        if (beautyLevelBar != null && CameraCodeMgr.isParamBeautyEnable(cameraMode)) {
            ViewAnimationHelper.fadeOut(beautyLevelBar);
        }
    }

    private void dismissSpeedPopup() {
        if (speedPopup != null) {
            speedPopup.dismiss();
        }
    }

    // 顯示 無臉 提示
    private void showNoFaceTips() {
        if (noFaceTipsLayout != null && noFaceTipsLayout.getVisibility() != View.VISIBLE) {
            noFaceTipsLayout.setVisibility(View.VISIBLE);
            noFaceTipsLayout.startAnimation(noFaceAnimation);
        }
    }

    // 隱藏無臉提示
    private void hideNoFaceTips() {
        // The animation is cleared before the tip is set to GONE, so no running animation keeps
        // drawing it.
        if (noFaceTipsLayout != null && noFaceTipsLayout.getVisibility() == View.VISIBLE) {
            noFaceTipsLayout.clearAnimation();
            noFaceTipsLayout.setVisibility(View.GONE);
        }
    }

    // 發送 模板 消息
    private void sendTemplateMessage(TemplateInfo item, int typeId) {
        Message uiMsg = uiHandler.obtainMessage(65585, typeId, 0);
        if (item instanceof RollInfo) {
            item.strUrl = ((RollInfo) item).rollModel.rollDownUrl;
        }
        uiMsg.obj = item;
        uiHandler.sendMessage(uiMsg);
    }

    // 顯示 (人群) 場景
    private void showFacialScene(final String name, final String nameId) {
        if (facialView == null) {
            return;
        }
        if (!TextUtils.isEmpty(name) || TextUtils.isEmpty(nameId)) {
            return;
        }
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                facialView.setVisibility(View.VISIBLE);
                facialView.showScene(name, TemplateManager.getInstance().getTemplateID(nameId));
                return false;
            }
        });
    }

    // 應用 模板 媒體
    private void applyTemplateMedia(final long templateId) {
        if (templateId > 0) {
            String videoFile = TemplateManager.getInstance().getTemplateExternalFile(templateId, 0, 1002);
            String musicFile = TemplateManager.getInstance().getTemplateExternalFile(templateId, 0, 1003);
            if (!TextUtils.isEmpty(videoFile)) {
                if (loopPlayer == null) {
                    loopPlayer = new LoopPlayer(false);
                } else {
                    loopPlayer.setLooping(false);
                }
                // The prepared listener is cleared for video, so a listener left from an earlier
                // music template does not start playback on its own.
                loopPlayer.setPreparedListener(null);
                loopingVideo = false;
                soundEnabled = true;
                loopPlayer.setSource(videoFile);
                return;
            }
            if (!TextUtils.isEmpty(musicFile)) {
                if (loopPlayer == null) {
                    loopPlayer = new LoopPlayer(true);
                } else {
                    loopPlayer.setLooping(true);
                }
                loopPlayer.setPreparedListener(new LoopPlayer.PreparedListener() {
                    @Override
                    public void onPrepared() {
                        loopPlayer.play();
                    }
                });
                loopingVideo = true;
                soundEnabled = false;
                loopPlayer.setSource(musicFile);
                return;
            }
        }
        loopingVideo = false;
        soundEnabled = false;
        if (loopPlayer != null && loopPlayer.isPrepared()) {
            loopPlayer.reset();
        }
    }

    // 發送 刪除 狀態 信號
    private void sendDeleteEnable(boolean flag) {
        Message msg = new Message();
        msg.what = 4146;
        msg.obj = flag;
        uiHandler.sendMessage(msg);
    }

    /**
     * Always sets the top indicator and the shutter layout to the flag. When a countdown value is
     * set and controls are enabled, the countdown is reloaded from timerValue, pending ticks are
     * removed and the timer view resumes. MainHandler calls this with false on every tick.
     */
    private void setControlsEnabled(boolean enabled) {
        topIndicator.setEnabled(enabled);
        if (timerValue != 0) {
            if (enabled) {
                remainingTimerValue = timerValue;
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_TIMER_TICK);
                }
                timerView.resumeTimer();
            }
        }
        shutterLayout.setEnabled(enabled);
    }

    // 顯示 特效 列表
    private void showEffectList(boolean reset) {
        if (effectAdapter == null) {
            effectAdapter = new EffectAdapter(getContext());
            effectAdapter.init(effectListView, effectList, pipEffectManager);
            effectAdapter.setListener(new EffectAdapter.Listener() {
                @Override
                public void onChildClick(FilterChildClick filterChild) {
                    final Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    // The child's template id becomes a position through pipEffectManager and
                    // travels in arg1. A parent selection always sends position 0.
                    uiHandler.sendMessage(uiHandler.obtainMessage(4099, pipEffectManager.indexOfId(filterChild.getChild().getTemplateId()), 0));
                }

                @Override
                public void onParentSelect(FilterParentClick item) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4099, 0, 0));
                }

                @Override
                public void onMoreClick() {
                    CameraEffectHelper.trackSwipeTip(getContext().getApplicationContext());
                    uiHandler.sendMessage(uiHandler.obtainMessage(4112));
                }

                @Override
                public void onParentClick(FilterParentClick item) {
                    // A parent click sends 65586 with the template looked up by the parent's roll
                    // code. A long click goes through sendTemplateMessage instead, which sends
                    // 65585 and copies the roll URL for a RollInfo.
                    if (uiHandler != null && effectManager != null && item != null && item.getParent() != null) {
                        final int typeId = IdCodec.parseInt(ResourceTypeIds.TYPE_4);
                        Message msg = uiHandler.obtainMessage(65586, typeId, 0);
                        msg.obj = effectManager.getTemplateById(item.getParent().getRollCode());
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onParentLongClick(FilterParentClick item) {
                    if (uiHandler != null && effectManager != null && item != null && item.getParent() != null) {
                        final int typeId = IdCodec.parseInt(ResourceTypeIds.TYPE_4);
                        TemplateInfo templateInfo = effectManager.getTemplateById(item.getParent().getRollCode());
                        sendTemplateMessage(templateInfo, typeId);
                    }
                }

                @Override
                public void onPageChanged(int state) {
                    if (effectAdapter != null) {
                        // Each page change reselects the current effect by its template id. The
                        // list scrolls only while the effect panel is visible.
                        selectEffectIndex(pipEffectManager.indexOfId(effectTemplateId));
                        if (layout2Lev.getVisibility() == View.VISIBLE) {
                            effectAdapter.scrollToPosition(state);
                        }
                    }
                }
            });
        } else {
            effectAdapter.setEffectMgr(pipEffectManager);
            effectAdapter.updateList(effectList, reset);
        }
    }

    // 設置 美顏 狀態
    private void setBeautyBarEnabled(boolean enabled) {
        if (beautyLevelBar != null) {
            beautyLevelBar.setActive(enabled);
        }
    }

    /**
     * Any running animation is cleared first. With animate, the hide message is posted at once,
     * and the handler hides the tip and plays the fade. Without it, the tip is set to GONE
     * directly. After onDestroy, mHandler is null and only the clear runs.
     */
    private void hideEffectTip(boolean animate) {
        effectTipLayout.clearAnimation();
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MSG_EFFECT_TIPS_HIDE);
        if (animate) {
            mHandler.sendEmptyMessage(MSG_EFFECT_TIPS_HIDE);
        } else {
            effectTipLayout.setVisibility(View.GONE);
        }
    }

    // 初始化 UI
    private void initUI() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        facialView = findViewById(R.id.pasterpanel);
        facialView.setOnItemClickListener(facialListener);
        effectListView = findViewById(R.id.effect_listview);
        effectListView.setHasFixedSize(true);
        effectTipLayout = findViewById(R.id.effect_tip_layout);
        effectNameText = findViewById(R.id.txt_effect_name);
        zoomTipLayout = findViewById(R.id.zoom_tip_layout);
        zoomProgressBar = findViewById(R.id.zoom_progress);
        // Adds 5dp of side padding to the zoom bar and sets its background layer drawable to level
        // 1.
        int v = DisplayUtils.dpToPixelRounded(activityRef.get(), 5);
        zoomProgressBar.setPadding(v, 0, v, 0);
        ((LayerDrawable) zoomProgressBar.getProgressDrawable()).
                findDrawableByLayerId(android.R.id.background).setLevel(1);
        // The host Context must implement SeekBar.OnSeekBarChangeListener; the zoom buttons use
        // the same cast.
        zoomProgressBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) getContext());
        findViewById(R.id.zoom_left_btn).setOnClickListener(zoomClickListener);
        findViewById(R.id.zoom_right_btn).setOnClickListener(zoomClickListener);
        musicControl = findViewById(R.id.xiaoying_cam_mode_music_view);
        musicControl.setControlListener(new MusicControlView.ControlListener() {
            @Override
            public void onMusicInfoClick() {
                // Ignored in state 2. The retake dialog opens only when music exists and its item
                // is null or has a current timestamp above zero; an item at timestamp 0 or below
                // counts as no music. Every other case sends 4121.
                if (mState == 2) {
                    return;
                }
                boolean noMusic = false;
                if (musicControl != null && musicSource.hasMusic()) {
                    noMusic = musicSource.getMusicItem() != null
                            && musicSource.getMusicItem().currentTimeStamp <= 0;
                }
                if (musicSource.hasMusic() && !noMusic) {
                    showRetakeDialog();
                } else {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4121));
                }
            }
        });
        deleteButton = findViewById(R.id.cam_btn_delete);
        // Toggling the delete switch hides the shutter tips, enables delete both on the button and
        // through a message, and passes isDelete to onAutoModeChanged. It also marks the delete
        // help preference as seen.
        deleteButton.setDeleteSwitchClickListener(new BooleanChangeListener() {
            @Override
            public void onFlagChanged(boolean isDelete) {
                shutterLayout.hideTips();
                CameraEffectHelper.trackDeleteToggle(getContext().getApplicationContext(), false);
                deleteButton.setDeleteEnable(true);
                sendDeleteEnable(true);
                if (shutterListener != null) {
                    shutterListener.onAutoModeChanged(isDelete);
                }
                AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_camera_delete", true);
            }
        });
        timerView = activity.findViewById(R.id.timer_view);
        timerView.setTimerListener(timerListener);
        noFaceTipsLayout = activity.findViewById(R.id.no_face_tips_layout);
        beautyLevelBar = findViewById(R.id.xiaoying_cam_fb_value_bar_por);
        beautyLevelBar.setFBLevelItemClickListener(beautyLevelListener);
        // In the compact layout, the beauty bar is pinned bottom-center, 185 dp above the bottom.
        if (CameraEngineManager.getInstance().isCompactLayout()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = DisplayUtils.dpToPixelRounded(getContext(), 185);
            beautyLevelBar.setLayoutParams(params);
        }
        topIndicator = findViewById(R.id.cam_layout_title_new);
        topIndicator.setTopIndicatorClickListener(topIndicatorListener);
        shutterLayout = findViewById(R.id.shutter_layout);
        // The shutter layout gets the event listener and also a back-reference to this view, so it
        // can call this view's public methods.
        shutterLayout.setShutterLayoutEventListener(shutterListener, activity);
        shutterLayout.bindActivity(activity, this);
        layout2Lev = findViewById(R.id.layout_2lev);
        aeLockTipText = findViewById(R.id.layout_aelock_tip);
        landscapeHintText = findViewById(R.id.cam_hint_for_lan);
        leftHintText = findViewById(R.id.cam_hint_for_por_left);
        rightHintText = findViewById(R.id.cam_hint_for_por_right);
        swipeFilterTipLayout = findViewById(R.id.layout_swipe_filter_tip);
        // Stays registered until the ratio button is actually shown. Then showRatioTip runs once
        // and the listener removes itself.
        topIndicator.getRatioBtn().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (topIndicator.getRatioBtn().isShown()) {
                    showRatioTip();
                    topIndicator.getRatioBtn().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    // 應用 特效 ID
    private void applyEffectById(String templateId) {
        if (effectAdapter == null || effectManager == null) {
            return;
        }
        int typeId = EffectListManager.getTypeOf(templateId);
        if (typeId == 2) {
            return;
        }
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        effectAdapter.selectTemplate(templateId);
        if (NetworkUtils2.isNetworkAvailable(activity, true)) {
            final int resId = IdCodec.parseInt(ResourceTypeIds.TYPE_4);
            TemplateInfo item = effectManager.getTemplateById(templateId);
            sendTemplateMessage(item, resId);
        }
    }

    // 顯示 特效 提示
    private void showEffectTip(String name) {
        effectTipLayout.clearAnimation();
        effectTipLayout.setVisibility(View.VISIBLE);
        effectNameText.setText(name);
        mHandler.removeMessages(MSG_EFFECT_TIPS_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_EFFECT_TIPS_HIDE, 1000L);
    }

    // 設置 美顏 level
    private void setBeautyLevel(boolean reset, boolean keepLastLevel) {
        if (beautyLevelBar != null) {
            beautyLevelBar.setLevel(reset, keepLastLevel);
        }
    }

    private void selectEffectIndex(int index) {
        if (effectAdapter != null) {
            effectAdapter.selectPosition(index);
        }
    }

    /**
     * The widgets are refreshed before the shutter applies the gradient to the given layout.
     */
    @Override
    public void applyGradient(RelativeLayout layout) {
        updateViewsState();
        shutterLayout.applyGradient(layout);
    }

    @Override
    public void applyTemplate(TemplateInfo temp, int position) {
        if (facialView != null) {
            facialView.updateTemplate(temp);
        }
    }

    /**
     * The facial panel is tried first. Only when it does not hold the template does the effect
     * adapter get the update, keyed by the id as a string. In both branches only states -1 and -2
     * are tracked.
     */
    @Override
    public void updateTemplateState(Long templateId, int state) { // 根據 模板 ID 來 update 狀態
        if (facialView != null && facialView.hasTemplate(templateId)) {
            facialView.updateState(templateId, state);
            if (state == -1 || state == -2) {
                CameraEffectHelper.trackFacialSelect(getContext().getApplicationContext(), templateId, state);
            }
            return;
        }
        if (effectAdapter != null) {
            effectAdapter.updateState(String.valueOf(templateId), state);
            if (state == -1 || state == -2) {
                CameraEffectHelper.trackEffectSelect(getContext().getApplicationContext(), templateId, state);
            }
        }
    }

    /**
     * Takes one of three routes. A template name with no scene name goes to showFacialScene. With
     * immediate, the facial panel opens at once in facial mode. Otherwise the work waits for a
     * layout pass in which the shutter is shown; the listener keeps firing until then. The scene
     * "default" just shows the panel, and any other scene is chosen by name.
     */
    @Override
    public void updateMusicInfo(final boolean lip, final String sceneName, final String templateName, final boolean immediate) {
        if (TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(templateName)) {
            showFacialScene(sceneName, templateName);
            return;
        }
        if (immediate) {
            if (lip && CameraCodeMgr.isParamFacialEnable(cameraMode)) {
                dismissSpeedPopup();
                hideShutterAndBeauty();
                setBeautyBarEnabled(false);
                facialView.setVisibility(View.VISIBLE);
            }
        } else {
            shutterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (shutterLayout.isShown()) {
                        if (lip && CameraCodeMgr.isParamFacialEnable(cameraMode)) {
                            dismissSpeedPopup();
                            hideShutterAndBeauty();
                            setBeautyBarEnabled(false);
                            if ("default".equals(sceneName)) {
                                facialView.setVisibility(View.VISIBLE);
                            } else {
                                facialView.setChoosedSceneItem(sceneName);
                            }
                        }
                        shutterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    // 重置 view
    @Override
    public void resetView() {
        setControlsEnabled(true);
        shutterLayout.updateRecordEnabled();
    }

    @Override
    public void topIndicatorHide() {
        topIndicator.setPanelEnabled(false);
    }

    @Override
    public void updateViewsState() {
        if (beautyLevelBar != null) {
            beautyLevelBar.update();
        }
        if (topIndicator != null) {
            topIndicator.update();
        }
        if (shutterLayout != null) {
            shutterLayout.updateRecordEnabled();
        }
        if (speedPopup != null && activityRef != null) {
            final Activity activity = activityRef.get();
            if (activity != null) {
                speedPopup.resetSpeed();
                speedPopup.setZoomScale(((CameraActivityBase) activity).zoomScale);
            }
        }
        if (aeLockTipText != null) {
            final String lock = AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_ae_lock", "no_aelock");
            aeLockTipText.setVisibility("lock".equals(lock) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showModeTip() {
        shutterLayout.showModeTip();
    }

    @Override
    public boolean isTimerRunning() {
        return timerView.isRunning();
    }

    // 隱藏 (人群) 模板 panel
    @Override
    public void dismissFacialPanel() {
        animateViewVisibility(layout2Lev, false, false);
        showShutterAndBeauty();
        facialView.setViewVisibility(View.GONE);
        layout2Lev.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSpeedPopup();
            }
        }, 300L);
    }

    @Override
    public void onShutterStart() {
        sendDeleteEnable(false);
        deleteButton.setDeleteEnable(false);
        if (shutterListener != null) {
            shutterListener.onShutterPressed();
        }
    }

    @Override
    public void onRecordPause() {
    }

    @Override
    public void onTipsDismiss() {
        dismissTips();
    }

    // 處理後退 按壓
    @Override
    public boolean handleBackPressed() {
        if (layout2Lev != null && layout2Lev.getVisibility() == View.VISIBLE) {
            animateViewVisibility(layout2Lev, false, true);
            showShutterAndBeauty();
            facialView.setViewVisibility(View.GONE);
            layout2Lev.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissSpeedPopup();
                }
            }, 300L);
            return true;
        }
        if (facialView != null && facialView.isShown()) {
            facialView.setViewVisibility(View.GONE);
            showShutterAndBeauty();
            return true;
        }
        return false;
    }

    @Override
    public void showCountdown() {
        shutterLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreControls();
            }
        }, 300L);
    }

    @Override
    public void hideCountdown() {
        // Releases the adapter but keeps the reference. Later showEffectList calls therefore take
        // the update path, not the create path.
        if (effectAdapter != null) {
            effectAdapter.release();
        }
    }

    // 隱藏 方向 提示
    @Override
    public void showRecordButton() {
        if (lastRotationX == 0 && lastRotationY == 0) {
            return;
        }
        landscapeHintText.setVisibility(View.INVISIBLE);
        leftHintText.setVisibility(View.INVISIBLE);
        rightHintText.setVisibility(View.INVISIBLE);
        lastRotationX = 0;
        lastRotationY = 0;
    }

    @Override
    public void hideRecordButton() {
        setControlsEnabled(true);
        if (CameraCodeMgr.isParamMVEnable(cameraMode)) {
            musicControl.setMusicInfoVisible(true);
        }
    }

    //  初始化 view 的 效果
    @Override
    public void resetViewEffects() {
        if (CameraCodeMgr.isParamBeautyEffectEnable(cameraMode)) {
            loadBeautyEffects();
        } else {
            loadNormalEffects();
        }
        showEffectList(false);
    }

    // 隱藏 提示
    public void dismissTips() {
        if (tipPopup != null) {
            tipPopup.hideTips();
        }
        shutterLayout.hideTips();
    }

    // 重置 快門
    public void resetShutter() {
        shutterLayout.scrollToCurrentMode();
    }

    // 設置音樂
    @Override
    public void setMusicInfo(MusicDataItem item) {
        int timePer = LoopPlayer.calcProgress(item.currentTimeStamp, item.startTimeStamp, item.stopTimeStamp);
        musicControl.setMusicTitle(item.title);
        musicControl.setMusicProgress(timePer);
    }

    /**
     * Show runs only on a hidden panel and plays a pending effect animation once. Hide runs only
     * on a visible panel that is not already sliding out. It tells the engine the panel is hidden
     * and sets GONE when the animation ends, not when it starts. The shared slideOutAnim gets a
     * new listener on each hide. The slide-out is tracked on every hide request, even when nothing
     * animates.
     */
    public void animateViewVisibility(final View panel, boolean visible, boolean manual) {
        if (panel == null) {
            return;
        }
        if (visible) {
            if (panel.getVisibility() != View.VISIBLE) {
                panel.setVisibility(View.VISIBLE);
                panel.startAnimation(slideInAnim);
                if (effectChangePending && effectAdapter != null) {
                    effectChangePending = false;
                    effectAdapter.playAnimation();
                }
            }
        } else {
            if (panel.getVisibility() == View.VISIBLE && !animating) {
                CameraEngineManager.getInstance().setPanelVisible(false);
                slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        panel.setVisibility(View.GONE);
                    }
                });
                panel.startAnimation(slideOutAnim);
            }
            CameraEffectHelper.trackSlideOut(getContext().getApplicationContext(), manual);
        }
    }

    @Override
    public void setProgress(int rx, int ry) { // 根據 橫 縱 顯示 方向 提示
        if (lastRotationX == rx && lastRotationY == ry) {
            return;
        }
        if (landscapeHintText != null
                && leftHintText != null
                && rightHintText != null) {
            if (!hintMarginsAdjusted) {
                hintMarginsAdjusted = true;
                adjustHintMargins();
            }
            if (ry == 270 && rx == 0) {
                if (leftHintText.getVisibility() == View.VISIBLE) {
                    leftHintText.setVisibility(View.INVISIBLE);
                }

                if (landscapeHintText.getVisibility() == View.VISIBLE) {
                    landscapeHintText.setVisibility(View.INVISIBLE);
                }

                if (rightHintText.getVisibility() != View.VISIBLE) {
                    rightHintText.setVisibility(View.VISIBLE);
                    // Tracking happens only when a hint changes from hidden to visible, not on
                    // every call with the same rotation.
                    CameraEffectHelper.trackOrientation(getContext().getApplicationContext(), false);
                }
            } else if (ry == 90 && rx == 0) {
                if (leftHintText.getVisibility() != View.VISIBLE) {
                    leftHintText.setVisibility(View.VISIBLE);
                    CameraEffectHelper.trackOrientation(getContext().getApplicationContext(), false);
                }

                if (landscapeHintText.getVisibility() == View.VISIBLE) {
                    landscapeHintText.setVisibility(View.INVISIBLE);
                }

                if (rightHintText.getVisibility() == View.VISIBLE) {
                    rightHintText.setVisibility(View.INVISIBLE);
                }
            } else if ((rx == 270 || rx == 90) && ry == 0) {
                if (leftHintText.getVisibility() == View.VISIBLE) {
                    leftHintText.setVisibility(View.INVISIBLE);
                }
                if (landscapeHintText.getVisibility() != View.VISIBLE) {
                    landscapeHintText.setVisibility(View.VISIBLE);
                    CameraEffectHelper.trackOrientation(getContext().getApplicationContext(), true);
                }
                if (rightHintText.getVisibility() == View.VISIBLE) {
                    rightHintText.setVisibility(View.INVISIBLE);
                }
            } else {
                showRecordButton();
            }
            // The rotation is stored only when all three hints exist. Otherwise the next call with
            // the same values runs again.
            lastRotationX = rx;
            lastRotationY = ry;
        }
    }

    @Override
    public void setDuration(long durationMills) {
        if (facialView != null) {
            applyTemplateMedia(durationMills);
            facialView.setDuration(durationMills);
        }
    }

    @Override
    public void setEffectListEnabled(boolean enabled) { // 設置 特效 列表
        if (enabled) {
            if (CameraCodeMgr.isParamBeautyEffectEnable(cameraMode)) {
                loadBeautyEffects();
            } else {
                loadNormalEffects();
            }
            showEffectList(true);
        } else {
            if (lastCameraMode == -1) {
                if (CameraCodeMgr.isParamBeautyEffectEnable(cameraMode)) {
                    loadBeautyEffects();
                } else {
                    loadNormalEffects();
                }
                showEffectList(true);
            } else if (!CameraCodeMgr.isCameraParamFB(lastCameraMode)) {
                if (CameraCodeMgr.isCameraParamFB(cameraMode)) {
                    loadBeautyEffects();
                    showEffectList(true);
                }
            } else if (!CameraCodeMgr.isCameraParamFB(cameraMode)) {
                loadNormalEffects();
                showEffectList(true);
            }
        }
        lastCameraMode = cameraMode;
    }

    @Override
    public void setRecordEnabled(boolean isFace) { // 顯示 或 隱藏 無臉 提示
        if (isFace) {
            showNoFaceTips();
        } else {
            hideNoFaceTips();
        }
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        if (CameraCodeMgr.isParamFacialEnable(cameraMode)) {
            if (loopPlayer != null && loopPlayer.isPrepared()) {
                if (soundEnabled) {
                    if (enabled) {
                        if (!loopPlayer.isPlaying()) {
                            loopPlayer.play();
                        }
                    } else {
                        loopPlayer.resetPosition();
                        if (loopPlayer.isPlaying()) {
                            loopPlayer.pause();
                        }
                    }
                }
            }
        }
    }

    @Override
    public View getTopIndicatorView() {
        return topIndicator;
    }

    /**
     * The popup is built once, the first time an activity is available, and reused after that;
     * later calls only show it at the new anchor. The activity must be a CameraActivityBase,
     * because its zoomScale is read here and written by onSpeedChanged.
     */
    public void showSpeedPopup(View anchor) {
        if (speedPopup == null) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            final Activity activity = activityRef.get();
            speedPopup = new SpeedPopup(activity);
            speedPopup.initZoomScale(((CameraActivityBase) activity).zoomScale);
            speedPopup.setSpeedEnabled(CameraCodeMgr.isParamSpeedEnable(cameraMode));
            speedPopup.setListener(new SpeedPopup.SpeedListener() {
                @Override
                public void onFlashClick() {
                    toggleFlash();
                }

                @Override
                public void onGridClick() {
                    toggleGrid();
                }

                @Override
                public void onAeLockClick() {
                    toggleAeLock();
                }

                @Override
                public void onSpeedChanged(float speed) {
                    final Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    ((CameraActivityBase) activity).zoomScale = speed;
                }

                @Override
                public void onTimerSelected(int position) {
                    boolean on = (position != 0);
                    if (on) {
                        on = (position == 3);
                        if (!on) {
                            timerView.onClick(timerView);
                        }

                        timerValue = timerView.getTimerValue();
                        remainingTimerValue = timerValue;
                        timerView.resumeTimer();

                        final AppPreferencesSetting setting = AppPreferencesSetting.getInstance();
                        setting.setAppSettingStr("pref_timer_onoff_key", "on");
                        CameraModeHelper.setModeFlag(cameraMode, true);
                        CameraEngineManager.getInstance().setRecordingMode(true);
                        shutterLayout.updateRecordEnabled();
                    } else {
                        timerValue = 0;
                        remainingTimerValue = 0;
                        timerView.setOffText(getResources().getString(R.string.xiaoying_str_com_state_off));
                        timerView.reset();
                        timerView.setDelay(1000L);
                        AppPreferencesSetting.getInstance().setAppSettingStr("pref_timer_onoff_key", "off");
                    }

                    CameraEngineManager.getInstance().setTimerValue(timerValue);
                    uiHandler.sendMessage(uiHandler.obtainMessage(4105));
                    CameraEffectHelper.trackTimer(getContext(), CameraLayoutUtil.getLayoutKey(getContext(), cameraMode), timerValue);
                }
            });
        }
        speedPopup.showAt(anchor);
    }

    /**
     * Animations load before the UI is wired, since the wired callbacks use slideInAnim and
     * slideOutAnim. Both steps are skipped when the activity is gone.
     */
    public final void initView() {
        if ((Activity) activityRef.get() == null) {
            return;
        }
        loadAnimations();
        initUI();
    }

    @Override
    public void onDestroy() {
        dismissTips();
        uiHandler = null;
        tipPopup = null;
        if (loopPlayer != null) {
            loopPlayer.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onPause() {
        paused = true;
        if (activityRef != null) {
            final Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (layout2Lev != null && layout2Lev.getVisibility() == View.VISIBLE) {
                    layout2Lev.setVisibility(View.GONE);
                }
                facialView.setVisibility(View.GONE);
                showShutterAndBeauty();
            }
        }
        if (CameraCodeMgr.isParamFacialEnable(cameraMode)) {
            if (loopPlayer != null && loopPlayer.isPrepared() && loopPlayer.isPlaying()) {
                loopPlayer.pause();
            }
        }

        if (shutterLayout != null) {
            shutterLayout.onPause();
        }
    }

    @Override
    public void onResume() {
        if (paused) {
            selectEffectIndex(pipEffectManager.indexOfId(effectTemplateId));
        }

        if (CameraCodeMgr.isParamFacialEnable(cameraMode)) {
            if (loopPlayer != null && loopPlayer.isPrepared() && loopingVideo) {
                loopPlayer.play();
            }
        }
    }

    @Override
    public void setTemplateName(final String templateName) {
        shutterLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreControls();
                applyEffectById(templateName);
            }
        }, 300L);
    }

    @Override
    public void setMusicName(String name) {
        if (effectAdapter != null) {
            if (TextUtils.isEmpty(name)) {
                effectAdapter.clearFilter();
            } else {
                effectAdapter.setFilter(name);
            }
        }
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        boolean done = false;
        if (CameraEngineManager.getInstance().isDeleteMode()) {
            int w = deleteButton.getWidth();
            int h = deleteButton.getHeight();
            int[] loc = new int[2];
            deleteButton.getLocationOnScreen(loc);
            Rect rect = new Rect();
            rect.left = loc[0];
            rect.top = loc[1];
            rect.right = rect.left + w;
            rect.bottom = rect.top + h;
            sendDeleteEnable(false);
            deleteButton.setDeleteEnable(false);
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                if (shutterListener != null) {
                    shutterListener.onAutoModeChanged(true);
                }
            } else {
                if (shutterListener != null) {
                    shutterListener.onShutterPressed();
                }
                done = true;
            }
        }
        if (timerView.isRunning()) {
            setControlsEnabled(true);
            shutterLayout.updateRecordEnabled();
            done = true;
        }
        return done;
    }

    @Override
    public void setCameraMode(int orientation, int mode, boolean forceRefresh, boolean forceReset) {
        if ((Activity) activityRef.get() == null) {
            return;
        }

        Context context = getContext().getApplicationContext();
        CamShutterLayout layout = shutterLayout;
        CameraEffectHelper.trackModeSwitch(context, (layout == null) ? -1 : layout.getModeSwitchType());

        if (CameraCodeMgr.isParamMVEnable(cameraMode) && !CameraCodeMgr.isParamMVEnable(mode)) {
            musicControl.resetMusicInfo();
        }
        if (CameraCodeMgr.isParamFacialEnable(cameraMode) && !CameraCodeMgr.isParamFacialEnable(mode)) {
            if (loopPlayer != null) {
                loopPlayer.reset();
            }
            setDuration(0L);
        }

        cameraMode = mode;
        // The time limit is hidden only when the engine has no duration limit and the new mode is
        // not MV.
        if (CameraEngineManager.getInstance().getDurationLimit() == 0 && !CameraCodeMgr.isCameraParamMV(mode)) {
            topIndicator.hideTimeLimit();
        } else {
            topIndicator.showTimeLimit();
        }
        topIndicator.setRatioEnable(CameraCodeMgr.isParamRatioEnable(mode));
        if (speedPopup != null) {
            speedPopup.setSpeedEnabled(CameraCodeMgr.isParamSpeedEnable(mode));
        }
        if (musicControl != null) {
            musicControl.setVisibility(CameraCodeMgr.isParamMVEnable(mode) ? View.VISIBLE : View.GONE);
        }
        // Every mode change closes the facial panel and the popup. The beauty bar is disabled, or
        // refreshed with forceRefresh as keepLastLevel, depending on the new mode.
        dismissFacialPanel();
        dismissSpeedPopup();
        if (!CameraCodeMgr.isParamBeautyEnable(mode)) {
            setBeautyBarEnabled(false);
        } else {
            setBeautyLevel(false, forceRefresh);
        }
        if (CameraCodeMgr.isParamMVEnable(mode)) {
            musicControl.setVisibility(View.VISIBLE);
        }

        shutterLayout.refreshForParam(forceReset);
        shutterLayout.setOrientation(orientation);
        this.mOrientation = orientation;
        deleteButton.resetState();

        // The stored flag for the new mode is written back and mirrored into the engine's
        // recording mode before the record button is refreshed.
        final boolean flagValue = CameraModeHelper.isModeFlagSet(mode);
        CameraModeHelper.setModeFlag(mode, flagValue);
        CameraEngineManager.getInstance().setRecordingMode(flagValue);
        shutterLayout.updateRecordEnabled();
    }

    @Override
    public void setCameraViewRatio(int ratio) {
        if (topIndicator != null) {
            topIndicator.setCameraRatioMode(ratio);
        }
    }

    @Override
    public void setClipCount(int count, boolean forceRefresh) {
        if ((Activity) activityRef.get() == null) {
            return;
        }
        topIndicator.update();
        shutterLayout.updateNextButton(true);
        topIndicator.setClipCount("" + count);
        if (count == 0) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            showSwipeFilterTip();
        }
    }

    @Override
    public void setCurrentTimeValue(long time) {
        topIndicator.setTimeValue(time);
        topIndicator.setTimeVisible(time > 0L);
    }

    // 設置 特效 索引
    @Override
    public void setEffect(int index, boolean force, boolean showName, boolean manualChange) {
        synchronized (this) {
            if (this.effectIndex != index || force) {
                if (index < 0 || pipEffectManager == null) {
                    return;
                }
                effectChangePending = true;
                // Changing effect counts as seeing the swipe tip, so it fades out when it is
                // showing.
                if (swipeFilterTipLayout != null && swipeFilterTipLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimationHelper.scaleFadeOut(swipeFilterTipLayout);
                    swipeFilterTipLayout.setVisibility(View.INVISIBLE);
                }
                effectIndex = index;
                effectTemplateId = pipEffectManager.getTemplateId(effectIndex);
                shutterLayout.setCurrentEffectTemplateId(effectTemplateId);
                if (manualChange) {
                    dismissFacialPanel();
                }
                CameraEffectHelper.trackEffectChange(getContext().getApplicationContext(), manualChange);
                selectEffectIndex(effectIndex);

                EffectInfoModel model = pipEffectManager.getModel(effectIndex);
                if (model == null) {
                    return;
                }
                String effectName = "none";
                if (effectIndex >= 0) {
                    model = pipEffectManager.getModel(effectIndex);
                    if (model != null) {
                        effectName = model.mName;
                    }
                }
                if (effectIndex >= 0 && showName) {
                    showEffectTip(effectName);
                }
            }
        }
    }

    @Override
    public void setEffectMgr(EffectMgr mgr) { // 設置 PIP EffectMgr
        if ((Activity) activityRef.get() == null) {
            return;
        }
        pipEffectManager = mgr;

        if (effectManager == null) {
            effectManager = EffectListManager.create();
        }
        if (pipEffectManager != null) {
            effectManager.setEffectMgr(pipEffectManager);
        }
        if (effectAdapter != null) {
            effectAdapter.setEffectMgr(pipEffectManager);
        }
    }

    @Override
    public void setMusicViewEnable(boolean enable) {
        if (CameraCodeMgr.isParamMVEnable(cameraMode)) {
            musicControl.setEnable(enable);
        }
    }

    @Override
    public void setState(int state, MSize size) { // 設置 狀態
        if (mState == state) {
            return;
        }
        mState = state;
        switch (mState) {
            case 1:
            case 5:
                if (CameraEngineManager.getInstance().getClipCount() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                if (CameraCodeMgr.isParamMVEnable(cameraMode)) {
                    musicControl.setMusicInfoVisible(true);
                }
                if (CameraCodeMgr.isParamFacialEnable(cameraMode)) {
                    if (loopPlayer != null && loopPlayer.isPrepared() && loopPlayer.isPlaying() && !soundEnabled) {
                        loopPlayer.pause();
                    }
                }
                topIndicator.update();
                shutterLayout.refreshState();
                break;
            case 2:
                dismissTips();
                dismissSpeedPopup();
                setBeautyBarEnabled(false);
                if (!stateInitialized) {
                    Activity activity = (Activity) activityRef.get();
                    if (activity != null) {
                        CameraEffectHelper.trackCameraStart(getContext().getApplicationContext(), size, cameraMode, mOrientation, ((CameraActivityBase) activity).zoomScale, effectTemplateId);
                    }
                    stateInitialized = true;
                }
                deleteButton.setVisibility(View.GONE);
                if (CameraCodeMgr.isParamMVEnable(cameraMode)) {
                    musicControl.setMusicInfoVisible(false);
                }
                if (CameraCodeMgr.isParamFacialEnable(cameraMode)) {
                    if (loopPlayer != null && loopPlayer.isPrepared() && !soundEnabled) {
                        // A looping template is rewound before playing and its flag is cleared, so
                        // onResume will not restart it on its own after this.
                        if (loopingVideo) {
                            loopingVideo = false;
                            loopPlayer.resetPosition();
                        }
                        loopPlayer.play();
                    }
                }
                if (swipeFilterTipLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimationHelper.scaleFadeOut(swipeFilterTipLayout);
                    swipeFilterTipLayout.setVisibility(View.INVISIBLE);
                }
                topIndicator.update();
                shutterLayout.refreshState();
                break;
            case 6:
                if (CameraCodeMgr.isParamBeautyEnable(cameraMode)) {
                    setBeautyLevel(false, false);
                }
                if (CameraEngineManager.getInstance().getClipCount() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                if (CameraCodeMgr.isParamMVEnable(cameraMode)) {
                    musicControl.setMusicInfoVisible(true);
                }
                if (CameraCodeMgr.isParamFacialEnable(cameraMode)) {
                    if (loopPlayer != null && loopPlayer.isPrepared() && loopPlayer.isPlaying() && !soundEnabled) {
                        loopPlayer.pause();
                    }
                }
                topIndicator.update();
                shutterLayout.refreshState();
                break;
            default:
                if (CameraEngineManager.getInstance().getClipCount() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                topIndicator.update();
                shutterLayout.refreshState();
                break;
        }
    }

    @Override
    public void setTimeExceed(boolean exceed) {
        topIndicator.setTimeExceed(exceed);
    }

    // 設置 縮放 值
    @Override
    public void setZoomValue(double value) {
        zoomTipLayout.clearAnimation();
        zoomTipLayout.setVisibility(View.VISIBLE);
        if (beautyLevelBar != null && beautyLevelBar.isShown()) {
            beautyLevelBar.setVisibility(View.INVISIBLE);
        }
        if (musicControl != null && musicControl.isShown()) {
            musicControl.setVisibility(View.INVISIBLE);
        }
        if (facialView != null && facialView.isShown()) {
            facialView.setViewVisibility(View.GONE);
            showShutterAndBeauty();
        }
        zoomProgressBar.setProgress((int) value);
        mHandler.removeMessages(MSG_ZOOM_TIPS_HIDE);
        mHandler.removeMessages(MSG_ZOOM_TIPS_START);
        mHandler.sendEmptyMessageDelayed(MSG_ZOOM_TIPS_HIDE, 1000L);
    }

    // 设置 音乐 进度
    @Override
    public void setMusicProgress(int progress) {
        musicControl.setMusicProgress(progress);
    }

    // 設置 ratio index
    @Override
    public void setRatioIndex(int index) {
        if (topIndicator != null) {
            topIndicator.setRatioIndex(index);
        }
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.setRatioIndex(index);
        }
    }

    /**
     * Holds its owner weakly, so messages that arrive after the view is collected are dropped, not
     * dispatched.
     */
    private static class MainHandler extends WeakHandler<CameraFuncView> {
        public MainHandler(CameraFuncView ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            final CameraFuncView view = (CameraFuncView) getOwner();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                // The tip is set to GONE first and then the alpha animation plays on it, so the
                // animation alone draws the fade.
                case MSG_EFFECT_TIPS_HIDE:
                    removeMessages(MSG_EFFECT_TIPS_HIDE);
                    view.effectTipLayout.setVisibility(View.GONE);
                    view.effectTipLayout.startAnimation(view.tipAlphaAnimation);
                    break;
                // After the zoom tip fades, the restore message is scheduled for when the alpha
                // animation ends, using its duration in milliseconds.
                case MSG_ZOOM_TIPS_HIDE:
                    removeMessages(MSG_ZOOM_TIPS_HIDE);
                    view.zoomTipLayout.setVisibility(View.GONE);
                    view.zoomTipLayout.startAnimation(view.tipAlphaAnimation);
                    sendEmptyMessageDelayed(MSG_ZOOM_TIPS_START, (int) view.tipAlphaAnimation.getDuration());
                    break;
                // Each tick disables controls. While seconds remain and the state is not 2, the
                // engine gets command 4100 and the count drops by one. Otherwise the timer
                // finishes and 4097 is sent. For example, timerValue 3 sends the command on ticks
                // one to three (3 to 2 to 1 to 0), and tick four finishes the timer.
                case MSG_TIMER_TICK:
                    removeMessages(MSG_TIMER_TICK);
                    view.setControlsEnabled(false);
                    if ((view.remainingTimerValue > 0)
                            && (view.mState != 2)) {
                        view.cameraEngine.sendCommand(4100);
                        view.remainingTimerValue--;
                    } else {
                        view.timerView.finishTimer();
                        if (view.uiHandler != null) {
                            view.uiHandler.sendMessage(view.uiHandler.obtainMessage(4097));
                        }
                    }
                    break;
                // Restores only in states 0, 1, 6 and -1. The beauty bar comes back when the mode
                // allows it, it is hidden, and the facial panel is not shown. The music control
                // comes back in MV mode.
                case MSG_ZOOM_TIPS_START:
                    if (view.mState == 0
                            || view.mState == 1
                            || view.mState == 6
                            || view.mState == -1) {
                        if (CameraCodeMgr.isParamBeautyEnable(view.cameraMode)
                                && view.beautyLevelBar != null
                                && view.beautyLevelBar.getVisibility() != View.VISIBLE
                                && !view.facialView.isShown()) {
                            view.beautyLevelBar.setVisibility(View.VISIBLE);
                        }
                        if (CameraCodeMgr.isParamMVEnable(view.cameraMode)
                                && view.musicControl != null
                                && view.musicControl.getVisibility() != View.VISIBLE) {
                            view.musicControl.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
