package com.taltalia.mobile.engine.model.clip;

import java.util.Arrays;

/**
 * A clip's background: a colour (gradient) with its angle, or a blur of the clip or of an
 * external picture, and whether the background is animated.
 */
public class ClipBgData implements Cloneable {
    /** The colour list of "no background" (one transparent colour; the list's first colour is always read). */
    public static final int[] BG_NONE = new int[]{0};

    public boolean isColorEffect;
    public int[] colorArray;
    public int colorAngle;
    public int blurLen;
    public boolean isAnimEnable;
    public String externalSourcePath;

    public ClipBgData(boolean isColorEffect, int[] colorArray, int colorAngle, int blurLen, boolean isAnimEnable, String externalSourcePath) {
        this.isColorEffect = isColorEffect;
        this.colorArray = colorArray;
        this.colorAngle = colorAngle;
        this.blurLen = blurLen;
        this.isAnimEnable = isAnimEnable;
        this.externalSourcePath = externalSourcePath;
    }

    /** Blur strength from the engine's scale (0-100) to the seek bar's; the same scale. */
    public static int exchange2BlurInProgress(int engineValue) {
        return Math.max(0, Math.min(100, engineValue));
    }

    /** Blur strength from the seek bar to the engine's scale (0-100). */
    public static int exchange2BlurInEngine(int progress) {
        return Math.max(0, Math.min(100, progress));
    }

    public boolean isEmpytBg() {
        return !isColorEffect && (colorArray == null || colorArray.length == 0) && blurLen == 0
                && (externalSourcePath == null || externalSourcePath.isEmpty());
    }

    public boolean isBGEqual(ClipBgData other) {
        if (other == null) {
            return false;
        }
        return isColorEffect == other.isColorEffect && Arrays.equals(colorArray, other.colorArray)
                && colorAngle == other.colorAngle && blurLen == other.blurLen
                && isAnimEnable == other.isAnimEnable
                && (externalSourcePath == null ? other.externalSourcePath == null : externalSourcePath.equals(other.externalSourcePath));
    }

    /** For the behaviour log: the background kind ("color", "picture", "blur") and its value. */
    public String[] getBGEventText() {
        if (isColorEffect) {
            return new String[]{"color", colorArray == null ? "" : Arrays.toString(colorArray)};
        }
        if (externalSourcePath != null && !externalSourcePath.isEmpty()) {
            return new String[]{"picture", String.valueOf(blurLen)};
        }
        return new String[]{"blur", String.valueOf(blurLen)};
    }

    /** A copy with its own colour array. */
    @Override
    public ClipBgData clone() throws CloneNotSupportedException {
        return new ClipBgData(isColorEffect, colorArray == null ? null : colorArray.clone(), colorAngle, blurLen,
                isAnimEnable, externalSourcePath);
    }

    /**
     * The background picture is a downloaded cloud image template, not a photo the user picked:
     * downloads are kept in the app's own files, cache or external files folders.
     */
    public static boolean isCloudImgTemplate(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        android.app.Application app = com.taltalia.mobile.component.utils.AppContext.getApplication();
        if (app == null) {
            return false;
        }
        java.util.List<java.io.File> dirs = new java.util.ArrayList<>();
        dirs.add(app.getFilesDir());
        dirs.add(app.getCacheDir());
        dirs.add(app.getExternalFilesDir(null));
        dirs.add(app.getExternalCacheDir());
        for (java.io.File dir : dirs) {
            if (dir != null && path.startsWith(dir.getAbsolutePath() + java.io.File.separator)) {
                return true;
            }
        }
        return false;
    }
}
