/*
 * Settings screen that binds its views and click handlers through ButterKnife, then fills the
 * locale name, the hardware-acceleration switch and the save-location labels from stored
 * configuration in onCreate. Clicks go to app utilities, the purchase manager, the router or the
 * policy screen. Choosing a language starts another screen with request code 1000; when that
 * screen returns RESULT_OK, onActivityResult broadcasts a restart intent and closes this screen.
 * The hardware switch writes straight to EngineAudioConfig, and toggleHardwareAcc keeps the switch
 * and the engine flag in step.
 */
package com.taltalia.myeditor.app.setting;

import androidx.appcompat.widget.SwitchCompat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.iap.IapManager;
import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.about.PolicyViewActivity;
import com.taltalia.myeditor.app.util.AppUtils;
import com.taltalia.myeditor.common.ApiHelper;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.StorageInfo;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.VivaRouter;
import com.taltalia.myeditor.router.setting.LocaleModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

public class SettingActivityV6 extends EventActivity {

    /**
     * Filled through ButterKnife.bind in onCreate, and set back to null when the bindings are
     * cleared.
     */
    @BindView(R.id.setting_locale_value)
    public TextView settingLocaleValue;
    @BindView(R.id.setting_hardware_acc_checkbox)
    public SwitchCompat settingHardwareAccCheckbox;
    @BindView(R.id.setting_save_location_desc)
    public TextView settingSaveLocationDesc;
    @BindView(R.id.setting_save_location_content)
    public TextView settingSaveLocationContent;

    /**
     * Label and value arrays for the save-location choice: index 0 is internal storage and index 1
     * is external. The one-element arrays are used when no external storage path is known.
     */
    private CharSequence[] internalStorageLabels = new CharSequence[1];
    private CharSequence[] storageLabels = new CharSequence[2];
    private CharSequence[] internalStorageValues = new CharSequence[1];
    private CharSequence[] storageValues = new CharSequence[2];
    private ProgressDialog progressDialog;
    private boolean isRestartPending = false;
    private boolean isSaveLocationChecked = false;
    private boolean isVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding needs the content view to be set first, and initView, loadSettings and
        // initSaveLocation all read the bound fields, so this order must hold.
        ButterKnife.bind(this);
        initView();
        loadSettings();
        initSaveLocation();
    }

    private void noop() {
    }

    private void initView() {
        // An empty state set matches any state, so it must come after the checked entry for the
        // checked colour to be picked.
        int[] checkedState = new int[]{android.R.attr.state_checked};
        int[] uncheckedState = new int[]{};

        int checkedColor = ContextCompat.getColor(this, R.color.veds_color_fill_blue_50);
        int uncheckedColor = ContextCompat.getColor(this, R.color.veds_mode_bg_black_3);

        ColorStateList trackTintList = new ColorStateList(
                new int[][]{checkedState, uncheckedState},
                new int[]{checkedColor, uncheckedColor});
        if (this.settingHardwareAccCheckbox != null) {
            this.settingHardwareAccCheckbox.setTrackTintList(trackTintList);
        }
    }

    @OnClick({2131365398})
    public void onBack() {
        // The slide reverses the usual forward transition and must be requested right after finish
        // to take effect.
        finish();
        overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
    }

    @OnClick({2131365456})
    public void shareApp() {
        AppUtils.shareChooser(this);
    }

    @OnClick({2131366594})
    public void restorePurchase() {
        IapManager.get().restorePurchase(this);
    }

    @OnClick({2131365429})
    public void onChooseLocale() {
        // Request code 1000 is matched in onActivityResult to trigger the restart broadcast.
        VivaRouter.getRouterBuilder("/app/LocalLocaleSet/entry").navigation(this, 1000);
    }

    @OnClick({2131365419})
    public void onHardwareAccRl() {
        toggleHardwareAcc();
    }

    @OnClick({2131365447})
    public void onRateApp() {
        AppUtils.rateApp(this);
    }

    @OnClick({2131365441})
    public void onPolicy() {
        openPolicy("pol");
    }

    @OnClick({2131365466})
    public void onTos() {

        openPolicy("tos");
    }

    @OnClick({2131365409})
    public void onFeedback() {
        AppUtils.sendFeedback(this);
    }

    private void openPolicy(String type) {
        // onPolicy passes pol and onTos passes tos, so PolicyViewActivity gets one extra that
        // selects which of the two to show.
        Intent intent = new Intent(this, PolicyViewActivity.class).putExtra("pol_tos", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadSettings() {
        // getSavedLocale falls back to a system-language entry, so localeModel is not null here.
        LocaleModel localeModel = SettingLocaleConfigActivity.getSavedLocale(getApplicationContext());
        settingLocaleValue.setText(localeModel.name);
        if (this.settingHardwareAccCheckbox != null) {
            // The switch shows the engine's current flag rather than a value saved by this screen.
            this.settingHardwareAccCheckbox.setChecked(EngineAudioConfig.isHardwareAccEnabled());
        }
    }

    private void initSaveLocation() {
        internalStorageLabels[0] = getResources().getString(R.string.xiaoying_str_com_internal_storage);
        storageLabels[0] = internalStorageLabels[0];
        storageLabels[1] = getResources().getString(R.string.xiaoying_str_com_external_storage);
        internalStorageValues[0] = String.valueOf(0);
        storageValues[0] = internalStorageValues[0];
        storageValues[1] = String.valueOf(1);

        String extStoragePath = null;
        // An external path is looked up only below KitKat. On newer versions extStoragePath stays
        // null, so the internal-storage label is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            StorageInfo.clear();
            extStoragePath = StorageInfo.getExtStorage();
        }

        String curPath = CommonConfigure.getIns().getMediaSavePath();
        int position = 0;
        // External is selected only when a path exists and the media path derived from it equals
        // the current save path; if they differ, position stays 0 and the internal label shows.
        boolean isExt = !TextUtils.isEmpty(extStoragePath) && CommonConfigure.getIns().getMediaStoragePath(extStoragePath).equals(curPath);

        if (isExt) {
            position = 1;
        }
        if (TextUtils.isEmpty(extStoragePath)) {
            settingSaveLocationDesc.setText(internalStorageLabels[0]);
            // The tag holds the label array offered for this choice: one entry when only internal
            // storage is known, two otherwise.
            settingSaveLocationDesc.setTag(internalStorageLabels);
        } else {
            settingSaveLocationDesc.setText(storageLabels[position]);
            settingSaveLocationDesc.setTag(storageLabels);
        }
        settingSaveLocationContent.setText(CommonConfigure.getIns().APP_DEFAULT_EXPORT_PATH_NEW);
    }

    private void toggleHardwareAcc() {
        // The target is the inverse of the engine flag, not of the switch, so a switch that is out
        // of step is corrected by this click.
        boolean target = !EngineAudioConfig.isHardwareAccEnabled();

        HashMap<String, String> params = new HashMap<>();
        // Logged before the outcome is known, so a hw event is still recorded when enabling then
        // fails below Jelly Bean.
        params.put("type", target ? "hw" : "sw");
        UserBehaviorLog.onKVEvent("Setting_Hardware", params);

        // Turning acceleration off needs no version check.
        if (!target) {
            settingHardwareAccCheckbox.setChecked(target);
            EngineAudioConfig.setHardwareAccEnabled(false);
            return;
        }

        // Enabling requires Jelly Bean or later. Below that, the user sees a failure toast and
        // both the switch and the flag are forced back to off.
        if (!ApiHelper.JELLY_BEAN_AND_HIGHER) {
            ToastUtils.show(getApplicationContext(), R.string.xiaoying_str_com_hw_enable_fail_msg, 0);
            settingHardwareAccCheckbox.setChecked(false);
            EngineAudioConfig.setHardwareAccEnabled(false);
        } else {
            settingHardwareAccCheckbox.setChecked(target);
            EngineAudioConfig.setHardwareAccEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed language change restarts; if the locale screen is cancelled, this
        // screen stays open.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent("com.taltalia.myeditor.restart");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("SettingActivity", "onSaveInstanceState");
        outState.putString("rebuild", "yes");
    }
}
