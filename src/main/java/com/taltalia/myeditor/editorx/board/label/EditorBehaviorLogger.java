/*
 * Static helpers that report editor user actions as named key-value events through
 * UserBehaviorLog.onKVEvent. Each helper builds a fresh HashMap of string parameters, and some
 * also write a debug line under the EditorXBehaviour tag. Enum arguments are turned into display
 * labels in three ways: TemplateType and BoardType through local switches, ModifyOperation through
 * EffectLabels.actionLabel, and the editor mode through EditorModes. Several events send an empty
 * parameter map. No method keeps state, so they can be called in any order and from any number of
 * places.
 */
package com.taltalia.myeditor.editorx.board.label;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.editor.EditorModes;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.HashMap;
import java.util.List;

public class EditorBehaviorLogger {

    /**
     * 工具栏点击
     */
    public static void logToolsClick(int mode) {
        HashMap<String, String> param = new HashMap<>();
        // The raw mode int is sent as the name that EditorModes.getEditorModeName returns, not as
        // a number.
        param.put("tools", EditorModes.getEditorModeName(mode));
        UserBehaviorLog.onKVEvent("VE_Tools_Click", param);
    }

    /**
     * 剪辑页应用按钮点击
     * 全部应用
     * 当前片段
     */
    public static void logClipApply(String from, boolean allApplied) {
        HashMap<String, String> param = new HashMap<>();
        // The flag chooses between two fixed labels: "all shots" when true and "current shot" when
        // false.
        param.put("result", allApplied ? "全部镜头" : "当前镜头");
        param.put("from", from);
        UserBehaviorLog.onKVEvent("VE_Clip_Apply", param);
    }

    /**
     * 进入素材商店
     */
    public static void logMaterialStoreEnter(TemplateType bussinessType) {
        // "UNKNOWN" is kept for any TemplateType the switch does not list. A null argument throws
        // NullPointerException at the switch.
        String temp = "UNKNOWN";
        switch (bussinessType) {
            case THEME:
                temp = "主题";
                break;
            case BACKGROUND:
                temp = "背景";
                break;
            case FILTER:
                temp = "调色滤镜";
                break;
            case FONT:
                temp = "字体";
                break;
            case FX:
                temp = "特效";
                break;
            case STICKER:
                temp = "贴纸";
                break;
            case SUBTITLE:
                temp = "字幕";
                break;
            case TRANSITION:
                temp = "转场";
                break;
            case EFFECT_FILTER:
                temp = "特效滤镜";
                break;
        }

        Log.d("EditorXBehaviour", "Material_Store_Enter,from=" + temp);
        HashMap<String, String> param = new HashMap<>();
        param.put("from", temp);
        UserBehaviorLog.onKVEvent("Material_Store_Enter", param);
    }


    /**
     * 片段添加失败
     */
    public static void logClipAddFail(String where, String errorMsg, String engineErrorMsg) {
        HashMap<String, String> param = new HashMap<>();
        param.put("where", where);
        param.put("errorMsg", errorMsg);

        // The engine message is added only when it is non-empty, so for null or "" the key is
        // absent. By contrast, where and errorMsg are always put, even when null.
        if (!TextUtils.isEmpty(engineErrorMsg)) {
            param.put("engineErrorMsg", engineErrorMsg);
        }
        UserBehaviorLog.onKVEvent("VE_CLIP_ADD_FAIL", param);
    }

    public static void logMosaicSuccess() {
        HashMap<String, String> param = new HashMap<>();
        // This event carries an empty parameter map; the same holds for the other no-argument
        // helpers below.
        UserBehaviorLog.onKVEvent("VE_Mosaic_Success", param);
    }

    public static void logMosaicClick() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_Mosaic_Click", param);
    }

    public static void logCoverCancel() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_Cover_Cancel", param);
    }

    public static void logCoverClick() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_Cover_Click", param);
    }

    /**
     * 预览页教程按钮点击
     */
    public static void logPreviewTutorialClick() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("Preview_Toturial_Icon_Click", param);
    }

    //剪辑页点击移除片尾
    public static void logClipEndDelete() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_EndTail_Delete_Click", param);
        Log.d("EditorXBehaviour", "clipEndDelete() called");
    }

    public static void logAdjustSuccess() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_Adjust_Success", param);
    }

    /**
     * 变声页定制成功
     */
    public static void logVoiceChangerCustomizeSuccess() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_VoiceChanger_Customize_Success", param);
    }

    /**
     * 变声页使用定制项
     */
    public static void logVoiceChangerCustomizeUse() {
        HashMap<String, String> param = new HashMap<>();
        UserBehaviorLog.onKVEvent("VE_VoiceChanger_Customize_Use", param);
    }

    public static void logPreviewEnter(String from, String mode) {
        Log.d("EditorXBehaviour", "Preview_Enter-->from=" + from + ",mode=" + mode);
        HashMap<String, String> param = new HashMap<>();
        // from falls back to "unknown" when either mode or from is empty. For example, mode ""
        // with from "edit" gives "unknown", and mode "m" with from null also gives "unknown"; only
        // when both are non-empty is from sent. mode itself is stored as given.
        param.put("from", TextUtils.isEmpty(mode) ? "unknown" : (TextUtils.isEmpty(from) ? "unknown" : from));
        param.put("mode", mode);
        UserBehaviorLog.onKVEvent("Preview_Enter", param);
    }

    /**
     * 退出预览页
     */
    public static void logPreviewExit(String how, String from) {
        Log.d("EditorXBehaviour", "Preview_Exit=" + how + ",from=" + from);
        HashMap<String, String> param = new HashMap<>();
        param.put("how", how);
        param.put("from", from);
        UserBehaviorLog.onKVEvent("Preview_Exit", param);
    }

    public static void logGalleryVideoResolution(List<ClipModelV2> clipData, String from) {
        StringBuilder sb = new StringBuilder();
        StringBuilder duration = new StringBuilder();
        // A null list returns before any event is sent. An empty list still sends the event, with
        // empty resolution and duration strings.
        if (clipData == null) {
            return;
        }
        int len = clipData.size();
        for (int i = 0; i < len; i++) {
            ClipModelV2 clip = clipData.get(i);
            // Null clips, and clips without a sourceSize, are skipped. Because the comma and the
            // value are appended to both builders in the same step, the two lists stay aligned.
            // For example, clips 1920x1080 with length 5000 and 720x1280 with length 3000 give
            // "1920x1080,720x1280" and "5000,3000".
            if (clip == null) {
                continue;
            }
            if (clip.sourceSize != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                    duration.append(",");
                }
                sb.append(clip.sourceSize.width);
                sb.append("x");
                sb.append(clip.sourceSize.height);
                duration.append(clip.getSrcLength());
            }
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("resolution", sb.toString());
        param.put("duration", duration.toString());
        param.put("from", from);
        UserBehaviorLog.onKVEvent("Gallery_Video_Resolution_Result", param);
        Log.d("EditorXBehaviour", "transitionEnter() called with: from = [" + from + "]");
    }

    public static void logPreviewTabClick(BoardType bussinessType) {
        // "UNKNOWN" is kept for any BoardType the switch does not list, and a null argument throws
        // NullPointerException at the switch.
        String boardName = "UNKNOWN";
        switch (bussinessType) {
            case THEME:
                boardName = "主题";
                break;
            case CLIP:
                boardName = "镜头";
                break;
            case EFFECT:
                boardName = "效果";
                break;
            case FILTER:
                boardName = "滤镜";
                break;
            case AUDIO:
                boardName = "音乐";
                break;
        }
        Log.d("EditorXBehaviour", "Preview_Tab_Click,boardType=" + bussinessType + ",tabName=" + boardName);
        HashMap<String, String> param = new HashMap<>();
        param.put("tab_name", boardName);
        UserBehaviorLog.onKVEvent("Preview_Tab_Click", param);
    }

    public static void logBgPicAdd(String ttid, String category, boolean isCustomPic) {
        HashMap<String, String> param = new HashMap<>();
        param.put("ttid", ttid);
        param.put("category", category);
        // The boolean is sent as a fixed yes or no label, the same way as in logBgPicClick.
        param.put("is_customize", isCustomPic ? "是" : "否");
        UserBehaviorLog.onKVEvent("VE_BGPic_Add", param);
    }

    public static void logBgPicClick(String ttid, String category, boolean isCustomPic) {
        HashMap<String, String> param = new HashMap<>();
        param.put("ttid", ttid);
        param.put("category", category);
        param.put("is_customize", isCustomPic ? "是" : "否");
        UserBehaviorLog.onKVEvent("VE_BGPic_Click", param);
    }

    public static void logToolsFinishFeature(ModifyOperation bussinessType) {
        // The operation is sent as the label from EffectLabels.actionLabel; undo and redo below
        // use the same lookup.
        String actionName = EffectLabels.actionLabel(bussinessType);
        Log.d("EditorXBehaviour", "VE_Tools_Finish_Feature=" + actionName);
        HashMap<String, String> param = new HashMap<>();
        param.put("name", actionName);
        UserBehaviorLog.onKVEvent("VE_Tools_Finish_Feature", param);
    }

    public static void logVideoFullScreenClick(String currentPage) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", currentPage);
        UserBehaviorLog.onKVEvent("Video_FullScreen_Click", param);
    }

    /** The clip board's full screen button ("edit" page). */
    public static void logFullScreen(String currentPage) {
        // This sends the same Video_FullScreen_Click event as logVideoFullScreenClick, with the
        // page passed through unchanged.
        logVideoFullScreenClick(currentPage);
    }

    public static void logUndoClick(ModifyOperation bussinessType) {
        String actionName = EffectLabels.actionLabel(bussinessType);
        HashMap<String, String> param = new HashMap<>();
        param.put("name", actionName);
        UserBehaviorLog.onKVEvent("VE_Undo_Click", param);
    }

    public static void logRedoClick(ModifyOperation bussinessType) {
        String actionName = EffectLabels.actionLabel(bussinessType);
        HashMap<String, String> param = new HashMap<>();
        param.put("name", actionName);
        UserBehaviorLog.onKVEvent("VE_Redo_Click", param);
    }

    public static void logTransitionPageEnter(String from) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        UserBehaviorLog.onKVEvent("VE_Transition_Page_Enter", param);
        Log.d("EditorXBehaviour", "transitionEnter() called with: from = [" + from + "]");
    }

    public static void logClipAddFailWhere(String where) {
        HashMap<String, String> param = new HashMap<>();
        // This sends VE_CLIP_ADD_FAIL with an empty errorMsg. Because engineErrorMsg is empty,
        // that key is left out of the event.
        logClipAddFail(where, "", "");
    }

    public static void logAdjustUse(String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        UserBehaviorLog.onKVEvent("VE_Adjust_Use", param);
    }

    public static void logCoverDone(String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        UserBehaviorLog.onKVEvent("VE_Cover_Done", param);
    }

    public static void logCoverTabClick(String tab) {
        HashMap<String, String> param = new HashMap<>();
        param.put("tab", tab);
        UserBehaviorLog.onKVEvent("VE_Cover_Tab_Click", param);
    }

    public static void logPreviewExitPopClick(String choose) {
        HashMap<String, String> param = new HashMap<>();
        param.put("choose", choose);
        UserBehaviorLog.onKVEvent("Preview_Exit_Pop_Click", param);
    }

    public static void logExitSecondPageClick(String from) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        UserBehaviorLog.onKVEvent("Click_Exit_Second_Page", param);
    }

    public static void logVoiceChangerPageEnter(String from) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        UserBehaviorLog.onKVEvent("VE_VoiceChanger_Page_Enter", param);
    }

    public static void logClipDeletePageEnter(String from) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        UserBehaviorLog.onKVEvent("VE_ClipDelete_Page_Enter", param);
        Log.d("EditorXBehaviour", "clipDelete() called with: from = [" + from + "]");
    }

    public static void logClipsOrderPageEnter(String from) {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        UserBehaviorLog.onKVEvent("VE_ClipsOrder_Page_Enter", param);
        Log.d("EditorXBehaviour", "clipSort() called with: from = [" + from + "]");
    }
}
