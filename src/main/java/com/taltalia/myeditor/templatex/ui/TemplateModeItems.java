package com.taltalia.myeditor.templatex.ui;

import android.text.TextUtils;

import com.taltalia.myeditor.app.homepage.AppModelConfigInfo;
import com.taltalia.myeditor.app.homepage.AppModelConfigManager;
import com.taltalia.myeditor.common.ui.modechooser.ModeItemInfo;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.model.TemplateModelTodoParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;

public class TemplateModeItems {

    //单独的再记录描述信息
    public static HashMap<String, String> modeDescriptionMap = new HashMap<>();


    /**
     * 获取模块入口列表
     */
    public static List<ModeItemInfo> getModeItems() {
        // A null or empty config list falls back to the built-in defaults; a non-empty list is
        // used on its own, with no default items mixed in.
        List<AppModelConfigInfo> itemList = AppModelConfigManager.getInstance().getModelConfigs();
        if (itemList == null || itemList.isEmpty()) {
            //从TemplateType.values()里面转
            return buildDefaultModeItems();
        }

        //从itemList里面转
        return convertModeConfigs(itemList);
    }


    /**
     * Build default mode items.(从TemplateType.values()里面转)
     */
    private static List<ModeItemInfo> buildDefaultModeItems() {
        List<ModeItemInfo> mItemArray = new ArrayList<>();
        // One item per TemplateType constant, in declaration order; names and icons come from
        // resource ids rather than from URLs.
        for (TemplateType templateModel : TemplateType.values()) {
            ModeItemInfo item = new ModeItemInfo();
            item.itemImgBackupRes = templateModel.getIconRes();
            item.itemNameBackupRes = templateModel.getNameRes();

            item.todoCode = 613;
            TemplateModelTodoParam todoParam = new TemplateModelTodoParam();
            todoParam.model = templateModel.getValue();
            todoParam.style = "2";
            item.todoParameter = new Gson().toJson(todoParam);
            mItemArray.add(item);
        }
        return mItemArray;
    }


    /**
     * Convert mode configs to mode items. 从List<AppModelConfigInfo>里面转
     */
    private static List<ModeItemInfo> convertModeConfigs(List<AppModelConfigInfo> configList) {
        List<ModeItemInfo> mItemArray = new ArrayList<>();
        for (AppModelConfigInfo info : configList) {
            ModeItemInfo item = new ModeItemInfo();
            item.itemName = info.title;
            item.itemImgUrl = info.content;
            // Config items get their image from the itemImgUrl set above; the backup image
            // resource is set to -1 instead of a resource id.
            item.itemImgBackupRes = -1;
            item.todoCode = info.eventType;
            item.todoParameter = info.eventContent;

            // extendInfo is optional; without it the color and dark-mode fields keep whatever
            // defaults ModeItemInfo has.
            if (info.extendInfo != null) {
                item.textColor = info.extendInfo.textColor;
                item.bgStartColor = info.extendInfo.bgStartColor;
                item.bgEndColor = info.extendInfo.bgEndColor;
                item.darkModeUrl = info.extendInfo.darkModeUrl;
            }
            // The item is added before the JSON parse, so an entry whose parameter cannot be
            // parsed still appears in the list, only without a description.
            mItemArray.add(item);

            try {
                JSONObject jsonObject = new JSONObject(item.todoParameter);
                // optString gives an empty string when "model" is absent, and such entries are
                // skipped; a model key repeated in the list overwrites the earlier description.
                String key = jsonObject.optString("model");
                if (!TextUtils.isEmpty(key)) {
                    modeDescriptionMap.put(key, info.desc);
                }
            } catch (Exception e) {
                // Parse failures are caught and printed, so one bad entry does not stop the
                // remaining conversions.
                e.printStackTrace();
            }
        }
        return mItemArray;
    }

    public static String getModeDescription(TemplateType model) {
        // Looks up by the type's value, the same string that convertModeConfigs stores under
        // "model".
        return modeDescriptionMap.get(model.getValue());
    }
}
