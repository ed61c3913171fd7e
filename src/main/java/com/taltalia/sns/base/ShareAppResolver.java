/*
 * Finds which installed app can receive a share for a numeric platform id. findResolveInfo maps
 * the id to a primary package and asks the PackageManager for an ACTION_SEND activity in that
 * package. If nothing matches, it retries with a secondary package. Hits are kept in a static map
 * keyed by package name and shared by every caller for the life of the process. listPackageNames
 * gives the candidate packages for several platforms, followed by the caller's own package.
 */
package com.taltalia.sns.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAppResolver {

  /**
   * Only successful lookups are stored, so a package that is not installed, or that has no
   * matching activity, is queried again on every call.
   */
  private static final Map<String, ResolveInfo> resolveCache = new HashMap<>();

  public static ResolveInfo findResolveInfo(Context context, int platform) {
    Context appContext = context.getApplicationContext();
    PackageManager pm = appContext.getPackageManager();
    String curPackage = getPrimaryPackage(platform);
    ResolveInfo info = queryResolveInfo(pm, curPackage);
    // For example, platform 28 tries com.facebook.katana and then com.facebook.lite. Platform 50
    // maps to the same package both times, so a miss repeats the same query.
    if (info == null) {
      info = queryResolveInfo(pm, getSecondaryPackage(platform));
    }
    return info;
  }

  private static ResolveInfo queryResolveInfo(PackageManager pm, String curPackage) {
    try {
      // Unmapped platforms yield an empty package name and end here with null, before the cache or
      // PackageManager is touched.
      if (TextUtils.isEmpty(curPackage)) {
        return null;
      }
      if (resolveCache.containsKey(curPackage)) {
        return resolveCache.get(curPackage);
      }
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType(curPackage.equals("com.facebook.lite") || curPackage
          .equals("com.facebook.mlite") ? "text/plain" : "video/*");
      if (!TextUtils.isEmpty(curPackage)) {
        intent.setPackage(curPackage);
      }
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("")));
      // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the ones an
      // implicit send can start.
      List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      int size = appList.size();
      for (int i = 0; i < size; i++) {
        ResolveInfo resolveInfo = appList.get(i);
        // The first activity from the requested package wins, and it is cached before returning.
        if (resolveInfo.activityInfo.packageName.equals(curPackage)) {
          resolveCache.put(curPackage, resolveInfo);
          return resolveInfo;
        }
      }
    } catch (Exception e) {
      // Any exception is logged and falls through to null, so failures are never cached.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Order is primary then secondary for each platform, and duplicates are kept. Platform 50 adds
   * the same package twice, and platforms 6 and 7 each add com.tencent.mm. A null array gives a
   * list holding only the caller's package.
   */
  public static List<String> listPackageNames(Context context, int[] targetPlatforms) {
    List<String> packages = new ArrayList<>();
    if (targetPlatforms != null) {
      for (int platform : targetPlatforms) {
        String packageName = getPrimaryPackage(platform);
        if (!TextUtils.isEmpty(packageName)) {
          packages.add(packageName);
        }
        packageName = getSecondaryPackage(platform);
        if (!TextUtils.isEmpty(packageName)) {
          packages.add(packageName);
        }
      }
    }
    packages.add(context.getPackageName());
    return packages;
  }

  // Maps a platform id to the package of its main app; empty if there is none.
  private static String getPrimaryPackage(int platform) {
    // Several ids share a package: 6 and 7 both map to com.tencent.mm, and 32 and 55 both map to
    // com.whatsapp.
    switch (platform) {
      case 1:
        return "com.sina.weibo";
      case 26:
        return "com.google.android.youtube";
      case Integer.MAX_VALUE:
        return "tv.danmaku.bili";
      case 11:
        return "com.tencent.mobileqq";
      case 40:
        return "com.vkontakte.android";
      case 10:
        return "com.qzone";
      case 6:
      case 7:
        return "com.tencent.mm";
      case 44:
        return "co.vine.android";
      case 28:
        return "com.facebook.katana";
      case 37:
        return "com.snapchat.android";
      case 31:
        return "com.instagram.android";
      case 29:
        return "com.twitter.android";
      case 50:
        return "com.ss.android.ugc.aweme";
      case 54:
        return "com.ss.android.ugc.trill";
      case 38:
        return "jp.naver.line.android";
      case 57:
        return "com.smile.gifmaker";
      case 32:
      case 55:
        return "com.whatsapp";
      case 43:
        return "com.kakao.talk";
      case 56:
        return "video.like";
      case 45:
        return "com.bbm";
      case 33:
        return "com.facebook.orca";
      default:
        return "";
    }
  }

  // Maps a platform id to an alternative app package; empty if there is none.
  private static String getSecondaryPackage(int platform) {
    switch (platform) {
      case 11:
        return "com.tencent.tim";
      case 33:
        return "com.facebook.mlite";
      case 28:
        return "com.facebook.lite";
      case 50:
        return "com.ss.android.ugc.aweme";
      default:
        return "";
    }
  }

  /**
   * Four package names; only com.ss.android.ugc.trill also comes back from getPrimaryPackage, for
   * platform 54.
   */
  public static final String[] TIKTOK_PACKAGES = {
      "com.ss.android.ugc.trill",
      "com.zhiliaoapp.musically",
      "com.zhiliaoapp.musically.go",
      "com.ss.android.ugc.trill.go"
  };
}
