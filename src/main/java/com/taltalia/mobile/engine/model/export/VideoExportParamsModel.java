package com.taltalia.mobile.engine.model.export;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.GifExpModel;

/**
 * How to export a project: target path, kind (0 video, 1 HD, 2 4K, 5 GIF ...), codec types,
 * size, watermark and the user and device it is made for.
 */
public class VideoExportParamsModel {
    public static final int EXP_TYPE_NORMAL = 0;
    public static final int EXP_TYPE_HD = 1;
    public static final int EXP_TYPE_4K = 2;
    public static final int EXP_TYPE_GIF = 5;

    public String assignedPath;
    public String prjPath;
    public int expType;
    public int actionType;
    public int decodeType;
    public int encodeType;
    public boolean isSingleHW;
    public boolean isSlidePrj;
    public boolean isExportLocal;
    public boolean bNeedUpdatePathToPrj = true;
    public boolean bShowWaterMark;
    public boolean bShowNicknameInWaterMark;
    public boolean bTransitionStatic;
    public String username;
    public String auid;
    public String duid;
    public float videoBitrateScales = 1f;
    public int mDuration;
    public VeMSize mStreamSizeVe;
    public GifExpModel gifParam;

    public boolean isGifExp() {
        return expType == EXP_TYPE_GIF;
    }

    public boolean isHDExport() {
        return expType == EXP_TYPE_HD || expType == EXP_TYPE_4K;
    }
}
