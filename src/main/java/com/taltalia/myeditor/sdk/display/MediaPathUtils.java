/*
 * Builds per-project folder paths under the SDK's media and audio save roots, makes timestamped
 * .mp4 recording paths, and stores or reads a cover title string kept beside a project file. The
 * path helpers return an empty string for null or empty input instead of a path. The cover title
 * methods share the cache name cover_title and the parent folder of the given path, so a title
 * saved for one path is read back for any path in the same folder.
 */
package com.taltalia.myeditor.sdk.display;

import android.text.TextUtils;

import com.taltalia.mobile.component.filecache.core.CacheLocation;
import com.taltalia.mobile.component.filecache.core.FileCacheBuilder;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.myeditor.sdk.SdkConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.google.gson.reflect.TypeToken;

public class MediaPathUtils {

    /**
     * Joins the media save root, the name FileUtils2 derives from the path, and a trailing
     * separator, so callers can append file names directly.
     */
    public static String getMediaDirOfFile(String projectPath) {
        if (!TextUtils.isEmpty(projectPath)) {
            return SdkConfig.getMediaSavePath() + FileUtils2.getFileName(projectPath) + File.separator;
        }
        return "";
    }

    public static String getMediaDirOfName(String projectName) {
        if (!TextUtils.isEmpty(projectName)) {
            return SdkConfig.getMediaSavePath() + projectName + File.separator;
        }
        return "";
    }

    /**
     * Places the recording in the audio folder derived from filePath; that folder is created only
     * for non-empty input, and for empty input the result is a bare file name with no folder.
     */
    public static String buildVideoRecordPath(String filePath) {
        String dir = MediaPathUtils.getAudioDirOfFile(filePath);
        String saveName = dir;
        if (filePath != null && filePath.length() > 0) {
            FileUtils2.createMultilevelDirectory(dir);
        }
        Calendar mCalendar = new GregorianCalendar();
        mCalendar.setTime(new Date());
        saveName += "record";
        // Calendar months are zero-based, hence the +1; padded fields give names like
        // record_YYYYMMDD_HHMMSS.mp4 that sort by time, and two calls in the same second give the
        // same name.
        saveName += String.format(Locale.US,
                "_%04d%02d%02d_%02d%02d%02d",
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH),
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                mCalendar.get(Calendar.SECOND));
        saveName += ".mp4";
        return saveName;
    }

    /**
     * Uses the same naming as buildVideoRecordPath, but in the given folder, which is created
     * along with its parents when non-empty.
     */
    public static String buildVideoRecordPathInDir(String dir) {
        String saveName = dir + "/";
        if (dir != null && dir.length() > 0) {
            FileUtils2.createMultilevelDirectory(dir);
        }
        Calendar mCalendar = new GregorianCalendar();
        mCalendar.setTime(new Date());
        saveName += "record";
        saveName += String.format(Locale.US,
                "_%04d%02d%02d_%02d%02d%02d",
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH),
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                mCalendar.get(Calendar.SECOND));
        saveName += ".mp4";
        return saveName;
    }

    public static String getAudioDirOfFile(String projectPath) {
        if (!TextUtils.isEmpty(projectPath)) {
            return SdkConfig.getAudioSavePath() + FileUtils2.getFileName(projectPath) + File.separator;
        }
        return "";
    }

    public static String getCoverTitle(String curPath) {
        if (!TextUtils.isEmpty(curPath)) {
            Type type = new TypeToken<String>() {
            }.getType();
            // Reads, synchronously, the value stored as cover_title in the folder holding curPath;
            // an empty stored value is treated the same as none.
            String curProject = (String) new FileCacheBuilder<String>(EngineContext.getContext(), "cover_title", type).location(CacheLocation.Absolute, getParentDir(curPath)).asSync().getCacheSync();
            if (!TextUtils.isEmpty(curProject)) {
                return curProject;
            }
        }
        return "";
    }

    private static String getParentDir(String curPath) {
        return new File(curPath).getParent();
    }

    public static void saveCoverTitle(String curPath, String cover) {
        if (!TextUtils.isEmpty(curPath)) {
            // A null cover is saved as an empty string, which getCoverTitle then reports as empty.
            if (cover == null) {
                cover = "";
            }
            Type type = new TypeToken<String>() {
            }.getType();
            new FileCacheBuilder<String>(EngineContext.getContext(), "cover_title", type).location(CacheLocation.Absolute, getParentDir(curPath)).asSync().saveCacheSync(cover);
        }
    }
}
