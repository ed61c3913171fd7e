package com.taltalia.mobile.component.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Utils to handle url in imageview.
 */
public class ResourceUrls {

    public static boolean isResourceUrl(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Log.d("ImageLoader-Ex", "url = " + path);
        return path.contains("res://" + context.getPackageName()) || path.contains("res:///");
    }

    public static int getResourceId(Context context, String path) {
        if (!isResourceUrl(context, path)) {
            return -1;
        }
        String resIdStr = path
                .replace(path.contains("res://" + context.getPackageName()) ?
                        "res://" + context.getPackageName() + "/" : "res:///", "");
        Log.d("ImageLoader-Ex", "url = " + path);
        Log.d("ImageLoader-Ex", "resIdStr = " + resIdStr);
        // -2 marks a resource address whose remainder is not an integer, apart from -1 for a path
        // that is not a resource address.
        int resourceId = -2;
        try {
            resourceId = Integer.parseInt(resIdStr);
        } catch (NumberFormatException e) {
            // default to -2
        }
        return resourceId;
    }

}
