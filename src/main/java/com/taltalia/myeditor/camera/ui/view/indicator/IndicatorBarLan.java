/*
 * Landscape counterpart of the portrait indicator bar, built from RotateImageView buttons plus a
 * cancel-capture button inflated from one layout resource. Clicks are forwarded to a
 * LevelChangeListener as levels 0 to 4, with no fast-click filter. refreshState mirrors engine
 * flags into button selection, and update picks icons and whether the switch button shows. There
 * are no tab markers and no setEnabled override here.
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
import com.taltalia.myeditor.ui.view.RotateImageView;

/**
 * The bar view for landscape.
 */
public class IndicatorBarLan extends RelativeLayout implements
        android.view.View.OnClickListener {

    private Context mContext;
    /**
     * The effect button.
     */
    private RotateImageView effectButton;
    /**
     * The mode button.
     */
    private RotateImageView modeButton;
    /**
     * The switch camera button.
     */
    private RotateImageView switchButton;
    /**
     * The setting button.
     */
    private RotateImageView settingButton;

    /**
     * The cancel capture output button.
     */
    private ImageView cancelCaptureButton;

    /**
     * The listener for indicator bar item click.
     */
    private LevelChangeListener itemClickListener;

    public IndicatorBarLan(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public IndicatorBarLan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public IndicatorBarLan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    /**
     * Enables or disables the effect and mode buttons according to the engine state.
     */
    private void updateEnabledState(){
        boolean isCaptureBusy = CameraEngineManager.getInstance().isCaptureBusy();
        boolean isRecording = CameraEngineManager.getInstance().isRecording();
        int curCamId = CameraEngineManager.getInstance().getCurrentCameraId();
        // Same rule as the portrait bar: disabled only when not capture-busy and either the camera
        // id is -1 or recording is on; unlike the portrait bar, the effect selection is left
        // untouched.
        boolean enabled = !((false == isCaptureBusy) && ((-1 == curCamId) || isRecording));

        modeButton.setEnabled(enabled);
        effectButton.setEnabled(enabled);
    }

    /**
     * Inits the UI.
     */
    private void initUI() {
        // Attaching to this layout lets the findViewById calls below resolve; each id, including
        // the cancel button's, must exist in the layout or the listener calls throw
        // NullPointerException.
        LayoutInflater.from(mContext).inflate(
                R.layout.cam_view_indicator_lan, this, true);

        effectButton = findViewById(R.id.img_effect);
        modeButton = findViewById(R.id.img_mode);
        switchButton = findViewById(R.id.img_switch);
        settingButton = findViewById(R.id.img_setting);
        cancelCaptureButton = findViewById(R.id.cam_btn_cancel_capture);

        effectButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // Cancel capture shares the single onClick dispatcher with the four toolbar buttons.
        cancelCaptureButton.setOnClickListener(this);
    }

    /**
     * Refresh state according to camera engine.
     */
    public void refreshState() {

        boolean isEffectOn = CameraEngineManager.getInstance().isEffectOn();
        boolean isFilterOn = CameraEngineManager.getInstance().isFilterOn();
        boolean isPhotoModeOn = CameraEngineManager.getInstance().isPhotoModeOn();
        boolean isVideoModeOn  = CameraEngineManager.getInstance().isVideoModeOn();
        boolean isLiveModeOn  = CameraEngineManager.getInstance().isLiveModeOn();
        boolean isBeautyOn = CameraEngineManager.getInstance().isBeautyOn();
        boolean isSettingOn = CameraEngineManager.getInstance().isSettingOn();

        // Effect, beauty or filter being on selects the effect button.
        isEffectOn = isEffectOn || isBeautyOn;
        isEffectOn = isEffectOn || isFilterOn;

        effectButton.setSelected(isEffectOn);
        settingButton.setSelected(isSettingOn);

        int cameraParam = CameraEngineManager.getInstance().getCameraParam();
        // Picture-in-picture never selects the mode button; in other modes it is selected when
        // photo, video or live mode is on.
        if (CameraCodeMgr.isCameraParamPIP(cameraParam)) {
            modeButton.setSelected(false);

        } else {
            isPhotoModeOn = isPhotoModeOn || isVideoModeOn;
            isPhotoModeOn = isPhotoModeOn || isLiveModeOn;

            modeButton.setSelected(isPhotoModeOn);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Each press reaches the listener directly if one is set; there is no double-click check
        // in this class.
        if (v.equals(effectButton)) {
            if(itemClickListener == null){
                return ;
            }
            itemClickListener.onLevelChanged(0);
        } else if (v.equals(modeButton)) {
            if(itemClickListener == null){
                return ;
            }
            itemClickListener.onLevelChanged(1);
        } else if (v.equals(switchButton)) {
            if(itemClickListener == null){
                return ;
            }
            itemClickListener.onLevelChanged(2);
        } else if (v.equals(settingButton)) {
            if(itemClickListener == null){
                return ;
            }
            itemClickListener.onLevelChanged(3);
        }else if (v.equals(cancelCaptureButton)) {
            if(itemClickListener == null){
                return ;
            }
            // Level 4 is sent only by the cancel-capture button.
            itemClickListener.onLevelChanged(4);
        }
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
        // A missing preference defaults to one camera, which hides the switch button with GONE.
        int multiCameraCount = AppPreferencesSetting.getInstance().getAppSettingInt("pref_view_camera_count", 1);
        if (multiCameraCount > 1) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }

        int effectIconResId = R.drawable.v4_xiaoying_cam_indicator_effect_selector;
        int modeIconResId = R.drawable.xiaoying_cam_indicator_speed_normal_selector;

        // Reset to enabled first; the picture-in-picture branch at the end then overrides this
        // from engine state, so that call must stay after these resets.
        effectButton.setEnabled(true);
        modeButton.setEnabled(true);

        int cameraParam = CameraEngineManager.getInstance().getCameraParam();
        effectButton.setVisibility(View.VISIBLE);

        // Picture-in-picture swaps both icons to its own selectors; otherwise the effect and
        // normal-speed selectors are used.
        if(CameraCodeMgr.isCameraParamPIP(cameraParam)){
            effectIconResId = R.drawable.v4_xiaoying_cam_indicator_pip_selector;
        }
        effectButton.setImageResource(effectIconResId);
        if(CameraCodeMgr.isCameraParamPIP(cameraParam)){
            modeIconResId = R.drawable.v4_xiaoying_cam_indicator_pip_swap_selector;
        }
        modeButton.setImageResource(modeIconResId);
        // With no wrapping layouts in this bar, visibility is set on the buttons themselves.
        modeButton.setVisibility(View.VISIBLE );
        if(CameraCodeMgr.isCameraParamPIP(cameraParam)){
            updateEnabledState();
        }
    }
}
