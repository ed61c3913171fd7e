package com.taltalia.myeditor.sdk.model.template;

/**
 * A template as the template lists show it: ids, titles, icons, download URL and size, and its
 * state (nState: 1 to download, 8 downloading ... as TemplateStateItem reads it).
 */
public class TemplateInfo {
    public String ttid;
    public String tcid;
    public String strTitle;
    public String strIntro;
    public String strIcon;
    public String strPreviewurl;
    public String strUrl;
    public String strVer;
    public String strScene;
    public String strSceneCode;
    public String strSceneIcon;
    public String strSceneName;
    public String templateExtend;
    public int nState;
    public int nMark;
    public int nSize;
    public int audioFlag;

    public TemplateInfo() {
    }

    /**
     * Recommended items are flagged in bit 2 of nMark.
     */
    public boolean isRecommendItem() {
        return (nMark & 2) == 2;
    }
}
