// Stand-in for the video engine SDK's audio provider (xiaoying.engine.audioprovider.QAudioProvider): keeps its
// stream, format and observer; the engine renders nothing, so start() hands the active stream's length over as
// silent PCM packets (format property 36865, packet length in ms property 36870) on a worker thread; see
// stubs/xiaoying/README.
package xiaoying.engine.audioprovider;

import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionStream;

/**
 * start spawns a daemon feeder only when both a stream and an observer are set. The feeder reads
 * the format and packet length when it runs, defaulting to 16 kHz mono 16-bit and 1000 ms, which
 * is 32 bytes per ms; a 2500 ms stream then gives packets of 32000, 32000 and 16000 bytes at 0,
 * 1000 and 2000. stop, cancel and unInit only clear the flag the loop checks before each packet.
 */
public class QAudioProvider {
    private QEngine engine;
    private IQSessionStateListener listener;
    private AudioSourceObserver observer;
    private QSessionStream stream;
    private final Map<Integer, Object> properties = new HashMap<>();
    private volatile boolean running;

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
        if (running && observer != null) {
            final QSessionStream source = stream;
            final AudioSourceObserver target = observer;
            Thread feeder = new Thread(new Runnable() {
                @Override
                public void run() {
                    deliverSilence(source, target);
                }
            }, "QAudioProvider");
            feeder.setDaemon(true);
            feeder.start();
        }
        return running ? 0 : 1;
    }

    /** One packet per packet length (ms) up to the stream's end; what a silent source decodes to. */
    private void deliverSilence(QSessionStream source, AudioSourceObserver target) {
        Object info = properties.get(PROP_AUDIO_INFO);
        int sampleRate = 16000;
        int channels = 1;
        int bits = 16;
        if (info instanceof QAudioInfo) {
            QAudioInfo audioInfo = (QAudioInfo) info;
            sampleRate = audioInfo.mSampleRate > 0 ? audioInfo.mSampleRate : sampleRate;
            channels = audioInfo.mChannel > 0 ? audioInfo.mChannel : channels;
            bits = audioInfo.mBitsPerSample > 0 ? audioInfo.mBitsPerSample : bits;
        }
        Object len = properties.get(PROP_PACKET_LENGTH);
        int packetMs = len instanceof Integer && (Integer) len > 0 ? (Integer) len : 1000;
        int duration = source.getDuration();
        long bytesPerMs = (long) sampleRate * channels * (bits / 8) / 1000;
        for (int start = 0; start < duration && running; start += packetMs) {
            int ms = Math.min(packetMs, duration - start);
            target.onSourcePacket(new byte[(int) (bytesPerMs * ms)], start);
        }
        running = false;
    }

    private static final int PROP_AUDIO_INFO = 36865;
    private static final int PROP_PACKET_LENGTH = 36870;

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
