/*
 * Exports a draft for debugging as a reactive chain that emits the zip path. exportProject starts
 * from one ProjectHolder, flat-maps it through a step that loads the project data and one that
 * creates the engine workspace, then maps it through exportProjectZip. That method copies the
 * media files, writes a JSON manifest of copies and template ids, copies the project file and zips
 * the folder. loadProjectData and loadEngineProjectData turn the engine's callbacks into emitter
 * calls, each filling one holder field and emitting the same object.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectLoadListener;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.sdk.display.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaoying.engine.storyboard.QProjectData;

public class ProjectExportHelper {
    /**
     * Nothing runs until subscription, but the holder is created once here, so subscribing twice
     * to the returned Observable reuses it.
     */
    public static Observable<String> exportProject(String projectUrl) {

        return Observable
                .just(new ProjectHolder())
                .flatMap(new LoadProjectMapper(projectUrl))
                .flatMap(new LoadEngineProjectMapper(projectUrl))
                .map(ExportProjectMapper.INSTANCE);
    }

    private static Observable<ProjectHolder> loadProject(String projectUrl, ProjectHolder holder) {
        Log.e("TestProjectLoad", " FullKitExportHelper loadPrj prjUrl = " + projectUrl);
        return Observable
                .create(new DraftLoadSubscriber(projectUrl, holder));
    }

    private static Observable<ProjectHolder> observeEngineProject(String projectUrl, ProjectHolder holder) {
        return Observable
                .create(new EngineProjectLoadSubscriber(projectUrl, holder));
    }

    /**
     * The user-facing results of a project export (share the zip, or say why it failed); the
     * work is done by ExportProjectLoadListener.
     */
    static final class ExportResultHandler {
        /**
         * Only the static delegates are meant to be used.
         */
        private ExportResultHandler() {
        }

        /**
         * zipPath is passed through as the export folder; the delegate appends .zip to it.
         */
        static void shareExportedZip(FragmentActivity activity, String zipPath) {
            ExportProjectLoadListener.shareExportedZip(activity, zipPath);
        }

        static void showExportFailedToast(FragmentActivity activity) {
            ExportProjectLoadListener.showExportFailedToast(activity);
        }

        static void showJsonWriteErrorToast(FragmentActivity activity) {
            ExportProjectLoadListener.showJsonWriteErrorToast(activity);
        }

        static void showJsonErrorToast(FragmentActivity activity) {
            ExportProjectLoadListener.showJsonErrorToast(activity);
        }
    }

    // Carries the loaded project data between the export steps.
    static class ProjectHolder {
        /**
         * Set by loadProjectData on success; exportProjectZip reads its media list.
         */
        QProjectData projectData;
        /**
         * Set by loadEngineProjectData on success; supplies the theme, clips, effect lists and
         * project file path.
         */
        EngineProject engineProject;

        /**
         * Only code inside ProjectExportHelper can create holders, which exportProject does.
         */
        private ProjectHolder() {}
    }

    /**
     * Both holder fields must be set: a null projectData throws just after the empty folder is
     * created, and a null engineProject throws at the theme lookup after the media are copied.
     */
    static String exportProjectZip(ProjectHolder projectHolder) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        // Timestamped in milliseconds under debugprj/, so each export normally gets its own
        // folder.
        String projectDir = CommonConfigure.getIns().APP_DATA_PATH + "debugprj/" + currentTimeMillis;
        FileUtils.createMultilevelDirectory(projectDir);
        List<String> clipFilesList = new ArrayList<>();
        if (projectHolder.projectData.mediaInfos != null) {
            for (QProjectData.QProjectMediaInfo mediaInfo : projectHolder.projectData.mediaInfos) {
                clipFilesList.add(mediaInfo.strFilePath);
            }
        }

        Map<String, String> clipFileMap = new HashMap<>();
        Map<String, String> jsonClipFileMap = new HashMap<>();
        int i = 0;
        // Repeated paths are copied once; for a.mp4, b.jpg, a.mp4 the copies are file0. and file1.
        // each followed by what FileUtils.ext returns, and the third entry reuses the zip: name of
        // the first.
        for (String clipFilesPath : clipFilesList) {
            String msg = "copyClipFile: ";
            if (!TextUtils.isEmpty(clipFileMap.get(clipFilesPath))) {
                jsonClipFileMap.put(clipFilesPath, clipFileMap.get(clipFilesPath));
                msg += clipFilesPath + " 已存在跳过 ";
            } else {
                String prjClipFileDstName = "file"+i + ".";
                prjClipFileDstName += FileUtils.ext(clipFilesPath);
                FileUtils.copyFile(clipFilesPath, projectDir + "/" + prjClipFileDstName);
                clipFileMap.put(clipFilesPath, "zip:" + prjClipFileDstName);
                jsonClipFileMap.put(clipFilesPath, clipFileMap.get(clipFilesPath));
                i++;
                msg += clipFilesPath + " --> " + prjClipFileDstName;
            }
            Log.e("FullKitExportHelper", msg);
        }

        List<String> ttidList = new ArrayList<>();
        long ttid = projectHolder.engineProject.getEffectModel().getThemeModel().getThemeTtid();
        // A theme ttid equal to this constant is left out of the manifest.
        if (ttid != 72057594037927936L) {
            ttidList.add(TemplateUtils.ttidLongToHex(ttid));
            Log.e("FullKitExportHelper", "xyt:theme: " + TemplateUtils.ttidLongToHex(ttid));
        }
        // Per clip, transition, filter and fx filter ids are added in clip order, with no
        // de-duplication; empty paths, the named transition asset and paths without XytInfo add
        // nothing.
        for (ClipModelV2 clipModel : projectHolder.engineProject.getTimelineModel().getClipList()) {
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
        // The three effect groups are scanned in this order, so their ids follow the clip ids in
        // the xyt array.
        for (EffectDataModel effectDataModel : projectHolder.engineProject.getAudioModel().getEffectList(3)) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo != null) {
                ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                Log.e("FullKitExportHelper", "xyt:subtitle: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
            }
        }
        for (EffectDataModel effectDataModel : projectHolder.engineProject.getAudioModel().getEffectList(8)) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo != null) {
                ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                Log.e("FullKitExportHelper", "xyt:sticker: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
            }
        }
        for (EffectDataModel effectDataModel : projectHolder.engineProject.getAudioModel().getEffectList(6)) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo != null) {
                ttidList.add(TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
                Log.e("FullKitExportHelper", "xyt:stickerFx: " + TemplateUtils.ttidLongToHex(xytInfo.getTtidLong()));
            }
        }


        // Resulting manifest: a file object from original path to zip: name, an xyt array of hex
        // ids, and version 1.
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
        }


        FileOutputStream jsonFileOutputStream = null;
        try {
            File jsonFile = new File(projectDir + "/json");
            jsonFileOutputStream = new FileOutputStream(jsonFile);
            jsonFileOutputStream.write(jsonObject.toString().getBytes());
            jsonFileOutputStream.close();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // Unlike the JSON step, a write failure is rethrown, which fails the Observable
            // through ExportProjectMapper; the finally block still closes the stream, and a second
            // close has no effect.
            throw ignored;
        } finally {
            if (jsonFileOutputStream != null) {
                try {
                    jsonFileOutputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }

        // The project file is copied after the manifest so the zip holds the media copies, json
        // and debug.prj.
        FileUtils.copyFile(projectHolder.engineProject.getProjectUrl(), projectDir + "/debug.prj");
        ZipUtils.zipFile(projectDir, projectDir + ".zip");
        // This path, the folder plus .zip, is what the exportProject Observable emits.
        return projectDir + ".zip";
    }

    /**
     * On success the data is stored in the holder and that same holder is emitted; on failure the
     * emitter gets a Throwable with message loadProjectData error.
     */
    static void loadProjectData(String projectUrl, ProjectHolder projectHolder, io.reactivex.ObservableEmitter emitter) throws Exception {
        ProjectManager.getInstance()
                .loadProjectData(projectUrl, new ProjectLoadListener() {
                    @Override
                    public void onProjectLoaded(QProjectData qProjectData) {
                        projectHolder.projectData = qProjectData;
                        emitter.onNext(projectHolder);
                    }

                    @Override
                    public void onFailure() {
                        emitter.onError(new Throwable("loadProjectData error"));
                    }
                });
    }

    /**
     * Same bridge for workspace creation; any onProjectLoaded call is treated as a failure, with
     * the StoryboardResult's toString as the error message.
     */
    static void loadEngineProjectData(String projectUrl, ProjectHolder projectHolder, io.reactivex.ObservableEmitter emitter) throws Exception {
        ProjectManager.getInstance()
                .createWorkSpace(projectUrl, new WorkSpaceCallback() {
                    @Override
                    public void onWorkSpaceCreated(EngineProject extkFramePorject) {
                        projectHolder.engineProject = extkFramePorject;
                        emitter.onNext(projectHolder);
                    }

                    @Override
                    public void onProjectLoaded(StoryboardResult errCode) {
                        emitter.onError(new Throwable(errCode.toString()));
                    }
                });
    }

    /**
     * Thin wrapper that gives LoadEngineProjectMapper access to the private observeEngineProject.
     */
    static ObservableSource loadEngineProjectStep(String projectUrl, ProjectHolder holder) throws Exception {
        return observeEngineProject(projectUrl, holder);
    }

    /**
     * Thin wrapper that gives LoadProjectMapper access to the private loadProject.
     */
    static ObservableSource loadProjectStep(String projectUrl, ProjectHolder holder) throws Exception {
        return loadProject(projectUrl, holder);
    }
}
