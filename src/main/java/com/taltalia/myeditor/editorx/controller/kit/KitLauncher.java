package com.taltalia.myeditor.editorx.controller.kit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.school.KitLoadErrorEvent;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaSpeedInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

import xiaoying.engine.base.IQFilePathModifier;

public class KitLauncher {

    /**
     * Builds the gallery's MediaSpeedInfo from real clip data. It preselects escClipId and takes
     * each slot's pit duration from mKitState. Both list and info are dereferenced with no null or
     * empty check. For example, srcStart 1000 and srcLength 5000 give a range in the file of
     * 1000..6000, while trimStart 200 and trimLength 3000 give a crop range of 200..3200.
     */
    public static MediaSpeedInfo createSpeedInfoForKit(Context context, List<ClipModelV2> list, KitState mKitState, String escClipId, EditorIntentInfo2 info) {
        MediaSpeedInfo mediaSpeedInfo = new MediaSpeedInfo();
        mediaSpeedInfo.setChooseId(escClipId);
        mediaSpeedInfo.setLimitVideoSpeed(4);
        mediaSpeedInfo.setLimitAddText(context.getResources().getString(R.string.xiaoying_str_ve_msg_duration_not_long_enough));
        mediaSpeedInfo.setLimitExchangeText(context.getResources().getString(R.string.xiaoying_str_ve_msg_duration_not_long_enough));
        mediaSpeedInfo.setLimitClickText(context.getResources().getString(R.string.xiaoying_str_school_select_video_or_image_from_gallery));
        mediaSpeedInfo.setLimitFullText(context.getResources().getString(R.string.xy_module_album_template_enough_tip_text));
        mediaSpeedInfo.setTemplateTtid(info.kitTtid);
        mediaSpeedInfo.setTempleteTtTitle(info.kitTitle);
        List<MediaModel> modelList = new ArrayList<>();
        for (ClipModelV2 clipModelV2 : list) {
            // Clips whose kit attribute is locked are left out. Clips with no kit attribute are
            // kept.
            if (clipModelV2.getKitClipAttribute()!=null&&clipModelV2.getKitClipAttribute().isLock()) {
                continue;
            }
            MediaModel model = new MediaModel.Builder().filePath(clipModelV2.getClipFilePath())
                    .duration(clipModelV2.getSrcLength())
                    .pitDuration(mKitState.getDurationById(clipModelV2.getUniqueId()))
                    .id(clipModelV2.getUniqueId())
                    .rangeInFile(new GRange(clipModelV2.getSrcStart(), clipModelV2.getSrcStart() + clipModelV2.getSrcLength()))
                    .cropRange(new GRange(clipModelV2.getClipTrimStart(), clipModelV2.getClipTrimStart() + clipModelV2.getClipTrimLength()))
                    .build();
            modelList.add(model);
        }
        mediaSpeedInfo.setList(modelList);
        return mediaSpeedInfo;

    }
/**
 * A lighter variant. A null or empty list returns a bare MediaSpeedInfo with no chosen id and no
 * texts. Otherwise the first clip's id is chosen, even if that clip is locked. Each unlocked clip
 * becomes a model with an empty path, duration 0 and a pit duration equal to its trim length. The
 * template id and title are set only when info is non-null.
 */
public static MediaSpeedInfo createSpeedInfo(List<ClipModelV2> list, Context context, EditorIntentInfo2 info) {
    MediaSpeedInfo speedInfo = new MediaSpeedInfo();
    if (null == list || 0 == list.size()) {
        return speedInfo;
    }
    speedInfo.setChooseId(list.get(0).getUniqueId());
    speedInfo.setLimitVideoSpeed(4);
    speedInfo.setLimitAddText(context.getResources().getString(R.
            string.xiaoying_str_ve_msg_duration_not_long_enough));
    speedInfo.setLimitExchangeText(context.getResources().getString(R.
            string.xiaoying_str_ve_msg_duration_not_long_enough));
    speedInfo.setLimitClickText(context.getResources().getString(R.
            string.xiaoying_str_school_select_video_or_image_from_gallery));
    speedInfo.setLimitFullText(context.getResources().getString(R.
            string.xy_module_album_template_enough_tip_text));
    if (info != null) {
        speedInfo.setTemplateTtid(info.kitTtid);
        speedInfo.setTempleteTtTitle(info.kitTitle);
    }
    ArrayList<MediaModel> modelList = new ArrayList<>();
    for (ClipModelV2 v2 : list) {
        if (v2.getKitClipAttribute()!=null&&v2.getKitClipAttribute().isLock()){
            continue;
        }
        addMediaModel(modelList, "", 0L, v2.getClipTrimLength(), v2.getUniqueId());
    }
    speedInfo.setList(modelList);
    return speedInfo;
}
    /**
     * Fire-and-forget. It returns nothing, and the gallery launch happens later inside the
     * workspace callback.
     */
    public static void launchKitProject(Activity context, final String folderUrl, final String title, final String kitTtid,final TODOParamModel todoParamModel) {
        // A missing folder ends the call silently: no copy is made, no event is posted and nothing
        // is launched.
        if (!FileUtils.isDirectoryExisted(folderUrl)) {
            return;
        }
        // From here on, the project file, the "zip:" redirects, prj_url and zip_url all point into
        // this copy and not into folderUrl. For example, "/x/kit" becomes "/x/kit_" followed by
        // the current milliseconds.
        final String copiedPath = folderUrl+"_"+ System.currentTimeMillis();
        FileUtils.copyDirectory(folderUrl,copiedPath);
        final Map<String, String> ini = readFileMapping(copiedPath);

        ProjectManager.getInstance().loadProject(copiedPath+"/kit.prj", new IQFilePathModifier() {
            @Override
            public String ModifyPaht(String filePath) {
                // The map is keyed by the exact path the engine asks for. A missing or empty entry
                // leaves the path unchanged, which is also the result for every path when
                // readFileMapping failed and returned an empty map.
                String res = ini.get(filePath);
                if (TextUtils.isEmpty(res)) {
                    return filePath;
                }
                if (res.startsWith("zip:")) {
                    // For example, the value "zip:img/a.png" becomes copiedPath + "/img/a.png".
                    // replace removes every "zip:" in the value, not only the prefix.
                    return copiedPath+ "/" + res.replace("zip:", "");
                } else if (res.equals("black")) { //引擎自带的黑背景图
                    return EngineAssets.getFilesDirPath() + "engine/ini/black.png";
                } else {
                    // Mapped values that are neither "zip:" nor "black" are ignored, and the
                    // engine keeps its original path.
                    return filePath;
                }
            }
        }, new WorkSpaceCallback() {
            @Override
            public void onWorkSpaceCreated(EngineProject engineProject) {
                GalleryIntentInfo.Builder builder = new GalleryIntentInfo.Builder().setSourceMode(0)
                        .setNewPrj(true).setAction(0).setMagicCode(0L);
                EditorIntentInfo2 info = new EditorIntentInfo2();
                info.todoCode = todoParamModel.mTODOCode;
                info.firstTab = BoardType.CLIP;
                info.prj_url = copiedPath+"/kit.prj";
                info.kitMode = true;
                info.zip_url = copiedPath;
                info.kitTitle = title;
                info.kitTtid = kitTtid;
                // Speed info comes from the clip list of the project that just loaded, so the
                // gallery sees the kit's actual slots.
                MediaSpeedInfo speedInfo = createSpeedInfo(engineProject.getTimelineModel().getClipList(), context.getBaseContext(), info);
                String url = PassThoughUrlGenerator.generateUrl("/gallery/entry", builder.build(), info,todoParamModel,speedInfo);
                GalleryRouter.getInstance().launchActivity(context, url, -1, false);
            }

            @Override
            public void onProjectLoaded(StoryboardResult storyboardResult) {
                // This storyboard callback only posts a KitLoadErrorEvent on the default EventBus.
                // It does not launch anything.
                EventBus.getDefault().post(new KitLoadErrorEvent());
            }
        });
    }

    /**
     * Appends a MediaModel with only path, duration, pit duration and id set. It has no file or
     * crop range.
     */
    private static void addMediaModel(List<MediaModel> list, String path, long time, long length, String uniqueId) {
        MediaModel albumMediaModelV2 = new MediaModel.Builder().filePath(path).duration(time).pitDuration(length).id(uniqueId).build();
        list.add(albumMediaModelV2);
    }

    /**
     * Reads "<path>/json", which should hold an object with a "file" object of path-to-value
     * strings and an "xyt" array. Any exception is printed and swallowed, and the entries stored
     * so far are returned. A missing file or malformed JSON yields an empty map.
     */
    public static Map<String, String> readFileMapping(String path) {

        Map<String, String> res = new HashMap<>();
        List<String> zipFileList = new ArrayList<>();
        String jsonString = "";

        try {
            File file = new File(path);
            // Concatenating with the File uses its toString, so "/x/kit_123" becomes
            // "/x/kit_123/json".
            FileInputStream fileInputStream = new FileInputStream(file + "/json");
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int lenght;
            while ((lenght = fileInputStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, lenght);
            }
            // ByteArrayOutputStream.toString() decodes with the platform's default charset.
            jsonString = outSteam.toString();
            fileInputStream.close();
            outSteam.close();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject filesObj = ((JSONObject) jsonObject.get("file"));
            // "xyt" is read before any "file" entries are copied. If that key is missing, the
            // JSONException comes before the loop runs, so the map stays empty even when "file" is
            // valid.
            JSONArray xytArray = jsonObject.getJSONArray("xyt");
            JSONArray jsonArray = filesObj.names();
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = (String) jsonArray.get(i);
                String value = filesObj.getString(key);
                res.put(key, value);
            }
            for (int i = 0; i < xytArray.length(); i++) {
                String value = xytArray.getString(i);
                zipFileList.add(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (String key : res.keySet()) {
        }

        return res;
    }

}
