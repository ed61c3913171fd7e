// Stand-in for the video engine SDK's engine (xiaoying.engine.QEngine): keeps the properties set
// on it; see stubs/xiaoying/README.
package xiaoying.engine;

import java.util.HashMap;
import java.util.Map;

public class QEngine {
    private final Map<Integer, Object> properties = new HashMap<>();
    private boolean created;

    public int create(Object contextConfig) {
        created = true;
        return 0;
    }

    public int destory() {
        created = false;
        properties.clear();
        return 0;
    }

    public boolean isCreated() {
        return created;
    }

    public int setProperty(int id, Object value) {
        properties.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return properties.get(id);
    }
}
