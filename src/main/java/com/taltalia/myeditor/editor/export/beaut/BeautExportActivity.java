/*
 * Shows the screen that follows an export. It reads the export request from the launching intent,
 * hands it to the embedded export component, and manages ads, exit choices and analytics around
 * it. onCreate parses the JSON "intent_model" extra and a parcelable GIF model, binds both to the
 * component and records where the user came from. onResume shows an interstitial once per activity
 * instance and hides the native ad for VIP users. The back button and the system back key both go
 * through handleExitPress, which can finish, let the component consume the press, offer a rating
 * dialog or show a re-edit/home popup; EventBus events trigger re-editing or export-success
 * tracking.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lib.ads.AdsConstants;
import com.lib.ads.ExportInter;
import com.lib.ads.NativeAds;
import com.lib.ads.NativeAdsListener;
import com.lib.ads.NativeAdvanceView;
import com.lib.iap.IapManager;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.util.AppPref;
import com.taltalia.myeditor.app.util.AppUtils;
import com.taltalia.myeditor.common.InAppValues;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.editor.export.ExportTracker;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.export.ReExportActionEvent;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.school.TemplateFinishEvent;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.editor.export.callback.ExportController;
import com.taltalia.myeditor.xyui.popup.MenuItem2;
import com.taltalia.myeditor.xyui.popup.PopupMenuHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;

public class BeautExportActivity extends EventActivity {

    /**
     * Decoded from the "intent_model" JSON extra in onCreate; later methods read its fields
     * without null checks, so the extra must be present.
     */
    private ExportActIntentModel exportActIntentModel;
    private GifExpModel gifExpModel;
    private BeautExportComponent beautExportComponent;
    private NativeAdvanceView nativeAdvanceView;
    /**
     * Cleared on the first onResume, so the interstitial is requested at most once per activity
     * instance rather than on every return from the background.
     */
    private boolean showAds = true;
    private ImageView btnBack, ivHome;
    /**
     * Holds the most recently created rating dialog so the dialog's own button listeners can
     * dismiss it.
     */
    private AlertDialog alertDialogUpdate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        waitForApplicationInit();
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below receive events
        // only between those two calls.
        EventBus.getDefault().register(this);
        closeOptionsMenu();
        String paramStr = getIntent().getStringExtra("intent_model");
        exportActIntentModel = new Gson().fromJson(paramStr, ExportActIntentModel.class);
        gifExpModel = getIntent().getParcelableExtra("extra_data");
        setContentView(R.layout.editor_act_beaut_export);
        beautExportComponent = findViewById(R.id.layoutTop);
        // Added as a lifecycle observer so the component receives this activity's lifecycle
        // callbacks.
        getLifecycle().addObserver(beautExportComponent);
        btnBack = findViewById(R.id.btnBack);
        ivHome = findViewById(R.id.iv_home);
        nativeAdvanceView = findViewById(R.id.nativeAdvanceView);
        loadAdHome();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExitPress();
            }
        });
        // The GIF model may be null, because getParcelableExtra returns null when "extra_data" is
        // absent.
        beautExportComponent.bindModel(exportActIntentModel, gifExpModel);
        // The page source is recorded only when pageFrom is non-empty. Without prjUrl the current
        // project comes from the slideshow or editor manager, chosen by isSlideshowVideo; with
        // prjUrl it is loaded by that URL.
        if (!TextUtils.isEmpty(exportActIntentModel.pageFrom)) {
            DataItemProject curPrj;
            if (TextUtils.isEmpty(exportActIntentModel.prjUrl)) {
                curPrj = (exportActIntentModel.isSlideshowVideo ? SlideProjectManager.getInstance() : EditorProjectManager.getInstance()).getCurrentProject();
            } else {
                curPrj = ProjectManagerBase.getProject(exportActIntentModel.prjUrl);
            }
            // A project that cannot be found counts as not an MV project instead of failing.
            boolean isMVProj = curPrj != null && curPrj.isMVPrj();
            ExportTracker.recordPageFrom(this, exportActIntentModel.pageFrom, isMVProj);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(showAds){
            showAds = false;
            ExportInter.get(this).showAds(this);
        }
        // Checked on every resume, so a user who is VIP when returning to the screen gets the
        // native ad hidden.
        if(IapManager.get().isVip() && nativeAdvanceView!=null){
            nativeAdvanceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportPlaceholder exportPlaceholder) {
        // Null events are ignored; any non-null placeholder restarts editing of the exported
        // project.
        if (exportPlaceholder == null) {
            return;
        }
        reEditProject();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReExportActionEvent event) {
    }

    /**
     * The re-edit item is added only when the project is found and its theme type is editable; the
     * home item is always added. For a non-editable theme, the popup has one item.
     */
    private void showExitMenu(ImageView anchor) {
        ArrayList<MenuItem2> menuItem2List = new ArrayList<>();
        DataItemProject curPrj;
        // Same project lookup as in onCreate: the current project of the chosen manager, or the
        // one stored at prjUrl.
        if (TextUtils.isEmpty(exportActIntentModel.prjUrl)) {
            curPrj = (exportActIntentModel.isSlideshowVideo ? SlideProjectManager.getInstance() : EditorProjectManager.getInstance()).getCurrentProject();
        } else {
            curPrj = ProjectManagerBase.getProject(exportActIntentModel.prjUrl);
        }
        if (curPrj != null && !ProjectTypeUtils.isNonEditableTheme(curPrj.prjThemeType)) {
            MenuItem2 goBackEditor = new MenuItem2();
            goBackEditor.title = getString(R.string.xiaoying_iap_return_edit);
            goBackEditor.icon = getDrawable(R.drawable.editor_icon_back_to_editor);
            goBackEditor.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportTracker.recordExitMenuClick("重新编辑");
                    reEditProject();
                }
            };
            menuItem2List.add(goBackEditor);
        }

        MenuItem2 backToHome = new MenuItem2();
        backToHome.title = getString(R.string.xiaoying_str_new_publish_back_home);
        backToHome.icon = getDrawable(R.drawable.editor_icon_back_to_home);
        backToHome.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts TemplateFinishEvent to whatever subscribers are registered before opening
                // the main page and finishing this screen.
                EventBus.getDefault().post(new TemplateFinishEvent());
                ExportTracker.recordExitMenuClick("返回首页");
                AppRouter.showMainPage(BeautExportActivity.this, false);
                finish();
            }
        };
        menuItem2List.add(backToHome);

        PopupMenuHelper.PopupMenuBuilder builder = new PopupMenuHelper.PopupMenuBuilder()
                .withList(menuItem2List);
        PopupMenuHelper.showPopupMenu(this, anchor, false, builder);
    }

    /**
     * Without prjUrl, the current slideshow or editor project is relaunched, and this activity
     * finishes even when no current project exists. With prjUrl, the editor is opened on that
     * draft with "studio" as its source, and this activity is not finished.
     */
    private void reEditProject() {
        boolean needFinishCurrentActivity = false;
        if (TextUtils.isEmpty(exportActIntentModel.prjUrl)) {
            DataItemProject dataItemProject = (exportActIntentModel.isSlideshowVideo ? SlideProjectManager.getInstance() :
                    EditorProjectManager.getInstance()).getCurrentProject();
            if (dataItemProject != null) {
                ExportController.launchSlideshow(this, dataItemProject);
            }
            needFinishCurrentActivity = true;
        } else {
            EditorIntentInfo2 editorIntentInfo2 = new EditorIntentInfo2();
            editorIntentInfo2.from = "studio";
            editorIntentInfo2.prj_url = exportActIntentModel.prjUrl;
            editorIntentInfo2.isDraftProject = true;
            EditorXRouter.launchEditorActivity(this, true, new Object[]{editorIntentInfo2});
        }
        if (needFinishCurrentActivity) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleExitPress();
    }

    /**
     * First logs an exit click if an export is still running. Video-show mode then finishes at
     * once. Otherwise the component gets the first chance to consume the press, then the rating
     * dialog, and the exit menu appears only if neither takes it.
     */
    private void handleExitPress() {
        if(beautExportComponent!=null){
            if (beautExportComponent.isExporting()){
                UserBehaviorUtilsV5.onEventExportExitClick();
            }
        }
        if(exportActIntentModel.isVideoShowMode){
            finish();
        }else{
            if (!beautExportComponent.onBackPressed()) {
                if (!checkShowDialogRate()) {
                    showExitMenu(btnBack);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportResultInfo exportResultInfo) {
        // Only results with a non-empty file path count as a finished export; each one sets the
        // exported flag, whether or not it is tracked.
        if (exportResultInfo != null && !TextUtils.isEmpty(exportResultInfo.filePath)) {
            InAppValues.INSTANCE.setHaveExported(true);
            if (exportActIntentModel != null) {
                String moduleType = "";
                // Module type codes 1, 3, 4 and 2 map to labels; any other code leaves the label
                // empty. For example, moduleType 5 sets the exported flag but sends no success
                // event.
                if (exportActIntentModel.moduleType == 1) {
                    moduleType = "普通模版";
                } else if (exportActIntentModel.moduleType == 3) {
                    moduleType = "云端模版";
                } else if (exportActIntentModel.moduleType == 4) {
                    moduleType = "画中画模版";
                } else if (exportActIntentModel.moduleType == 2) {
                    moduleType = "工程模版";
                }
                if (!TextUtils.isEmpty(moduleType)) {
                    trackExportSuccess(exportActIntentModel.ttid,moduleType);
                }
            }
        }
    }

    private void trackExportSuccess(String ttid, String moduleType) {
        // Uses the application context rather than this activity, so the event is logged with the
        // application context.
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("module_type", moduleType);
        // The "from" and "page" values are read from a shared parameter holder under fixed keys,
        // and are whatever other screens stored there.
        map.put("from", UserBehaviorParamUtil.INSTANCE.getParamFromKey("template_common_from_param"));
        map.put("page", UserBehaviorParamUtil.INSTANCE.getParamFromKey("template_common_page_param"));
        UserBehaviorLog.onKVEvent(applicationContext, "School_Module_SavetoLocal_Done", map);
        Log.d("fuck", "recordExportSuccess() called with: ttid = [" + ttid + "], moduleType = [" + moduleType + "]");
    }

    private void loadAdHome() {
        // The ad priority is read from preferences. The listener shows the native view when an ad
        // loads and hides it when loading fails.
        new NativeAds.Builder()
                .setPriority(AppPref.get(this).getPriorityNative())
                .setAdmobId(AdsConstants.ADMOB_NATIVE_RESULT)
                .setFanId(AdsConstants.FAN_NATIVE_RESULT)
                .setNativeAdvanceView(nativeAdvanceView)
                .setListener(new NativeAdsListener() {
                    @Override
                    public void onAdLoaded() {
                        if(nativeAdvanceView!=null){
                            nativeAdvanceView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdLoadFalse() {
                        if(nativeAdvanceView!=null){
                            nativeAdvanceView.setVisibility(View.GONE);
                        }
                    }
                })
                .build(this)
                .loadAds();
    }

    private boolean checkShowDialogRate() {
        // Returning false tells handleExitPress to show the exit menu instead. When this returns
        // true, the dialog replaces the menu for this press.
        if(!AppPref.get().isShowRate()){
            return false;
        }
        View viewDialog = View.inflate(this, R.layout.dialog_rate, null);
        viewDialog.findViewById(R.id.btn_rate).setOnClickListener((View v) -> {
            // Stores that the user chose to rate before opening the rating flow, then closes the
            // dialog.
            AppPref.get().setRateApp(true);
            AppUtils.rateApp(this);

            if (alertDialogUpdate!=null)
                alertDialogUpdate.dismiss();
        });
        // "Later" only dismisses the dialog and changes no preference.
        viewDialog.findViewById(R.id.btn_latter).setOnClickListener( v -> {
            if (alertDialogUpdate!=null)
                alertDialogUpdate.dismiss();
        });

        alertDialogUpdate = new AlertDialog.Builder(this).setView(viewDialog).create();
        alertDialogUpdate.show();

        return true;
    }
}
