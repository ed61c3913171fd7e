// Stand-in for the video engine SDK's logger (xiaoying.utils.LogUtils), writing to android.util.Log;
// see stubs/xiaoying/README.
package xiaoying.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
