/*
 * Shows the templates of the current category in a pager and applies the one displayed. onCreate
 * copies the category's template entries into dataList, maps the requested index past header
 * items, and wires the pager and the buttons. onApplyClick shows a privacy dialog; agreeing runs
 * testOnClickTemplate, which passes the lock and VIP gates before applyOrDownload. That step
 * either fetches a kit package, unzips it, gets the templates it lacks and opens the kit editor,
 * or downloads a single template file and starts it. updateProgress drives the apply button on a
 * single scale throughout. onActivityResult can start a cloud compose, whose outcome the export
 * listener handles.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.platform.download.DownloadCallback;
import com.taltalia.mobile.platform.download.DownloadRequest;
import com.taltalia.mobile.platform.download.DownloadResult;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.template.api.TemplateAPIProxy;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.home8.template.data.TemplateCategory;
import com.taltalia.myeditor.app.school.SchoolTemplateLauncher;
import com.taltalia.myeditor.app.school.TemplateAdUnlocker;
import com.taltalia.myeditor.app.school.TemplateEventLogger;
import com.taltalia.myeditor.app.school.preview.TemplatePagerAdapter;
import com.taltalia.myeditor.binding.TemplatePreviewBindingBase;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MD5;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.ui.custom.VideoAutoPlayHelper;
import com.taltalia.myeditor.editor.export.composite.CloudCompositeManager;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;
import com.taltalia.myeditor.router.school.KitLoadErrorEvent;
import com.taltalia.myeditor.router.school.TemplateFinishEvent;
import com.taltalia.myeditor.router.template.ITemplateService;
import com.taltalia.myeditor.router.template.TemplateAPICallback;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.ZipUtils;
import com.taltalia.myeditor.stats.PositionUtils;
import com.taltalia.myeditor.templatex.db.TemplateConverter;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.widget.CloudProgressDialog;
import com.weldelix.gallery.model.MediaModel;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.support.template.TemplateSupportKt;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateDetailAct extends EventActivity {
    /**
     * Holds the template now displayed. Page changes rebind it, and most methods read the current
     * template from it rather than from the pager.
     */
    TemplatePreviewBindingBase binding;
    private String categoryName;
    private TemplateAdUnlocker templateHelper;
    private TemplatePagerAdapter pagerAdapter;
    CloudProgressDialog progressDialog;
    TODOParamModel todoParam;
    List<MediaModel> mediaList;
    /**
     * Page type from the launching intent. A value of 0 selects module id 49 and any other value
     * selects 50 wherever a module id is passed on.
     */
    int fromType;
    /**
     * Set when a cloud compose starts and read by the export listener to report how long the
     * compose took.
     */
    long startTime = 0;

    /**
     * Holds only the QETemplateInfo entries of the category, so a pager position indexes it
     * directly.
     */
    private final List<QETemplateInfo> dataList = new ArrayList<>();

    final Handler handler = new Handler();
    /**
     * True only for an auto-jump launch, which makes the screen finish after a template is used.
     * Starting any download clears it, so a use that must download first keeps the screen open.
     */
    private boolean finishAfterUse = false;
    /**
     * Receives progress, completion and failure of the cloud compose that startCloudCompose
     * begins.
     */
    private final CloudCompositeManager.ExportListener exportCallback = new TemplateDetailAct$7(this);

    public static void start(Activity activity, int index, int fromPage) {
        start(activity, index, fromPage, false);
    }

    /**
     * The three extras set here are read back in onCreate: the index into the category list, the
     * page type and the auto-jump flag.
     */
    public static void start(Activity activity, int index, int fromPage, boolean autoJump) {
        Intent intent = new Intent(activity, TemplateDetailAct.class);
        intent.putExtra("extra_template_index", index);
        intent.putExtra("extra_from_page_type", fromPage);
        intent.putExtra("EXTRA_USE_IMMEDIATELY", autoJump);
        activity.startActivity(intent);
    }

    // Accessors used by the helper classes of this package.
    static void access$13100(TemplateDetailAct act, int progress, QETemplateInfo info) {
        act.updateProgress(progress, info);
    }

    static void access$16900(TemplateDetailAct act, QETemplateInfo info, String projectStr) {
        act.openInEditor(info, projectStr);
    }

    private void openInEditor(QETemplateInfo current, String projectStr) {
        boolean isSource = TextUtils.equals(current.getTemplateCode(), binding.getTemplateInfo().getTemplateCode());
        if (!isSource) {
            return;
        }
        updateProgress(101, current);
        binding.applyLayout.setEnabled(true);
        TODOParamModel todoParamModel = new TODOParamModel();
        todoParamModel.mTODOCode = -44444;
        String templateCode = current.getTemplateCode();
        String title = current.getTitleFromTemplate();
        todoParamModel.mJsonParam = buildTodoJson(templateCode, title);

        final Bundle bundle = new Bundle();
        bundle.putString("prjDir", projectStr);
        bundle.putString("title", current.getTitleFromTemplate());
        bundle.putString("ttid", current.getTemplateCode());
        BizAppTodoActionManager.getInstance().executeTodo(TemplateDetailAct.this, todoParamModel, bundle);
        // For an auto-jump launch that still had the flag set, the screen closes once the editor
        // has been asked to open.
        if (finishAfterUse) {
            finish();
        }
    }

    /**
     * Reads the project's json file, collects its "xyt" array of template ids, and keeps those for
     * which TemplateUtils finds no local info. The button shows 82 here and 85 before the lookup,
     * after the kit download's 0 to 80 range.
     */
    private void initKitProject(String projectStr, QETemplateInfo current) {
        if (isFinishing()) {
            Log.e("kit", "initKitProject: error: isFinishing ");
            return;
        }
        updateProgress(82, current);
        List<String> xytList = new ArrayList<>();
        List<String> notDowned = new ArrayList<>();
        try {

            File jsonDir = new File(projectStr + "/json");
            FileInputStream fin = new FileInputStream(jsonDir);
            ByteArrayOutputStream btarray = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = fin.read(buffer)) != -1) {
                btarray.write(buffer, 0, len);
            }
            String satFileString = btarray.toString();
            fin.close();
            btarray.close();
            JSONObject satJson = new JSONObject(satFileString);
            JSONArray jsonArray = satJson.getJSONArray("xyt");
            for (int index = 0; index < jsonArray.length(); index++) {
                String ttid = jsonArray.getString(index);
                xytList.add(ttid);
            }
            for (String ttid : xytList) {
                if (TemplateUtils.getXytInfo(TemplateUtils.ttidHexStrToLong(ttid)) == null) {
                    notDowned.add(ttid);
                }
            }

        } catch (Exception e) {
            Log.e("kit", "initKitProject: json: error ");
            e.printStackTrace();
            // Any read or parse failure deletes the cached zip named after the project directory,
            // then resets the button with -1. For a project at ".kit/<md5>", the zip is
            // "<md5>.zip" in the files directory, the same name prepareTemplate checks, so the
            // next apply downloads it again.
            new File(getFilesDir(), new File(projectStr).getName() + ".zip").delete();
            updateProgress(-1, current);
            return;
        }
        // If every id is present locally, the editor opens at once. Otherwise the missing ids are
        // looked up on the server, and that observer fetches each one before opening the editor.
        if (notDowned.isEmpty()) {
            goToKitEdit(projectStr, current);
        } else {
            updateProgress(85, current);
            TemplateAPIProxy.fetchTemplatesByTtids(notDowned).subscribe(new TemplateDetailAct$6(this, current, projectStr));
        }
    }

    /**
     * Does nothing for a null template. Otherwise it sends the outcome, message and elapsed time
     * with the template's code, title and type name.
     */
    private void reportDownloadState(String stateEvent, String msg, long costTime, QETemplateInfo current) {
        if (current != null) {
            int sourceType = SchoolTemplateLauncher.getTemplateType(current);
            UserBehaviorUtils.onEventDownloadState(current.getTemplateCode(), current.getTitleFromTemplate(), stateEvent, msg, costTime, TemplateEventLogger.getTemplateTypeName(sourceType));
        }
    }

    /**
     * Returns -1 on 6-series versions. Otherwise it depends on the template type and the privacy
     * flag: with the flag it returns 7 for type 2 and 4 for any other type, and without the flag
     * it returns 6 for type 2 and -1 otherwise. For example, a type 2 template without the flag
     * yields 6.
     */
    private int getPrivacyFlag() {
        if (VersionInfo.getInstance().isVersionCode6Series()) {
            return -1;
        }
        int templateType = SchoolTemplateLauncher.getTemplateType(binding.getTemplateInfo());

        if (TemplateConverter.hasPrivacyFlag(binding.getTemplateInfo())) {
            return templateType == 2 ? 7 : 4;
        }

        return templateType == 2 ? 6 : -1;
    }

    private void onPrivacyAgreed() {
        testOnClickTemplate();
    }

    final String getFromParam() {
        return UserBehaviorParamUtil.INSTANCE.getParamFromKey("template_common_from_param");
    }

    private void startCloudCompose() throws JSONException {
        if (mediaList != null && !mediaList.isEmpty() && null != todoParam) {
            startTime = System.currentTimeMillis();
            progressDialog = new CloudProgressDialog(this, null);
            progressDialog.setMax(100);
            progressDialog.show();
            CloudCompositeManager.INSTANCE.init(this);

            try {
                JSONObject jsonObject = new JSONObject(todoParam.mJsonParam);
                final String id = jsonObject.getString("id");
                TemplateSupportKt.recordExportedAsync(TemplateUtils.ttidHexStrToLong(id) + "");
            } catch (Exception e) {

            }

            // From here on, progress and the result arrive through exportCallback.
            CloudCompositeManager.INSTANCE.composeMedia(todoParam.mJsonParam, exportCallback, mediaList);

            if (todoParam != null) {
                UserBehaviorUtils.onEventEditShow(todoParam.getId(), todoParam.getName(), "云端模板");
            }
        }
    }

    /**
     * Posts to handler, which was created with the activity, so callers running inside download
     * and fetch callbacks start the editor from that handler's thread.
     */
    final void goToKitEdit(String projectStr, QETemplateInfo current) {
        Log.e("kit", "goToKitEdit ");
        handler.post(new KitEditRunnable(this, current, projectStr));
    }

    /**
     * Moves the pager without animation and runs the same page-chosen updates as a swipe.
     */
    final void selectPage(int currentPage, int templatePos) {
        binding.viewPager.setCurrentItem(currentPage, false);
        pagerAdapter.onPageSelected(currentPage);
        onPageChosen(currentPage);
        if (currentPage == 0) {
            QETemplateInfo info = dataList.get(templatePos);
            if (info != null) {
                int sourceType = SchoolTemplateLauncher.getTemplateType(info);
                String ttid = binding.getTemplateInfo().getTemplateCode();
                String typeName = TemplateEventLogger.getTemplateTypeName(sourceType);
                getFromParam();
            }
        }
    }

    /**
     * A null template falls back to the entry at the pager's current position, provided that
     * position lies inside dataList.
     */
    private void updateLockIcon(QETemplateInfo current) {
        if (current == null) {
            final int pos = binding.viewPager.getCurrentItem();

            if (dataList.size() > pos) {
                current = dataList.get(pos);
            }
        }

        if (current != null) {
            boolean visible = TemplateAdUnlocker.shouldShowRewardAd(current);
            // A drawable id of 0 removes the end icon, so the lock appears only when a reward ad
            // should be shown.
            int unlockId = visible ? binding.getTemplateInfo().getLockFlagRes(
                    1109,
                    R.drawable.icon_template_lock) : 0;
            binding.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, unlockId, 0);
        }
    }

    /**
     * Applies directly when no file download is needed. Otherwise it needs the network and the
     * template service; without either it returns and does nothing more.
     */
    private void downloadAndApply(QETemplateInfo info) {
        if (!SchoolTemplateLauncher.needsXytDownload(this, info)) {
            applyTemplate(info);
        } else {
            if (!NetworkUtils2.checkNetwork(this, true)) {
                return;
            }
            final ITemplateService service = BizServiceManager.getService(ITemplateService.class);
            final long startTs = System.currentTimeMillis();
            if (service != null) {
                // A download is about to run, so an auto-jump launch will stay open after use.
                finishAfterUse = false;
                service.downloadXyt(this, TemplateUtils.ttidHexStrToLong(info.getTemplateCode()), info.getDownUrl(), new TemplateAPICallback() {

                    @Override
                    public void onXytDownloadProgress(long lTTID, int progress) {
                        LogUtilsV2.d("TemplateDetailAct : checkXytTemplate onXytDownloadProgress templateId = " + lTTID + " , progress = " + progress);
                        long currentTTID = TemplateUtils.ttidHexStrToLong(binding.getTemplateInfo().getTemplateCode());
                        // Progress from an older download is dropped once the user has paged to
                        // another template. A progress of 0 is dropped too, since it would reset
                        // the button.
                        if (progress > 0 && lTTID == currentTTID) {
                            updateProgress(progress, info);
                        }
                    }

                    @Override
                    public void onXytDownloadResult(Long lTTID, boolean isSuccess) {
                        LogUtilsV2.d("TemplateDetailAct : checkXytTemplate onXytDownloadResult lTTID = " + lTTID + " , success = " + isSuccess);
                        if (isSuccess) {
                            // 101 resets the button. The template is applied only if it is still
                            // the one displayed when its download ends.
                            updateProgress(101, info);
                            long currentTTID = TemplateUtils.ttidHexStrToLong(binding.getTemplateInfo().getTemplateCode());
                            if (lTTID == currentTTID) {
                                applyTemplate(binding.getTemplateInfo());
                            }
                        } else {
                            updateProgress(-1, info);
                        }
                        long duration = System.currentTimeMillis() - startTs;
                        // The outcome is reported for both success and failure, with the elapsed
                        // time from startTs.
                        reportDownloadState(isSuccess ? "成功" : "失败", isSuccess ? "success" : "download fail", duration, info);
                    }
                });
            }
        }
    }

    private String buildTodoJson(String ttid, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("id",ttid);
            json.put("name",title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns true for templates that have a special download URL, meaning they are handled as
     * kits here. It returns false for all others, which applyOrDownload then hands to
     * downloadAndApply. The zip is stored as md5(url).zip in the files directory and unpacked into
     * APP_DATA_PATH/.kit/<md5>.
     */
    private boolean prepareTemplate(final QETemplateInfo info) {
        String specialUrl = SchoolTemplateLauncher.getSpecialDownUrl(info);
        boolean isKit = !TextUtils.isEmpty(specialUrl);
        if (isKit) {
            String url = specialUrl;
            final String md5 = MD5.md5(specialUrl);
            final String zipName = md5 + ".zip";
            File filesDir = getFilesDir();

            final File zipFile = new File(filesDir.getAbsolutePath(), zipName);

            if (zipFile.exists()) {
                String projectStr = CommonConfigure.getIns().APP_DATA_PATH + ".kit/" + md5;
                // An existing zip is unpacked again only when the directory, kit.prj or json is
                // missing. A failed unzip is left for initKitProject to detect through the missing
                // json.
                if (!FileUtils.isDirectoryExisted(projectStr) ||
                        !FileUtils.isFileExisted(projectStr + "/kit.prj") ||
                        !FileUtils.isFileExisted(projectStr + "/json")) {
                    FileUtils.createMultilevelDirectory(projectStr);
                    try {
                        ZipUtils.unzip(zipFile.getAbsolutePath(), projectStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                initKitProject(projectStr, info);
            } else {
            finishAfterUse = false;
            DownloadRequest request = new DownloadRequest(url, filesDir.getAbsolutePath(), zipName);
            final long startTs = System.currentTimeMillis();
                ApiClientFactory.getInstance().download(request, new DownloadCallback() {
                @Override
                public void onProgress(long downloaded, long total) {
                    // Scales the download to 0 to 80 of the button's range. For example, 512 of
                    // 1024 bytes gives 0.5 × 80 = 40.
                    int progress = (int) (downloaded * 1.0F / total * 80);
                    updateProgress(progress, info);
                }

                @Override
                public void onComplete() {
                    boolean unzipSuccess = false;
                    String errorMessage = "";
                    String projectStr = CommonConfigure.getIns().APP_DATA_PATH + ".kit/" + md5;
                    FileUtils.createMultilevelDirectory(projectStr);
                    try {
                        ZipUtils.unzip(zipFile.getAbsolutePath(), projectStr);
                        unzipSuccess = true;// 解压成功
                    } catch (Exception e) {
                        errorMessage = e.getMessage();
                        e.printStackTrace();// 解压失败
                    }
                    long duration = System.currentTimeMillis() - startTs;
                    reportDownloadState(unzipSuccess ? "成功" : "失败",unzipSuccess ? "success" : "unzip fail, msg = "+ errorMessage, duration, info);
                    // Runs even if unzipping failed, in which case the missing json resets the
                    // button and removes the zip so it is downloaded again.
                    initKitProject(projectStr, info);
                }

                @Override
                public void onError(DownloadResult result) {
                    // error
                    if (result != null) {
                        long duration = System.currentTimeMillis() - startTs;
                        String msg = "download fail, errorCode = " + result.errorCode + ", errorMsg = " + result.errorDetail;
                        reportDownloadState("失败", msg, duration, info);
                    }
                    // The button is reset on every error, including when no result object is
                    // given.
                    updateProgress(-1, info);
                    }
                });

            }
            return true;
        }
        return false;
    }

    /**
     * Tries the kit path first and falls back to the single-template download only when the
     * template is not a kit.
     */
    public void applyOrDownload() {
        if (!prepareTemplate(binding.getTemplateInfo())) {
            downloadAndApply(binding.getTemplateInfo());
        }
    }

    final void onCloseClick(View view) {
        TemplateEventLogger.logTemplateDetailClose(binding.getTemplateInfo().getTemplateCode(), binding.getTemplateInfo().getTitleFromTemplate());
        finish();
    }

    /**
     * Agreeing runs the full use path. Disagreeing leaves the screen as it is.
     */
    final void onApplyClick(View view) {

        DomesticAPIProxy.showPrivacyDialog(this, getPrivacyFlag(), new IPrivacyListener() {
            @Override
            public void onAgree() {
                onPrivacyAgreed();
            }

            @Override
            public void onDisagree() {

            }
        });
    }

    /**
     * Returns true when the helper blocks a locked template. It then logs a use click with the
     * ttid, category and preview position, and the caller stops there.
     */
    final boolean tryUseTemplate(QETemplateInfo currentTemplateInfo) {

        if (templateHelper.interceptIfLocked(this, currentTemplateInfo, fromType)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ttid", currentTemplateInfo.getTemplateCode());
            map.put("tab", categoryName);
            map.put("position", "预览页");
            UserBehaviorLog.onKVEvent("Click_Module_Use", map);
            return true;
        }
        return false;
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it starts the template with the
     * module id chosen by fromType, logs the use click, and closes the screen if finishAfterUse is
     * still set.
     */
    private void applyTemplate(QETemplateInfo current) {
        if (isFinishing()) {
            return;
        }
        Log.i("TemplateDetailAct", "[apply] title: " + current.getTitleFromTemplate());
        int moduleTypeId = fromType == 0 ? 49 : 50;
        SchoolTemplateLauncher.startTemplate(current, this, moduleTypeId, categoryName);

        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", current.getTemplateCode());
        map.put("tab", categoryName);
        map.put("position", "预览页");
        UserBehaviorLog.onKVEvent("Click_Module_Use", map);

        if (finishAfterUse) {
            finish();
        }
    }

    /**
     * Uses a single scale. Values from 1 to 100 show "loading N%" and disable the button, but only
     * when info is the template displayed. Any other value (for example -1, 0 or 101) resets the
     * bar to 0, restores the helper's button text and re-enables the button, whichever template it
     * came from.
     */
    private void updateProgress(int nProgress, QETemplateInfo info) {
        if (isFinishing()) {
            return;
        }
        if (nProgress <= 0 || nProgress > 100) {
            binding.progressBar.setProgress(0);
            String btnState = templateHelper.getButtonText(binding.getTemplateInfo());
            binding.statusText.setText(btnState);
            binding.applyLayout.setEnabled(true);
        } else {
            boolean isSame = TextUtils.equals(info.getTemplateCode(), binding.getTemplateInfo().getTemplateCode());
            if (isSame) {
                binding.progressBar.setProgress(nProgress);
                binding.statusText.setText(getString(R.string.xiaoying_str_community_search_loading) + nProgress + "%");
                binding.applyLayout.setEnabled(false);
            }
        }
    }

    /**
     * Rebinds the displayed template, resets the button and starts slide playback if auto play is
     * allowed. It then logs the detail show, adds the VIP icon to the title when the template is
     * VIP, and refreshes the lock icon.
     */
    private void onPageChosen(int position) {
        Log.i("TemplateDetailAct", "[onPageSelected] position: " + position);
        final QETemplateInfo info = dataList.get(position);
        binding.setTemplateInfo(info);
        updateProgress(-1, info);
        if (VideoAutoPlayHelper.canAutoPlay(this)) {
            pagerAdapter.startSlidePlayback(position);
        }
        TemplateEventLogger.logSchoolDetailShow(binding.getTemplateInfo().getTemplateCode(),
                getFromParam(), true);

        int iconDrawableId = 0;
        if (binding.getTemplateInfo().isVipTemplate(1110)) {
            iconDrawableId = R.drawable.icon_template_vip;
        }
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconDrawableId, 0);
        updateLockIcon(info);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.xiaoying_activity_enter, R.anim.xiaoying_activity_exit);
    }

    /**
     * Runs on the main thread when a TemplateFinishEvent is posted to the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(TemplateFinishEvent event) {
        finish();
    }

    /**
     * A kit load error posted on the bus resets the apply button for the template now shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kitLoadError(KitLoadErrorEvent event) {
        updateProgress(-1, binding.getTemplateInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (8738 == requestCode && RESULT_OK == resultCode) {
            if (null != data) {
                if (data.hasExtra("key_mediaModel_list") && data.hasExtra("key_TODOParamModel")) {
                    try {
                        todoParam = data.getParcelableExtra("key_TODOParamModel");
                        mediaList = data.getParcelableArrayListExtra("key_mediaModel_list");
                        startCloudCompose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The progress dialog of a running compose is closed on back. The compose itself is not
        // cancelled here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the finish and kit-error events reach this screen. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        fromType = getIntent().getIntExtra("extra_from_page_type", 0);
        categoryName = TemplateCategory.getInstance().getCategoryName();
        int position = getIntent().getIntExtra("extra_template_index", 0);
        List<MultiItemEntity> templates = TemplateCategory.getInstance().getTemplates();
        // Clamps the requested index to the last item. An empty list gives -1, and the check below
        // then finishes the screen.
        int preIndex = Math.min(templates.size() - 1, position);
        // Header items are not templates, so they do not count towards the index in dataList.
        int resetId = preIndex;
        // For example, take items [type 2, t1, t2, type 2, t3] with position 4. Two type-2 items
        // precede index 4, so resetId is 2, which is t3 in dataList.
        for (int i = 0; i < preIndex; i++) {
            MultiItemEntity entity = templates.get(i);
            if (entity.getItemType() == 2) {
                resetId--;
            }
        }
        templateHelper = new TemplateAdUnlocker(this);

        if (templates != null && templates.size() > 0) {
            for (MultiItemEntity multiItemEntity : templates) {
                if (multiItemEntity instanceof QETemplateInfo) {
                    dataList.add((QETemplateInfo) multiItemEntity);
                }
            }
        }

        // The screen closes when there is no category name, no templates, or an index past the end
        // of dataList.
        if (TextUtils.isEmpty(categoryName) || dataList == null || dataList.size() == 0 || resetId >= dataList.size()) {
            finish();
            return;
        }
        binding = (TemplatePreviewBindingBase) DataBindingUtil.setContentView(this,
                R.layout.app_act_school_template_detail);
        try {
            TemplateEventLogger.logSchoolDetailShow(dataList.get(resetId).getTemplateCode(), getFromParam(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter = new TemplatePagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);

        // Pads each side by 16% of the screen width. For example, a 1080 px wide screen gives
        // (int)(172.8) = 172 px.
        int horizontalPadding = (int) (getResources().getDisplayMetrics().widthPixels * 0.16f);
        Log.i("TemplateDetailAct", "[onCreate] padding: " + horizontalPadding);
        binding.viewPager.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Records whether the last drag went backwards. The idle state reports it as the slide
            // direction.
            private boolean logPending = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("TemplateDetailAct", "[onPageScrolled] position: " + position + " offset: "
                        + positionOffset + " pixel: " + positionOffsetPixels + " current: "
                        + binding.viewPager.getCurrentItem());
                final int current = binding.viewPager.getCurrentItem();
                // When the reported position equals the current item, the drag moves toward the
                // next page. A smaller position means the user is dragging back to the previous
                // one.
                if ((current - position) == 0) {
                    if (positionOffset > 0) {
                        logPending = false;
                        pagerAdapter.scrollForward(current, positionOffset);
                    } else if (positionOffset == 0) {
                        // An offset of exactly 0 means the page has settled, so the adapter is
                        // told the current page again.
                        pagerAdapter.onPageSelected(current);
                    }
                } else {
                    if (positionOffset > 0) {
                        logPending = true;
                        pagerAdapter.scrollBackward(current, positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                onPageChosen(position);

                final QETemplateInfo info = dataList.get(position);
                if (info != null) {
                    int sourceType = SchoolTemplateLauncher.getTemplateType(info);
                    String ttid = binding.getTemplateInfo().getTemplateCode();
                    String tab = categoryName;
                    String typeName = TemplateEventLogger.getTemplateTypeName(sourceType);
                    getFromParam();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("TemplateDetailAct", "[onPageScrollStateChanged] state: " + state);
                // State 0 is ViewPager's idle state, so one slide event is logged per finished
                // scroll.
                if (state == 0) {
                    TemplateEventLogger.logTemplateSlide(logPending);
                }
            }
        });
        pagerAdapter.setPageSource(categoryName);
        pagerAdapter.setFromType(fromType);
        pagerAdapter.setTemplates(dataList);

        // The selection of the start page is delayed 300 ms on the main thread, after the pager
        // has its adapter and templates.
        if (resetId >= 0) {
            AndroidSchedulers.mainThread().scheduleDirect(new TemplateDetailRunnable(this,resetId, preIndex), 300L, TimeUnit.MILLISECONDS);
        }

        // Binds the start template now, so the buttons below act on it before the delayed
        // selection runs.
        binding.setTemplateInfo(dataList.get(resetId));
        binding.setSchoolPage(templateHelper);
        binding.closeImage.setOnClickListener(new TemplateDetailClickHandler(this));
        binding.applyLayout.setOnClickListener(new TemplateDetailFavClickHandler(this));
        // An auto-jump launch behaves as if the user tapped apply, and it sets finishAfterUse so
        // the screen closes after use unless a download clears the flag.
        boolean autoJump = intent.getBooleanExtra("EXTRA_USE_IMMEDIATELY", false);
        if (autoJump) {
            finishAfterUse = true;
            binding.applyLayout.performClick();
        }
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("ttid", dataList.get(resetId).getTemplateCode());
            int moduleTypeId = fromType == 0 ? 49 : 50;
            map.put("position", PositionUtils.getPositionName(moduleTypeId));
            UserBehaviorLog.onKVEvent("School_Module_Cover_Click", map);
        }
        AdRouter2.getInstance().preloadAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page shown, so its playback does not keep running in the background.
        pagerAdapter.pausePage(binding.viewPager.getCurrentItem());
    }

    /**
     * Runs the same sequence as the VIP callback. It logs the use event first, drops fast repeat
     * taps, and lets the lock gate or VIP handler claim the tap before it records the ttid and
     * starts apply-or-download.
     */
    public void testOnClickTemplate() {
        TemplateEventLogger.logTemplateUse(binding.getTemplateInfo().getTemplateCode(),
                binding.getTemplateInfo().getTitleFromTemplate(),
                TemplateEventLogger.getTemplateTypeName(SchoolTemplateLauncher.getTemplateType(binding.getTemplateInfo())),
                getFromParam());

        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (tryUseTemplate(binding.getTemplateInfo()) ||
                SchoolTemplateLauncher.handleVipTemplate(this, binding.getTemplateInfo(),
                        fromType == 0 ? 49 : 50)) {

            return;
        }

        CommonBehaviorParam.updateComTtid(binding.getTemplateInfo().getTemplateCode());

        applyOrDownload();
    }
}
