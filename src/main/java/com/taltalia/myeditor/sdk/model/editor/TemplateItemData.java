package com.taltalia.myeditor.sdk.model.editor;

/**
 * A template known to the template manager: id, title, icon, path and where it came from
 * (nFromType 0 = built in, otherwise downloaded).
 */
public class TemplateItemData {
    public long lID;
    public String strTitle;
    public String strIntro;
    public String strIcon;
    public String strPath;
    public String strSceneName;
    public String strScene;
    public int nFromType;
    public int nDelFlag;
    public int nConfigureCount;

    public TemplateItemData() {
    }

    /**
     * A template that has no local file yet has to be fetched before use.
     */
    public boolean shouldOnlineDownload() {
        return strPath == null || strPath.length() == 0 || !new java.io.File(strPath).exists();
    }
}
