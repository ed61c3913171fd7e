/*
 * An effect model for one theme detail entry, adding an item type to the fields EffectInfoModel
 * already has. Instances come only from Builder, whose values the private constructor copies
 * across; the download flags go through the superclass setters rather than direct fields. clone
 * keeps the item type on the copy.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail.model;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

public class ThemeDetailModel extends EffectInfoModel implements Cloneable {

    /**
     * One of the ThemeItemDef TYPE_ constants; it is TYPE_NORMAL whenever the builder is not given
     * another value.
     */
    private int themeItemType;

    private ThemeDetailModel(Builder b) {
        mTemplateId = b.mTemplateId;
        mName = b.mName;
        mPath = b.mPath;
        mType = b.mType;
        mTCID = b.mTCID;
        mFavorite = b.mFavorite;
        strSceneName = b.strSceneName;
        setDownloaded(b.isDownloaded);
        setbNeedDownload(b.bNeedDownload);
        setDownloading(b.isDownloading);
        mThumbUrl = b.mThumbUrl;
        themeItemType = b.themeItemType;
    }

    @Override
    public ThemeDetailModel clone() {
        // The cast needs the superclass clone to return an object of this class; themeItemType is
        // then set explicitly so the copy has it whatever that clone copies.
        ThemeDetailModel stModel = (ThemeDetailModel) super.clone();
        stModel.themeItemType = this.themeItemType;
        return stModel;
    }

    public int getThemeItemType() {
        return themeItemType;
    }

    /**
     * Each setter stores one value and returns the builder for chaining; unset strings stay null,
     * numbers zero and flags false. build can be called more than once, and each call gives a new
     * model.
     */
    public static final class Builder {
        private long mTemplateId;
        private String mName;
        private String mPath;
        private String mType;
        private String mTCID;
        private int mFavorite;
        private String strSceneName;
        private boolean isDownloaded;
        private boolean isDownloading;
        private boolean bNeedDownload;
        private String mThumbUrl;
        private int themeItemType = ThemeItemDef.TYPE_NORMAL;

        public Builder templateId(long val) {
            mTemplateId = val;
            return this;
        }

        public Builder name(String val) {
            mName = val;
            return this;
        }

        public Builder path(String val) {
            mPath = val;
            return this;
        }

        public Builder type(String val) {
            mType = val;
            return this;
        }

        public Builder tcid(String val) {
            mTCID = val;
            return this;
        }

        public Builder favorite(int val) {
            mFavorite = val;
            return this;
        }

        public Builder sceneName(String val) {
            strSceneName = val;
            return this;
        }

        public Builder isDownloaded(boolean val) {
            isDownloaded = val;
            return this;
        }

        public Builder isDownloading(boolean val) {
            isDownloading = val;
            return this;
        }

        public Builder needDownload(boolean val) {
            bNeedDownload = val;
            return this;
        }

        public Builder thumbUrl(String val) {
            mThumbUrl = val;
            return this;
        }

        public Builder themeItemType(int themeItemType) {
            this.themeItemType = themeItemType;
            return this;
        }

        public ThemeDetailModel build() {
            return new ThemeDetailModel(this);
        }
    }
}
