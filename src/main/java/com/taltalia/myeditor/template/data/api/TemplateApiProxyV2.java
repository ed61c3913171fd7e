package com.taltalia.myeditor.template.data.api;

import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategoryList;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfoList;

import io.reactivex.Single;

/**
 * The audio requests of TemplateAudioMapper as Singles (first response or the error), for
 * coroutine callers that await them.
 */
public class TemplateApiProxyV2 {

    /** Categories of one audio type (music or sound effect). */
    public static Single<TemplateAudioCategoryList> requestAudioCategoryList(int audioModelType, String locale, String countryCode) {
        return TemplateAudioMapper.requestAudioCategoryList(audioModelType, locale, countryCode).firstOrError();
    }

    /** One page of the audio of a category; pageIndex starts at 1. */
    public static Single<TemplateAudioInfoList> requestAudioInfoByCategory(String categoryCode, int pageSize, int pageIndex,
                                                                         int audioTypeModel, String locale, String countryCode) {
        return TemplateAudioMapper.searchAudioInfo(categoryCode, pageSize, pageIndex, audioTypeModel, locale, countryCode).firstOrError();
    }
}
