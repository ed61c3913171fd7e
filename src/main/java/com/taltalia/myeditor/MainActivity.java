package com.taltalia.myeditor;

import androidx.lifecycle.ViewModelProvider;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.ads.AdsConstants;
import com.lib.ads.ExportInter;
import com.lib.ads.InterAds;
import com.lib.ads.InterAdsListener;
import com.lib.ads.InterCaptureSave;
import com.lib.ads.NativeAds;
import com.lib.ads.NativeAdsListener;
import com.lib.ads.NativeAdvanceView;
import com.lib.iap.IapManager;
import com.taltalia.myeditor.app.album.AlbumActivity;
import com.taltalia.myeditor.app.setting.SettingActivityV6;
import com.taltalia.myeditor.app.util.AppPref;
import com.taltalia.myeditor.app.util.AppUtils;
import com.taltalia.myeditor.common.ui.modechooser.ModeItemInfo;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.home.VipHomeNewActivity;
import com.taltalia.myeditor.router.lifecycle.BizMainActivityLifeCycleManager;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.todoCode.TodoH5UrlFromParamHandler;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.TemplatePackageActivity;

import org.json.JSONObject;

public class MainActivity extends EventActivity {

    public static final int TAB_CREATE = 0;
    public static final int TAB_VIDEO = 1;
    /**
     * Request code passed with every runtime permission request made by requestAppPermissions.
     */
    private static final int REQUEST_CODE = 1122;
    /**
     * Built on the first call to showDialogPermissionSettings and reused by later calls.
     */
    private AlertDialog alertDialogPermissionSetting;
    /**
     * Created on the first checkShowPermission call, which happens in the first onResume, and then
     * kept for the life of the activity.
     */
    private DialogPermission dialogPermission;
    /**
     * Codes stored in actionFrom so that actionAdDismiss knows which feature to open after the
     * interstitial closes. The default 0 matches no case, so it opens nothing.
     */
    private final int NEW_PROJECT = 1, CAMERA = 2, CONVERTER = 3, SLIDE_SHOW = 4, LIBRARY = 5;
    @BindView(R.id.iv_premium)
    public ImageView ivVip;
    private InterAds interAds;
    /**
     * Millisecond timestamp of the last interstitial dismissal or reload decision. A value of 0
     * means it is not set yet, and checkTimeReloadAds treats that as the start of the first
     * interval.
     */
    private long timeShowAds;
    /**
     * Minutes that must pass before onResume may reload the interstitial. It starts at 2 and is
     * replaced by the remote value in onCreate.
     */
    private int timeMinuteAds = 2;
    /**
     * Last tapped tile, holding one of the codes above. actionAdDismiss reads it once the ad is
     * closed.
     */
    private int actionFrom;
    @BindView(R.id.nativeAdvanceView)
    public NativeAdvanceView nativeAdvanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        waitForApplicationInit();
        super.onCreate(savedInstanceState);
        VivaBaseApplication.appState = 4;
        setContentView(R.layout.activity_main_new);
        // Binding has to follow setContentView, so that ivVip and nativeAdvanceView exist before
        // loadAdHome passes nativeAdvanceView to the ad builder.
        ButterKnife.bind(this);
        timeMinuteAds = RemoteConfig.get().timeMinuteAdsHome();
        initMainView();
        BizMainActivityLifeCycleManager.init(this);
        loadAdHome();
        // Assigns interAds. Before this runs, the tile handlers find it null and open features
        // directly.
        loadInterHome();
        checkShowVip();
        // The update prompt is checked only when all three permissions are already granted. On a
        // launch that still lacks them, the permission dialog from onResume appears instead.
        if (hasCameraPermissions() && hasReadPermissions() && hasRecordPermissions()) {
            checkShowDialogUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The permission dialog reappears when the user comes back from
        // system settings without the grants, and it closes once all grants are present.
        checkShowPermission();
        if (ivVip != null) {
            ivVip.setVisibility(isVip() ? View.GONE : View.VISIBLE);
        }
        // checkTimeReloadAds also moves timeShowAds forward as a side effect, so it runs for VIP
        // users too, even though only non-VIP users get the reload.
        if (checkTimeReloadAds()) {
            if (interAds != null && !isVip()) {
                interAds.reloadAds();
            }
        }
        // Hides the native ad once the user is VIP; nothing in this method shows it again.
        if (isVip() && nativeAdvanceView != null) {
            nativeAdvanceView.setVisibility(View.GONE);
        }
    }

    public void goneViewTemplate() {
    }

    /* =============== VIEW CONTROL ============== */

    @OnClick(R.id.iv_settings)
    public void onSettingsClicked() {
        startActivity(new Intent(this, SettingActivityV6.class));
    }

    @OnClick(R.id.layout_new_project)
    public void onNewProjectClicked() {
        actionFrom = NEW_PROJECT;
        // A true result from showAds means the ad has taken the screen, and the feature opens
        // later from onAdDismiss through actionAdDismiss. VIP users and a false result open the
        // feature immediately. The four tile handlers below follow the same pattern.
        if (interAds != null && !isVip() && interAds.showAds(this)) return;
        openNewProject();
    }

    @OnClick(R.id.layout_camera)
    public void onCameraClicked() {
        actionFrom = CAMERA;
        if (interAds != null && !isVip() && interAds.showAds(this)) return;
        openCamera();
    }

    @OnClick(R.id.layout_converter)
    public void onConverterClicked() {
        actionFrom = CONVERTER;
        if (interAds != null && !isVip() && interAds.showAds(this)) return;
        openConverter();
    }

    @OnClick(R.id.layout_slideshow)
    public void onSlideshowClicked() {
        actionFrom = SLIDE_SHOW;
        if (interAds != null && !isVip() && interAds.showAds(this)) return;
        openSlideshow();
    }

    @OnClick(R.id.layout_album)
    public void onAlbumClicked() {
        actionFrom = LIBRARY;
        if (interAds != null && !isVip() && interAds.showAds(this)) return;
        openAlbum();
    }

    @OnClick(R.id.layout_artcollage)
    public void onClickTemplate() {
        // Opens another app by a fixed package name through AppUtils.openApp. This tile, like
        // settings and rating, skips the interstitial.
        AppUtils.openApp(this, "com.ava.photo.collage");
    }

    @OnClick(R.id.tv_rate_action)
    public void onClickRateapp() {
        AppUtils.rateApp(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openAlbum() {
        startActivity(new Intent(this, AlbumActivity.class));
    }

    private void openNewProject() {
        // Code 401 is dispatched without JSON parameters. ExportInter then loads its ads after the
        // action has been handed off.
        TODOParamModel model = new TODOParamModel();
        model.mTODOCode = 401;
        onClickHome(model);
        ExportInter.get(this).loadAds();
    }

    private void openCamera() {
        ModeItemInfo info = new ModeItemInfo();
        info.itemImgBackupRes = R.drawable.iap_ad_selector_btn_bg;
        info.itemName = "Capture";
        info.todoCode = 216;
        // Fixed JSON parameter string. getTodoParammodel copies it into mJsonParam as is, because
        // the code-121 branch does not apply to 216.
        info.todoParameter = "{\"openFilter\": \"NO\", \"cameraRatio\": \"full\", \"cameraDuration\": \"\", \"cameraSwap\": \"back\", \"hashtag\": \"\", \"TemplateRollCode\": \"\", \"uploadDoneUrl\": \"\", \"uploadStartUrl\": \"\", \"upcount\": \"\"}";
        onClickHome(getTodoParammodel(info));
        InterCaptureSave.get().loadInterAds(this);
    }

    private void openConverter() {
        ModeItemInfo info = new ModeItemInfo();
        info.itemImgBackupRes = R.drawable.iap_ad_icon_shuffle_refresh;
        info.itemName = "Converter";
        info.todoCode = 442;
        onClickHome(getTodoParammodel(info));
    }

    private void openSlideshow() {
        ModeItemInfo info = new ModeItemInfo();
        info.itemImgBackupRes = R.drawable.iap_ad_selector_btn_bg_new;
        info.itemName = "Slideshow";
        info.todoCode = 408;
        // Same pattern as openCamera, with code 408 and its own JSON parameters, followed by an
        // ExportInter ad load as in openNewProject.
        info.todoParameter = "{\"url\": \"https://rc.resource-cdn.example/web/vivaVideo/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190731\", \"existParam\": \"0\", \"getAppMode\": \"\", \"getTheatreConfig\": \"\", \"useHybrid\": \"1\"}";
        onClickHome(getTodoParammodel(info));
        ExportInter.get(this).loadAds();
    }

    public void clickBackTemplate(View view) {
        goneViewTemplate();
    }

    private void onClickHome(TODOParamModel todoParamModel) {
        Bundle bundle = new Bundle();
        // Every action launched from this screen carries common_param_position "200" in its extra
        // bundle.
        bundle.putString("common_param_position", "200");
        BizAppTodoActionManager.getInstance().executeTodo(this, todoParamModel, bundle);
    }

    /**
     * Returns null for a null item, but every caller in this class passes a newly built item. Only
     * code 121 gets extra handling: an empty parameter string becomes "{}", and two link
     * attributes are set, the second being the item name. Every result then gets a from-parameter
     * built from the "createFun_" prefix and the item name.
     */
    public TODOParamModel getTodoParammodel(ModeItemInfo modeItemInfo) {
        if (modeItemInfo == null) {
            return null;
        }
        TODOParamModel todoParamModel = new TODOParamModel();
        todoParamModel.mTODOCode = modeItemInfo.todoCode;
        todoParamModel.mJsonParam = modeItemInfo.todoParameter;
        if (121 == todoParamModel.mTODOCode) {
            if (TextUtils.isEmpty(todoParamModel.mJsonParam)) {
                todoParamModel.mJsonParam = new JSONObject().toString();
            }
            todoParamModel.setTodoParam("qu_link_from", "次要功能位");
            todoParamModel.setTodoParam("qu_link_id_or_name", modeItemInfo.itemName);
        }
        TodoH5UrlFromParamHandler.addFromParam(todoParamModel, "createFun_", modeItemInfo.itemName);
        return todoParamModel;
    }


    @OnClick(R.id.iv_premium)
    public void onClickPremium() {
        startActivity(new Intent(this, VipHomeNewActivity.class));
    }

    @OnClick(R.id.btnTest)
    public void onClickTest() {
        // Opens the template package screen, passing TemplateType.THEME under the MODEL_CODE
        // extra.
        Intent intent = new Intent(this, TemplatePackageActivity.class);
        intent.putExtra("MODEL_CODE", TemplateType.THEME);
        startActivity(intent);
    }

    public void initMainView() {
        MainViewModel mainViewModel;
        // Uses the activity's ViewModelStore with the application factory, so the same
        // MainViewModel instance survives configuration changes. init runs before initAsync, and
        // getDataSave runs after both.
        mainViewModel = new ViewModelProvider(getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(MainViewModel.class);
        mainViewModel.init();
        mainViewModel.initAsync();
        getDataSave();
    }

    public boolean isVip() {
        // Asks the assets service on every call, so resume and the ad callbacks see purchases made
        // on other screens.
        return IapServiceHolder.getAssetsService().isVip();
    }

    private void loadAdHome() {
        // Loads the native ad into nativeAdvanceView. The listener controls the view: it is shown
        // on a successful load only for non-VIP users and hidden when the load fails.
        new NativeAds.Builder()
                .setPriority(AppPref.get(this).getPriorityNative())
                .setAdmobId(AdsConstants.ADMOB_NATIVE_HOME)
                .setFanId(AdsConstants.FAN_NATIVE_HOME)
                .setNativeAdvanceView(nativeAdvanceView)
                .setListener(new NativeAdsListener() {
                    @Override
                    public void onAdLoaded() {
                        if (nativeAdvanceView != null && !isVip()) {
                            nativeAdvanceView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdLoadFalse() {
                        if (nativeAdvanceView != null) {
                            nativeAdvanceView.setVisibility(View.GONE);
                        }
                    }
                })
                .build(this)
                .loadAds();
    }


    private void loadInterHome() {
        // The built ad is kept in interAds so the click handlers can show it and onResume can
        // reload it.
        interAds = new InterAds.Builder()
                .setPriority(AppPref.get(this).getPriorityInter())
                .setAdmobId(AdsConstants.ADMOB_INTER_HOME)
                .setFanId(AdsConstants.FAN_INTER_HOME)
                .setListener(new InterAdsListener() {
                    @Override
                    public void onAdDismiss() {
                        // Replays the tapped feature first, then records the dismissal time, which
                        // starts the reload interval that checkTimeReloadAds measures.
                        actionAdDismiss();
                        timeShowAds = System.currentTimeMillis();
                    }
                })
                .build(this);
        interAds.loadAds();
    }

    private void actionAdDismiss() {
        // If actionFrom is still 0 because no tile was tapped, no case matches and nothing opens.
        switch (actionFrom) {
            case NEW_PROJECT:
                openNewProject();
                break;
            case CAMERA:
                openCamera();
                break;
            case CONVERTER:
                openConverter();
                break;
            case SLIDE_SHOW:
                openSlideshow();
                break;
            case LIBRARY:
                openAlbum();
                break;
        }
    }

    /**
     * Decides whether onResume should reload the interstitial, and sets timeShowAds to the current
     * time whenever it answers yes.
     */
    private boolean checkTimeReloadAds() {
        long timeNow = System.currentTimeMillis();
        // The stored time is later than the clock, for example after the system clock was set
        // back. The stamp is reset and a reload is allowed.
        if (timeShowAds > timeNow) {
            timeShowAds = timeNow;
            return true;
        }
        // The first check after launch only starts the interval; it does not trigger a reload.
        if (timeShowAds == 0) {
            timeShowAds = timeNow;
            return false;
        }
        // The threshold is timeMinuteAds * 60000 ms, computed in int; the default of 2 gives
        // 120000. Example: dismissal at 0 and resume at 150000 gives 150000 >= 120000, so the ad
        // reloads unless one is already loaded. A resume at 60000 returns false.
        if ((timeNow - timeShowAds) >= timeMinuteAds * 60000) {
            // An ad that is already loaded needs no reload. The stamp is left unchanged, so later
            // resumes keep returning false until that ad is used.
            if (interAds != null && interAds.isAdLoaded()) {
                return false;
            }
            timeShowAds = timeNow;
            return true;
        }
        return false;
    }

    /**
     * Creates the permission dialog once, with a button that calls requestAppPermissions. It is
     * shown while read storage, camera or audio is missing and dismissed once all three are
     * granted.
     */
    private void checkShowPermission() {
        if (dialogPermission == null) {
            dialogPermission = new DialogPermission(this);
            dialogPermission.setClickDialogListener(new DialogPermission.ClickDialogListener() {
                @Override
                public void onClickPermission() {
                    requestAppPermissions();
                }
            });
        }
        if (!hasReadPermissions() || !hasCameraPermissions() || !hasRecordPermissions()) {
            if (!dialogPermission.isShowing()) {
                dialogPermission.show();
            }
        } else {
            if (dialogPermission.isShowing()) {
                dialogPermission.dismiss();
            }
        }
    }

    private boolean hasReadPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWritePermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasRecordPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void showDialogPermissionSettings() {
        if (alertDialogPermissionSetting == null) {
            View view = View.inflate(this, R.layout.dialog_settings_permission, null);
            view.findViewById(R.id.btn_settings).setOnClickListener(v -> {
                if (alertDialogPermissionSetting != null) {
                    alertDialogPermissionSetting.dismiss();
                }
                AppUtils.goAppSetting(this);
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                if (alertDialogPermissionSetting != null) {
                    alertDialogPermissionSetting.dismiss();
                }
            });
            alertDialogPermissionSetting = new AlertDialog.Builder(this)
                    .setView(view)
                    .setCancelable(false)
                    .create();
            alertDialogPermissionSetting.setCanceledOnTouchOutside(false);
        }
        alertDialogPermissionSetting.show();
    }

    private void requestAppPermissions() {
        // From Android 12 (API S) onward WRITE_EXTERNAL_STORAGE is left out of the request; older
        // versions ask for all four permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Stops at the first denied permission for which the system no longer offers a rationale,
        // which after a denial usually means the user chose not to be asked again. The settings
        // dialog is shown at most once per result.
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showDialogPermissionSettings();
                    break;
                }
            }
        }
    }

    private void checkShowDialogUpdate() {
        // Example: an installed versionCode of 40 with a currentUpdate of 42 shows the dialog; 42
        // or higher does not. A versionCode of 0 or a failed lookup shows nothing.
        int currentUpdate = RemoteConfig.get().getCurrentUpdate();
        boolean isForceUpdate = RemoteConfig.get().isForceUpdate();
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (versionCode != 0 && versionCode < currentUpdate) {
            View view = View.inflate(this, R.layout.dialog_update, null);
            // The update button opens this app's own package through AppUtils.openApp.
            view.findViewById(R.id.btn_update).setOnClickListener(view1 -> AppUtils.openApp(this, this.getPackageName()));
            AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
            // A forced update makes the dialog impossible to close with back or an outside touch;
            // otherwise it can be dismissed freely.
            if (isForceUpdate) {
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
            }
            alertDialog.show();
        }
    }

    public void checkShowVip() {
        // Skipped when offline. Otherwise the premium screen opens when the preference asks for it
        // and IapManager reports no VIP.
        if (!AppUtils.isConnected(this)) {
            return;
        }
        boolean isShowVip = AppPref.get(this).isShowVipMain();
        if (isShowVip && !IapManager.get().isVip()) {
            onClickPremium();
        }
    }
}
