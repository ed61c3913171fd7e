// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, a vendor jar no registry serves).
// The recognizer keeps its parameters and the audio written to it. The iFlytek cloud cannot be
// reached from this build, so a finished session reports ERROR_NO_NETWORK to the listener on the
// main thread, the way the real SDK reports a failed connection. createRecognizer returns null
// until SpeechUtility.createUtility has run, as the real SDK does.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private RecognizerListener listener;
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (instance == null) {
            instance = new SpeechRecognizer();
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return instance;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return instance;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
            return true;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * No microphone is opened and onVolumeChanged is never called in this stub, unlike the SDK,
     * which records from the microphone by default and reports the volume while it takes audio.
     */
    public synchronized int startListening(RecognizerListener recognizerListener) {
        if (recognizerListener == null) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        listener = recognizerListener;
        listening = true;
        audio.reset();
        final RecognizerListener l = recognizerListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public synchronized int writeAudio(byte[] data, int offset, int length) {
        if (!listening || data == null) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        // The bytes are only kept in memory and never recognized, whereas the SDK sends written
        // audio to its cloud service for recognition.
        audio.write(data, offset, length);
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK, "网络连接异常"));
            }
        });
    }

    public synchronized void cancel() {
        listening = false;
        listener = null;
        audio.reset();
    }

    public synchronized boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            cancel();
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }
}
