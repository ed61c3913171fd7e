// Stand-in for the video engine SDK's asset reader (xiaoying.utils.QStreamAssets): remembers the
// asset manager and prefix given, and opens the files named "<prefix><asset path>" from it; see
// stubs/xiaoying/README.
package xiaoying.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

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

    /** True when path names an asset ("<prefix><asset path>") the asset manager can open. */
    public static boolean exists(String path) {
        if (prefix == null || mAssetManager == null || !path.startsWith(prefix)) {
            return false;
        }
        try (InputStream in = mAssetManager.open(path.substring(prefix.length()))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
