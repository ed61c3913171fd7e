/*
 * Reads the running app's identity once from the package manager and reports which build variant
 * it is. getInstance builds the single shared instance from the Application stored by
 * attachApplication, so attachApplication must run first. Otherwise every field keeps its default
 * and the type checks throw. The version type is one of 1, 2, 3, 4, 6 or 7, chosen by package
 * name, and it drives the is* queries, many of which are aliases of one another.
 */
package com.galtafen.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class VersionInfo {
    /**
     * Whatever this holds at the first getInstance call is the context used; setting it later does
     * not rebuild the instance.
     */
    public static Application application;
    private static volatile VersionInfo instance;
    /**
     * Static although the constructor sets it, so the last constructor to finish decides the value
     * for everyone; it stays null if no constructor has got past the null-context return.
     */
    private static String typeCode;
    private String fullVersionName;
    private int buildVersionCode;
    private String packageName;
    private int targetSdkVersion;
    private String versionName;
    private int versionCode;
    private int versionType;

    public static void attachApplication(Application application) {
        VersionInfo.application = application;
    }

    public static VersionInfo getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (instance == null)
            synchronized (VersionInfo.class) {
                if (instance == null) {
                    // With a null application the constructor returns early, and that default
                    // instance stays cached for good.
                    instance = new VersionInfo(application);
                }
            }
        return instance;
    }

    public String getFullVersionName() {
        return fullVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionType() {
        int type = versionType;
        // 0 means no context was given or the package name matched none of the known ones; every
        // query built on getVersionType then throws.
        if (type == 0) {
            throw new RuntimeException("Version type init error.");
        }
        return type;
    }

    public boolean isHuaweiBuild() {
        return 2 == getVersionType();
    }

    public boolean isInternalBuild() {
        return false;
    }

    public boolean isEditorAppBuild() {
        return 6 == getVersionType();
    }

    public boolean isProEditorBuild() {
        return getVersionType() == 4;
    }

    public boolean isVersionCode6Series() {
        // Tests the leading decimal digit, not a numeric range: 6, 61 and 612 all match, while
        // 5999 does not.
        return String.valueOf(versionCode).startsWith("6");
    }

    public boolean isVersionCode8Series() {
        return String.valueOf(versionCode).startsWith("8");
    }

    public boolean isVideoMakerBuild() {
        return getVersionType() == 1;
    }

    public boolean isLiteBuild() {
        return 3 == getVersionType();
    }

    /**
     * The lite build (type 3, the ".vivavideo.lite" package) under the name the IAP goods list
     * uses.
     */
    public boolean isVivaLiteBuild() {
        return isLiteBuild();
    }

    public String getTypeCode() {
        return typeCode;
    }

    public VersionInfo(Context context) {
        versionType = 0;
        versionCode = 0;
        this.versionName = "0.0.0";
        this.buildVersionCode = 0;
        fullVersionName = "0.0.0_0";
        packageName = "";
        targetSdkVersion = 0;
        if (context == null) {
            return;
        }
        // The version type is derived from the installed package name.
        String pName = context.getPackageName();
        // An unknown package leaves versionType at 0, and no package is mapped to type 5.
        if ("com.ava.videomaker.videoshow".equals(pName)) {
            versionType = 1;
        } else if ("com.dordeno.lite.huawei".equals(pName)) {
            versionType = 2;
        } else if ("com.dordeno.vivavideo.lite".equals(pName)) {
            versionType = 3;
        } else if ("com.taltalia.myeditor.pro".equals(pName)) {
            versionType = 4;
        } else if ("videoleapapp.editor".equals(pName)) {
            versionType = 6;
        } else if ("com.vivaindia.videoeditor".equals(pName)) {
            versionType = 7;
        }
        try {
            // If the package is not found, versionCode stays 0 and the steps below still run.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Flag 128 is PackageManager.GET_META_DATA, which metaData needs in order to be
            // filled; getInt returns 0 when the key is absent.
            buildVersionCode = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getInt("buildVersionCode");
            // Example: versionName 1.2.3 with buildVersionCode 45 gives 1.2.3_45; if a lookup
            // throws, the default 0.0.0_0 is kept.
            fullVersionName = versionName + '_' + buildVersionCode;
        } catch (PackageManager.NameNotFoundException e2) {
        }
        packageName = context.getPackageName();
        try {
            // Any exception here leaves targetSdkVersion at 0.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (info != null) {
                targetSdkVersion = info.targetSdkVersion;
            }
        } catch (Exception e3) {
        }
        // Type 3 gets "13", type 7 gets "44", and every other type, 0 included, gets "2".
        typeCode = "2";
        if (versionType == 3) {
            typeCode = "13";
        } else if (versionType == 7) {
            typeCode = "44";
        }
    }

    // Build checks under the names other modules use. Version types: 1 VideoShow (video maker,
    // the main product), 2 Huawei, 3 Lite, 4 Pro editor, 6 editor app, 7 India variant.

    public String getAppVersion() {
        return getFullVersionName();
    }

    public boolean isVideoShowBuild() {
        return isVideoMakerBuild();
    }

    public boolean isHuawei() {
        return isHuaweiBuild();
    }

    public boolean isProBuild() {
        return isProEditorBuild();
    }

    public boolean isLeapEditor() {
        return isEditorAppBuild();
    }

    /**
     * The lite build is the one with restricted features.
     */
    public boolean isLiteVersion() {
        return isLiteBuild();
    }

    public boolean isSimpleVersion() {
        return isLiteBuild();
    }

    public boolean isLimitedVersion() {
        return isLiteBuild();
    }

    public boolean isTrialVersion() {
        return isLiteBuild();
    }

    public boolean isRestricted() {
        return isLiteBuild();
    }

    public boolean isRestrictedBuild() {
        return isLiteBuild();
    }

    public boolean isFeedbackDisabled() {
        return isLiteBuild();
    }

    public boolean isFullVersion() {
        // Goes through getVersionType, so like the other type checks it throws when the type is 0
        // instead of returning true.
        return !isLiteBuild();
    }

    /**
     * The main product (VideoShow) is the default, standard, primary flavour.
     */
    public boolean isDefaultBuild() {
        return isVideoMakerBuild();
    }

    public boolean isStandardBuild() {
        return isVideoMakerBuild();
    }

    public boolean isMainFlavor() {
        return isVideoMakerBuild();
    }

    public boolean isPrimaryVariant() {
        return isVideoMakerBuild();
    }

    /**
     * The India variant is the alternate (secondary) flavour.
     */
    public boolean isAltFlavor() {
        return getVersionType() == 7;
    }

    public boolean isSecondaryVariant() {
        return getVersionType() == 7;
    }

    /**
     * No build of this app carries the community module.
     */
    public boolean isCommunityBuild() {
        return false;
    }

    /**
     * Login is offered only where the community module is present.
     */
    public boolean isLoginAlwaysSupported() {
        return isCommunityBuild();
    }
}
