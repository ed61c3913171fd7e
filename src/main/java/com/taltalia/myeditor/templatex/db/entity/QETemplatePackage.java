/*
 * Holds one template package as a plain mutable record whose public fields are also reachable
 * through getters and setters, and exposes its title to the XyFlowTagInfo interface through
 * getTagTitle. TemplatePackageRepositoryImpl uses groupCode to deduplicate and look packages up,
 * and compares model with a TemplateType value to decide which rows belong to a type.
 */
package com.taltalia.myeditor.templatex.db.entity;

import com.taltalia.mobile.platform.school.api.model.XyFlowTagInfo;

public class QETemplatePackage implements XyFlowTagInfo {
    /**
     * Boxed Long, so unlike the primitive fields it can hold null; the no-argument constructor
     * leaves it null.
     */
    public Long _id;
    /**
     * Used by the package repository as the deduplication key and lookup column; null is a valid
     * LinkedHashMap key, so at most one package with a null groupCode survives a replace or a
     * model query.
     */
    public String groupCode;
    public String appmaxcode;
    public String appmincode;
    public String banner;
    public String channel;
    public String extend;
    public String icon;
    public String intro;
    public String lang;
    /**
     * Must equal TemplateType.getValue() of the target type for replaceByModel to accept the
     * package; a null model is always rejected.
     */
    public String model;
    /**
     * Primitive int and long fields default to 0 after the no-argument constructor, so 0 cannot be
     * told apart from a value that was never set.
     */
    public int newcount;
    public int orderNo;
    public int platform;
    public long publishTime;
    public String publishType;
    public int size;
    public int state;
    public String tagIds;
    public String title;
    public long expiretime;
    public String event;
    public int showEditFlag;
    public int flagForGroup;

    /**
     * Leaves every reference field null and every number 0; fields are then filled through the
     * setters or by direct assignment.
     */
    public QETemplatePackage() {
    }

    /**
     * Arguments are assigned in field order; many neighbouring parameters share the type String or
     * int, so swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public QETemplatePackage(Long _id, String groupCode, String appmaxcode, String appmincode, String banner, String channel, String extend, String icon, String intro, String lang, String model, int newcount, int orderNo, int platform, long publishTime, String publishType, int size, int state, String tagIds, String title, long expiretime, String event, int showEditFlag, int flagForGroup) {
        this._id = _id;
        this.groupCode = groupCode;
        this.appmaxcode = appmaxcode;
        this.appmincode = appmincode;
        this.banner = banner;
        this.channel = channel;
        this.extend = extend;
        this.icon = icon;
        this.intro = intro;
        this.lang = lang;
        this.model = model;
        this.newcount = newcount;
        this.orderNo = orderNo;
        this.platform = platform;
        this.publishTime = publishTime;
        this.publishType = publishType;
        this.size = size;
        this.state = state;
        this.tagIds = tagIds;
        this.title = title;
        this.expiretime = expiretime;
        this.event = event;
        this.showEditFlag = showEditFlag;
        this.flagForGroup = flagForGroup;
    }

    /**
     * Returns the boxed value, so callers unboxing it must handle null from a default-constructed
     * package.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getAppmaxcode() {
        return this.appmaxcode;
    }

    public void setAppmaxcode(String appmaxcode) {
        this.appmaxcode = appmaxcode;
    }

    public String getAppmincode() {
        return this.appmincode;
    }

    public void setAppmincode(String appmincode) {
        this.appmincode = appmincode;
    }

    public String getBanner() {
        return this.banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getNewcount() {
        return this.newcount;
    }

    public void setNewcount(int newcount) {
        this.newcount = newcount;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishType() {
        return this.publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTagIds() {
        return this.tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getExpiretime() {
        return this.expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getShowEditFlag() {
        return this.showEditFlag;
    }

    public void setShowEditFlag(int showEditFlag) {
        this.showEditFlag = showEditFlag;
    }

    public int getFlagForGroup() {
        return this.flagForGroup;
    }

    public void setFlagForGroup(int flagForGroup) {
        this.flagForGroup = flagForGroup;
    }

    /**
     * Returns the same field as getTitle, so setTitle also changes what the tag interface reports,
     * and a null title gives a null tag title.
     */
    @Override
    public String getTagTitle() {
        return this.title;
    }
}
