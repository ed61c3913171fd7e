package com.taltalia.myeditor.editor.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.editor.export.callback.ExportConditions;
import com.taltalia.myeditor.editor.export.callback.ExportFlow;
import com.taltalia.myeditor.editor.export.preview.ExportPresenter;
import com.taltalia.myeditor.editor.service.StoryboardOpService;
import com.taltalia.myeditor.editor.startup.AppStarter;
import com.taltalia.myeditor.editor.todo.TodoActionLauncher;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.editor.RingBean;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.ZipUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * What the editor module offers the other modules (IEditorService, found through
 * BizServiceManager / ARouter). Each call hands on to the editor class that does the work:
 * export (ExportFlow), storyboard save / theme (StoryboardOpService), todo launch
 * (TodoActionLauncher), device export support (DeviceInfo2, ExportConditions).
 * init starts the editor's startup tasks (AppStarter) off the main thread.
 */
public class EditorServiceImpl implements IEditorService {

    /** The engine version the template requests send (FunnyTemplateDetailActivity: 327691). */
    private static final int ENGINE_VERSION = 327691;

    /** The export quality parameters from the app config (MainViewModel hands them over). */
    private static volatile String[] qualityParams = new String[]{"", "", "", ""};

    @Override
    public void init(Context context) {
        Schedulers.io().scheduleDirect(EditorServiceInitTask.INSTANCE);
    }

    /**
     * EditorServiceInitTask's work: the editor's startup tasks (user data, global components,
     * core services), which set the background task flags the home waits for.
     */
    static void accessor$EditorServiceImpl$lambda0() {
        Context app = VivaBaseApplication.getInstance();
        if (app != null) {
            AppStarter.startAllTasksAsync(app);
        }
    }

    @Override
    public void updateQualityParams(String firstParam, String secondParam, String thirdParam, String fourthParam) {
        qualityParams = new String[]{nonNull(firstParam), nonNull(secondParam), nonNull(thirdParam), nonNull(fourthParam)};
    }

    @Override
    public boolean isPureHD2KSupport() {
        return DeviceInfo2.isHD2KSupport();
    }

    @Override
    public boolean isPureHD4KSupport() {
        return DeviceInfo2.isHD4KSupport();
    }

    /** HD export offered through the reward-ad trial (config rewardExportEnable). */
    @Override
    public boolean isHDExportBetaTest() {
        return ExportConditions.canExportHdByAd();
    }

    /** The device can export above 1080p (2K or 4K). */
    @Override
    public boolean isHigherHDExport() {
        return DeviceInfo2.isHD2KSupport() || DeviceInfo2.isHD4KSupport();
    }

    @Override
    public void deleteDouyinCacheVideo() {
        ExportPresenter.deleteDouyinCacheVideo();
    }

    @Override
    public void savePrj(Context context, String prjUrl) {
        StoryboardOpService.savePrj(context, prjUrl);
    }

    /**
     * Callers pass (context, project url, theme path) - ExportPresenter.applyTheme; the result
     * comes back as the local broadcast "action_theme_apply_suc" / "action_theme_apply_fail".
     */
    @Override
    public void applyTheme(Context context, String themePath, String themeDir) {
        StoryboardOpService.applyTheme(context, themePath, themeDir);
    }

    /** A draft's join-event info: runs its todo like TodoJoinEventHandler does. */
    @Override
    public void handleJoinEventInfo(Activity activity, TODOParamModel todoParamModel, int todoType, String activityId) {
        TodoActionLauncher.getInstance().executeTodo2(activity, todoParamModel, todoType, activityId);
    }

    /**
     * Before a todo route (TodoActionLauncher): the project made from it is a new one, and the
     * common parameters saved with it say so.
     */
    @Override
    public void setProjectExtraInfo() {
        CommonBehaviorParam.updateComStatus(true);
    }

    @Override
    public void setTagInfo(String tagInfo) {
        TodoActionLauncher.getInstance().setTagInfo(tagInfo);
    }

    @Override
    public String getEngineVersion() {
        return String.valueOf(ENGINE_VERSION);
    }

    /**
     * The project's folder (the folder of the project file) zipped next to it as
     * "<folder>.zip"; emits the zip's path, or the error of the zip step.
     */
    @Override
    public Observable<String> zipPrjData(final String prjPath) {
        return Observable.fromCallable(() -> {
            File prjFile = new File(prjPath);
            File folder = prjFile.isDirectory() ? prjFile : prjFile.getParentFile();
            if (folder == null || !folder.exists()) {
                throw new IllegalArgumentException("no project data at " + prjPath);
            }
            String zipPath = folder.getAbsolutePath() + ".zip";
            ZipUtils.zipFile(folder.getAbsolutePath(), zipPath);
            return zipPath;
        });
    }

    /**
     * The editor's export button (EditorActivity, KitBoard, AdvancePipBoard): the export flow for
     * the project open in the editor (url tid), with its duration / HD / VIP checks
     * (ExportFlow.handleExportClick; the VIP functions come from the callback). Returns false
     * when that project is not the open one or not in the project table, or the activity cannot
     * host the dialogs; nothing else happens then (the callback only supplies VIP functions).
     */
    @Override
    public boolean checkIsShared(Activity activity, String tid, VipCheckCallback callback, boolean needCallbackIfCheckFailed) {
        if (!(activity instanceof FragmentActivity) || TextUtils.isEmpty(tid)) {
            return false;
        }
        EngineProject project = ProjectManager.getInstance().getCurrentProject();
        if (project == null || !TextUtils.equals(project.getProjectUrl(), tid)) {
            return false;
        }
        DataItemProject projectItem = ProjectManagerBase.getProject(tid);
        if (projectItem == null) {
            return false;
        }
        ExportActIntentModel model = new ExportActIntentModel();
        model.prjUrl = tid;
        model.isSlideshowVideo = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            model.magicCode = intent.getLongExtra("IntentMagicCode", 0L);
            model.isTemplateSource = intent.getBooleanExtra("INTENT_KEY_IS_TEMPLATE_SOURCE", false);
        }
        // handleExportClick hands its two flags on swapped: the first ends up as "has hardware
        // encoder", the second as "slideshow session" (an editor project is not one).
        ExportFlow.handleExportClick((FragmentActivity) activity, model, projectItem, project, true, false, callback);
        return true;
    }

    /**
     * The draft's name (the name given to it, else its title, else the project file's name);
     * "" for an unknown url. The language is not used: names are stored as typed.
     */
    @Override
    public String getProjectName(String prjUrl, String language) {
        DataItemProject item = ProjectManagerBase.getProject(prjUrl);
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.prjName)) {
            return item.prjName;
        }
        if (!TextUtils.isEmpty(item.strPrjTitle)) {
            return item.strPrjTitle;
        }
        String name = new File(prjUrl).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Results of the export steps (GIF maker 8448, VIP pages 4999 / 5000). */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return ExportFlow.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The ringtone page has no screen in this build (no such activity or route in the tree), so
     * nothing is opened.
     */
    @Override
    public void startRingPage(Activity activity, RingBean ringBean) {
    }

    static String[] getQualityParams() {
        return qualityParams;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
