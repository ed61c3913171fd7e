package com.taltalia.myeditor.sdk.display;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the effects a todo content asks for, e.g.
 * {"effect":[{"type":"sticker","ttid":"0x0500000000000123","url":"https://..."}], "ttid":"0x..."}.
 * Template ids are hex strings ("0x...") or plain numbers.
 */
public final class EffectJsonParser {
    private EffectJsonParser() {
    }

    public static int getEffectCount(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("effect");
        return array == null ? 0 : array.length();
    }

    public static List<EffectInfoModel> parseEffectList(JSONObject json) {
        List<EffectInfoModel> list = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray("effect");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Long id = parseId(item.opt("ttid"));
            if (id == null) {
                continue;
            }
            EffectInfoModel model = new EffectInfoModel();
            // A missing "type" or "url" becomes "" rather than null.
            model.mType = item.optString("type", "");
            model.mTemplateId = id;
            model.setmUrl(item.optString("url", ""));
            list.add(model);
        }
        return list;
    }

    /**
     * The template id of the content ("ttid" or "templateId"), or 0 when there is none.
     */
    public static Long parseEffectId(JSONObject json) {
        if (json == null) {
            return 0L;
        }
        Long id = parseId(json.opt("ttid"));
        if (id == null) {
            id = parseId(json.opt("templateId"));
        }
        return id == null ? 0L : id;
    }

    static Long parseId(Object value) {
        // A JSON null comes back from opt as JSONObject.NULL, so it is treated the same as an
        // absent key.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            // A JSON number is cut to a long, so 12.7 becomes 12.
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            if (text.startsWith("0x") || text.startsWith("0X")) {
                // An unsigned parse lets a 16-digit hex id with the top bit set fit:
                // "0xFFFFFFFFFFFFFFFF" gives -1 instead of throwing. A bare "0x" leaves an empty
                // string, which throws and yields null.
                return Long.parseUnsignedLong(text.substring(2), 16);
            }
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
