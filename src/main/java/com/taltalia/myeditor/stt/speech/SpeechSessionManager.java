/*
 * Runs speech-to-text over a storyboard's audio. start3 sets up an engine audio provider emitting
 * 16 kHz mono 16-bit packets. Each packet is answered from resultCache or queued, and queued
 * packets go one at a time to SpeechRecognizerHelper on a background thread. Results collect per
 * packet in pendingResults and resultCache. After the final result of the last packet, segments go
 * to the SttCallback, the provider is torn down and resultCache is saved to SharedPreferences. The
 * packet observer and recognizer listener share queue, flags and maps under this manager's
 * monitor.
 */
package com.taltalia.myeditor.stt.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.taltalia.myeditor.stt.a.DisplayContextFactory;
import com.taltalia.myeditor.stt.speech.model.AudioModel;
import com.taltalia.myeditor.stt.speech.model.SpeechModel;
import com.taltalia.myeditor.stt.speech.model.SttModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import xiaoying.engine.QEngine;
import xiaoying.engine.audioprovider.AudioSourceObserver;
import xiaoying.engine.audioprovider.QAudioInfo;
import xiaoying.engine.audioprovider.QAudioProvider;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QDisplayContext;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.base.QSessionStreamOpenParam;
import xiaoying.engine.base.QWatermark;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SpeechSessionManager {
    private boolean recognizing;
    private String TAG = "fuck";
    private QAudioProvider audioProvider;
    private QSessionStream mStream;
    /**
     * Packets waiting for the recognizer, in arrival order; only one packet is recognized at a
     * time.
     */
    private Queue<AudioModel> audioQueue = new LinkedList<>();
    private SpeechRecognizerHelper recognizerHelper;
    /**
     * True while queued packets are being worked through. The packet observer starts recognition
     * itself only while this is false.
     */
    private boolean recognitionStarted = false;
    /**
     * Packet under recognition; handleResult and onError build its cache key from its bytes and
     * start time.
     */
    private AudioModel currentAudio;
    private int duration;
    /**
     * Results of the current run keyed per packet. The map is insertion-ordered, so toSttModels
     * emits segments in packet arrival order.
     */
    private LruSttCache<String, List<SpeechModel>> pendingResults;
    /**
     * Results kept across runs, capped at 500 packets by LruSttCache, loaded in the constructor
     * and written by saveCache.
     */
    private LruSttCache<String, List<SpeechModel>> resultCache;
    private SttCallback callback;
    /**
     * Set per packet when less than fileEnd ms of the storyboard remain after its start; results
     * are delivered only once this is true.
     */
    private boolean isLastSegment = false;
    private boolean providerReady = false;
    private int count = 0;
    private StringBuffer buffer = new StringBuffer();
    /**
     * Text per result sn for the packet being recognized; cleared per packet and only used to log
     * the running text.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private List<SttModel> sttResults = new ArrayList<>();
    private Context context;
    private final String fileName = "speech";
    private final String prefKey = "sttKey";


    /**
     * Loads the stored cache first, so packets recognized in earlier runs are answered without the
     * recognizer.
     */
    public SpeechSessionManager(QEngine engine, Context context) {
        this.pendingResults = new LruSttCache<>();
        this.resultCache = new LruSttCache<>(16, 0.75f, true);
        recognizerHelper = new SpeechRecognizerHelper(context);
        this.context = context;
        loadCache();
    }

    private void logMessage(String message) {
        Log.d(TAG, message);
    }


    /**
     * recognize blocks, so it runs on a new thread; the listener is called back from the SDK
     * later.
     */
    private void startRecognition(byte[] bytes) {
        Log.d("fuck", "length:" + bytes.length);
        buffer.setLength(0);
        resultMap.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                recognizerHelper.recognize(bytes, recognizerListener);
            }
        }).start();
    }

    /**
     * Opens a session stream of the storyboard for the audio provider to read and records its
     * duration for the last-packet test. Returns 0 on success, 2 when no display context can be
     * built, else the open error. The watermark is closed on every path.
     */
    private int openStream(QStoryboard storyboard, int usageType, int width, int height, QWatermark qWatermark) {
        this.duration = storyboard.getDuration();

        Log.d(TAG, "width:" + width + ";height:" + height);
        QDisplayContext displayContext = DisplayContextFactory.createDefaultDisplayContext(width, height, 2, null);
        if (displayContext == null) {
            if (qWatermark != null) {
                qWatermark.close();
            }
            return 2;
        }
        Log.d(TAG, "createClipStream decoderType=" + usageType);

        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        param.mDecoderUsageType = usageType;

        param.mFrameSize.mWidth = width;
        param.mFrameSize.mHeight = height;
        QRect screenRect = displayContext.getScreenRect();

        param.mRenderTargetSize.mWidth = screenRect.right - screenRect.left;
        param.mRenderTargetSize.mHeight = screenRect.bottom - screenRect.top;
        param.mResampleMode = displayContext.getResampleMode();
        param.mRotation = displayContext.getRotation();
        // A stream left from a previous run is closed before a new one replaces it.
        if (mStream != null) {
            mStream.close();
            mStream = null;
        }
        QSessionStream sessionStream = new QSessionStream();

        //Init stream wm
        if (qWatermark != null) {
            param.setWatermark(qWatermark);
        }

        int result = sessionStream.open(1, storyboard, param);
        if (result != 0) {
            Log.d(TAG, "initSourceStream fail," + "open stream error =" + result + ",storyboard.getDuration =" + storyboard.getDuration());
            if (null != qWatermark) {
                qWatermark.close();
            }
            return result;
        }
        mStream = sessionStream;
        if (null != qWatermark) {
            qWatermark.close();
        }
        return result;
    }

    /**
     * Every step must return 0 for providerReady to become true. The first failing step reports
     * "init fail" through onSttError and returns, and start3 then stops.
     */
    private void initAudioProvider(QEngine engine, int fileEnd) {
        audioProvider = new QAudioProvider();
        providerReady = false;
        count = 0;
        // Set listener
        int ret = audioProvider.setAudioObserver(new AudioSourceObserver() {
            @Override
            public int onSourcePacket(byte[] bytes, int startTime) {
                Log.d(TAG, "counttime:" + (++count));
                synchronized (SpeechSessionManager.this) {
                    recognizing = true;
                    // Example: duration 150000, fileEnd 60000. Packets at 0 and 60000 are not
                    // last, with 150000 and 90000 ms remaining; the one at 120000 is, with 30000
                    // remaining.
                    isLastSegment = (duration - startTime) < fileEnd;
                    String key = buildCacheKey(bytes, startTime);
                    // On a cache hit the stored list is reused without recognition. If this is the
                    // last packet and nothing is listening, results are delivered here; otherwise
                    // onResult delivers them when the running recognition finishes.
                    if (resultCache.containsKey(key)) {
                        pendingResults.put(key, resultCache.get(key));
                        if (isLastSegment && !recognizerHelper.isListening() && callback != null) {
                            recognizing = false;
                            callback.onSttResults(SttResultParser.toSttModels(pendingResults));
                            stopAudioProvider();
                        }
                        return 0;
                    }
                    AudioModel audioModel = new AudioModel(bytes, startTime);
                    audioQueue.offer(audioModel);
                    // Starts only when no chain is running; otherwise onResult takes the packet
                    // from the queue when the current one ends.
                    if (!recognitionStarted) {
                        if (!recognizerHelper.isListening()) {
                            currentAudio = audioQueue.poll();
                            if (currentAudio != null && currentAudio.bytes != null) {
                                startRecognition(currentAudio.bytes);
                                recognitionStarted = true;
                            }
                        }
                    }
                }
                return 0;
            }
        });
        if (ret != 0) {
            if (callback != null) {
                callback.onSttError("init fail", null);
            }
            return;
        }
        ret = audioProvider.init(engine, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState qSessionState) {
                return 0;
            }
        });

        if (ret != 0) {
            if (callback != null) {
                callback.onSttError("init fail", null);
            }
            return;
        }

        QAudioInfo audioInfo = new QAudioInfo();
        audioInfo.mChannel = 1;
        audioInfo.mSampleRate = 16000;
        audioInfo.mBitsPerSample = 16;

        // Hands audioInfo to the provider as its output format.
        ret = audioProvider.setProperty(36865, audioInfo);
        if (ret != 0) {
            if (callback != null) {
                callback.onSttError("init fail", null);
            }
            return;
        }
        ret = audioProvider.setProperty(36870, fileEnd);
        if (ret != 0) {
            if (callback != null) {
                callback.onSttError("init fail", null);
            }
            return;
        }
        providerReady = true;
    }


    /**
     * Precondition: initAudioProvider has run, since audioProvider is used without a null check.
     */
    private void stopAudioProvider() {
        Log.d("fuck", "destroy");
        audioProvider.stop();
        audioProvider.deactiveStream();
        audioProvider.unInit();
        if (mStream != null) {
            mStream.close();
            mStream = null;
        }
    }

    /**
     * resultCache is deliberately kept, so earlier packets stay answerable.
     */
    private void reset() {
        recognizing = false;
        recognitionStarted = false;
        audioQueue.clear();
        pendingResults.clear();
    }

    /**
     * The key is the MD5 of the bytes decoded as a String, then start time, language and nbest,
     * for example hash + "0" + "zh_cn" + "1". A language change therefore misses older entries.
     */
    private String buildCacheKey(byte[] bytes, int startTime) {
        return HashUtils.md5(new String(bytes)) + startTime + recognizerHelper.getLanguage() + recognizerHelper.getFaNbest();
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            logMessage("当前正在说话，音量大小：" + i);
            Log.d(TAG, "返回音频数据：" + bytes.length);
        }

        @Override
        public void onBeginOfSpeech() {
            logMessage("开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            logMessage("结束说话");
        }

        // On a packet's last result the next queued packet starts. When none is queued, the run
        // either finishes if this was the last packet, or recognitionStarted is reset so the next
        // arriving packet starts recognition itself.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.d(TAG, recognizerResult.getResultString());
            synchronized (SpeechSessionManager.this) {
                handleResult(recognizerResult);
                if (isLast) {
                    if (audioQueue.size() > 0) {
                        currentAudio = audioQueue.poll();
                        if (currentAudio != null && currentAudio.bytes != null) {
                            startRecognition(currentAudio.bytes);
                        }
                        return;
                    }
                    if (isLastSegment) {
                        recognizing = false;
                        if (callback != null) {
                            // Results reach the caller, and the cache is saved, only when a
                            // callback is set.
                            sttResults = SttResultParser.toSttModels(pendingResults);
                            callback.onSttResults(sttResults);
                            stopAudioProvider();
                            saveCache();
                        }
                    } else {
                        recognitionStarted = false;
                    }
                }
            }
        }

        // Drops the failed packet's partial results from both maps, so they are neither reported
        // nor cached. Then it reports the earlier packets' segments and tears down the provider.
        @Override
        public void onError(SpeechError speechError) {
            synchronized (SpeechSessionManager.this) {
                String key = buildCacheKey(currentAudio.bytes, currentAudio.startTime);
                pendingResults.remove(key);
                resultCache.remove(key);
                recognizing = false;
                if (callback != null) {
                    callback.onSttError(speechError.getErrorDescription(), SttResultParser.toSttModels(pendingResults));
                    saveCache();
                }
            }
            stopAudioProvider();
            logMessage(speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * Parses one JSON result twice: Gson for the word timings and parseResultText for its text.
     * Results with empty text are dropped. The same SpeechModel instance is appended under the
     * current packet's key in both pendingResults and resultCache.
     */
    private void handleResult(RecognizerResult recognizerResult) {
        SpeechModel speechModel = new Gson().fromJson(recognizerResult.getResultString(), SpeechModel.class);
        String text = SttResultParser.parseResultText(recognizerResult.getResultString());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String sn = null;

        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            // sn stays null if the JSON cannot be parsed, so all such results share one resultMap
            // entry.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put(sn, text);
        speechModel.setStartTime(currentAudio.startTime);
        speechModel.setText(text);
        String key = buildCacheKey(currentAudio.bytes, currentAudio.startTime);
        List<SpeechModel> speechModels = pendingResults.get(key);
        if (speechModels == null) {
            speechModels = new ArrayList<>();
            speechModels.add(speechModel);
            pendingResults.put(key, speechModels);
        } else {
            speechModels.add(speechModel);
        }
        List<SpeechModel> speechModels1 = resultCache.get(key);
        if (speechModels1 == null) {
            speechModels1 = new ArrayList<>();
            speechModels1.add(speechModel);
            resultCache.put(key, speechModels1);
        } else {
            speechModels1.add(speechModel);
        }
        StringBuffer resultBuffer = new StringBuffer();
        for (String key1 : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key1));
        }
        logMessage(resultBuffer.toString());
    }

    /**
     * callback is assigned first because initAudioProvider reports its failures through it. The
     * provider is set up before the stream is opened, and only then bound with activeStream and
     * started. A failure at either step ends the run there.
     */
    public void start3(QEngine mEngine, QStoryboard storyboard, int decoderUsageType, int width, int height, QWatermark qWatermark, SttCallback callback, int fileEnd) {
        reset();
        this.callback = callback;
        isLastSegment = false;
        initAudioProvider(mEngine, fileEnd);
        if (!providerReady) {
            if (qWatermark != null) {
                qWatermark.close();
            }
            return;
        }
        int ret = openStream(storyboard, decoderUsageType, width, height, qWatermark);
        if (ret != 0) {
            if (this.callback != null) {
                this.callback.onSttError("init fail", null);
            }
            stopAudioProvider();
            return;
        }
        audioProvider.activeStream(mStream);
        audioProvider.start();
    }

    /**
     * Length in ms of one audio packet the provider hands over: one recognizer session takes at
     * most 60 s of audio (the recognizer's vad limits are 60000 ms as well).
     */
    private static final int DEFAULT_SEGMENT_LENGTH = 60000;

    /**
     * Recognizes the storyboard's audio through start3, one packet of DEFAULT_SEGMENT_LENGTH ms at a
     * time. language is the stt setting (for example "en_us"); empty or not a language code keeps
     * the recognizer's language.
     */
    public void startRecognition(QEngine engine, QStoryboard storyboard, int decoderUsageType, int width, int height, QWatermark qWatermark, SttCallback callback, String language) {
        // Example: "en_us" or "zh-CN" matches and is applied; "english" does not, so the current
        // language is kept.
        if (!TextUtils.isEmpty(language) && language.matches("[A-Za-z]{2,3}[_-][A-Za-z]{2,4}")) {
            recognizerHelper.setLanguage(context, language);
        }
        start3(engine, storyboard, decoderUsageType, width, height, qWatermark, callback, DEFAULT_SEGMENT_LENGTH);
    }

    public boolean isRecognizing() {
        return recognizing;
    }


    /**
     * Requires a prior start3, since audioProvider is used unchecked. The queue and maps are left
     * as they are, and start3 resets them on the next run.
     */
    public void cancel() {
        recognizing = false;
        recognizerHelper.cancel();
        audioProvider.cancel();
        stopAudioProvider();
    }

    /**
     * onSttError's list is null for setup failures and holds the completed packets' segments after
     * a recognizer error.
     */
    public interface SttCallback {
        void onSttResults(List<SttModel> sttResults);

        void onSttError(String message, List<SttModel> sttResults);
    }


    /**
     * Stores resultCache as JSON under prefKey in the "speech" preferences; apply writes it
     * asynchronously.
     */
    public void saveCache() {
        String json = new Gson().toJson(resultCache);
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(prefKey, json);
        edit.apply();
    }

    /**
     * Replaces resultCache only when stored JSON exists; otherwise the map built in the
     * constructor stays.
     */
    public void loadCache() {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String json = preferences.getString(prefKey, "");
        if (!TextUtils.isEmpty(json)) {
            LruSttCache<String, List<SpeechModel>> cachePendingResults = new Gson().fromJson(json, new TypeToken<LruSttCache<String, List<SpeechModel>>>() {
            }.getType());
            if (cachePendingResults != null) {
                resultCache = cachePendingResults;
            } else {
                resultCache = new LruSttCache<>(16, 0.75f, true);
            }
        }
    }
}
