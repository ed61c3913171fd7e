package com.taltalia.mobile.engine.template;

import com.taltalia.mobile.engine.model.effect.SymbolStringInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Symbols in template texts are written "%name%" (such as %filmname% or a date pattern); the
 * rest is literal text.
 */
public class SymbolParser {
    private static final Pattern SYMBOL = Pattern.compile("%([^%\\s]+)%");

    public static boolean containsSymbol(String text) {
        return text != null && SYMBOL.matcher(text).find();
    }

    /** The index-th symbol of the text, or null. */
    public static SymbolStringInfo getSymbolInfo(String text, int index) {
        if (text == null) {
            return null;
        }
        Matcher m = SYMBOL.matcher(text);
        int i = 0;
        while (m.find()) {
            if (i++ == index) {
                return new SymbolStringInfo(m.group(1), true);
            }
        }
        return null;
    }

    /** The text as pieces in order: literal text and symbols. */
    public static List<SymbolStringInfo> parseSymbols(String text) {
        List<SymbolStringInfo> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        Matcher m = SYMBOL.matcher(text);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) {
                list.add(new SymbolStringInfo(text.substring(last, m.start()), false));
            }
            list.add(new SymbolStringInfo(m.group(1), true));
            last = m.end();
        }
        if (last < text.length()) {
            list.add(new SymbolStringInfo(text.substring(last), false));
        }
        return list;
    }
}
