package com.taltalia.myeditor.sdk.model.editor;

import android.graphics.Bitmap;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

/**
 * One cell of an editor strip (clip, effect or font): its thumbnail, length, template and, for
 * text, the font.
 */
public class StoryBoardItemInfo {
    public Bitmap bmpThumbnail;
    public boolean isVideo;
    public long lDuration;
    public long lTemplateId;
    public EffectInfoModel mEffectInfo;
    public TemplateInfo mFontInfo;
    public String mFontName;
    public String mFontPath;
    /** False when the cell was made without its thumbnail (it is to be loaded later, off the list). */
    public boolean bSyncThumb = true;

    public StoryBoardItemInfo() {
    }
}
