/*
 * Portrait camera toolbar holding effect, mode, switch-camera and setting icons, each paired with
 * a tab marker and a wrapping layout, all inflated from one layout resource. Owners attach a
 * LevelChangeListener, and each icon click is forwarded as a level index from 0 to 3. update picks
 * icon images and whether the switch group shows, refreshState mirrors engine flags as selection,
 * and setEnabled gates the icons. State is read on demand from the CameraEngineManager singleton
 * and app preferences. In picture-in-picture mode the effect and mode icons follow the engine's
 * capture state rather than the caller's flag.
 */
package com.taltalia.myeditor.camera.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.listener.LevelChangeListener;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.util2.ClickUtils;

/**
 * The indicator bar view for portrait.
 */
public class IndicatorBar extends RelativeLayout implements
        android.view.View.OnClickListener {

    private Context mContext;
    /**
     * The effect button.
     */
    private ImageView effectIcon;
    /**
     * The mode button.
     */
    private ImageView modeIcon;
    /**
     * The switch camera button.
     */
    private ImageView switchIcon;
    /**
     * The setting button.
     */
    private ImageView settingIcon;
    /**
     * The effect tab.
     */
    private ImageView effectTab;
    /**
     * The mode tab.
     */
    private ImageView modeTab;

    /**
     * Public so outside code can show or hide whole button groups; update itself forces the effect
     * and mode layouts visible and toggles the switch layout.
     */
    public RelativeLayout effectLayout;
    public RelativeLayout modeLayout;
    public RelativeLayout switchLayout;
    public RelativeLayout settingLayout;

    /**
     * The switch camera tab.
     */
    private ImageView switchTab;

    /**
     * The setting tab.
     */
    private ImageView settingTab;

    /**
     * Whether tab is shown or not.
     */
    private boolean showTabs = false;
    /**
     * The listener for indicator bar item click.
     */
    private LevelChangeListener itemClickListener;

    public IndicatorBar(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public IndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public IndicatorBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    /**
     * Enables or disables the effect and mode icons according to the engine state.
     */
    private void updateEnabledState(){
        boolean isCaptureBusy = CameraEngineManager.getInstance().isCaptureBusy();
        boolean isRecording = CameraEngineManager.getInstance().isRecording();
        int curCamId = CameraEngineManager.getInstance().getCurrentCameraId();
        // Disabled only when the engine is not capture-busy and either the current camera id is -1
        // or recording is running; for example busy=false and recording=true gives enabled=false,
        // while busy=true keeps both icons enabled whatever the other values.
        boolean enabled = !((false == isCaptureBusy) && ((-1 == curCamId) || isRecording));

        modeIcon.setEnabled(enabled);
        effectIcon.setEnabled(enabled);

        // Clear the effect highlight so a disabled icon never shows as active; enabling does not
        // restore it until refreshState runs again.
        if(!enabled){
            effectIcon.setSelected(false);
        }
    }

    /**
     * Inits the UI.
     */
    private void initUI() {
        // Attaching to this layout lets the findViewById calls below find the inflated children;
        // each id must exist in the layout or the listener calls that follow throw
        // NullPointerException.
        LayoutInflater.from(mContext).inflate(
                R.layout.cam_view_indicator_por, this, true);

        effectIcon = findViewById(R.id.img_effect);
        modeIcon = findViewById(R.id.img_mode);
        switchIcon = findViewById(R.id.img_switch);
        settingIcon = findViewById(R.id.img_setting);

        effectTab = findViewById(R.id.img_effect_tab);
        modeTab = findViewById(R.id.img_mode_tab);
        switchTab = findViewById(R.id.img_switch_tab);
        settingTab = findViewById(R.id.img_setting_tab);

        effectLayout = findViewById(R.id.effect_layout);
        modeLayout = findViewById(R.id.mode_layout);
        switchLayout = findViewById(R.id.switch_layout);
        settingLayout = findViewById(R.id.setting_layout);

        // Only the four icons get the click listener; tabs and layouts do not trigger onClick.
        effectIcon.setOnClickListener(this);
        modeIcon.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
    }

    /**
     * Refresh state according to camera engine.
     */
    public void refreshState() {
        int cameraEngineState = CameraEngineManager.getInstance().getState();
        // Engine state 2 hides every icon and tab with INVISIBLE, so the bar keeps its size;
        // selection flags are left as they were.
        if (cameraEngineState == 2){
            effectIcon.setVisibility(View.INVISIBLE);
            modeIcon.setVisibility(View.INVISIBLE);
            switchIcon.setVisibility(View.INVISIBLE);
            settingIcon.setVisibility(View.INVISIBLE);

            effectTab.setVisibility(View.INVISIBLE);
            modeTab.setVisibility(View.INVISIBLE);
            switchTab.setVisibility(View.INVISIBLE);
            settingTab.setVisibility(View.INVISIBLE);
        }
        else{
            effectIcon.setVisibility(View.VISIBLE);
            modeIcon.setVisibility(View.VISIBLE);
            switchIcon.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
            boolean isEffectOn = CameraEngineManager.getInstance().isEffectOn();
            boolean isFilterOn = CameraEngineManager.getInstance().isFilterOn();
            boolean isPhotoModeOn = CameraEngineManager.getInstance().isPhotoModeOn();
            boolean isVideoModeOn  = CameraEngineManager.getInstance().isVideoModeOn();
            boolean isLiveModeOn  = CameraEngineManager.getInstance().isLiveModeOn();
            boolean isBeautyOn = CameraEngineManager.getInstance().isBeautyOn();
            boolean isSettingOn = CameraEngineManager.getInstance().isSettingOn();

            // Beauty and filter both count as effect, so the effect icon is selected if any of the
            // three is on.
            isEffectOn = isEffectOn || isBeautyOn;
            isEffectOn = isEffectOn || isFilterOn;

            effectIcon.setSelected(isEffectOn);
            settingIcon.setSelected(isSettingOn);

            // Tabs change only when showTabs is true; otherwise they keep their current
            // visibility.
            if(showTabs) {
                effectTab.setVisibility(isEffectOn ? View.VISIBLE : View.INVISIBLE);
                settingTab.setVisibility(isSettingOn ? View.VISIBLE : View.INVISIBLE);
            }

            int cameraParam = CameraEngineManager.getInstance().getCameraParam();
            // In picture-in-picture mode the mode icon is never shown selected and its tab is
            // hidden regardless of showTabs.
            if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
                modeIcon.setSelected(false);
                modeTab.setVisibility(View.INVISIBLE);
            } else {
                // Photo, video and live modes are folded together: any one of them selects the
                // mode icon.
                isPhotoModeOn = isPhotoModeOn || isVideoModeOn;
                isPhotoModeOn = isPhotoModeOn || isLiveModeOn;

                modeIcon.setSelected(isPhotoModeOn);
                if (showTabs) {
                    modeTab.setVisibility(isPhotoModeOn ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Clicks that ClickUtils reports as a fast repeat are dropped before any dispatch.
        if (ClickUtils.isFastDoubleClick()) {
            return ;
        }

        // Level indices are effect 0, mode 1, switch 2 and setting 3; with no listener set the
        // click is ignored.
        if (v.equals(effectIcon)) {
            if (itemClickListener == null){
                return;
            }
            itemClickListener.onLevelChanged(0);
        } else if (v.equals(modeIcon)) {
            if (itemClickListener == null){
                return;
            }
            itemClickListener.onLevelChanged(1);
        } else if (v.equals(switchIcon)) {
            if (itemClickListener == null){
                return;
            }
            itemClickListener.onLevelChanged(2);
        } else if (v.equals(settingIcon)) {
            if (itemClickListener == null){
                return;
            }
            itemClickListener.onLevelChanged(3);
        }
    }

    @Override
    public void setEnabled(boolean bEnable) {
        // In picture-in-picture mode the effect and mode icons ignore bEnable and take the
        // engine-derived state from updateEnabledState; in other modes they follow bEnable
        // directly.
        int cameraParam = CameraEngineManager.getInstance().getCameraParam();
        if(CameraCodeMgr.isCameraParamPIP(cameraParam)){
            updateEnabledState();
        }
        else {
            modeIcon.setEnabled(bEnable);
            effectIcon.setEnabled(bEnable);
        }
        // The switch icon follows bEnable in every mode, and the setting icon is not touched here.
        switchIcon.setEnabled(bEnable);

        // The container's own enabled flag always matches the request, even when the children were
        // set from engine state.
        super.setEnabled(bEnable);
    }

    /**
     * Sets the indicator item click listener.
     *
     * @param listener
     *            the new indicator item click listener
     */
    public void setIndicatorItemClickListener(LevelChangeListener listener) {
        itemClickListener = listener;
    }

    /**
     * Update.
     */
    public void update() {
        // With the preference missing the count defaults to 1, so the switch layout is GONE and
        // takes no space until the stored count exceeds 1.
        int multiCameraCount = AppPreferencesSetting.getInstance().getAppSettingInt("pref_view_camera_count", 1);
        if (multiCameraCount > 1) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
        int cameraParam = CameraEngineManager.getInstance().getCameraParam();

        int effectIconResId = R.drawable.v4_xiaoying_cam_indicator_effect_selector;
        int modeIconResId = R.drawable.xiaoying_cam_indicator_speed_normal_selector;
        // Both icons are reset to enabled before the picture-in-picture checks, so
        // updateEnabledState must run after this reset for the engine state to win.
        effectIcon.setEnabled(true);
        modeIcon.setEnabled(true);

        modeLayout.setVisibility(View.VISIBLE);
        effectLayout.setVisibility(View.VISIBLE);

        // Picture-in-picture replaces the effect image and applies the engine-derived enabled
        // state; the mode branch below repeats the same call.
        if(CameraCodeMgr.isCameraParamPIP(cameraParam)){
            effectIconResId = R.drawable.v4_xiaoying_cam_indicator_pip_selector;
            updateEnabledState();
        }
        effectIcon.setImageResource(effectIconResId);

        if(CameraCodeMgr.isCameraParamPIP(cameraParam)){
            modeIconResId = R.drawable.v4_xiaoying_cam_indicator_pip_swap_selector;
            updateEnabledState();
        }
        modeIcon.setImageResource(modeIconResId);
    }
}
