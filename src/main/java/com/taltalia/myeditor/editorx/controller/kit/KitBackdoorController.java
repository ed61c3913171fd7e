/*
 * Drives a debug panel for kit editing that does nothing unless isOpen is true: each public method
 * returns at once while it is false. Setup inflates the panel from a ViewStub and binds its
 * buttons: a show/hide switch, a jump to the kit board, an export action and a lock toggle for the
 * selected clip. The lock toggle works on the clip chosen by setClip and repaints it through the
 * timeline given to setTimeLine. Export copies the project's media into a timestamped folder under
 * renamed files and writes a JSON file that maps source paths to those names and lists template
 * ids. It then copies the project file, zips the folder and posts the ids to a template server
 * through syncVcm. Setup must run first, because setClip, export and the toggle use the views,
 * activity and project it stores.
 */
package com.taltalia.myeditor.editorx.controller.kit;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.display.ZipUtils;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.view.KitTimeLine;
import com.galtafen.framework.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

public class KitBackdoorController {
    /**
     * Both label views stay null until the stub inflates during setup; setClip writes to
     * clipInfoView without a null check.
     */
    private TextView clipInfoView;
    private TextView clipLockView;
    /**
     * Holds the lock state that the last setClip call read; the toggle writes its negation to both
     * clip objects.
     */
    private boolean isLock;
    private ConstraintLayout backdoorLayout;
    /**
     * Starts false, so the first tap on the switch makes the panel VISIBLE, and each later tap
     * flips it.
     */
    private boolean panelShown = false;
    private Activity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object; network
     * callbacks post through it so their Toasts run on that thread.
     */
    private Handler handler = new Handler();
    private boolean isOpen = false;
    private String debugTag = "test";
    private KitTimeLine timeLine;
    /**
     * Engine-side model of the selected clip, looked up by setClip from the bean's engineId; null
     * when no clip has that id.
     */
    private ClipModelV2 currentClip;
    private EngineProject project;
    /**
     * Timeline bean from the last setClip call; the lock toggle changes its isLock and passes it
     * back to setClip.
     */
    private VideoClip clipBean;


    public void setup(Activity act, BoardManager boardManager, EngineProject engineProject) {

        // While the gate is closed nothing is stored or inflated, so the other methods have no
        // views or project to use.
        if (!isOpen) return;


        activity = act;
        project = engineProject;

        // The listener has to be set before inflate() below, because the views are bound only
        // inside onInflate; a ViewStub takes itself out of the layout when inflated, so setup can
        // inflate it only once.
        ViewStub stub = act.findViewById(R.id.vs_tools);
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {

                // These lookups go through the activity rather than the inflated view, so the ids
                // must resolve from the activity's full hierarchy.
                backdoorLayout = act.findViewById(R.id.rl_kit_backdoor_root);
                clipInfoView = act.findViewById(R.id.tv_kit_backdoor_clip_info);
                clipLockView = act.findViewById(R.id.tv_kit_backdoor_clip_lock);

                act.findViewById(R.id.tv_kit_backdoor_export).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exportKit();
                    }
                });

                act.findViewById(R.id.v_kit_backdoor_switch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the flag's old value: false gives VISIBLE, and then the flag flips
                        // to true.
                        backdoorLayout.setVisibility(panelShown ? View.GONE : View.VISIBLE);
                        panelShown = !panelShown;
                    }
                });
                act.findViewById(R.id.tv_kit_backdoor_jump).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boardManager.showBoard(BoardType.KIT, null);
                    }
                });

                // Flips the lock on both the engine model and the bean, then calls setClip again
                // so isLock and the label are read fresh, and then repaints the clip; timeLine
                // must have been set through setTimeLine.
                clipLockView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taken when setClip found no engine clip for the bean's id, or was never
                        // called, so there is nothing to lock.
                        if (currentClip == null) {
                            Toast.makeText(act, "something error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both writes use the same old isLock value, so the model and the bean end
                        // up agreeing before setClip reads the model back.
                        currentClip.getKitClipAttribute().setLock(!isLock);
                        clipBean.isLock = !isLock;
                        setClip(clipBean);
                        timeLine.invalidateClip(clipBean);

                    }
                });

            }
        });
        stub.inflate();

    }

    public void setTimeLine(KitTimeLine timeLine) {
        // Stores the timeline only when the gate is open; the lock toggle calls invalidateClip on
        // it.
        if (!isOpen) return;
        this.timeLine = timeLine;
    }

    /**
     * Posts {"productId": ..., "ttidList": [...]} to the template server and reports the result as
     * a Toast through the handler; the call is asynchronous, so this returns before any answer
     * arrives. JSONException comes only from building the body.
     */
    public void syncVcm(List<String> ttidList, Activity activity) throws JSONException {

        if (!isOpen) return;

        OkHttpClient okHttpClient = new OkHttpClient();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // Ids are sent in list order, and repeats are kept as they are.
        for (String ttid : ttidList) {
            jsonArray.put(ttid);
        }

        jsonObject.put("productId", VersionInfo.getInstance().getTypeCode());
        jsonObject.put("ttidList", jsonArray);

        // Uses the OkHttp 3 create(MediaType, String) overload; the body is the JSON text encoded
        // as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        /**
         * build
         */
        final Request request = new Request.Builder()
                .url("http://templates.example/template-group/template/create-package-by-ttid")
                .post(requestBody)
                .build();

        // Wrapping the call for Firebase Performance still uses OkHttp's enqueue, so both
        // callbacks run on a background thread and must post to the handler before touching UI.
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "vcm sync failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body is read here and parsed in the posted runnable. Any read or parse
                // error lands in the catch and is reported as failure.
                String bodyString = null;
                try {
                    // string() reads the whole body and closes it, so it is done here on the
                    // network thread before posting; if it fails, body stays null and the JSON
                    // parse in the runnable throws into the failure branch.
                    bodyString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String body = bodyString;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = null;
                        try {
                            JSONObject responeJson = new JSONObject(body);

                            // Only a "code" of "20000" counts as success; a missing key throws and
                            // reports failure.
                            if (!responeJson.getString("code").equals("20000")) {
                                toast = Toast.makeText(activity, "vcm sync failed", Toast.LENGTH_SHORT);
                            } else {

                                // A non-empty "data" array lists ids the server reports as needing
                                // upload. Each is joined with a trailing comma, so ["a","b"]
                                // becomes "a,b,", and that text is shown and also put on the
                                // clipboard.
                                JSONArray jsonArray = responeJson.getJSONArray("data");
                                if (jsonArray.length() != 0) {
                                    StringBuilder stringBuffer = new StringBuilder();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        stringBuffer.append(jsonArray.get(i).toString()).append(",");
                                    }
                                    toast = Toast.makeText(activity, "u need upload " + stringBuffer.toString() + " to vcm,check ur clipboard", Toast.LENGTH_SHORT);
                                    toast.show();

                                    ClipboardManager clipBoard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("kit", stringBuffer.toString());
                                    if (clipBoard != null) {
                                        clipBoard.setPrimaryClip(clipData);
                                    }

                                    // Returns early because this toast was already shown; the
                                    // shared show() at the end is for the other branches.
                                    return;
                                }
                                // An empty "data" array is the success case.
                                toast = Toast.makeText(activity, "vcm sync success", Toast.LENGTH_SHORT);
                            }

                        } catch (Exception e) {
                            toast = Toast.makeText(activity, "vcm sync failed", Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }
                        // Each path through the try either sets toast or returns, so toast is
                        // never null here.
                        toast.show();
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread from the export button. It builds the export folder, the JSON
     * description, the project copy and the zip in that order, then syncs template ids. Each
     * failure shows a Toast and the later steps still run.
     */
    private void exportKit() {

        List<EffectDataModel> watermarkList = project.getAudioModel().getEffectList(50);
        // Effects of type 50 are treated as a watermark. Only the first is removed, and the method
        // returns without exporting, so the user has to start export again.
        if (watermarkList.size() > 0) {
            project.executeOperation(new RemoveEffectCommand(0, watermarkList.get(0)));
            Toast.makeText(activity, "has water mark,already remove,pls try again when success", Toast.LENGTH_SHORT).show();
            return;
        }

        long timeMillis = System.currentTimeMillis();

        // The folder is named by the current millisecond count, so repeated exports get separate
        // folders; the zip is later written next to it with ".zip" added.
        String exportDir = CommonConfigure.getIns().APP_DATA_PATH + "kittool/" + String.valueOf(timeMillis);
        FileUtils.createMultilevelDirectory(exportDir);

        /**
         * help for copy dir
         */
        HashMap<String, String> oldNameToNewMap = new HashMap<>();

        /**
         * copy file to dir
         */
        HashMap<String, String> copyResultMap = new HashMap<>();

        /**
         * clip
         * clip bg
         */
        {
            // Each name prefix has its own counter, and a counter advances only when a new file is
            // copied. For example, the third distinct locked clip file becomes "clip2." plus
            // whatever FileUtils.ext returns for its path.
            int videoIndex = 0;
            int bgIndex = 0;
            for (ClipModelV2 clipModelV2 : project.getTimelineModel().getClipList()) {
                String clipFilePath = clipModelV2.getClipFilePath();
                // Only locked clips have their media exported; unlocked ones map to "black".
                // copyResultMap keeps the last value written for a path, so a path used by both
                // locked and unlocked clips ends with whichever came last.
                if (clipModelV2.getKitClipAttribute().isLock()) {
                    // A path that was already copied under any prefix reuses its "zip:" name, so a
                    // file used several times is copied only once.
                    if (!TextUtils.isEmpty(oldNameToNewMap.get(clipFilePath))) {
                        copyResultMap.put(clipFilePath, oldNameToNewMap.get(clipFilePath));
                        Log.e("KitHelper", "copyClipFile: " + clipFilePath + " 已存在跳过 ");
                    } else {
                        String videoName = "clip" + videoIndex + "." + FileUtils.ext(clipFilePath);

                        FileUtils.copyFile(clipFilePath, exportDir + "/" + videoName);

                        oldNameToNewMap.put(clipFilePath, "zip:" + videoName);
                        copyResultMap.put(clipFilePath, oldNameToNewMap.get(clipFilePath));

                        videoIndex++;

                        Log.e("KitHelper", "copyClipFile: " + clipFilePath + " --> " + videoName);
                    }
                } else {
                    copyResultMap.put(clipFilePath, "black");
                }
                // Background images are exported whether or not the clip is locked.
                if (!TextUtils.isEmpty(clipModelV2.getClipImgBgPath())) {
                    String bgPath = clipModelV2.getClipImgBgPath();

                    if (!TextUtils.isEmpty(oldNameToNewMap.get(bgPath))) {
                        copyResultMap.put(bgPath, oldNameToNewMap.get(bgPath));
                        Log.e("KitHelper", "copyBgFile: " + bgPath + " 已存在跳过 ");
                    } else {
                        String bgName = "bg" + bgIndex + "." + FileUtils.ext(bgPath);
                        FileUtils.copyFile(bgPath, exportDir + "/" + bgName);

                        oldNameToNewMap.put(bgPath, "zip:" + bgName);
                        copyResultMap.put(bgPath, oldNameToNewMap.get(bgPath));

                        bgIndex++;

                        Log.e("KitHelper", "copyBgFile: " + clipModelV2.getClipImgBgPath() + " --> " + bgName);
                    }
                }
            }

        }

        {
            // One counter is shared by music, recordings and audio effects because they all use
            // the "audio" prefix. Two music files become audio0 and audio1, so the first recording
            // becomes audio2 and names do not collide.
            int musicIndex = 0;
            /**
             * music
             * skip music applied by theme
             */
            List<EffectDataModel> bgmList = project.getAudioModel().getEffectList(1);
            for (EffectDataModel model : bgmList) {
                // Music that the theme applied is left out of both the copy and the file map.
                if (model.isApplyByTheme) {
                    Log.e("KitHelper", "skipBgmByTheme: " + model.getEffectPath());
                    continue;
                }
                String bgmPath = model.getEffectPath();
                if (!TextUtils.isEmpty(oldNameToNewMap.get(bgmPath))) {
                    copyResultMap.put(bgmPath, oldNameToNewMap.get(bgmPath));
                    Log.e("KitHelper", "copyBgmFile: " + bgmPath + " 已存在跳过 ");
                } else {
                    String bgmName = "audio" + musicIndex + "." + FileUtils.ext(bgmPath);
                    FileUtils.copyFile(bgmPath, exportDir + "/" + bgmName);

                    oldNameToNewMap.put(bgmPath, "zip:" + bgmName);
                    copyResultMap.put(bgmPath, oldNameToNewMap.get(bgmPath));
                    musicIndex++;

                    Log.e("KitHelper", "copyBgmFile: " + model.getEffectPath() + " --> " + bgmName);
                }


            }


            /**
             * record
             */
            List<EffectDataModel> recordList = project.getAudioModel().getEffectList(11);
            // Recordings (type 11) follow the same copy-once rule and continue the shared audio
            // numbering.
            for (EffectDataModel model : recordList) {
                String recordPath = model.getEffectPath();
                if (!TextUtils.isEmpty(oldNameToNewMap.get(recordPath))) {
                    copyResultMap.put(recordPath, oldNameToNewMap.get(recordPath));
                    Log.e("KitHelper", "copyRecordFile: " + recordPath + " 已存在跳过 ");
                } else {
                    String recordName = "audio" + musicIndex + "." + FileUtils.ext(recordPath);
                    FileUtils.copyFile(recordPath, exportDir + "/" + recordName);

                    oldNameToNewMap.put(recordPath, "zip:" + recordName);
                    copyResultMap.put(recordPath, oldNameToNewMap.get(recordPath));
                    musicIndex++;

                    Log.e("KitHelper", "copyRecordFile: " + model.getEffectPath() + " --> " + recordName);
                }

            }

            /**
             * audio effect
             */

            List<EffectDataModel> audioEffectList = project.getAudioModel().getEffectList(4);
            // Audio effects (type 4) follow the same copy-once rule and continue the shared audio
            // numbering.
            for (EffectDataModel model : audioEffectList) {
                String path = model.getEffectPath();
                if (!TextUtils.isEmpty(oldNameToNewMap.get(path))) {
                    copyResultMap.put(path, oldNameToNewMap.get(path));
                    Log.e("KitHelper", "copyAudioEffect: " + path + " 已存在跳过 ");
                } else {
                    String audioName = "audio" + musicIndex + "." + FileUtils.ext(path);
                    FileUtils.copyFile(path, exportDir + "/" + audioName);

                    oldNameToNewMap.put(path, "zip:" + audioName);
                    copyResultMap.put(path, oldNameToNewMap.get(path));
                    musicIndex++;

                    Log.e("KitHelper", "copyAudioEffect: " + model.getEffectPath() + " --> " + audioName);
                }
            }
        }
        project.getTimelineModel().getClipBeanList();

        /**
         * unlock
         */
        project.unlock();

        /**
         * get xyt
         */
        List<String> xytList = new ArrayList<>();
        {
            /**
             * theme
             */
            long templateTtidLong = project.getEffectModel().getThemeInfo().getThemeTtid();
            // A theme id equal to this constant is left out; any other theme id goes into the list
            // as hex.
            if (templateTtidLong != 0x0100_0000_0000_0000L) {
                xytList.add(TemplateUtils.ttidLongToHex(templateTtidLong));
                Log.e("KitHelper", "xyt:theme: " + TemplateUtils.ttidLongToHex(templateTtidLong));
            }

            /**
             * clip trans & filter
             */
            for (ClipModelV2 clipModelV2 : project.getTimelineModel().getClipList()) {

                /**
                 * trans
                 */
                if (clipModelV2.getCrossInfo() != null) {
                    // The crossPath is checked for emptiness before the constant comparison, so a
                    // null path never reaches getXytInfo.
                    if (!TextUtils.isEmpty(clipModelV2.getCrossInfo().crossPath)) {
                        // This one built-in transition path is never listed.
                        if (!"assets_android://videoeditor/transition/0300000000000000.xyt".equals(clipModelV2.getCrossInfo().crossPath)) {
                            // When getXytInfo returns null the transition is skipped without
                            // notice. xytList is not deduplicated, so a template used on several
                            // clips appears once for each use.
                            XytInfo info = TemplateUtils.getXytInfo(clipModelV2.getCrossInfo().crossPath);
                            if (info != null) {
                                xytList.add(TemplateUtils.ttidLongToHex(info.getTtidLong()));
                                Log.e("KitHelper", "xyt:trans: " + TemplateUtils.ttidLongToHex(info.getTtidLong()));
                            }
                        }
                    }
                }

                /**
                 * filter
                 */
                if (clipModelV2.getFilterInfo() != null) {
                    if (!TextUtils.isEmpty(clipModelV2.getFilterInfo().filterPath)) {
                        // Filter and fx-filter paths need no exclusion, only a non-empty path and
                        // a non-null XytInfo.
                        XytInfo info = TemplateUtils.getXytInfo(clipModelV2.getFilterInfo().filterPath);
                        if (info != null) {
                            xytList.add(TemplateUtils.ttidLongToHex(info.getTtidLong()));
                            Log.e("KitHelper", "xyt:filter: " + TemplateUtils.ttidLongToHex(info.getTtidLong()));
                        }
                    }
                }

                /**
                 * filter fx
                 */
                if (clipModelV2.getFxFilterInfo() != null) {
                    if (!TextUtils.isEmpty(clipModelV2.getFxFilterInfo().filterPath)) {
                        XytInfo info = TemplateUtils.getXytInfo(clipModelV2.getFxFilterInfo().filterPath);
                        if (info != null) {
                            xytList.add(TemplateUtils.ttidLongToHex(info.getTtidLong()));
                            Log.e("KitHelper", "xyt:filterFx: " + TemplateUtils.ttidLongToHex(info.getTtidLong()));
                        }
                    }
                }

            }


            /**
             * subtitle & item(anim) & font
             */

            {
                // Fonts get their own counter and the "font" prefix, and are copied once per
                // distinct path like the media above.
                int fontIndex = 0;

                // Subtitles (type 3) supply three kinds of data: their own template id, the font
                // files from each text bubble, and the ids of their text animations.
                List<EffectDataModel> subtitleList = project.getAudioModel().getEffectList(3);
                for (EffectDataModel model : subtitleList) {
                    /**
                     * subtitle & item(anim)
                     */
                    XytInfo info = TemplateUtils.getXytInfo(model.getEffectPath());
                    if (info != null) {
                        xytList.add(TemplateUtils.ttidLongToHex(info.getTtidLong()));
                        Log.e("KitHelper", "xyt:subtitle: " + TemplateUtils.ttidLongToHex(info.getTtidLong()));
                    }

                    /**
                     * font
                     */
                    try {
                        // Any null along the state and bubble chain throws NullPointerException,
                        // which the catch below swallows; that skips only the fonts of this
                        // subtitle, and the animation ids below are still collected.
                        if (model.getScaleRotateViewState().mTextBubbleInfo.mTextBubbleList.size() != 0) {
                            for (TextBubbleInfo.TextBubble textBubble : model.getScaleRotateViewState().mTextBubbleInfo.mTextBubbleList) {
                                if (!TextUtils.isEmpty(textBubble.mFontPath)) {
                                    String fontPath = textBubble.mFontPath;
                                    if (!TextUtils.isEmpty(oldNameToNewMap.get(fontPath))) {
                                        copyResultMap.put(fontPath, oldNameToNewMap.get(fontPath));
                                        Log.e("KitHelper", "copyFontFile: " + fontPath + " 已存在跳过 ");
                                    } else {
                                        String bgName = "font" + fontIndex + "." + FileUtils.ext(fontPath);
                                        FileUtils.copyFile(fontPath, exportDir + "/" + bgName);

                                        oldNameToNewMap.put(fontPath, "zip:" + bgName);
                                        copyResultMap.put(fontPath, oldNameToNewMap.get(fontPath));

                                        fontIndex++;
                                        Log.e("KitHelper", "copyFontFile: " + fontPath + " --> " + bgName);
                                    }
                                }
                            }
                        }
                    } catch (NullPointerException e) {

                    }

                    /**
                     * item(anim)
                     */
                    if (model.mTextAnimInfo != null) {
                        // Animation ids are added directly as ttids, without a getXytInfo lookup,
                        // and only for the phases that are present.
                        if (model.mTextAnimInfo.hasAnimIn()) {
                            xytList.add(TemplateUtils.ttidLongToHex(model.mTextAnimInfo.getAnimInId()));
                            Log.e("KitHelper", "xyt:AnimIn: " + TemplateUtils.ttidLongToHex(model.mTextAnimInfo.getAnimInId()));
                        }
                        if (model.mTextAnimInfo.hasAnimOut()) {
                            xytList.add(TemplateUtils.ttidLongToHex(model.mTextAnimInfo.getAnimOutId()));
                            Log.e("KitHelper", "xyt:AnimOut: " + TemplateUtils.ttidLongToHex(model.mTextAnimInfo.getAnimOutId()));
                        }
                        if (model.mTextAnimInfo.hasAnimLoop()) {
                            xytList.add(TemplateUtils.ttidLongToHex(model.mTextAnimInfo.getAnimLoopId()));
                            Log.e("KitHelper", "xyt:AnimLoop: " + TemplateUtils.ttidLongToHex(model.mTextAnimInfo.getAnimLoopId()));
                        }
                    }

                }
            }

            /**
             * sticker
             */
            List<EffectDataModel> imageList = project.getAudioModel().getEffectList(8);
            // Stickers (type 8) and sticker effects (type 6) add only a template id, and only when
            // getXytInfo finds one.
            for (EffectDataModel model : imageList) {

                /**
                 * general sticker
                 */
                XytInfo info = TemplateUtils.getXytInfo(model.getEffectPath());
                if (info != null) {
                    xytList.add(TemplateUtils.ttidLongToHex(info.getTtidLong()));
                    Log.e("KitHelper", "xyt:sticker: " + TemplateUtils.ttidLongToHex(info.getTtidLong()));
                }
            }

            /**
             * sticker fx
             */
            List<EffectDataModel> stickerFxList = project.getAudioModel().getEffectList(6);
            for (EffectDataModel model : stickerFxList) {

                /**
                 * sticker fx
                 */
                XytInfo info = TemplateUtils.getXytInfo(model.getEffectPath());
                if (info != null) {
                    xytList.add(TemplateUtils.ttidLongToHex(info.getTtidLong()));
                    Log.e("KitHelper", "xyt:stickerFx: " + TemplateUtils.ttidLongToHex(info.getTtidLong()));
                }
            }

            /**
             * collage
             */
            {
                int imgIndex = 0;
                List<EffectDataModel> collageList = project.getAudioModel().getEffectList(20);
                // Collage files (type 20) are copied and never add a template id; they continue
                // the shared copy-once map under the "collage" prefix.
                for (EffectDataModel model : collageList) {

                    /**
                     * collage file
                     */
                    String path = model.getEffectPath();
                    if (!TextUtils.isEmpty(oldNameToNewMap.get(path))) {
                        copyResultMap.put(path, oldNameToNewMap.get(path));
                        Log.e("KitHelper", "copyCollageFile: " + path + " 已存在跳过 ");
                    } else {
                        String videoName = "collage" + imgIndex + "." + FileUtils.ext(path);

                        FileUtils.copyFile(path, exportDir + "/" + videoName);

                        oldNameToNewMap.put(path, "zip:" + videoName);
                        copyResultMap.put(path, oldNameToNewMap.get(path));

                        imgIndex++;

                        Log.e("KitHelper", "copyCollageFile: " + path + " --> " + videoName);
                    }
                }
            }


        }


        /**
         * write json
         */

        /**
         * generate json map
         */
        JSONObject jsonMap = new JSONObject();

        /**
         * copyResultMap -> file json
         */
        JSONObject copyFileJson = new JSONObject();

        /**
         * xytList -> xyt json
         */
        JSONArray xytJson = new JSONArray();
        // The resulting document looks like {"file": {"/src/a.mp4": "zip:clip0.mp4", "/src/b.mp4":
        // "black"}, "xyt": [...], "version": 1}.
        try {
            {

                /**
                 * file(copy info) json
                 */
                for (String key : copyResultMap.keySet()) {
                    // The order of keys follows HashMap iteration, not the order of the timeline.
                    copyFileJson.put(key, copyResultMap.get(key));
                }

                /**
                 * xyt json
                 */
                for (String ttid : xytList) {
                    xytJson.put(ttid);
                }


                /**
                 * json map generate
                 */

                /**
                 * add copy info
                 */
                jsonMap.put("file", copyFileJson);

                /**
                 * add xyt
                 */
                jsonMap.put("xyt", xytJson);

                /**
                 * add version
                 */
                jsonMap.put("version", 1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSON error the method goes on and writes whatever jsonMap holds by then.
            Toast.makeText(activity, "export failed json error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        try {
            // The description is written to a file named "json", with no extension, inside the
            // export folder.
            File jsonFile = new File(exportDir + "/" + "json");
            OutputStream os = new FileOutputStream(jsonFile);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            os.write(jsonMap.toString().getBytes());
            os.close();
        } catch (Exception e) {
            Toast.makeText(activity, "export failed json write error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


        /**
         * copy prj
         */
        FileUtils.copyFile(project.getProjectUrl(), exportDir + "/" + "kit.prj");


        /**
         * zip
         */
        try {
            // The folder is zipped as a whole into a sibling file; the unzipped folder is left in
            // place.
            ZipUtils.zipFile(exportDir, exportDir + ".zip");
            Log.e("KitHelper", "zip success: " + exportDir + ".zip");
            Toast.makeText(activity, "export success", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "export failed", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        /**
         * vcm update
         */

        if (!xytList.isEmpty()) {
            // The sync runs even if an earlier export step failed, as long as any template ids
            // were collected.
            try {
                syncVcm(xytList, activity);
            } catch (JSONException e) {
                Toast.makeText(activity, "vcm sync failed", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "sync vcm nothing  ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the bean, works out its lock state and updates the info label. A null bean shows
     * "NULL" and returns, leaving currentClip and isLock as they were.
     */
    public void setClip(VideoClip clipBean) {
        if (!isOpen) return;
        this.clipBean = clipBean;

        if (clipBean == null) {
            clipInfoView.setText("NULL");
            return;
        }

        // The project must have been stored by setup; a null result makes the lock state fall back
        // to the bean.
        currentClip = project.getTimelineModel().getClipById(clipBean.engineId);
        if (currentClip != null) {
            isLock = currentClip.getKitClipAttribute().isLock();
        } else {
            // Without an engine clip, theme start and end clips always count as locked; other
            // clips use the bean's own flag.
            isLock = clipBean.kind == VideoClip.ClipKind.THEME_START || clipBean.kind == VideoClip.ClipKind.THEME_END || clipBean.isLock;
        }

        // An example label is "clip: [THEME_START][lock][/path/to/file]".
        clipInfoView.setText("clip: [" + clipBean.kind.name() + "]" + "[" + (isLock ? "lock" : "unlock") + "]" + "[" + clipBean.filePath + "]");
    }
}
