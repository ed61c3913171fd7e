/*
 * Converts server template API responses into the database entities QETemplateInfo and
 * QETemplatePackage, and reads a privacy flag from a template's extension JSON. The list
 * converters never return null: a null or empty response gives an empty list, and null items or
 * items missing the key field are dropped. Conversion is a field-by-field copy with one change:
 * the tag id is stored as a JSON string made with Gson. All methods are static and hold no state.
 */
package com.taltalia.myeditor.templatex.db;

import android.text.TextUtils;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateInfoV2Response;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class TemplateConverter {


    /**
     * Returns null, not an empty info, when the response, its data or the data's groupCode is
     * missing, so callers must null-check. The single data object goes through the same converter
     * as group list items.
     */
    public static QETemplateInfo toTemplateInfoFromResponse(SpecificTemplateInfoV2Response response) {
        if (response == null || response.data == null || response.data.groupCode == null) {
            return null;
        }
        return toTemplateInfo(response.data);
    }


    /**
     * Copies every server field onto a new entity one to one; data must not be null. Values are
     * neither validated nor defaulted, so server nulls stay null.
     */
    private static QETemplateInfo toTemplateInfo(SpecificTemplateGroupResponse.Data data) {
        QETemplateInfo item = new QETemplateInfo();
        item.templateCode = data.templateCode;
        item.groupCode = data.groupCode;
        item.orderNo = data.orderNo;
        item.orderNoFromInfo = data.orderNoFromInfo;
        item.icon = data.icon;
        item.appmincode = data.appmincode;
        item.appmaxcode = data.appmaxcode;
        item.channel = data.channel;
        item.platform = data.platform;
        item.publishType = data.publishType;
        item.publishTime = data.publishTime;
        item.expireTime = data.expireTime;
        item.newcount = data.newcount;
        item.banner = data.banner;
        item.size = data.size;
        item.state = data.state;
        item.countryCode = data.countryCode;
        item.lang = data.lang;
        item.title = data.title;
        item.intro = data.intro;
        item.model = data.model;
        item.productId = data.productId;
        item.event = data.event;
        item.templateType = data.templateType;
        item.templateCountryId = data.templateCountryId;
        item.version = data.version;
        item.type = data.type;
        item.isShow = data.isShow;
        item.tcid = data.tcid;
        item.subTcid = data.subTcid;
        item.sceneCode = data.sceneCode;
        item.orderNoFromTemplate = data.orderNoFromTemplate;
        item.iconFromTemplate = data.iconFromTemplate;
        item.showImg = data.showImg;
        item.previewurl = data.previewurl;
        item.previewtype = data.previewtype;
        item.filesize = data.filesize;
        item.filename = data.filename;
        item.fileformat = data.fileformat;
        item.duration = data.duration;
        item.author = data.author;
        item.extraInfo = data.extraInfo;
        item.likecount = data.likecount;
        item.points = data.points;
        item.virUrl = data.virUrl;
        item.virFlag = data.virFlag;
        item.downUrl = data.downUrl;
        item.width = data.width;
        item.height = data.height;
        item.audioFlag = data.audioFlag;
        item.templateExtend = data.templateExtend;
        item.templateImgLength = data.templateImgLength;
        item.templateTextLength = data.templateTextLength;
        item.auid = data.auid;
        item.newFlag = data.newFlag;
        item.recommendFlag = data.recommendFlag;
        item.hotFlag = data.hotFlag;
        item.stateFromTemplate = data.stateFromTemplate;
        item.appmincodeFromTemplate = data.appmincodeFromTemplate;
        item.appmaxcodeFromTemplate = data.appmaxcodeFromTemplate;
        item.downcount = data.downcount;
        item.publishTimeFromTemplate = data.publishTimeFromTemplate;
        item.expireTimeFromTemplate = data.expireTimeFromTemplate;
        item.titleFromTemplate = data.titleFromTemplate;
        item.introFromTemplate = data.introFromTemplate;
        item.eventFromTemplateInfo = data.eventFromTemplateInfo;
        item.modelFromTemplate = data.modelFromTemplate;
        item.extendFromTemplateInfoCountry = data.extendFromTemplateInfoCountry;
        item.templateRule = data.templateRule;
        item.wordInfo = data.wordInfo;
        item.imageInfo = data.imageInfo;
        item.price = data.price;
        // The null check keeps a missing tagId as null, because Gson.toJson(null) would otherwise
        // store the text null.
        item.tagId = data.tagId == null ? null : new Gson().toJson(data.tagId);
        item.singleTemplateOrderNo = data.singleTemplateOrderNo;
        item.extend = data.extend;
        // Copied as-is; TemplateMergeImpl skips infos whose flag is 0 for non-THEME types, so this
        // value decides whether a template is merged at all.
        item.showEditFlag = data.showEditFlag;
        item.flagForGroup = data.flagForGroup;

        item.creatorId = data.creatorId;
        item.creatorName = data.creatorName;
        item.creatorAvatarUrl = data.creatorAvatarUrl;
        item.creatorGender = data.creatorGender;
        item.creatorCountry = data.creatorCountry;
        item.creatorBirthday = data.creatorBirthday;
        item.creatorExtendInfo = data.creatorExtendInfo;
        item.creatorAddress = data.creatorAddress;
        item.creatorLanguage = data.creatorLanguage;
        item.creatorPhone = data.creatorPhone;


        item.templateProduceSourceType = data.templateProduceSourceType;

        return item;
    }

    /**
     * Copies the group fields, including showEditFlag, which mergePackages uses to keep a package;
     * fields not listed here keep their defaults.
     */
    private static QETemplatePackage toTemplatePackage(TemplateGroupListResponse.Data data) {
        QETemplatePackage item = new QETemplatePackage();
        item.groupCode = data.groupCode;

        item.appmaxcode = data.appmaxcode;
        item.appmincode = data.appmincode;
        item.banner = data.banner;
        item.channel = data.channel;
        item.extend = data.extend;
        item.icon = data.icon;
        item.intro = data.intro;
        item.lang = data.lang;
        item.model = data.model;
        item.newcount = data.newcount;
        item.orderNo = data.orderNo;
        item.platform = data.platform;
        item.publishTime = data.publishTime;
        item.publishType = data.publishType;
        item.size = data.size;
        item.state = data.state;
        item.title = data.title;
        item.expiretime = data.expiretime;
        item.event = data.event;
        item.showEditFlag = data.showEditFlag;
        return item;
    }

    /**
     * Keeps only groups whose model equals type.getValue(), in response order, so a response
     * covering several types yields just this type's packages. Null items and items with a null
     * model are dropped.
     */
    public static List<QETemplatePackage> toTemplatePackages(TemplateType type, TemplateGroupListResponse response) {
        List<QETemplatePackage> result = new ArrayList<>();
        if (response == null || response.data == null || response.data.size() == 0) {
            return result;
        }
        for (TemplateGroupListResponse.Data item : response.data) {
            if (item != null && item.model != null && item.model.equals(type.getValue())) {
                result.add(toTemplatePackage(item));
            }
        }
        return result;
    }

    /**
     * Keeps server order and drops null items and items without a groupCode, since the merge
     * groups infos by that code.
     */
    public static List<QETemplateInfo> toTemplateInfos(SpecificTemplateGroupResponse response) {
        List<QETemplateInfo> result = new ArrayList<>();
        if (response == null || response.data == null || response.data.size() == 0) {
            return result;
        }
        for (SpecificTemplateGroupResponse.Data item : response.data) {
            if (item != null && item.groupCode != null) {
                result.add(toTemplateInfo(item));
            }
        }
        return result;

    }


    /**
     * True only when templateExtend parses as a JSON object whose privacyFlag is 1. optInt yields
     * 0 when the key is missing or not numeric and accepts a numeric string, so
     * {"privacyFlag":"1"} is true while {} or {"privacyFlag":2} is false. Null info, empty text
     * and malformed JSON all give false; the parse error is only printed.
     */
    public static boolean hasPrivacyFlag(QETemplateInfo info) {
        if (info == null || TextUtils.isEmpty(info.templateExtend)) {
            return false;
        }
        String templateExtend = info.templateExtend;
        try {
            JSONObject jsonObject = new JSONObject(templateExtend);
            int privacyFlag = jsonObject.optInt("privacyFlag");
            if (privacyFlag == 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
