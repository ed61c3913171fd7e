// Stand-in for the video engine SDK's audio provider (xiaoying.engine.audioprovider.QAudioProvider): keeps its
// stream, format and observer; decodes nothing, so no packets arrive; see stubs/xiaoying/README.
package xiaoying.engine.audioprovider;

import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionStream;

public class QAudioProvider {
    private QEngine engine;
    private IQSessionStateListener listener;
    private AudioSourceObserver observer;
    private QSessionStream stream;
    private final Map<Integer, Object> properties = new HashMap<>();
    private boolean running;

    public int init(QEngine engine, IQSessionStateListener listener) {
        this.engine = engine;
        this.listener = listener;
        return 0;
    }

    public int unInit() {
        stop();
        stream = null;
        observer = null;
        return 0;
    }

    public int setAudioObserver(AudioSourceObserver observer) {
        this.observer = observer;
        return 0;
    }

    public int setProperty(int id, Object value) {
        properties.put(id, value);
        return 0;
    }

    public int activeStream(QSessionStream stream) {
        this.stream = stream;
        return stream == null ? 1 : 0;
    }

    public int deactiveStream() {
        stream = null;
        return 0;
    }

    public int start() {
        running = stream != null;
        return running ? 0 : 1;
    }

    public int stop() {
        running = false;
        return 0;
    }

    public int cancel() {
        running = false;
        return 0;
    }

    public boolean isRunning() {
        return running;
    }
}
