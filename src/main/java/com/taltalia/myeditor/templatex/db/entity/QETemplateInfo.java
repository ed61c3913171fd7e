package com.taltalia.myeditor.templatex.db.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

/**
 * One template row (an item of a template package). Field names follow the server's template
 * item, which TemplateConverter copies one to one. The event JSON ({"code": ..., ...}) tells how
 * the template is unlocked: the is* checks compare its code with the code asked for.
 */
public class QETemplateInfo implements MultiItemEntity {
    public Long _id;
    public String templateCode;
    public String groupCode;
    public int orderNo;
    public int orderNoFromInfo;
    public String icon;
    public String appmincode;
    public String appmaxcode;
    public String channel;
    public int platform;
    public String publishType;
    public long publishTime;
    public long expireTime;
    public int newcount;
    public String banner;
    public int size;
    public int state;
    public String countryCode;
    public String lang;
    public String title;
    public String intro;
    public String model;
    public String productId;
    public String event;
    public String templateType;
    public String templateCountryId;
    public String version;
    public int type;
    public int isShow;
    public String tcid;
    public String subTcid;
    public String sceneCode;
    public int orderNoFromTemplate;
    public String iconFromTemplate;
    public String showImg;
    public String previewurl;
    public int previewtype;
    public long filesize;
    public String filename;
    public String fileformat;
    public long duration;
    public String author;
    public String extraInfo;
    public int likecount;
    public int points;
    public String virUrl;
    public int virFlag;
    public String downUrl;
    public int width;
    public int height;
    public int audioFlag;
    public String templateExtend;
    public int templateImgLength;
    public int templateTextLength;
    public String auid;
    public int newFlag;
    public int recommendFlag;
    public int hotFlag;
    public int stateFromTemplate;
    public String appmincodeFromTemplate;
    public String appmaxcodeFromTemplate;
    public int downcount;
    public long publishTimeFromTemplate;
    public long expireTimeFromTemplate;
    public String titleFromTemplate;
    public String introFromTemplate;
    public String eventFromTemplateInfo;
    public String modelFromTemplate;
    public String extendFromTemplateInfoCountry;
    public String templateRule;
    public String wordInfo;
    public String imageInfo;
    public String price;
    public String tagId;
    public int singleTemplateOrderNo;
    public String extend;
    public int showEditFlag;
    public int flagForGroup;
    public String creatorId;
    public String creatorName;
    public String creatorAvatarUrl;
    public int creatorGender;
    public String creatorCountry;
    public String creatorBirthday;
    public String creatorExtendInfo;
    public String creatorAddress;
    public String creatorLanguage;
    public String creatorPhone;
    public int templateProduceSourceType;

    public QETemplateInfo() {
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getTcid() {
        return tcid;
    }

    public String getSubTcid() {
        return subTcid;
    }

    public String getTitleFromTemplate() {
        return titleFromTemplate;
    }

    public String getIconFromTemplate() {
        return iconFromTemplate;
    }

    public String getIntroFromTemplate() {
        return introFromTemplate;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getTemplateExtend() {
        return templateExtend;
    }

    public String getTemplateRule() {
        return templateRule;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHotFlag() {
        return hotFlag;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public int getShowEditFlag() {
        return showEditFlag;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorAvatarUrl() {
        return creatorAvatarUrl;
    }

    public Long get_id() {
        return _id;
    }

    public void setShowEditFlag(int showEditFlag) {
        this.showEditFlag = showEditFlag;
    }

    /**
     * The code of the event JSON (event, or eventFromTemplateInfo when event is empty); 0 when
     * there is none or it cannot be read.
     */
    public int getEventCode() {
        String json = !TextUtils.isEmpty(event) ? event : eventFromTemplateInfo;
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            return new JSONObject(json).optInt("code", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Locked until unlocked (for example by a reward ad) when the event code is lockCode. */
    public boolean isLocked(int lockCode) {
        return getEventCode() == lockCode;
    }

    public boolean isVipTemplate(int vipCode) {
        return getEventCode() == vipCode;
    }

    public boolean isVipFree(int vipFreeCode) {
        return getEventCode() == vipFreeCode;
    }

    public boolean isGoodEvaluate(int evaluateCode) {
        return getEventCode() == evaluateCode;
    }

    /** resId when the event code is lockCode, 0 (no icon) otherwise. */
    public int getLockFlagRes(int lockCode, int resId) {
        return isLocked(lockCode) ? resId : 0;
    }

    /** The text the template shows by default: its own title, else the package title. */
    public String getDefaultTitle() {
        return !TextUtils.isEmpty(titleFromTemplate) ? titleFromTemplate : title;
    }

    /** Row type in the home template grid (TemplateItemAdapter: 1 = template, 2 = ad slot). */
    @Override
    public int getItemType() {
        return 1;
    }
}
