package com.taltalia.myeditor.camera.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;

import java.util.ArrayList;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Layout and geometry helpers of the camera screens: clamping, focus-area matrices (driver
 * coordinates -1000..1000 to view pixels), recorded-duration scaling and the layout key used by
 * the camera trackers.
 */
public final class CameraLayoutUtil {

    private CameraLayoutUtil() {
    }

    public static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Matrix from camera driver coordinates (-1000..1000) to preview view coordinates, with the
     * front camera mirrored and the display orientation applied.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /** Duration of a clip recorded at the given speed scale, as it plays back. */
    public static int getScaledDuration(float timeScale, int duration) {
        if (timeScale <= 0f) {
            return duration;
        }
        return (int) (duration / timeScale);
    }

    /** "por" or "lan" plus the camera mode, the key the camera trackers report. */
    public static String getLayoutKey(Context context, int cameraMode) {
        boolean landscape = context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        return (landscape ? "lan_" : "por_") + cameraMode;
    }

    /** The layout a camera screen shows for a camera parameter (the same key as getLayoutKey). */
    public static String getLayoutMode(Activity activity, int cameraParam) {
        return getLayoutKey(activity, cameraParam);
    }

    /**
     * The top bar is hidden in landscape (the side bar takes its buttons), or when the caller asks
     * for the full-screen preview.
     */
    public static boolean isTopBarHidden(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            return true;
        }
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
    /** Clips in the current project's storyboard (0 without a project). */
    public static int getClipCount(EditorProjectManager projectManager) {
        QStoryboard storyboard = projectManager != null ? projectManager.getCurrentStoryboard() : null;
        return storyboard != null ? storyboard.getClipCount() : 0;
    }

    /** Played length of each clip of the current storyboard, in order. */
    public static ArrayList<Integer> getClipDurations(EditorProjectManager projectManager) {
        ArrayList<Integer> durations = new ArrayList<>();
        QStoryboard storyboard = projectManager != null ? projectManager.getCurrentStoryboard() : null;
        if (storyboard == null) {
            return durations;
        }
        for (int i = 0; i < storyboard.getClipCount(); i++) {
            QClip clip = storyboard.getClip(i);
            if (clip == null) {
                continue;
            }
            durations.add(com.taltalia.mobile.engine.util.ClipUtils.getClipPlayLength(clip));
        }
        return durations;
    }

    /** Length in ms of the current storyboard (0 without a project). */
    public static int getStoryboardDuration(EditorProjectManager projectManager) {
        QStoryboard storyboard = projectManager != null ? projectManager.getCurrentStoryboard() : null;
        return storyboard != null ? storyboard.getDuration() : 0;
    }
}
