/*
 * Data model for the export screen, which the router turns into JSON before navigation. It holds
 * source flags, the template type, a previously exported local video, its size and its publish
 * info. Its helpers map the template type to a display name, check whether a local video path is
 * set and check whether publish info carries a view URL.
 */
package com.taltalia.myeditor.router.editor.export.model;

import android.text.TextUtils;

import com.taltalia.myeditor.router.community.publish.PublishVideoInfo;

public class ExportActIntentModel {

    public String  activityID;
    public String  ttid;
    public String  shareHashTag;
    public Integer todoCode     = null;
    public String  activityId2  = null;
    public boolean isFromSocial;
    public boolean isTemplateSource;
    public boolean isSlideshowVideo;
    public boolean isVideoShowMode;
    public long    magicCode;
    public String  pageFrom;

    public CloudExportBean cloudExportBean;


    /**
     * 模板类型
     */
    public int moduleType = MODULE_TYPE_NORMAL;  //默认为普通模板
    public static final int MODULE_TYPE_NORMAL  = 1;//普通模板
    public static final int MODULE_TYPE_PROJECT = 2;//工程模板
    public static final int MODULE_TYPE_CLOUD   = 3;//云端模板
    public static final int MODULE_TYPE_PIP     = 4;//画中画模板

    public String localVideoPath; //本地已导出的视频路径
    public String videoCoverUrl; //本地视频封面

    public PublishVideoInfo publishVideoInfo = new PublishVideoInfo(); //如果该视频已发布的信息

    public int videoWidth;
    public int videoHeight;

    public String prjUrl; //工程模板路径
    public boolean isCloudComposite; //是否云端模板合成

    /**
     * 导出格式
     */
    public int exportType;


    /**
     * @return 模板类型对应的名字
     */
    public String getModuleTypeStr() {
        // Only the four MODULE_TYPE constants have names; any other value, such as 0, returns
        // null.
        switch (moduleType) {
            case MODULE_TYPE_NORMAL:
                return "普通模板";
            case MODULE_TYPE_PROJECT:
                return "工程模板";
            case MODULE_TYPE_CLOUD:
                return "云端模板";
            case MODULE_TYPE_PIP:
                return "画中画模板";
            default:
                return null;
        }
    }

    /**
     * 是否存在导出本地视频，
     */
    public boolean hasLocalVideo() {
        // TextUtils.isEmpty treats both null and "" as no local video.
        return !TextUtils.isEmpty(localVideoPath);
    }

    /**
     * 判断视频是否已经上传过
     */
    public boolean hasUploaded() {
        // The null check comes first because publishVideoInfo is public and can be set to null
        // after construction.
        return publishVideoInfo != null && !TextUtils.isEmpty(publishVideoInfo.videoViewUrl);
    }
}
