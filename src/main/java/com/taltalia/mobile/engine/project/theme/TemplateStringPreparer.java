/*
 * Expands the symbols in template text into real strings. expandSymbols splits the text with
 * SymbolParser and keeps plain pieces. It sends each symbol through resolveSymbol, which strips an
 * optional leading "locN " marker, and then through resolveSymbolValue. That method maps known
 * names to LocationProvider getters and treats any other name as a date pattern unless the marker
 * was present. Symbols that resolve to null or empty are dropped. The provider may stay null, in
 * which case named symbols drop out and date patterns are formatted directly.
 */
package com.taltalia.mobile.engine.project.theme;

import android.text.TextUtils;

import com.taltalia.mobile.engine.format.DateFormatter;
import com.taltalia.mobile.engine.model.effect.SymbolStringInfo;
import com.taltalia.mobile.engine.template.SymbolParser;
import com.taltalia.mobile.engine.util.AppLog;

import java.util.Date;
import java.util.Locale;

public class TemplateStringPreparer {
    /**
     * Source of values for named symbols, read on every resolve, so replacing it affects later
     * expansions. Null is allowed, and every getter call is guarded.
     */
    private LocationProvider locationProvider;

    /**
     * Supplies one string per named symbol, plus formatDate for symbols that are date patterns. A
     * null or empty return makes expandSymbols omit that symbol.
     */
    public interface LocationProvider {
        String getFilmMaker();

        String getProvince();

        String getCity();

        String getCountry();

        String getPoi();

        String getNickname();

        String getEnCity();

        String getDirector();

        String getScreenwriter();

        String getActor();

        String getEditor();

        String getPhotographer();

        String getFilmName();

        String formatDate(String format);
    }

    /**
     * Returns the resolved text for one symbol, or null. "City" resolves through getCity, and
     * "locN City" strips the marker and also gives getCity. "locN " followed by a name not in the
     * list gives null instead of a date. "City locN " has the marker past position 0 and gives
     * null at once.
     */
    private String resolveSymbol(SymbolStringInfo info) {
        String strSymbol = info.getmSymbolString();
        boolean bDate = false;
        int datePrefixPos = strSymbol.indexOf("locN ");

        if (-1 == datePrefixPos) {
            // 无前缀
            bDate = false;
        } else if (0 == datePrefixPos) {
            // 前缀在开头
            bDate = true;
            strSymbol = strSymbol.substring("locN ".length());
        } else {
            // 前缀在不正确的位置
            return null;
        }
        return resolveSymbolValue(strSymbol, bDate);

    }

    /**
     * True only when the symbol info SymbolParser returns for index 0 of the text is exactly
     * "filmname", case included. Symbols later in the text are not checked. Empty text or text
     * without symbols gives false.
     */
    public static boolean isFilmName(String strText) {
        if (!TextUtils.isEmpty(strText) && SymbolParser.containsSymbol(strText)) {
            SymbolStringInfo stringInfo = SymbolParser.getSymbolInfo(strText, 0);
            if (stringInfo != null && !TextUtils.isEmpty(stringInfo.getmSymbolString())) {
                if (stringInfo.getmSymbolString().equals("filmname")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive name matches. "location", "weather", "selfdef" and "PS" are recognised
     * but left null, so they vanish from the output. Any other non-empty name is taken as a date
     * pattern when bLocDate is false: the provider's formatDate is used if a provider is set.
     * Otherwise DateFormatter formats the current date in the default locale, and any exception
     * leaves null. Empty input returns null.
     */
    private String resolveSymbolValue(String symbolValue, boolean bLocDate) {
        String retStr = null;
        if (!TextUtils.isEmpty(symbolValue)) {
            if (symbolValue.equals("location")) {

            } else if (symbolValue.equals("POI")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getPoi();
                }
            } else if (symbolValue.equals("City")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getCity();
                }
            } else if (symbolValue.equals("EnCity")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getEnCity();
                }
            } else if (symbolValue.equals("Province")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getProvince();
                }
            } else if (symbolValue.equals("Country")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getCountry();
                }
            } else if (symbolValue.equals("nickname")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getNickname();
                }
            } else if (symbolValue.equals("filmname")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getFilmName();
                }
            } else if (symbolValue.equals("weather") || symbolValue.equals("selfdef") || symbolValue.equals("PS")) {

            } else if (symbolValue.equals("filmmaker")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getFilmMaker();
                }
            } else if (symbolValue.equals("director")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getDirector();
                }
            } else if (symbolValue.equals("screenwriter")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getScreenwriter();
                }
            } else if (symbolValue.equals("actor")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getActor();
                }
            } else if (symbolValue.equals("editor")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getEditor();
                }
            } else if (symbolValue.equals("photographer")) {
                if (null != locationProvider) {
                    retStr = locationProvider.getPhotographer();
                }
            } else if (!bLocDate) {
                if (null != locationProvider) {
                    retStr = locationProvider.formatDate(symbolValue);
                } else {
                    try {
                        DateFormatter dateFormat = new DateFormatter(symbolValue, Locale.getDefault());
                        retStr = dateFormat.format(new Date());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return retStr;
    }

    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /** Name the subtitle board uses for setLocationProvider: where the template symbols get their values. */
    public void setTextSource(LocationProvider textSource) {
        setLocationProvider(textSource);
    }

    /**
     * True for non-empty text in which SymbolParser finds a symbol. expandSymbols uses this to
     * return other text untouched.
     */
    public boolean isSymbolString(String text) {
        if (!TextUtils.isEmpty(text) && SymbolParser.containsSymbol(text)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the text piece by piece in parser order. Plain pieces are copied as they are, and
     * symbol pieces are replaced by their resolved value. Null pieces and symbols with no value
     * are skipped, so the neighbouring text joins up directly. Text with no symbol, including null
     * or empty, is returned as given.
     */
    public String expandSymbols(String originalText) {
        final boolean isSymbol = isSymbolString(originalText);
        if (isSymbol) {
            StringBuilder strSb = new StringBuilder(originalText);
            StringBuffer destStrBuf = new StringBuffer();

            for (final SymbolStringInfo symbolStringInfo : SymbolParser.parseSymbols(strSb.toString())) {
                if (null == symbolStringInfo) {
                    continue;
                }
                String text;
                if (symbolStringInfo.isSymbolStr()) {
                    // 对符号做转换
                    text = resolveSymbol(symbolStringInfo);
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                } else {
                    text = symbolStringInfo.getmSymbolString();
                }
                destStrBuf.append(text);
            }
            // 输出到目标
            AppLog.i("TextTemplateStrPrepareUtils", "destStrBuf:" + destStrBuf);
            originalText = destStrBuf.toString();
        }
        return originalText;
    }

    /**
     * Fallback provider: names come back empty, so expandSymbols drops them, while date symbols
     * still format the current time. A pattern DateFormatter rejects yields an empty string rather
     * than an exception.
     */
    public static class NullLocationProvider implements LocationProvider {
        @Override
        public String getFilmMaker() {
            return "";
        }

        @Override
        public String getProvince() {
            return "";
        }

        @Override
        public String getCity() {
            return "";
        }

        @Override
        public String getCountry() {
            return "";
        }

        @Override
        public String getPoi() {
            return "";
        }

        @Override
        public String getNickname() {
            return "";
        }

        @Override
        public String getEnCity() {
            return "";
        }

        @Override
        public String getDirector() {
            return "";
        }

        @Override
        public String getScreenwriter() {
            return "";
        }

        @Override
        public String getActor() {
            return "";
        }

        @Override
        public String getEditor() {
            return "";
        }

        @Override
        public String getPhotographer() {
            return "";
        }

        @Override
        public String getFilmName() {
            return "";
        }

        @Override
        public String formatDate(String format) {
            try {
                DateFormatter dateFormat = new DateFormatter(format, Locale.getDefault());
                return dateFormat.format(new Date());
            } catch (Exception e) {
                return "";
            }
        }

    }
}
