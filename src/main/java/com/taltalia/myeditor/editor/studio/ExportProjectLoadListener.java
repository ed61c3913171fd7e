/*
 * Builds a debug export of a draft once its project data has loaded. Media files are copied into a
 * fresh timestamped folder, a JSON manifest maps each original path to its copy and lists the
 * template ids in use, the project file is copied in, and the folder is zipped.
 * ExportWorkSpaceCallback creates the listener with the workspace's EngineProject, and results go
 * back as runnables posted to that callback's handler. The static helpers share the zip or show
 * failure toasts and are reached through ProjectExportHelper.ExportResultHandler.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectLoadListener;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.sdk.display.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaoying.engine.storyboard.QProjectData;

class ExportProjectLoadListener implements ProjectLoadListener {
    /**
     * Supplies the theme, clip effects and project file path; the media list comes from the
     * QProjectData passed in instead.
     */
    final EngineProject engineProject;
    final ExportWorkSpaceCallback outer;

    ExportProjectLoadListener(ExportWorkSpaceCallback outer, EngineProject engineProject) {
        this.outer = outer;

        this.engineProject = engineProject;
    }

    @Override
    public void onProjectLoaded(QProjectData projectField) {
        long currentTimeMillis = System.currentTimeMillis();
        // The folder name is the current time in milliseconds under debugprj/, so each export gets
        // its own folder unless two start in the same millisecond.
        String string = CommonConfigure.getIns().APP_DATA_PATH + "debugprj/" + currentTimeMillis;
        FileUtils.createMultilevelDirectory(string);

        List<String> clipFilesList = new ArrayList<String>();
        QProjectData.QProjectMediaInfo[] qProjectMediaInfoArray = projectField.mediaInfos;
        if (qProjectMediaInfoArray != null) {
            for (QProjectData.QProjectMediaInfo mediaInfoField : qProjectMediaInfoArray) {
                clipFilesList.add(mediaInfoField.strFilePath);
            }
        }

        Map<String, String> clipFileMap = new HashMap<String, String>();
        Map<String, String> jsonClipFileMap = new HashMap<String, String>();
        // i counts only files actually copied, and a path already in clipFileMap is not copied
        // again. Example: paths a.mp4, b.jpg, a.mp4 give two copies, file0. and file1. each
        // followed by what FileUtils.ext returns; the third entry reuses the first one's zip: name
        // and i stays 2.
        int i = 0;
        for (String clipFilesPath : clipFilesList) {
            String msg = "copyClipFile: ";
            if (!TextUtils.isEmpty((CharSequence)clipFileMap.get(clipFilesPath))) {
                jsonClipFileMap.put(clipFilesPath, clipFileMap.get(clipFilesPath));
                msg += clipFilesPath + " 已存在跳过 ";
            } else {
                String prjClipFileDstName = "file"+i + ".";
                prjClipFileDstName += FileUtils.ext(clipFilesPath);
                FileUtils.copyFile(clipFilesPath, string + "/" + prjClipFileDstName);
                clipFileMap.put(clipFilesPath, "zip:" + prjClipFileDstName);
                jsonClipFileMap.put(clipFilesPath, clipFileMap.get(clipFilesPath));
                i++;
                msg += clipFilesPath + " --> " + prjClipFileDstName;
            }
            Log.e("FullKitExportHelper", msg);
        }

        List<String> ttidList = new ArrayList<String>();
        // A theme ttid equal to this constant is left out; any other is recorded as hex.
        long ttid = engineProject.getEffectModel().getThemeModel().getThemeTtid();
        if (ttid != 72057594037927936L) {
            ttidList.add(TemplateUtils.ttidLongToHex(ttid));
            Log.e("FullKitExportHelper", "xyt:theme: " + TemplateUtils.ttidLongToHex(ttid));
        }
        // Transition, filter and fx filter template ids are collected per clip, in clip order. An
        // empty path, the one transition asset path named here, or a path for which getXytInfo
        // returns null adds nothing. Ids are not de-duplicated, so a filter used on two clips is
        // listed twice.
        for (ClipModelV2 clipModel : engineProject.getTimelineModel().getClipList()) {
            if (clipModel.getCrossInfo() != null && !TextUtils.isEmpty(clipModel.getCrossInfo().crossPath)
              && !"assets_android://videoeditor/transition/0300000000000000.xyt".equals(clipModel.getCrossInfo().crossPath)
            ) {
                XytInfo xytInfo = TemplateUtils.getXytInfo(clipModel.getCrossInfo().crossPath);

                if (xytInfo != null) {
                    ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                    Log.e("FullKitExportHelper", "xyt:trans: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                }
            }
            if (clipModel.getFilterInfo() != null && !TextUtils.isEmpty(clipModel.getFilterInfo().filterPath)) {
                XytInfo xytInfo = TemplateUtils.getXytInfo(clipModel.getFilterInfo().filterPath);
                if (xytInfo != null) {
                    ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                    Log.e("FullKitExportHelper", "xyt:filter: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                }
            }
            if (clipModel.getFxFilterInfo() != null && !TextUtils.isEmpty(clipModel.getFxFilterInfo().filterPath)) {
                XytInfo xytInfo = TemplateUtils.getXytInfo(clipModel.getFxFilterInfo().filterPath);
                if (xytInfo != null) {
                    ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                    Log.e("FullKitExportHelper", "xyt:filterFx: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                }
            }
        }
        // The three effect lists read from the audio model by group number are scanned the same
        // way, in loop order.
        for (EffectDataModel effectDataModel : engineProject.getAudioModel().getEffectList(3)) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo != null) {
                ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                Log.e("FullKitExportHelper", "xyt:subtitle: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
            }
        }
        for (EffectDataModel effectDataModel : engineProject.getAudioModel().getEffectList(8)) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo != null) {
                ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                Log.e("FullKitExportHelper", "xyt:sticker: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
            }
        }
        for (EffectDataModel effectDataModel : engineProject.getAudioModel().getEffectList(6)) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo != null) {
                ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                Log.e("FullKitExportHelper", "xyt:stickerFx: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
            }
        }


        // The manifest holds a file object from original path to zip: name, an xyt array of hex
        // ids in collection order, and version 1.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonFiles = new JSONObject();
        JSONArray jsonTtids = new JSONArray();

        try {
            for (String clipFile : jsonClipFileMap.keySet()) {
                jsonFiles.put(clipFile, jsonClipFileMap.get(clipFile));
            }
            for (String ttid2 : ttidList) {
                jsonTtids.put(ttid2);
            }
            jsonObject.put("file", jsonFiles);
            jsonObject.put("xyt", jsonTtids);
            jsonObject.put("version", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            outer.handler.post(new ShowLoadingRunnable(outer.activity));
            e.printStackTrace();
        }


        // Written as a file named json in the export folder, with getBytes using the platform
        // default charset.
        FileOutputStream jsonFileOutputStream = null;
        try {
            File jsonFile = new File(string + "/json");
            jsonFileOutputStream = new FileOutputStream(jsonFile);
            jsonFileOutputStream.write(jsonObject.toString().getBytes());
            jsonFileOutputStream.close();
        } catch (Exception ignored) {
            // A write failure posts a DismissLoadingRunnable but does not stop the project file
            // copy or the zip below.
            outer.handler.post(new DismissLoadingRunnable(outer.activity));
            ignored.printStackTrace();
        } finally {
            // Closing again in finally releases the stream when write throws; a second close of a
            // FileOutputStream has no effect.
            if (jsonFileOutputStream != null) {
                try {
                    jsonFileOutputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }

        FileUtils.copyFile(engineProject.getProjectUrl(), string + "/debug.prj");


        try {
            // The zip is written beside the folder, as the folder path plus .zip. On success the
            // folder path, not the zip path, is posted, which matches shareExportedZip appending
            // .zip itself; any failure posts a ShowScanTipRunnable instead.
            ZipUtils.zipFile(string, string + ".zip");
            outer.handler.post(new ShowProjectMessageRunnable(outer.activity, string));
        } catch (Exception e) {
            outer.handler.post(new ShowScanTipRunnable(outer.activity));
            e.printStackTrace();
        }

    }

    /**
     * Load failures are ignored, so no folder is created and nothing is posted.
     */
    @Override
    public void onFailure() {

    }

    /**
     * exportDir is the export folder path. The shared file is exportDir + ".zip", as written by
     * onProjectLoaded.
     */
    static void shareExportedZip(FragmentActivity activity, String exportDir) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".provider", new File(exportDir + ".zip"));
        } else {
            uri = Uri.fromFile(new File(exportDir + ".zip"));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This grant lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    static void showExportFailedToast(FragmentActivity activity) {
        Toast.makeText(activity, "export failed", Toast.LENGTH_SHORT).show();
    }

    static void showJsonWriteErrorToast(FragmentActivity activity) {
        Toast.makeText(activity, "export failed json write error", Toast.LENGTH_SHORT).show();
    }

    static void showJsonErrorToast(FragmentActivity activity) {
        Toast.makeText(activity, "export failed json error", Toast.LENGTH_SHORT).show();
    }
}
