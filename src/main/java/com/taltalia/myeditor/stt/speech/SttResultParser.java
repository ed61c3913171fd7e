/*
 * Turns recognizer JSON into text and timed segments. parseResultText joins the first candidate
 * word of each ws entry. toSttModels hands each packet's results to buildSegments, which merges
 * their words and splits them into segments ending at a word that ends in punctuation. Each
 * segment is then timed and stripped of punctuation.
 */
package com.taltalia.myeditor.stt.speech;

import android.text.TextUtils;

import com.taltalia.myeditor.stt.speech.model.CwModel;
import com.taltalia.myeditor.stt.speech.model.SpeechModel;
import com.taltalia.myeditor.stt.speech.model.SttModel;
import com.taltalia.myeditor.stt.speech.model.WsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SttResultParser {
    /**
     * 解析语音识别结果
     */
    public static String parseResultText(String results) {
        StringBuffer mResultText = new StringBuffer();
        try {
            // Takes cw[0], the first candidate, per ws entry. Any parse error stops the loop and
            // returns the text gathered so far, which is "" for input that is not JSON.
            JSONTokener tokener = new JSONTokener(results);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray jaWords = joResult.getJSONArray("ws");
            for (int i = 0; i < jaWords.length(); i++) {
                JSONArray jaCW = jaWords.getJSONObject(i).getJSONArray("cw");
                JSONObject joWord = jaCW.getJSONObject(0);
                mResultText.append(joWord.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResultText.toString();
    }

    /**
     * Each packet's list is segmented on its own, so a segment never spans two packets. Null or
     * empty lists are skipped.
     */
    public static List<SttModel> toSttModels(Map<String, List<SpeechModel>> pendingResults) {
        List<SttModel> list = new ArrayList<>();
        for (List<SpeechModel> value : pendingResults.values()) {
            if (value == null || value.size() == 0) {
                continue;
            }
            list.addAll(buildSegments(value));
        }
        return list;
    }

    /**
     * Removes every character in the ASCII and full-width punctuation class below. A null text
     * throws.
     */
    public static String removePunctuation(String text) {
        // 定义匹配标点符号的正则表达式
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
        // 替换匹配到的标点符号为空字符串
        return text.replaceAll(regex, "");

    }

    /**
     * Word begin times bg count in tens of milliseconds from the packet start. Each word gets its
     * packet's startTime so segment times become absolute.
     */
    public static List<SttModel> buildSegments(List<SpeechModel> list) {
        List<SttModel> sttModels = new ArrayList<>();
        List<WsModel> wsModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SpeechModel speechModel = list.get(i);
            if (speechModel == null) {
                continue;
            }
            WsModel[] ws = speechModel.getWs();
            if (ws != null) {
                for (WsModel wsModel : ws) {
                    if (wsModel != null) {
                        wsModel.setStartTime(speechModel.getStartTime());
                    }
                }
            }
            if (ws == null || ws.length == 0) {
                continue;
            }
            wsModels.addAll(Arrays.asList(ws));
        }

        int index = 0;
        Map<Integer, List<WsModel>> wsModelMap = new LinkedHashMap<>();

        // Words without a non-empty first candidate are skipped. For example, words "你好", "，",
        // "世界", "。" give segments "你好，" and "世界。", which become "你好" and "世界" after stripping.
        for (WsModel wsModel : wsModels) {
            if (wsModel == null) {
                continue;
            }
            CwModel[] cw = wsModel.getCw();
            if (cw == null || cw.length == 0) {
                continue;
            }
            CwModel w = cw[0];
            if (w == null || TextUtils.isEmpty(w.getW())) {
                continue;
            }
            List<WsModel> segments = wsModelMap.get(index);
            if (segments == null) {
                segments = new ArrayList<>();
                wsModelMap.put(index, segments);
            }
            segments.add(wsModel);
            String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
            // 以标点结尾的词结束当前分段
            if (w.getW().matches(".*" + regex)) {
                index++;
            }
        }
        for (List<WsModel> wsModels1 : wsModelMap.values()) {
            if (wsModels1 == null || wsModels1.size() == 0) {
                continue;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (WsModel wsModel : wsModels1) {
                if (wsModel == null) {
                    continue;
                }
                if (wsModel.getCw() == null || wsModel.getCw().length == 0) {
                    continue;
                }
                CwModel w = wsModel.getCw()[0];
                stringBuilder.append(w.getW());
            }
            SttModel sttModel = new SttModel();
            // Example: packet start 60000 and first bg 150 give a start of 61500.
            sttModel.startTime = wsModels1.get(0).getStartTime() + wsModels1.get(0).getBg() * 10;
            // Duration runs to the last word's begin, or to the one before it when the last bg is
            // 0. Example: last bg 320 in the same packet gives 63200 - 61500 = 1700. A single word
            // or a non-positive result falls back to 500 ms.
            if (wsModels1.get(wsModels1.size() - 1).getBg() != 0) {
                sttModel.duration = wsModels1.get(wsModels1.size() - 1).getStartTime() + wsModels1.get(wsModels1.size() - 1).getBg() * 10 - sttModel.startTime;
            } else {
                if (wsModels1.size() <= 1) {
                    sttModel.duration = 500;
                } else {
                    sttModel.duration = wsModels1.get(wsModels1.size() - 2).getStartTime() + wsModels1.get(wsModels1.size() - 2).getBg() * 10 - sttModel.startTime;
                }
            }
            sttModel.text = stringBuilder.toString();
            if (sttModel.duration <= 0) {
                sttModel.duration = 500;
            }
            if (!TextUtils.isEmpty(sttModel.text)) {
                sttModel.text = removePunctuation(sttModel.text);
            }
            // Segments made only of punctuation are empty after stripping and are dropped.
            if (!TextUtils.isEmpty(sttModel.text)) {
                sttModels.add(sttModel);
            }
        }
        return sttModels;
    }
}
