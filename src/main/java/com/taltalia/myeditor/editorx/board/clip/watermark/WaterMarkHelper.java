/*
 * Finds or creates watermark PNGs in the template folder and tracks which one the user chose.
 * Built-in variants are decoded from drawables and written once under fixed names, and a custom
 * image is copied in under a timestamped name. The static initializer seeds hasCustomWatermark and
 * recordedPath from preferences and two folders; copyToFile and setRecordedPath update them later.
 * getWatermarkPathForUser combines the recorded choice with purchase status.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.module.ad.prefs.AdPrefs;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.VersionInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class WaterMarkHelper {

    /**
     * AUTO resolves to one of the named variants at call time; types with no case in the switches
     * below produce no image.
     */
    public enum WaterMarkType {
        AUTO,   // 自动选择
        CUSTOM, // 用户自定义
        XY_LOGO, // 带 logo
        VIVA_VIDEO,
        XY, // 不带 logo
        Logo, // 单独的 Logo
        NULL1,
        NULL2,
    }

    /**
     * Holds both generated built-in PNGs and copied custom ones; isBuiltinWatermark matches paths
     * against this prefix plus a fixed base name.
     */
    private static final String templateDir = CommonConfigure.getIns().APP_DATA_PATH + "Templates/Watermark/";
    /**
     * A fallback folder that the static initializer scans for custom images when the template
     * folder holds none.
     */
    private static final String picturesDir = CommonConfigure.getIns().APP_DATA_PATH + "xywatermarks/.pictures/";

    /**
     * Returns a mutable ARGB_8888 copy of the type's drawable, or null for XY, Logo, CUSTOM and
     * the NULL types.
     */
    private static Bitmap createWatermarkBitmap(WaterMarkType type, Resources resources) {
        int id = 0;

        switch (type) {
            // This choice must match the one in getWatermarkPath, so that the drawable is written
            // under the matching file name.
            case AUTO:
                if (VersionInfo.getInstance().isInternalBuild()) {
                    id = R.drawable.editorx_icon_watermark_india_default;
                } else if (ClickUtils.useLogoWatermark()) {
                    id = R.drawable.editorx_icon_watermark_default;
                } else {
                    id = R.drawable.editorx_icon_watermark_english_default;
                }
                break;
            case XY_LOGO:
                id = R.drawable.editorx_icon_watermark_default;
                break;
            case VIVA_VIDEO:
                id = R.drawable.editorx_icon_watermark_english_default;
                break;

            default:
                break;
        }

        if (id != 0) {
            Bitmap image = BitmapFactory.decodeResource(resources, id);

            // A Canvas can only wrap a mutable bitmap, so the decoded image is copied first.
            image = image.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setColor(0);
            Canvas canvas = new Canvas(image);
            canvas.drawRect(0.0f, 0.0f, image.getWidth(), image.getHeight(), paint);
            canvas.drawBitmap(image, 0, 0, paint);
            return image;

        }

        return null;
    }

    /**
     * Maps the type to a fixed file name such as videoplus.png, which AUTO gives on a non-internal
     * build without the logo flag. XY and Logo have no drawable, so they resolve only if their
     * file is already on disk; otherwise the result is an empty string.
     */
    public static String getWatermarkPath(WaterMarkType type, Context context) {
        String name = "";

        switch (type) {
            case AUTO:
                if (VersionInfo.getInstance().isInternalBuild()) {
                    name = "viva_india";
                } else if (ClickUtils.useLogoWatermark()) {
                    name = "viva_with_logo";
                } else {
                    name = "videoplus";
                }
                break;
            case XY_LOGO:
                name = "viva_with_logo";
                break;
            case VIVA_VIDEO:
                name = "videoplus";
                break;
            case XY:
                name = "viva_without_logo";
                break;
            case Logo:
                name = "viva_only_logo";
                break;

            default:
                break;
        }

        name += ".png";

        return resolveWatermarkFile(name, "", type, context);
    }


    /**
     * Returns the absolute path inside templateDir, or an empty string when filename is empty, no
     * image can be produced or anything throws. CUSTOM copies the file at path and also returns an
     * empty string, leaving the new location in custom_watermark_path.
     */
    private static String resolveWatermarkFile(String filename, String path, WaterMarkType type, Context context) {
        HashMap<String, String> staticContent = new HashMap<>();
        staticContent.put("staticContent", templateDir);
        UserBehaviorLog.onKVEvent("Debug_WaterMark_Static", staticContent);

        try {
            if (TextUtils.isEmpty(filename))
                return "";

            File dir = new File(templateDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(templateDir, filename);
            if (type != WaterMarkType.CUSTOM) {
                // An existing file is reused, so each drawable is decoded and written only on the
                // first request for its name.
                if (file.exists()) {
                    return file.getAbsolutePath();
                }

                Bitmap bitmap = createWatermarkBitmap(type, context.getResources());

                if (bitmap != null) {
                    saveBitmap(file, bitmap);

                    return file.getAbsolutePath();
                }
            } else {
                copyToFile(file, path);
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * An IOException reaches resolveWatermarkFile, which turns it into an empty result; the
     * quality argument does not affect PNG.
     */
    private static void saveBitmap(File file, Bitmap bitmap) throws IOException {
        file.createNewFile();
        FileOutputStream fOut = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    /**
     * Set by the static initializer, copyToFile and setRecordedPath, and never cleared after class
     * load.
     */
    private static boolean hasCustomWatermark = false;
    /**
     * The user's last choice, persisted under watermark_record; it may be built-in, custom or
     * empty.
     */
    private static String recordedPath;

    // 加载
    static {
        // Runs once at class load: it restores the recorded choice, then looks for custom images,
        // first by name in templateDir and then in picturesDir.
        recordedPath = AdPrefs.getInstance().getString("watermark_record", "");
        hasCustomWatermark = false;
        File dir = new File(templateDir);
        if (!dir.exists()) {
            hasCustomWatermark = false;
        } else {
            // When several files match, the preference keeps the last one listed.
            for (File file : dir.listFiles()) {
                String path = "";
                if (file.getName().contains("viva_cus_watermark")) {
                    hasCustomWatermark = true;
                    path = file.getAbsolutePath();
                    AdPrefs.getInstance().setString("custom_watermark_path", path);
                }
            }
        }

        if (!hasCustomWatermark) {
            dir = new File(picturesDir);
            if (dir.exists()) {
                File files[] = dir.listFiles();
                if (files != null && files.length > 0) {
                    hasCustomWatermark = true;
                    // Unlike the first scan, this one also replaces recordedPath.
                    recordedPath = files[files.length - 1].getAbsolutePath();
                    AdPrefs.getInstance().setString("custom_watermark_path", recordedPath);
                }
            }
        }
    }

    private static String getRecordedPath() {
        return recordedPath;
    }

    // 获取已经保存好的文件
    public static String getCustomWatermarkPath() {
        // Returns null when no custom watermark is known, an empty string when the candidate is
        // built-in or empty, and otherwise the saved path. The null check comes last, so it
        // overrides the others.
        String path = AdPrefs.getInstance().getString("custom_watermark_path", "");
        if (TextUtils.isEmpty(path)) {
            path = getRecordedPath();
        }
        if (isBuiltinWatermark(path)) {
            path = "";
        }
        if (!hasCustomWatermark) {
            path = null;
        }
        return path;
    }

    public static String saveCustomWatermark(String path, Context context) {

        // The timestamp gives each save a fresh file, and the prefix is what the static
        // initializer looks for.
        return resolveWatermarkFile(("viva_cus_watermark_" + System.currentTimeMillis() + ".png"), path, WaterMarkType.CUSTOM, context);
    }

    public static String getDefaultWatermarkPath(Context context) {
        return getWatermarkPath(WaterMarkType.AUTO, context);
    }

    /**
     * 获取用户的水印地址，已经判读了权限
     */
    public static String getWatermarkPathForUser(Context context) {
        boolean vip = IapServiceHolder.getInstance().isPurchased(IapProductType.WATER_MARK.getId());
        boolean custom = IapServiceHolder.getInstance().isPurchased(IapProductType.USER_WATER_MARK.getId());
        // With no recorded choice, WATER_MARK owners get null and others the AUTO default. A
        // recorded built-in path is returned as is; a custom one is returned only with
        // USER_WATER_MARK.
        String path = getRecordedPath();

        if (TextUtils.isEmpty(path)) {
            // 如果是VIP，那么返回空
            if (vip) {
                return null;
            } else {
                return getDefaultWatermarkPath(context);
            }
        }

        if (isBuiltinWatermark(path)) {
            return path;
        }

        // 自定义
        if (custom) {
            return path;
        } else {
            // 如果是非VIP，并且没有自定义水印，那么默认
            return getDefaultWatermarkPath(context);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void copyToFile(File file, String path) {
        FileInputStream fis = null;
        FileOutputStream dataOS = null;
        try {
            fis = new FileInputStream(new File(path));
            dataOS = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            while (-1 != (len = fis.read(buf))) {
                dataOS.write(buf, 0, len);
            }
            fis.close();
            dataOS.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
            closeQuietly(dataOS);
            // 不管任何情况下，该项都设置为true了
            hasCustomWatermark = true;
            // Because this runs in finally, the preference points at file whether or not the copy
            // succeeded.
            AdPrefs.getInstance().setString("custom_watermark_path", file.getAbsolutePath());
        }
    }

    public static boolean isBuiltinWatermark(String path) {
        // An empty path counts as built-in, for example, while any name containing
        // viva_cus_watermark does not.
        return path.contains(templateDir + "videoplus") || path.contains(templateDir + "viva_with_logo")
                || path.contains(templateDir + "viva_without_logo") || path.contains(templateDir + "viva_only_logo")
                || path.contains(templateDir + "viva_india") || TextUtils.isEmpty(path);
    }


    /**
     * A non-built-in path turns hasCustomWatermark on; a built-in path leaves the flag unchanged.
     */
    public static void setRecordedPath(String path) {
        recordedPath = path;
        if (!hasCustomWatermark) {
            if (!isBuiltinWatermark(path)) {
                hasCustomWatermark = true;
            }
        }
        AdPrefs.getInstance().setString("watermark_record", path);
    }

    /**
     * 返回代表水印类型
     *
     * @return 自定义或未知 1 ; 内置且无自定义水印 2 ; 内置且有自定义水印 3
     */
    public static int getWatermarkKind(String path) {
        // This is tested before the built-in names, so custom files always give 1.
        if (path.contains("viva_cus_watermark")) {
            return 1;
        } else if (path.contains("viva_with_logo")) {
            // A null custom path also counts as empty here, giving 2.
            return TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath()) ? 2 : 3;
        } else if (path.contains("videoplus")) {
            return TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath()) ? 2 : 3;
        } else if (path.contains("viva_without_logo")) {
            return TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath()) ? 2 : 3;
        } else if (path.contains("viva_only_logo")) {
            return TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath()) ? 2 : 3;
        } else if (path.contains("viva_india")) {
            return TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath()) ? 2 : 3;
        }
        // Unrecognised names, including an empty path, are reported as 1.
        return 1;
    }
}
