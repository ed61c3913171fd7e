/*
 * Copies a bundled demo project zip and five demo images from the app assets to local storage, and
 * records where they are. The zip goes into the app's internal files directory and the images go
 * under CommonConfigure's DCIM path. CoreServicesInit.demoImagePaths is set to the image targets,
 * either ahead of time by initDemoImagePaths or after a successful copy. hasDemoTemplate looks for
 * the zip at the same path the copy writes to, so getDemoTemplatePath is the one place both sides
 * agree on.
 */
package com.taltalia.myeditor.editor.startup;

import android.content.Context;
import android.util.Log;

import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ResourceUtils;
import com.taltalia.myeditor.permission.PermissionHelper;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless holder. Everything is static (hasDemoTemplate too: TemplateProjectUtils calls it on
 * the class); INSTANCE stays for callers that go through it.
 */
public final class DemoTemplateManager {
    public static final DemoTemplateManager INSTANCE = new DemoTemplateManager();
    private static final String DEMO_TEMPLATE_ZIP_ASSET = "xiaoying/demo/template/Project_1970_0101_100000.zip";
    private static String TAG = "TemplateProject : ";

    private DemoTemplateManager() {
    }

    /**
     * Fills the shared array with the same five target paths that copyDemoTemplate writes
     * (APP_DATA_DCIM_PATH plus demo_prj_01.jpg through demo_prj_05.jpg), without checking that the
     * files exist.
     */
    public static final void initDemoImagePaths() {

        CoreServicesInit.demoImagePaths = new String[]{
                CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_01.jpg",
                CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_02.jpg",
                CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_03.jpg",
                CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_04.jpg",
                CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_05.jpg"
        };
    }


    /**
     * Returns false and copies nothing when PermissionHelper denies permission. An exception from
     * any copy also returns false, leaving files already copied in place and demoImagePaths
     * unchanged.
     */
    public static final boolean copyDemoTemplate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            String fullPath = getDemoTemplatePath(context);
            Log.e(CoreServicesInit.TAG, " copyDemoTemplate key = " + DEMO_TEMPLATE_ZIP_ASSET + ", fullPath = " + fullPath);
            if (!PermissionHelper.hasPermission(context)) {
                Log.e(TAG, " copyDemoTemplate no permission stop copy");
                return false;
            } else {
                // The zip is copied first, so a failure here skips all five images.
                ResourceUtils.copyFileFromAssets(DEMO_TEMPLATE_ZIP_ASSET, fullPath, context.getAssets());
            }

            String img1Source = "xiaoying/demo/img/demo_prj_01.jpg";
            String img2Source = "xiaoying/demo/img/demo_prj_02.jpg";
            String img3Source = "xiaoying/demo/img/demo_prj_03.jpg";
            String img4Source = "xiaoying/demo/img/demo_prj_04.jpg";
            String img5Source = "xiaoying/demo/img/demo_prj_05.jpg";

            String target1 = CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_01.jpg";
            String target2 = CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_02.jpg";
            String target3 = CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_03.jpg";
            String target4 = CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_04.jpg";
            String target5= CommonConfigure.getIns().APP_DATA_DCIM_PATH + "demo_prj_05.jpg";

            ResourceUtils.copyFileFromAssets(img1Source, target1, context.getAssets());
            ResourceUtils.copyFileFromAssets(img2Source, target2, context.getAssets());
            ResourceUtils.copyFileFromAssets(img3Source, target3, context.getAssets());
            ResourceUtils.copyFileFromAssets(img4Source, target4, context.getAssets());
            ResourceUtils.copyFileFromAssets(img5Source, target5, context.getAssets());

            // This is assigned only after all five copies have returned without throwing.
            CoreServicesInit.demoImagePaths = new String[]{
                    target1, target2, target3,target4,target5
            };

            return true;
        } catch (Exception exception) {
            Log.e(TAG, " copyDemoTemplate exception = " + exception.getMessage());
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the path as the files directory plus the zip's file name, giving
     * <filesDir>/Project_1970_0101_100000.zip; it does not check that the file exists.
     */
    public static final String getDemoTemplatePath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File filesDir = context.getFilesDir();
        // This throws if getFilesDir returned null, rather than building a path from null.
        Intrinsics.checkNotNullExpressionValue(filesDir, "context.filesDir");
        return filesDir.getAbsolutePath() + File.separator + "Project_1970_0101_100000.zip";
    }

    /**
     * Returns the same directory that getDemoTemplatePath uses, without the file name.
     */
    public static final String getAppFilesDirPath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File filesDir = context.getFilesDir();
        Intrinsics.checkNotNullExpressionValue(filesDir, "context.filesDir");
        String absolutePath = filesDir.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "context.filesDir.absolutePath");
        return absolutePath;
    }

    /**
     * Any exception during the check is printed and treated as absent, so false covers both a
     * missing file and one that could not be checked.
     */
    public static final boolean hasDemoTemplate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String demoFullPath = getDemoTemplatePath(context);
        try {
            if (FileUtils.fileExisted(demoFullPath)) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
