// Stand-in for the video engine SDK's asset reader (xiaoying.utils.QStreamAssets): remembers the
// asset manager and prefix given; see stubs/xiaoying/README.
package xiaoying.utils;

import android.content.res.AssetManager;

public class QStreamAssets {
    public static AssetManager mAssetManager;
    private static String prefix;

    public static int native_Init(String assetsPrefix, AssetManager assetManager) {
        prefix = assetsPrefix;
        mAssetManager = assetManager;
        return 0;
    }

    public static String getPrefix() {
        return prefix;
    }
}
