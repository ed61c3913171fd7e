// Stand-in for the video engine SDK's media info (xiaoying.engine.base.QVideoInfo): values by key, 3 width, 4 height,
// 11 duration in ms; see stubs/xiaoying/README.
package xiaoying.engine.base;

import java.util.HashMap;
import java.util.Map;

public class QVideoInfo {
    public static final int FORMAT = 1;
    public static final int VIDEO_FORMAT = 2;
    public static final int WIDTH = 3;
    public static final int HEIGHT = 4;
    public static final int ROTATION = 5;
    public static final int DURATION = 11;

    private final Map<Integer, Integer> values = new HashMap<>();

    public int get(int key) {
        Integer v = values.get(key);
        return v == null ? 0 : v;
    }

    public void set(int key, int value) {
        values.put(key, value);
    }
}
