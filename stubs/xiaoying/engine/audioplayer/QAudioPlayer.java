// Stand-in for the video engine SDK's audio player (xiaoying.engine.audioplayer.QAudioPlayer): tracks play
// state and position over the given range; plays no sound; see stubs/xiaoying/README.
package xiaoying.engine.audioplayer;

import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSessionState;

/**
 * Only tracks state: play and pause set status 2 and 3 and notify the listener. The position
 * changes only through seekTo, and getState gives null before Init or after UnInit.
 */
public class QAudioPlayer {
    public static class QAudioPlayerState {
        public int status;
        public int position;
        public int duration;
    }

    private final Map<Integer, Object> properties = new HashMap<>();
    private final QAudioPlayerState state = new QAudioPlayerState();
    private IQSessionStateListener listener;
    private boolean inited;

    public int Init(QEngine engine, String filePath, QRange range, IQSessionStateListener listener) {
        this.listener = listener;
        state.duration = range == null ? 0 : Math.max(0, range.get(1));
        state.status = 1;
        inited = true;
        return 0;
    }

    public int UnInit() {
        inited = false;
        state.status = 0;
        return 0;
    }

    public QAudioPlayerState getState() {
        return inited ? state : null;
    }

    private void notifyState() {
        if (listener != null) {
            listener.onSessionStatus(new QSessionState(state.status, 0, state.position, state.duration));
        }
    }

    public int play() {
        state.status = 2;
        notifyState();
        return 0;
    }

    public int pause() {
        state.status = 3;
        notifyState();
        return 0;
    }

    public int seekTo(int position) {
        state.position = Math.max(0, position);
        return 0;
    }

    public int refreshStream() {
        return 0;
    }

    public int setProperty(int id, Object value) {
        properties.put(id, value);
        return 0;
    }
}
