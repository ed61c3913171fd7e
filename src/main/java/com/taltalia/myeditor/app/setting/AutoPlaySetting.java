/*
 * Settings screen that lets the user pick one of three autoplay modes, kept as an int: 0 for
 * never, 1 for wifi and 2 for data&wifi. onCreate loads the saved value, or the app default when
 * none is stored, and shows it without saving. Each row tap sets the value, and applyAutoPlayType
 * then redraws the check marks, records the choice and persists it. The back image only closes the
 * screen.
 */
package com.taltalia.myeditor.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;

public class AutoPlaySetting extends EventActivity implements View.OnClickListener {

    private ImageView noneCheck;
    private ImageView wifiCheck;
    private ImageView mobileCheck;
    private ImageView backButton;

    private RelativeLayout noneLayout;
    private RelativeLayout wifiLayout;
    private RelativeLayout mobileLayout;
    /**
     * Current selection in the range 0 to 2, assigned before every call to applyAutoPlayType.
     */
    private int autoPlayType;

    /**
     * Makes exactly one check mark visible for the current type. A value outside 0..2 leaves the
     * marks unchanged and reports an empty key. When analysisUserFeature is true, the key is
     * recorded and the int is saved under pref_key_setting_autoplay_type.
     */
    private void applyAutoPlayType(boolean analysisUserFeature) {
        String key = "";
        if (autoPlayType == 0) {
            key = "never";
            noneCheck.setVisibility(View.VISIBLE);
            wifiCheck.setVisibility(View.GONE);
            mobileCheck.setVisibility(View.GONE);
        } else if (autoPlayType == 1) {
            key = "wifi";
            noneCheck.setVisibility(View.GONE);
            wifiCheck.setVisibility(View.VISIBLE);
            mobileCheck.setVisibility(View.GONE);
        } else if (autoPlayType == 2) {
            key = "data&wifi";
            noneCheck.setVisibility(View.GONE);
            wifiCheck.setVisibility(View.GONE);
            mobileCheck.setVisibility(View.VISIBLE);
        }

        if (analysisUserFeature) {
            UserBehaviorUtilsV5.recordAutoplaySwitchStatus(this, key);
            AppPreferencesSetting.getInstance().setAppSettingInt("pref_key_setting_autoplay_type", autoPlayType);
        }
    }

    /**
     * Must run after setContentView so that findViewById can resolve the views, because
     * applyAutoPlayType uses these fields.
     */
    private void initUI() {
        noneCheck = findViewById(R.id.img_check_autoplay_none);
        wifiCheck = findViewById(R.id.img_check_autoplay_wifi);
        mobileCheck = findViewById(R.id.img_check_autoplay_mobile);
        noneLayout = findViewById(R.id.check_autoplay_none_layout);
        wifiLayout = findViewById(R.id.check_autoplay_wifi_layout);
        mobileLayout = findViewById(R.id.check_autoplay_mobile_layout);
        noneLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(noneLayout)) {
            autoPlayType = 0;
        } else if (v.equals(wifiLayout)) {
            autoPlayType = 1;
        } else if (v.equals(mobileLayout)) {
            autoPlayType = 2;
        } else if (v.equals(backButton)) {
            finish();
            return;
        } else {
            // Clicks on any other view change nothing and save nothing.
            return;
        }
        applyAutoPlayType(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_auto_play_layout);
        initUI();
        // A result of -1 means no choice has been saved yet.
        autoPlayType = AppPreferencesSetting.getInstance().getAppSettingInt("pref_key_setting_autoplay_type", -1);
        // No stored choice yet: fall back to the app's default autoplay type
        if (autoPlayType == -1) {
            autoPlayType = AppConfig.getInstance().getDefaultAutoPlayType();
        }
        // Passing false here means that opening the screen neither records an event nor rewrites
        // the stored preference.
        applyAutoPlayType(false);
    }
}
