package com.taltalia.myeditor.module.iap.business.config;

import java.util.Map;

/**
 * Fills price texts: format(key) gives the replacement stored for the key (a goods id gives its
 * price text); any other text gets every key it contains replaced by its value.
 */
public class PriceFormatter {
    private final Map<String, Object> replacements;

    public PriceFormatter(Map<String, Object> replacements) {
        this.replacements = replacements;
    }

    /** The replacement stored for the key, or the key itself when there is none. */
    public String getValue(String key) {
        if (key == null || replacements == null) {
            return key;
        }
        Object value = replacements.get(key);
        return value == null ? key : String.valueOf(value);
    }

    public String format(String text) {
        if (text == null || replacements == null) {
            return text;
        }
        Object direct = replacements.get(text);
        if (direct != null) {
            return String.valueOf(direct);
        }
        String result = text;
        for (Map.Entry<String, Object> entry : replacements.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result = result.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
