/*
 * Builds the JSON parameters for three audio lookups, sends each through TemplateRequests and
 * turns the platform's response models into the editor's template audio models. Each public
 * request method fills a JSONObject, calls one fetch method and maps every emitted response with a
 * converter from this class. The converters return a list object holding a fresh ArrayList even
 * for a null or empty response, and they skip null entries, so callers never get a null list. The
 * two audio-list converters are public and can also be applied to responses fetched elsewhere.
 */
package com.taltalia.myeditor.template.data.api;

import com.taltalia.mobile.component.utils.CoinProvider;
import com.taltalia.mobile.platform.template.api.TemplateRequests;
import com.taltalia.mobile.platform.template.api.model.AudioClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategoryList;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfoList;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateAudioMapper {

    /**
     * Despite its name this does no text search: it asks for one page of audio within the given
     * class code, filtered by country, language and audio type model, through the class-list
     * fetch.
     */
    public static Observable<TemplateAudioInfoList> searchAudioInfo(String audioClassCode, int pageSize, int pageNum, int audioTypeModel, String lang, String countryCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("countryCode", countryCode);
            params.put("lang", lang);
            params.put("audioClassCode", audioClassCode);
            params.put("audioTypeModel", audioTypeModel);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever fields were put
            // before it.
            e.printStackTrace();
        }
        return TemplateRequests
                .fetchAudioInfoClassList(params)
                .map(new Function<AudioInfoClassListResponse, TemplateAudioInfoList>() {
                    @Override
                    public TemplateAudioInfoList apply(AudioInfoClassListResponse result) {
                        return toAudioInfoList(result);
                    }
                });
    }

    /**
     * Despite its name this sends nameOrAuthor to the fuzzy-match fetch rather than any category
     * code, paged by pageIndex and pageSize.
     */
    public static Observable<TemplateAudioInfoList> requestAudioInfoByCategory(String nameOrAuthor, int audioTypeModel, String locale, String countryCode, int pageIndex, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            // The country goes out as a comma-separated pair: "US" becomes "US,OTHER", and a null
            // countryCode becomes "null,OTHER".
            String countryCodes = countryCode + ",OTHER";
            params.put("countryCode", countryCodes);
            params.put("lang", locale);
            params.put("nameOrAuthor", nameOrAuthor);
            params.put("audioTypeModel", audioTypeModel);
            params.put("pageNum", pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TemplateRequests
                .fetchAudioInfoListWithFuzzyMatch(params)
                .map(new Function<AudioInfoListWithFuzzyMatchResponse, TemplateAudioInfoList>() {
                    @Override
                    public TemplateAudioInfoList apply(AudioInfoListWithFuzzyMatchResponse result) {
                        return toFuzzyAudioInfoList(result);
                    }
                });
    }

    /**
     * The parameter is named audioModelType but is sent under the same audioTypeModel key that the
     * other two requests use.
     */
    public static Observable<TemplateAudioCategoryList> requestAudioCategoryList(int audioModelType, String locale, String countryCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("countryCode", countryCode);
            params.put("lang", locale);
            params.put("audioTypeModel", audioModelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TemplateRequests
                .fetchAudioClassList(params)
                .map(new Function<AudioClassListResponse, TemplateAudioCategoryList>() {
                    @Override
                    public TemplateAudioCategoryList apply(AudioClassListResponse result) {
                        return toAudioCategoryList(result);
                    }
                });
    }

    private static TemplateAudioCategoryList toAudioCategoryList(AudioClassListResponse response) {
        TemplateAudioCategoryList list = new TemplateAudioCategoryList();
        list.audioCategoryList = new ArrayList<>();

        // A null response, null data or empty data all yield an empty, non-null category list.
        if (response == null || response.data == null || response.data.size() == 0) {
            return list;
        }

        for (AudioClassListResponse.Data data : response.data) {
            if (data == null) {
                continue;
            }
            TemplateAudioCategory audioCategory = toAudioCategory(data);
            list.audioCategoryList.add(audioCategory);
        }
        return list;
    }

    private static TemplateAudioCategory toAudioCategory(AudioClassListResponse.Data data) {
        TemplateAudioCategory category = new TemplateAudioCategory();
        category.copyrightFlag = data.copyrightFlag;
        category.coverUrl = data.coverUrl;
        // The category's index holds the server's audioClassCode, and its order holds orderNo.
        category.index = data.audioClassCode;
        category.name = data.className;
        category.order = data.orderNo;
        return category;
    }

    public static TemplateAudioInfoList toAudioInfoList(AudioInfoClassListResponse response) {

        TemplateAudioInfoList list = new TemplateAudioInfoList();
        list.audioInfoList = new ArrayList<>();

        // On a missing or empty response count is never assigned and keeps the model's default.
        if (response == null || response.data == null || response.data.size() == 0) {
            return list;
        }

        for (AudioInfoClassListResponse.Data data : response.data) {
            if (data == null) {
                continue;
            }
            TemplateAudioInfo audioInfo = toAudioInfo(data);
            list.audioInfoList.add(audioInfo);
        }

        // count is the number of items actually converted, not the number the server sent: with
        // data [a, null, b] it is 2.
        list.count = list.audioInfoList.size();
        return list;
    }

    public static TemplateAudioInfoList toFuzzyAudioInfoList(AudioInfoListWithFuzzyMatchResponse response) {

        TemplateAudioInfoList list = new TemplateAudioInfoList();
        list.audioInfoList = new ArrayList<>();

        if (response == null || response.data == null || response.data.size() == 0) {
            return list;
        }

        for (AudioInfoListWithFuzzyMatchResponse.Data data : response.data) {
            if (data == null) {
                continue;
            }
            TemplateAudioInfo audioInfo = toFuzzyAudioInfo(data);
            list.audioInfoList.add(audioInfo);
        }

        // As in toAudioInfoList, count reflects only the non-null entries that were mapped.
        list.count = list.audioInfoList.size();
        return list;
    }

    private static TemplateAudioInfo toAudioInfo(AudioInfoClassListResponse.Data data) {
        TemplateAudioInfo info = new TemplateAudioInfo();
        info.index = data.audioInfoId;
        info.categoryIndex = data.audioClassCode;
        info.coverUrl = data.coverUrl;
        info.audioUrl = data.audioUrl;
        // originalUrl gets the same server audioUrl, so the two fields are equal right after
        // mapping.
        info.originalUrl = data.audioUrl;
        info.name = data.name;
        info.duration = CoinProvider.parseInt(data.duration, 0);
        info.author = data.author;
        info.album = data.album;
        // newFlag is kept as text through String.valueOf, whatever type the response model gives
        // it.
        info.newFlag = String.valueOf(data.newFlag);
        // order comes from the recommendation order number rather than from a class order.
        info.order = data.orderNoFromRecommend;
        info.extend = data.extend;
        info.copyright = data.copyright;
        return info;
    }

    /**
     * Same mapping as toAudioInfo, except that the fuzzy-match data leaves categoryIndex and order
     * unset.
     */
    private static TemplateAudioInfo toFuzzyAudioInfo(AudioInfoListWithFuzzyMatchResponse.Data data) {
        TemplateAudioInfo info = new TemplateAudioInfo();
        info.index = data.audioInfoId;
        info.coverUrl = data.coverUrl;
        info.audioUrl = data.audioUrl;
        info.originalUrl = data.audioUrl;
        info.name = data.name;
        info.duration = CoinProvider.parseInt(data.duration, 0);
        info.author = data.author;
        info.album = data.album;
        info.newFlag = String.valueOf(data.newFlag);
        info.extend = data.extend;
        info.copyright = data.copyright;
        return info;
    }
}
