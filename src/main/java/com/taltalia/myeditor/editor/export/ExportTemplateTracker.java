/*
 * Sends analytics events describing what an exported storyboard contains. reportExportTemplates
 * queues eight reports on an RxJava IO thread and returns at once. Clip filters and transitions
 * come from each clip model; titles, stickers, BGM and FX come from effect groups fetched through
 * EngineHelper; the theme comes from the storyboard's theme id; and two events carry counts. Each
 * template event resolves a file path or ttid to an XytInfo, then adds a Chinese-localized name,
 * the ttid string and, where found, a category title from TemplateManager. No state is kept
 * between calls.
 */
package com.taltalia.myeditor.editor.export;

import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.explorer.mediainfo.MediaInfo;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Reports the XYT templates used in an exported storyboard (transitions, filters, titles,
 * stickers, BGM, FX, theme), plus the music layer count and the effect layer count.
 */
public class ExportTemplateTracker {
    /**
     * The call does not block: the storyboard is read on the IO thread after this returns, so
     * changes made in the meantime can show up in the events.
     */
    public static void reportExportTemplates(final QStoryboard storyboard) {
        // The reports run in sequence inside one action. An exception in any of them ends the
        // action and skips the rest, and onErrorComplete drops the error so nothing reaches the
        // caller.
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action(){
            @Override
            public void run() throws Exception {
                reportClipFilters(storyboard);
                reportTitleEffects(storyboard);
                reportStickers(storyboard);
                reportBgm(storyboard);
                reportMusicLayerCount(storyboard);
                reportFx(storyboard);
                reportTheme(storyboard);
                reportLayerCount(storyboard);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete().subscribe();

    }

    private static void reportTransition(CrossInfo crossInfo) {
        // Null paths, empty paths and one fixed asset path are skipped. The event is sent only
        // when the path resolves and its ttid differs from the constant below; otherwise nothing
        // is logged.
        if (crossInfo != null && !TextUtils.isEmpty(crossInfo.crossPath) && !crossInfo.crossPath.equals("assets_android://videoeditor/transition/0300000000000000.xyt")) {
            XytInfo xytInfo = TemplateUtils.getXytInfoByPath(crossInfo.crossPath);

            HashMap<String, String> eventMap = new HashMap<>();
            if (xytInfo != null && xytInfo.ttidLong != 216172782113783808L) {
                eventMap.put("name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
                eventMap.put("ttid", TemplateIdUtil.ttidLongToString(xytInfo.ttidLong));

                // The category comes from the local template record; a template with no record is
                // sent without it.
                QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.TRANSITION, xytInfo.ttidLong);
                if (qetTemplateInfo != null) {
                    eventMap.put("category", qetTemplateInfo.title);
                }
                eventMap.put("filePath", crossInfo.crossPath);
                UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_Transition", eventMap);
            }
        }

    }

    private static void reportEffectFilter(FilterInfo filterInfo) {
        // Unlike the colour filter, this event is sent for any non-empty path. It carries only
        // filePath when the path does not resolve or its ttid equals the constant.
        if (filterInfo == null || TextUtils.isEmpty(filterInfo.filterPath)) {
            return;
        }
        XytInfo xytInfo = TemplateUtils.getXytInfoByPath(filterInfo.filterPath);
        HashMap<String, String> eventMap = new HashMap<>();
        if (xytInfo != null && xytInfo.ttidLong != 288230376151711744L) {
            eventMap.put("name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
            eventMap.put("ttid", TemplateIdUtil.ttidLongToString(xytInfo.ttidLong));
            QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.EFFECT_FILTER, xytInfo.ttidLong);
            if (qetTemplateInfo != null) {
                eventMap.put("category", qetTemplateInfo.title);
            }
        }
        eventMap.put("filePath", filterInfo.filterPath);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_EffectFilter", eventMap);
    }

    private static void reportClipFilters(QStoryboard storyboard) {
        // For each clip, three reports run in order: effect filter, colour filter, transition. A
        // null list sends nothing.
        List<ClipModelV2> clipList = ClipUtils.getClipModelList(storyboard);
        if(clipList != null) {
            for (ClipModelV2 clipModel : clipList) {
                reportEffectFilter(clipModel.getFxFilterInfo());
                reportColorFilter(clipModel.getFilterInfo());
                reportTransition(clipModel.getCrossInfo());
            }
        }
    }

    private static void reportTitleEffects(QStoryboard storyboard) {
        // Group 3 entries each send one title event, with filePath included even when the template
        // is not found.
        List<EffectDataModel> modelList = EngineHelper.getEffectList(storyboard, 3);
        if (modelList != null) {
            for (EffectDataModel model : modelList) {
                XytInfo xytInfo = TemplateUtils.getXytInfoByPath(model.getEffectPath());
                HashMap<String, String> eventMap = new HashMap<>();
                if (xytInfo != null) {
                    eventMap.put("name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
                    eventMap.put("ttid", TemplateIdUtil.ttidLongToString(xytInfo.ttidLong));
                    QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.SUBTITLE, xytInfo.ttidLong);
                    if (qetTemplateInfo != null) {
                        eventMap.put("category", qetTemplateInfo.title);
                    }
                }
                eventMap.put("filePath", model.getEffectPath());
                // animation_ttid holds the in, out and loop animation ids that are positive. The
                // out and loop ids always get a leading comma, so with only an out id X it reads
                // ",X", and with none it is empty. mTextAnimInfo is dereferenced directly, so a
                // null there ends all remaining reports.
                StringBuilder animationTtid = new StringBuilder();
                if (model.mTextAnimInfo.getAnimInId() > 0) {
                    animationTtid.append(TemplateIdUtil.ttidLongToString(model.mTextAnimInfo.getAnimInId()));
                }
                if (model.mTextAnimInfo.getAnimOutId() > 0) {
                    animationTtid.append(",").append(TemplateIdUtil.ttidLongToString(model.mTextAnimInfo.getAnimOutId()));
                }
                if (model.mTextAnimInfo.getAnimLoopId() > 0) {
                    animationTtid.append(",").append(TemplateIdUtil.ttidLongToString(model.mTextAnimInfo.getAnimLoopId()));
                }
                eventMap.put("animation_ttid", animationTtid.toString());
                UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_Title", eventMap);
            }
        }
    }

    private static void reportStickers(QStoryboard storyboard) {
        // Group 8 entries each send a sticker event; the path is logged whether or not it
        // resolves.
        List<EffectDataModel> modelList = EngineHelper.getEffectList(storyboard, 8);
        if (modelList != null) {
            for (EffectDataModel model : modelList) {
                XytInfo xytInfo = TemplateUtils.getXytInfoByPath(model.getEffectPath());
                HashMap<String, String> eventMap = new HashMap<>();
                if (xytInfo != null) {
                    eventMap.put("name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
                    eventMap.put("ttid", TemplateIdUtil.ttidLongToString(xytInfo.ttidLong));
                    QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.STICKER, xytInfo.ttidLong);
                    if (qetTemplateInfo != null) {
                        eventMap.put("category", qetTemplateInfo.title);
                    }
                }
                eventMap.put("filePath", model.getEffectPath());
                UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_Sticker", eventMap);
            }
        }
    }

    private static void reportBgm(QStoryboard storyboard) {
        // BGM events use BGM_name instead of name and carry no ttid. They add the audio index
        // looked up from the path as musicID, and isApplyByTheme as the text true or false.
        List<EffectDataModel> modelList = EngineHelper.getEffectList(storyboard, 1);
        if (modelList != null) {
            for (EffectDataModel model : modelList) {
                XytInfo xytInfo = TemplateUtils.getXytInfoByPath(model.getEffectPath());
                HashMap<String, String> eventMap = new HashMap<>();
                if (xytInfo != null) {
                    eventMap.put("BGM_name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
                    QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.BACKGROUND, xytInfo.ttidLong);
                    if (qetTemplateInfo != null) {
                        eventMap.put("category", qetTemplateInfo.title);
                    }
                }
                eventMap.put("musicID", MediaInfo.getDbAudioIndex(model.getEffectPath()));
                eventMap.put("filePath", model.getEffectPath());
                eventMap.put("isApplyByTheme", "" + model.isApplyByTheme);
                UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_BGM", eventMap);
            }
        }
    }

    private static void reportMusicLayerCount(QStoryboard storyboard) {
        // The same group 1 list used for BGM is fetched again and combined with groups 11 and 4 in
        // a map keyed by group id.
        ArrayList<EffectDataModel> bgmList = EngineHelper.getEffectList(storyboard, 1);
        ArrayList<EffectDataModel> musicRecordList = EngineHelper.getEffectList(storyboard, 11);
        ArrayList<EffectDataModel> voiceList = EngineHelper.getEffectList(storyboard, 4);
        HashMap<Integer, List<EffectDataModel>> modelMap = new HashMap<>();
        modelMap.put(1, bgmList);
        modelMap.put(11, musicRecordList);
        modelMap.put(4, voiceList);

        // The count sent is the number of keys in the map that dealList returns. A null result
        // sends no event, while an empty one sends count 0.
        Map<Integer, LinkedHashMap<EffectDataModel, Integer>> dealList = EffectRangeUtils.dealList(modelMap);
        if (dealList == null) {
            return;
        }

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("count", String.valueOf(dealList.size()));
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Export_Music_Layer_Count", eventMap);
    }

    private static void reportFx(QStoryboard storyboard) {
        // Group 6 entries each send an FX event, built the same way as stickers but looked up
        // under the FX template type.
        List<EffectDataModel> modelList = EngineHelper.getEffectList(storyboard, 6);
        if (modelList != null) {
            for (EffectDataModel model : modelList) {
                XytInfo xytInfo = TemplateUtils.getXytInfoByPath(model.getEffectPath());
                HashMap<String, String> eventMap = new HashMap<>();
                if (xytInfo != null) {
                    eventMap.put("name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
                    eventMap.put("ttid", TemplateIdUtil.ttidLongToString(xytInfo.ttidLong));
                    QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.FX, xytInfo.ttidLong);
                    if (qetTemplateInfo != null) {
                        eventMap.put("category", qetTemplateInfo.title);
                    }
                }
                eventMap.put("filePath", model.getEffectPath());
                UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_FX", eventMap);
            }
        }
    }

    private static void reportTheme(QStoryboard storyboard) {
        HashMap<String, String> eventMap = new HashMap<>();
        // A theme id equal to the constant sends nothing. Any other id is logged as ttid even when
        // no XytInfo is found for it, so the name and category may be missing.
        long defaultAudioTheme = AudioClipUtils.getThemeId(storyboard);
        if (defaultAudioTheme == 72057594037927936L) {
            return;
        }
        XytInfo xytInfo = TemplateUtils.getXytInfoByTtid(defaultAudioTheme);
        if (xytInfo != null) {
            eventMap.put("theme_Name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
            QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.THEME, xytInfo.ttidLong);
            if (qetTemplateInfo != null) {
                eventMap.put("category", qetTemplateInfo.title);
            }
        }
        eventMap.put("ttid", TemplateIdUtil.ttidLongToString(defaultAudioTheme));
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_Theme", eventMap);
    }

    private static void reportLayerCount(QStoryboard storyboard) {
        // Layer ids are cast to int and collected in a set across five groups, so the count is of
        // distinct ids. For example, two group 3 effects on layer 2 and one group 8 effect on
        // layer 5 give count 2. Null entries are skipped, and a storyboard with no such effects
        // still sends count 0.
        Set<Integer> set = new TreeSet<>();
        int[] groupIds = new int[]{3, 8, 20, 6, 40};
        for (int groupId : groupIds) {
            // A null list for one group is skipped without affecting the other groups.
            List<EffectDataModel> modelList = EngineHelper.getEffectList(storyboard, groupId);
            if(modelList != null) {
                for (EffectDataModel effectDataModel : modelList) {
                    if (effectDataModel != null) {
                        set.add((int) effectDataModel.effectLayerId);
                    }
                }
            }
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("count", "" + set.size());
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "VE_Layer_count", eventMap);
    }

    private static void reportColorFilter(FilterInfo filterInfo) {
        // Null paths, empty paths and one fixed asset path are skipped. After that, the event is
        // sent only when the path resolves and its ttid differs from the same constant that
        // reportEffectFilter checks.
        if (filterInfo == null || TextUtils.isEmpty(filterInfo.filterPath) || filterInfo.filterPath.equals("assets_android://videoeditor/imageeffect/0x0400000000000000.xyt")) {
            return;
        }
        XytInfo xytInfo = TemplateUtils.getXytInfoByPath(filterInfo.filterPath);
        HashMap<String, String> eventMap = new HashMap<>();
        if (xytInfo != null && xytInfo.ttidLong != 288230376151711744L) {
            eventMap.put("name", StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE));
            eventMap.put("ttid", TemplateIdUtil.ttidLongToString(xytInfo.ttidLong));
            QETemplateInfo qetTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.FILTER, xytInfo.ttidLong);
            if (qetTemplateInfo != null) {
                eventMap.put("category", qetTemplateInfo.title);
            }
            eventMap.put("filePath", filterInfo.filterPath);
            UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "Share_Export_Template_ColorFilter", eventMap);
        }
    }
}
