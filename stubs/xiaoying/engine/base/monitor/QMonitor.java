// Stand-in for the video engine SDK's engine monitor (xiaoying.engine.base.monitor.QMonitor): keeps the
// properties set and hands log lines to the listener; see stubs/xiaoying/README.
package xiaoying.engine.base.monitor;

import java.util.HashMap;
import java.util.Map;

public class QMonitor {
    private static QMonitor instance;
    private final Map<Integer, Object> props = new HashMap<>();

    public static synchronized QMonitor createInstance() {
        if (instance == null) {
            instance = new QMonitor();
        }
        return instance;
    }

    public int setProp(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public void log(String line) {
        for (Object v : props.values()) {
            if (v instanceof IQMonitorListener) {
                ((IQMonitorListener) v).printLog(line);
            }
        }
    }
}
