package io.rong.common.fwlog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's structured file log: each entry is one JSON line (time, level, type, tag and the
 * key/value pairs) written by {@link LogWriter}.
 */
public class FwLog {

    public static final int F = 0;
    public static final int E = 1;
    public static final int W = 2;
    public static final int I = 3;
    public static final int D = 4;
    public static final int V = 5;

    private FwLog() {
    }

    /**
     * @param keys    key names separated by '|'
     * @param values  one value per key
     */
    public static void write(int level, int type, String tag, String keys, Object... values) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("time", System.currentTimeMillis());
            entry.put("level", level);
            entry.put("type", type);
            entry.put("tag", tag);
            if (keys != null && values != null) {
                String[] names = keys.split("\\|");
                for (int i = 0; i < names.length && i < values.length; i++) {
                    entry.put(names[i], String.valueOf(values[i]));
                }
            }
        } catch (JSONException ignored) {
        }
        LogWriter.getInstance().write(entry.toString());
    }

    public static String stackToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
