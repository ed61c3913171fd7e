/*
 * Describes one template entry for the pickers, with public identity fields and private download
 * state that is read and changed through accessors. The two-argument constructor marks the entry
 * downloaded when it is given a local path, and clone gives a field-by-field copy.
 */
package com.taltalia.mobile.engine.model.effect;

/**
 * A template (sticker, bubble, transition, theme ...) as the pickers list it: id, name, local
 * path, type, category, thumbnail and download state.
 */
public class EffectInfoModel implements Cloneable {
    public long mTemplateId;
    public String mName;
    public String mPath;
    public String mType;
    public String mTCID;
    public int mFavorite;
    public String mThumbUrl;
    public String strSceneName;
    private String mUrl;
    private int mConfigureCount;
    private boolean downloaded;
    private boolean downloading;
    private boolean bNeedDownload;

    public EffectInfoModel() {
    }

    public EffectInfoModel(long templateId, String path) {
        this.mTemplateId = templateId;
        this.mPath = path;
        // Only a non-null, non-empty path counts as downloaded; otherwise the flag stays false.
        this.downloaded = path != null && !path.isEmpty();
    }

    @Override
    public EffectInfoModel clone() {
        try {
            // All fields are primitives or strings, so the field-by-field copy from super.clone
            // gives an independent entry; a failure would mean Cloneable had been dropped.
            return (EffectInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public int getmConfigureCount() {
        return mConfigureCount;
    }

    public void setmConfigureCount(int count) {
        mConfigureCount = count;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isbNeedDownload() {
        return bNeedDownload;
    }

    public void setbNeedDownload(boolean needDownload) {
        this.bNeedDownload = needDownload;
    }
}
