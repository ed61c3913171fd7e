/*
 * Builds a StyleInfo summary of a template file by opening it as an engine QStyle, copying its ID,
 * category, layouts, export size, configure count and dummy flag, and turning its names and
 * external file list into JSON strings. The QStyle is destroyed in every exit path once it has
 * been constructed. getLocalizedTemplateName later reads one name back out of the names JSON for a
 * locale.
 */
package com.taltalia.mobile.engine.template;

import android.text.TextUtils;

import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaoying.engine.base.QStyle;
import xiaoying.utils.QSize;

public class StyleInfoUtils {

    /**
     * Plain result holder filled by getStyleInfo; a field keeps its default (0, null or false)
     * when the matching engine query is skipped or not made.
     */
    public static class StyleInfo {
        public String title;
        public String extraInfo;
        public long ttidLong;
        public int catagoryID;
        public int templateType;
        public int streamWidth;
        public int streamHeight;
        public int layoutFlag;
        public int version;

        public int configureCount;
        public boolean needDownload;
    }


    /**
     * Keys are the decimal strings of the codes passed to getTemplateName, and only non-empty
     * names are added, so a style with no names yields "{}"; null is returned only if the JSON
     * library throws.
     */
    private static String templateNamesToJson(QStyle style) {
        try {
            JSONObject jsonObjectOfString = new JSONObject();
            String title4 = style.getTemplateName(4);
            if (!TextUtils.isEmpty(title4)) {
                jsonObjectOfString.put(String.valueOf(4), title4);
            }

            String title1033 = style.getTemplateName(1033);
            if (!TextUtils.isEmpty(title1033)) {
                jsonObjectOfString.put(String.valueOf(1033), title1033);
            }

            String title1025 = style.getTemplateName(1025);
            if (!TextUtils.isEmpty(title1025)) {
                jsonObjectOfString.put(String.valueOf(1025), title1025);
            }

            return jsonObjectOfString.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null or empty array or on any exception; otherwise a JSON array with one
     * object per entry, in array order.
     */
    private static String externalFilesToJson(QStyle.QExternalFileInfo[] fileInfos) {
        if (fileInfos == null || fileInfos.length == 0) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();

            for (QStyle.QExternalFileInfo fileInfo : fileInfos) {
                JSONObject fileJson = new JSONObject();
                fileJson.put("fileID", fileInfo.fileID);
                fileJson.put("subTemplateID", fileInfo.subTemplateID);
                fileJson.put("fileName", fileInfo.fileName);
                jsonArray.put(fileJson);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The locale is mapped to a numeric code whose string form is looked up as a key, matching the
     * keys written by templateNamesToJson. A missing key makes get throw a JSONException, which is
     * caught, so the result is null.
     */
    public static String getLocalizedTemplateName(String jsonString, Locale locale) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int localCode = LocaleCodeUtil.getLanguageCode(locale);
            result = (String) jsonObject.get(String.valueOf(localCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static StyleInfo getStyleInfo(String pstTitlePath) {
        StyleInfo info = new StyleInfo();
        QStyle qstyle = null;
        try {
            qstyle = new QStyle();
            // A non-zero result from create means failure; returning here still runs the finally
            // block, which destroys the QStyle.
            if (qstyle.create(pstTitlePath, null, 1) != 0) {
                return null;
            }

            info.extraInfo = externalFilesToJson(qstyle.getExternalFileInfos());
            info.ttidLong = qstyle.getID();
            info.catagoryID = qstyle.getCategroyID();
            info.layoutFlag = qstyle.getSupportedLayouts();

            // Derived from the ID just read, so it must come after getID.
            info.templateType = QStyle.QTemplateIDUtils.getTemplateType(info.ttidLong);
            info.title = templateNamesToJson(qstyle);

            QSize streamSize = new QSize();
            // Width and height stay 0 when the export size query returns non-zero.
            if (qstyle.getThemeExportSize(streamSize) == 0) {
                info.streamWidth = streamSize.mWidth;
                info.streamHeight = streamSize.mHeight;
            }
            info.configureCount = qstyle.getConfigureCount();
            info.needDownload = qstyle.getDummyFlag();
        } catch (Throwable e) {
            return null;
        } finally {
            if (qstyle != null) {
                qstyle.destroy();
            }
        }
        return info;
    }

}
