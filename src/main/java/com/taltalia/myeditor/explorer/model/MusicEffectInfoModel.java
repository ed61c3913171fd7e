package com.taltalia.myeditor.explorer.model;

/**
 * One sound effect template in the effect list: its id and file, display name, whether the user
 * marked it favourite, and its download state.
 */
public class MusicEffectInfoModel {
    public long mTemplateId;
    public String mPath;
    public String mName;
    public boolean mFavorite;
    private boolean downloaded;
    private boolean bNeedDownload;
    private int mConfigureCount;

    public MusicEffectInfoModel(long templateId, String path) {
        this.mTemplateId = templateId;
        this.mPath = path;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isbNeedDownload() {
        return bNeedDownload;
    }

    public void setbNeedDownload(boolean bNeedDownload) {
        this.bNeedDownload = bNeedDownload;
    }

    public int getmConfigureCount() {
        return mConfigureCount;
    }

    public void setmConfigureCount(int mConfigureCount) {
        this.mConfigureCount = mConfigureCount;
    }

    @Override
    public String toString() {
        return "MusicEffectInfoModel{id=" + mTemplateId + ", name='" + mName + "', path='" + mPath + "'}";
    }
}
