// Part of the video engine stand-in (not an SDK class): turns the property values the code stores
// (numbers, text, ranges, rects, points, sizes, user data, media sources) into JSON and back, so a
// saved project keeps them. Values of other types are not saved. See stubs/xiaoying/README.
package xiaoying.engine.base;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.clip.QUserData;
import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;
import xiaoying.utils.QSize;

public final class QValueCodec {
    private QValueCodec() {
    }

    public static JSONObject encodeMap(Map<Integer, Object> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<Integer, Object> e : map.entrySet()) {
            JSONObject v = encode(e.getValue());
            if (v != null) {
                json.put(String.valueOf(e.getKey()), v);
            }
        }
        return json;
    }

    public static void decodeMap(JSONObject json, Map<Integer, Object> into) throws JSONException {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = decode(json.getJSONObject(k));
            if (v != null) {
                into.put(Integer.parseInt(k), v);
            }
        }
    }

    public static JSONObject encode(Object value) throws JSONException {
        JSONObject o = new JSONObject();
        if (value instanceof Integer) {
            o.put("t", "i").put("v", value);
        } else if (value instanceof Long) {
            o.put("t", "l").put("v", value);
        } else if (value instanceof Boolean) {
            o.put("t", "b").put("v", value);
        } else if (value instanceof Float) {
            o.put("t", "f").put("v", (double) (Float) value);
        } else if (value instanceof Double) {
            o.put("t", "d").put("v", value);
        } else if (value instanceof String) {
            o.put("t", "s").put("v", value);
        } else if (value instanceof QRange) {
            QRange r = (QRange) value;
            o.put("t", "range").put("p", r.get(0)).put("n", r.get(1));
        } else if (value instanceof QRect) {
            QRect r = (QRect) value;
            o.put("t", "rect").put("l", r.left).put("tp", r.top).put("r", r.right).put("b", r.bottom);
        } else if (value instanceof QPoint) {
            QPoint p = (QPoint) value;
            o.put("t", "point").put("x", p.x).put("y", p.y);
        } else if (value instanceof QSize) {
            QSize s = (QSize) value;
            o.put("t", "size").put("w", s.mWidth).put("h", s.mHeight);
        } else if (value instanceof QUserData) {
            byte[] b = ((QUserData) value).getUserData();
            o.put("t", "ud").put("v", b == null ? "" : Base64.encodeToString(b, Base64.NO_WRAP));
        } else if (value instanceof QMediaSource && ((QMediaSource) value).source instanceof String) {
            QMediaSource m = (QMediaSource) value;
            o.put("t", "ms").put("type", m.type).put("flag", m.flag).put("v", m.source);
        } else {
            return null;
        }
        return o;
    }

    public static Object decode(JSONObject o) throws JSONException {
        String t = o.optString("t");
        switch (t) {
            case "i":
                return o.getInt("v");
            case "l":
                return o.getLong("v");
            case "b":
                return o.getBoolean("v");
            case "f":
                return (float) o.getDouble("v");
            case "d":
                return o.getDouble("v");
            case "s":
                return o.getString("v");
            case "range":
                return new QRange(o.getInt("p"), o.getInt("n"));
            case "rect":
                return new QRect(o.getInt("l"), o.getInt("tp"), o.getInt("r"), o.getInt("b"));
            case "point":
                return new QPoint(o.getInt("x"), o.getInt("y"));
            case "size":
                return new QSize(o.getInt("w"), o.getInt("h"));
            case "ud": {
                QUserData ud = new QUserData();
                String s = o.getString("v");
                ud.setUserData(s.isEmpty() ? new byte[0] : Base64.decode(s, Base64.NO_WRAP));
                return ud;
            }
            case "ms":
                return new QMediaSource(o.getInt("type"), o.getBoolean("flag"), o.getString("v"));
            default:
                return null;
        }
    }
}
