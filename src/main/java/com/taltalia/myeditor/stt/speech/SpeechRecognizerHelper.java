/*
 * Wraps a cloud SpeechRecognizer. The constructor creates and configures it, recognize feeds one
 * byte array to it as an audio stream with results reported through the given listener, and cancel
 * and isListening forward to it. If creation returns null, every public call that needs the
 * recognizer does nothing or returns false. setLanguage stores the new language and re-applies the
 * whole parameter set.
 */
package com.taltalia.myeditor.stt.speech;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechRecognizerHelper {


    private String engineType = "cloud";
    private String resultType = "json"; //识别结果格式
    private String language = "zh_cn";
    private String TAG = "fuck";
    /**
     * Returned by getFaNbest, which SpeechSessionManager puts into its result cache key.
     */
    private String faNbest = "1";

    private SpeechRecognizer recognizer;


    public SpeechRecognizerHelper(Context context) {
        // 创建SpeechRecognizer对象
        recognizer = SpeechRecognizer.createRecognizer(context, mInitListener);
        // Without a recognizer, configuration is skipped and every later call sees null.
        if (recognizer == null) {
            return;
        }
        configureRecognizer(context);
    }

    /**
     * Blocks the calling thread for at least a second per chunk, so callers run it off the main
     * thread. Results arrive later through the listener, not as a return value.
     */
    public void recognize(byte[] bytes, RecognizerListener listener) {
        if (recognizer == null) {
            return;
        }
        recognizer.setParameter("audio_source", "-1"); // 使用音频流识别
        int ret = recognizer.startListening(listener);
        // A non-zero code means no session was started, so no audio is written and the listener
        // gets nothing from this call.
        if (ret != 0) {
            String mesage = "识别失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案";
            logMessage(mesage);
            return;
        }

        if (bytes != null) {
            logMessage("开始音频流识别");
            // With threshold equal to the array length, the split yields exactly one chunk holding
            // the whole array, or no chunk for an empty array.
            ArrayList<byte[]> audioData = AudioSplitter.splitAudio(bytes, bytes.length, bytes.length);
            for (int i = 0; i < audioData.size(); i++) {
                recognizer.writeAudio(audioData.get(i), 0, audioData.get(i).length);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
            }
            // stopListening ends the audio input so the recognizer can finish and deliver its last
            // result. A null array instead cancels the session that was just started.
            recognizer.stopListening();
        } else {
            recognizer.cancel();
            String message = "读取音频流失败";
            logMessage(message);
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }


    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                logMessage("SpeechRecognizer init() code = " + code);
            }
        }
    };

    private void logMessage(String message) {
        Log.d(TAG, message);
    }


    public String getFaNbest() {
        return faNbest;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Switches the recognition language; the recognizer's parameters are set again so the
     * accent rule of configureRecognizer applies.
     */
    public void setLanguage(Context context, String language) {
        this.language = language;
        if (recognizer != null) {
            configureRecognizer(context);
        }
    }

    public boolean isListening() {
        if (recognizer != null) {
            return recognizer.isListening();
        }
        return false;
    }

    /**
     * Precondition: recognizer is non-null; the constructor and setLanguage only call this after
     * checking. The parameters are cleared first, then set again in full.
     */
    public void configureRecognizer(Context context) {
        //设置参数
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", engineType);//引擎类型
        recognizer.setParameter("result_type", resultType); // 设置识别结果格式
        recognizer.setParameter("fa_nbest", "1");
        // zh_cn additionally sets the mandarin accent; any other language code sets only the
        // language.
        if (language.equals("zh_cn")) {
            Log.e(TAG, "language:" + language);
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", "mandarin");
        } else {
            recognizer.setParameter("language", language);

        }
        Log.e(TAG, "last language:" + recognizer.getParameter("language"));
        // Both limits are 60000 ms, matching the 60 s packets SpeechSessionManager hands over.
        recognizer.setParameter("vad_bos", "60000");
        recognizer.setParameter("vad_eos", "60000");
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("audio_format", "wav");
        // The recognized audio is also written as iat.wav under the app's external "msc" files
        // directory.
        recognizer.setParameter("asr_audio_path", context.getExternalFilesDir("msc") + "/iat.wav");
    }
}
