/*
 * Mutable record describing one installed template: its IDs, type, file location, display data,
 * stream size and download state. The fields are public and annotated with @Feature names;
 * accessors mirror each field one to one without checks.
 */
package com.taltalia.mobile.component.template.model;

import com.weldelix.annotation.Feature;

@Feature(description="xyt_info_v2")
public class XytInfo {
    /**
     * Boxed Long, so an entity can exist with no id yet; the annotation marks it hidden=true.
     */
    @Feature(name="id", hidden=true)
    public Long id;

    /**
     * The annotation name is "xytZipId" while the field and its accessors use xytZipttId. Code
     * keyed by either name must use that exact spelling.
     */
    @Feature(name="xytZipId")
    public String xytZipttId;

    /**
     * The same ID appears again as ttidHexStr. TemplateUtil.ttidHexStrToLong and ttidLongToHex
     * convert between a "0x…" hex string and a long, for example "0x00000000000000FF" and 255.
     * Setting only one form leaves the other stale.
     */
    @Feature(name="ttidLong")
    public long ttidLong;

    @Feature(name="ttidHexStr")
    public String ttidHexStr;

    @Feature(name="templateType")
    public int templateType;

    @Feature(name="filePath")
    public String filePath;

    @Feature(name="fileName")
    public String fileName;

    @Feature(name="extraInfo")
    public String extraInfo;

    @Feature(name="title")
    public String title;

    /**
     * Stored as a plain int such as FromType.value() gives (1 Local, 2 SDCard, 3 DEV). Nothing
     * here rejects other numbers.
     */
    @Feature(name="fromType")
    public int fromType;

    @Feature(name="catagoryID")
    public int catagoryID;

    @Feature(name="version")
    public int version;

    @Feature(name="layoutFlag")
    public int layoutFlag;

    /**
     * Width and height are separate ints with no validation. Zero is what a record gets if neither
     * the constructor nor a setter sets them.
     */
    @Feature(name="streamWidth")
    public int streamWidth;

    @Feature(name="streamHeight")
    public int streamHeight;

    @Feature(name="createTime")
    public long createTime;

    @Feature(name="subPasterId")
    public String subPasterId;

    @Feature(name="needDownload")
    public boolean needDownload;

    @Feature(name="configureCount")
    public int configureCount;

    /**
     * Leaves every field at its Java default: id null, strings null, numbers 0, needDownload
     * false.
     */
    public XytInfo() {
    }

    /**
     * Arguments follow the field declaration order exactly. Several neighbours share a type, such
     * as streamWidth/streamHeight or filePath/fileName, so swapping them compiles but stores wrong
     * data.
     */
    public XytInfo(Long id, String xytZipttId, long ttidLong, String ttidHexStr, int templateType, String filePath, String fileName, String extraInfo, String title, int fromType, int catagoryID, int version, int layoutFlag, int streamWidth, int streamHeight, long createTime, String subPasterId, boolean needDownload, int configureCount) {
        this.id = id;
        this.xytZipttId = xytZipttId;
        this.ttidLong = ttidLong;
        this.ttidHexStr = ttidHexStr;
        this.templateType = templateType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.extraInfo = extraInfo;
        this.title = title;
        this.fromType = fromType;
        this.catagoryID = catagoryID;
        this.version = version;
        this.layoutFlag = layoutFlag;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.createTime = createTime;
        this.subPasterId = subPasterId;
        this.needDownload = needDownload;
        this.configureCount = configureCount;
    }

    /**
     * Getters and setters below only read or assign the matching public field. Code may bypass
     * them, so no accessor can be relied on to enforce a rule.
     */
    public int getCatagoryID() {
        return this.catagoryID;
    }

    public int getConfigureCount() {
        return this.configureCount;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFromType() {
        return this.fromType;
    }

    public Long getId() {
        return this.id;
    }

    public int getLayoutFlag() {
        return this.layoutFlag;
    }

    /**
     * The boolean getter uses the get prefix rather than is, matching the other accessors.
     */
    public boolean getNeedDownload() {
        return this.needDownload;
    }

    public int getStreamHeight() {
        return this.streamHeight;
    }

    public int getStreamWidth() {
        return this.streamWidth;
    }

    public String getSubPasterId() {
        return this.subPasterId;
    }

    public int getTemplateType() {
        return this.templateType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTtidHexStr() {
        return this.ttidHexStr;
    }

    public long getTtidLong() {
        return this.ttidLong;
    }

    public int getVersion() {
        return this.version;
    }

    public String getXytZipttId() {
        return this.xytZipttId;
    }

    public void setCatagoryID(int catagoryID) {
        this.catagoryID = catagoryID;
    }

    public void setConfigureCount(int configureCount) {
        this.configureCount = configureCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Setting id to null puts the record back in the same no-id state as the empty constructor.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setStreamHeight(int streamHeight) {
        this.streamHeight = streamHeight;
    }

    public void setStreamWidth(int streamWidth) {
        this.streamWidth = streamWidth;
    }

    public void setSubPasterId(String subPasterId) {
        this.subPasterId = subPasterId;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtidHexStr(String ttidHexStr) {
        this.ttidHexStr = ttidHexStr;
    }

    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setXytZipttId(String xytZipttId) {
        this.xytZipttId = xytZipttId;
    }

}
