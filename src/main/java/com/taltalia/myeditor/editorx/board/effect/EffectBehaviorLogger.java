/*
 * Turns editor UI actions into key-value analytics events. The actions covered include cutout
 * colour, sticker, subtitle and effect picks, speech-to-text, the trim sliders, tabs and template
 * gallery clicks. Each method takes the application context from the VivaBaseApplication
 * singleton, builds a new HashMap<String, String> from its arguments and passes it with a fixed
 * event name to UserBehaviorLog.onKVEvent. Most then write a debug log line. All methods are
 * static and share no state, so they can be called in any order; three of them send nothing when
 * their input is empty.
 */
package com.taltalia.myeditor.editorx.board.effect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Holds no fields and is never instantiated by its own code; each call builds its own map, so no
 * payload is shared between events or threads.
 */
public class EffectBehaviorLogger {

    /**
     * Converts the packed ARGB int to signed decimal text, not hex; opaque red 0xFFFF0000 is sent
     * under "color" as "-65536".
     */
    public static void recordCutoutColor(int color) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("color", String.valueOf(color));
        UserBehaviorLog.onKVEvent(applicationContext, "VE_PIP_Cutout_ColorPicker_Choose", map);
        Log.d("jdoe", "recordFilterColor() called with: color = [" + color + "]");
    }


    /**
     * Passes ttid, name and category through unchanged under keys of the same names; HashMap
     * accepts null values, so a null argument still gets its key.
     */
    public static void recordStickerInfo2(String ttid, String name, String category) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("category", category);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Sticker_Click", map);
        Log.d("jdoe", "recordStickerInfo() called with: ttid = [" + ttid + "], name = [" + name + "], category = [" + category + "]");
    }

    /**
     * Sends the same three-key payload as recordStickerInfo2, so subtitle clicks differ from
     * sticker clicks only by event name.
     */
    public static void recordSubtitleInfo2(String ttid, String name, String category) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("category", category);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Click", map);
        Log.d("jdoe", "recordSubtitleInfo() called with: ttid = [" + ttid + "], name = [" + name + "], category = [" + category + "]");
    }
    /**
     * Click payload for effects; it shares key names with the sticker and subtitle variants, so
     * these events line up across features.
     */
    public static void recordFxInfo2(String ttid, String name, String category) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("category", category);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Fx_Click", map);
        Log.d("jdoe", "recordFxInfo() called with: ttid = [" + ttid + "], name = [" + name + "], category = [" + category + "]");
    }

    /**
     * Reported under the add event rather than the click event; the keys match recordStickerInfo2,
     * so one item can be followed from click to add by its ttid.
     */
    public static void recordStickerChooseInfo2(String ttid, String name, String category) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("category", category);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Sticker_Add", map);
        Log.d("jdoe", "recordStickerChooseInfo() called with: ttid = [" + ttid + "], name = [" + name + "], category = [" + category + "]");
    }

    /**
     * Effect counterpart of recordStickerChooseInfo2, with the same ttid, name and category keys
     * under the add event.
     */
    public static void recordFxChooseInfo2(String ttid, String name, String category) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("category", category);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Fx_Add", map);
        Log.d("jdoe", "recordFxChooseInfo() called with: ttid = [" + ttid + "], name = [" + name + "], category = [" + category + "]");
    }

    /**
     * Takes time as a ready-made string and does no conversion, so the caller fixes its unit and
     * format; all three arguments go into the map.
     */
    public static void recordSpeechStart(String audio, String language, String time) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("audio", audio);
        map.put("language", language);
        map.put("time", time);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_Start_Click", map);
        Log.d("jdoe", "recordSpeechStart() called with: audio = [" + audio + "], language = [" + language + "]");
    }

    /**
     * Sends an empty map, so the event name and the fact of the call are all the event carries.
     */
    public static void recordTextSizeSlide2() {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Size_Slide", map);
        Log.d("jdoe", "recordTextSizeSlide() called ");
    }

    /**
     * Same empty-payload pattern as recordTextSizeSlide2, here for the add-title button.
     */
    public static void recordAddTextSecond2() {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        UserBehaviorLog.onKVEvent(applicationContext, "Click_Title_Add_Button", map);
        Log.d("jdoe", "recordAddTextSecond() called");
    }

    /**
     * Empty-payload event for showing the speech-to-text VIP pop-up.
     */
    public static void recordVipPopDialog2() {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_VipPop_Show", map);
        Log.d("jdoe", "recordVipPopDialog() called");
    }

    /**
     * The "from" value is a fixed literal, so callers cannot vary it. The event name is a
     * different string from the one in recordVipPopDialog2; they differ in letter case and an
     * underscore.
     */
    public static void becomeVipByStt2() {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "语音识别");
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_vip_Pop_Show", map);
        Log.d("jdoe", "becomeVipByStt() called");
    }

    /**
     * isVip is a String, not a boolean, so the caller chooses its text form; it is stored under
     * "is_vip".
     */
    public static void recordTextAnimClick2(String ttid, String isVip) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("is_vip", isVip);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Animation_Click", map);
        Log.d("jdoe", "recordTextAnimClick() called with: ttid = [" + ttid + "], is_vip = [" + isVip);
    }

    /**
     * Sends the font's ttid and name under the font click event.
     */
    public static void recordTextFontClick2(String ttid, String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Fonts_Click", map);
        Log.d("jdoe", "recordTextFontClick() called with: ttid = [" + ttid + "], name = [" + name + "]");
    }

    /**
     * Reports saving a changed template text; its keys match recordKitSubCheck2, so both events
     * can be joined on ttid.
     */
    public static void recordKitSubtitleChange2(String ttid, String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "Template_Edit_Text_Change_Save_Click", map);
        Log.d("jdoe", "recordKitSubtitleChange() called with: ttid = [" + ttid + "], name = [" + name + "]");
    }

    /**
     * Sends the same ttid and name payload as recordKitSubtitleChange2, under the change-click
     * event.
     */
    public static void recordKitSubCheck2(String ttid, String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "Template_Edit_Text_Change_Click", map);
        Log.d("jdoe", "recordKitSubCheck() called with: ttid = [" + ttid + "], name = [" + name + "]");
    }

    /**
     * Passes choose and from through unchanged. The matching show event is logRightTrimSelected,
     * which sends only from.
     */
    public static void logRightTrimApplied(String choose, String from) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("choose", choose);
        map.put("from", from);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_RightSlider_Pop_Click", map);
        Log.d("jdoe", "recordPopRight() called with: choose = [" + choose + "]");
    }

    /**
     * This matches logRightTrimApplied apart from the event name; keys added to one are not added to
     * the other.
     */
    public static void logLeftTrimApplied(String choose, String from) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("choose", choose);
        map.put("from", from);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_LeftSlider_Pop_Click", map);
        Log.d("jdoe", "recordPopRight() called with: choose = [" + choose + "]");
    }

    /**
     * Neither result nor reason is checked for emptiness here, unlike recordSubtitleText2, which
     * drops empty input.
     */
    public static void recordSpeechResult(String result, String reason) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        map.put("reason", reason);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_Result_State", map);
        Log.d("jdoe", "recordSpeechResult() called with: result = [" + result + "], reason = [" + reason + "]");
    }

    /**
     * count arrives as a String, so any numeric formatting is up to the caller.
     */
    public static void recordPipPreviewClick(String ttid, String count) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("count", count);
        UserBehaviorLog.onKVEvent(applicationContext, "Template_PIP_Preview_Click", map);
        Log.d("jdoe", "pipPreviewClick() called with: ttid = [" + ttid + "], count = [" + count + "]");
    }

    /**
     * Passes ttid and from unchanged under the PIP video add event.
     */
    public static void recordPipVideoAdd(String ttid, String from) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("from", from);
        UserBehaviorLog.onKVEvent(applicationContext, "Template_PIP_Video_Add", map);
        Log.d("jdoe", "pipVideoAdd() called with: ttid = [" + ttid + "], from = [" + from + "]");
    }

    /**
     * Sends ttid and from under the gallery publish click event.
     */
    public static void recordSavePublishClick2(String ttid, String from) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("from", from);
        UserBehaviorLog.onKVEvent(applicationContext, "School_Module_Gallery_Publish_Click", map);
        Log.d("jdoe", "recordSavePublishClick() called with: ttid = [" + ttid + "], from = [" + from + "]");
    }

    /**
     * Writes no debug line, unlike most methods here. The event carries "from" and "tab_from".
     */
    public static void recordCustomColorEnter(String from, String tabFrom) {
        // Returns only when both are empty; TextUtils.isEmpty is true for null and for "". With
        // from="" and tabFrom="palette" the event is still sent, carrying an empty from.
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(tabFrom)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("tab_from", tabFrom);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "VE_Title_Customcolor_Enter", map);
    }

    /**
     * The whole body sits in a try block. Any exception from getting the context, building the map
     * or sending the event is printed and swallowed, not thrown to the caller.
     */
    public static void recordGalleryAddClick2(String ttid, String name, int number, String type) {
        try {
            Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
            HashMap<String, String> map = new HashMap<>();
            map.put("ttid", ttid);
            map.put("name", name);
            // number is sent as decimal text, so 3 becomes "3".
            map.put("number", String.valueOf(number));
            // This key starts with a capital T; keys are plain case-sensitive strings, so this
            // exact spelling is what is sent.
            map.put("Type", type);
            UserBehaviorLog.onKVEvent(applicationContext, "Template_Gallery_Add_Click", map);
            Log.d("jdoe", "recordGalleryAddClick() called with: ttid = [" + ttid + "], name = [" + name + "], number = [" + number + "], type = [" + type + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends five keys: the three used by the other add events plus the animation ttid and its VIP
     * flag, both given as strings. The debug line shows only the first three.
     */
    public static void recordSubtitleChooseInfo2(String ttid, String name, String category, String animationTtid, String animationIsVip) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("category", category);
        map.put("animation_ttid", animationTtid);
        map.put("animation_is_vip", animationIsVip);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Add", map);
        Log.d("jdoe", "recordSubtitleChooseInfo() called with: ttid = [" + ttid + "], name = [" + name + "], category = [" + category + "]");
    }

    /**
     * The boolean becomes "true" or "false" and both ints become signed decimal text. For example,
     * state=true, color=0xFF00FF00 and accuracy=50 give "true", "-16711936" and "50".
     */
    public static void recordInImageCut2(boolean state, int color, int accuracy) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("state", String.valueOf(state));
        map.put("color", String.valueOf(color));
        map.put("accuracy", String.valueOf(accuracy));
        UserBehaviorLog.onKVEvent(applicationContext, "VE_PIP_Cutout_Enter", map);
        Log.d("jdoe", "recordInImageCut() called with: state = [" + state + "], color = [" + color + "], accuracy = [" + accuracy + "]");
    }

    public static void recordKeyframe2(boolean isIconClick, String template) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        // Stores one of two fixed literals under "how", chosen by isIconClick. template is stored
        // unchanged beside it.
        map.put("how", isIconClick ? "点击icon" : "自动添加");
        map.put("template", template);
        UserBehaviorLog.onKVEvent(applicationContext, "Keyframe_Add", map);
        Log.d("jdoe", "recordKeyframe() called with: icon = [" + isIconClick + "], value = [" + template + "]");
    }

    /**
     * Sends only the "ttid" key.
     */
    public static void recordFontChange2(boolean more, String ttid) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        // When more is true the key holds a fixed literal instead of the argument, so ttid is left
        // out of the event though the debug line still prints it.
        map.put("ttid", more ? "更多" : ttid);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_ChangeFont", map);
        Log.d("jdoe", "recordFontChange() called with: more = [" + more + "], ttid = [" + ttid + "]");
    }

    /**
     * Sends only the name of the clicked cutout item.
     */
    public static void recordClickImageCut2(String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_PIP_CutoutSec_Click", map);
        Log.d("jdoe", "recordClickImageCut() called with: name = [" + name + "]");
    }

    /**
     * Sends a single name key under the PIP tab click event.
     */
    public static void recordPipTabClick(String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_PIP_Tab_Click", map);
        Log.d("jdoe", "recordClickImageCut() called with: name = [" + name + "]");
    }

    /**
     * Show-side event for the right trim pop-up, carrying only from; its click-side partner
     * logRightTrimApplied adds choose.
     */
    public static void logRightTrimSelected(String from) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_RightSlider_Pop_Show", map);
        Log.d("jdoe", "recordEffectRight() called with: choose = [" + from + "]");
    }

    /**
     * This mirrors logRightTrimSelected, differing only in the event name.
     */
    public static void logLeftTrimSelected(String from) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_LeftSlider_Pop_Show", map);
        Log.d("jdoe", "recordEffectLeft() called with: choose = [" + from + "]");
    }

    /**
     * Always sends the mosaic tab click event whatever name holds; name is the only key.
     */
    public static void recordAction(String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Mosaic_Tab_Click", map);
        Log.d("jdoe", "recordMosaicTabClick() called with: name = [" + name + "]");
    }


    /**
     * Sends the effect tab name under the effect tab click event.
     */
    public static void recordFxTabClick2(String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Fx_Tab_Click", map);
        Log.d("jdoe", "recordFxTabClick() called with: name = [" + name + "]");
    }


    /**
     * Sends the sticker tab name under the sticker tab click event.
     */
    public static void recordStickerTabClick2(String name) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Sticker_Tab_Click", map);
        Log.d("jdoe", "recordStickerTabClick() called with: name = [" + name + "]");
    }

    /**
     * Sends result under the speech-to-text try click event.
     */
    public static void recordSpeechDialog2(String result) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_Try_Click", map);
        Log.d("jdoe", "recordSpeechDialog() called with: result = [" + result + "]");
    }

    /**
     * time is passed as an already formatted string and stored unchanged.
     */
    public static void recordSpeechDuration(String time) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("time", time);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_DuringTime_Result", map);
        Log.d("jdoe", "recordSpeechDuration() called with: time = [" + time + "]");
    }

    /**
     * Sends the outcome of the VIP pop-up click under "result".
     */
    public static void recordVipPopClick2(String result) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_SpeechText_VipPop_Click", map);
        Log.d("jdoe", "recordVipPopClick() called with: result = [" + result + "]");
    }


    /**
     * Writes no debug line, unlike most methods here.
     */
    public static void recordSubtitleText2(String content) {
        // Drops the event when content is null or "", so only non-empty subtitle text is sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Subtitle_Close_Input_Content", map);
    }

    /**
     * Writes no debug line.
     */
    public static void recordCustomColorExit(String how) {
        // Uses the same null-or-empty guard as recordSubtitleText2, applied to how.
        if (TextUtils.isEmpty(how)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("how", how);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "VE_Title_Customcolor_Exit", map);
    }

    /**
     * Sends tab under the title tab click event.
     */
    public static void recordSubtitleTab2(String tab) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", tab);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Tab_Click", map);
        Log.d("jdoe", "recordSubtitleTab() called with: name = [" + tab + "]");
    }


    /**
     * Uses the same "tab" key as recordSubtitleTab2, but under the title use-click event.
     */
    public static void recordSubtitleStyle2(String tab) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", tab);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Use_Click", map);
        Log.d("jdoe", "recordSubtitleStyle() called with: name = [" + tab + "]");
    }


    /**
     * Stores the feature under the "feature" key for the text effect click event.
     */
    public static void recordEffectTab2(String feature) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("feature", feature);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_TextEffect_Click", map);
        Log.d("jdoe", "recordEffectTab() called with: name = [" + feature + "]");
    }

    /**
     * Sends the animation tab name under "tab".
     */
    public static void recordTextAnimTabClick2(String tab) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", tab);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Animation_Tab_Click", map);
        Log.d("jdoe", "recordTextAnimTabClick() called with: tab = [" + tab);
    }

    /**
     * Reports the secondary title tab. Tab level is told apart by event name, not by a key, since
     * both levels use "tab".
     */
    public static void recordSubtitleTabChange2(String tab) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", tab);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Secondary_tab_Click", map);
        Log.d("jdoe", "recordSubtitleTabChange() called with: value = [" + tab + "]");
    }

    /**
     * Main-tab counterpart of recordSubtitleTabChange2, with the same single "tab" key.
     */
    public static void recordSubtitleMainTabChange2(String tab) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("tab", tab);
        UserBehaviorLog.onKVEvent(applicationContext, "VE_Title_Main_tab_Click", map);
        Log.d("jdoe", "recordSubtitleMainTabChange() called with: value = [" + tab + "]");
    }


}
