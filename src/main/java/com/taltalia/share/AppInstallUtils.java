/*
 * Static helpers that check whether an app package is installed, backed by a process-wide list of
 * package names already found.
 */
package com.taltalia.share;

import android.content.Context;

import com.taltalia.sns.base.SnsSdkChecker;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class AppInstallUtils {

    /**
     * Only successful lookups are added here. A missing package is queried again on every call,
     * and a cached package stays listed even if it is later removed.
     */
    private static final List<String> installedPackages = new ArrayList<>();

    public static boolean isWechatShareRequest(BaseReq request) {
        SnsSdkChecker.isSnsSdkAvailable(7);
        return request.getType() == 4;
    }

    public static boolean isAppInstalled(Context context, String packageName){
        try {
            if(installedPackages.contains(packageName)){
                return true;
            }else{
                // getPackageInfo throws when the package is absent, so control falls to the catch
                // and the method returns false.
                context.getPackageManager().getPackageInfo(packageName, 0);
                installedPackages.add(packageName);

                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSnsSDKAndApkInstalled(Context context, int snsType){
        return false;
    }
}
