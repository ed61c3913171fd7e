/*
 * Static helpers for template metadata: the app's version code, a path's parent directory, and
 * conversion of template IDs between long and "0x"-prefixed 16-digit hex strings.
 */
package com.taltalia.mobile.component.template.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class TemplateUtil {
    /**
     * Gives -1 if the package lookup throws, so callers can tell a missing version from a real
     * one.
     */
    public static long getVersionCode(Context appContext) {
        int versionCode;
        try {
            PackageInfo info = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            return -1;
        }

        return versionCode;
    }


	/**
	 * For example "/a/b/c.xyt" gives "/a/b". A path with no separator gives "".
	 */
	public static String getParentDirPath(String filePath) {
		if (TextUtils.isEmpty(filePath)){
			return "";
		}
		final int pos = filePath.lastIndexOf(File.separator);
		if (pos == -1) {
			return "";
		}
		return filePath.substring(0,pos);
	}

    /**
     * "0xFF" gives 255. Only a lowercase "0x" prefix is stripped. Empty input and anything
     * Long.parseLong rejects in base 16 both give -1.
     */
    public static long ttidHexStrToLong(String ttidHex) {
        if (TextUtils.isEmpty(ttidHex)) {
            return -1;
        }
        if (ttidHex.startsWith("0x")) {
            ttidHex = ttidHex.substring(2);
        }
        try {
            return Long.parseLong(ttidHex, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 255 becomes "FF", is left-padded to 16 digits and prefixed, giving "0x00000000000000FF".
     * Zero and negative values give null.
     */
    public static String ttidLongToHex(long ttidLong) {
        if (ttidLong <= 0) {
            return null;
        }
        StringBuilder ttidBuilder = new StringBuilder(Long.toHexString(ttidLong).toUpperCase(Locale.US));
        int builderLen = ttidBuilder.length();
        int padding = 16;
        for (int i = 0; i < padding - builderLen; ++i) {
            ttidBuilder.insert(0, "0");
        }
        ttidBuilder.insert(0, "0x");
        return ttidBuilder.toString();
    }

}
