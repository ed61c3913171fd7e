/*
 * Builds JSON request bodies for two remote audio queries and maps each reply into a local model
 * through RxJava. Both methods live on the static Companion, keep no state between calls, and pass
 * a shared mapper instance to map.
 */
package com.weldelix.mediasourcelib.audio;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.taltalia.mobile.platform.template.api.TemplateRequests;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioApi {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        // Synthetic-style constructor used by the outer class's static initializer
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Fetches one page of audio items for audioClassId, which is sent as audioClassCode; page
         * goes out as pageNum, and the reply becomes an AudioInfoList.
         */
        public final Observable<AudioInfoList> fetchAudioClassList(String audioClassId, int pageSize, int page, int audioTypeModel, String lang, String countryCode) {
            JSONObject params = new JSONObject();
            try {
                params.put("countryCode", countryCode);
                params.put("lang", lang);
                params.put("audioClassCode", audioClassId);
                params.put("audioTypeModel", audioTypeModel);
                params.put("pageNum", page);
                params.put("pageSize", pageSize);
            } catch (JSONException e) {
                // If a put fails, the trace is printed and the request still goes out with only
                // the keys added before the failure.
                e.printStackTrace();
            }
            return TemplateRequests.fetchAudioInfoClassList(params)
                    .map((Function) AudioInfoMapper.INSTANCE);

        }

        /**
         * Fetches the unpaged audio class list for a type, language and country, and maps it into
         * an AudioCategoryList.
         */
        public final Observable<AudioCategoryList> fetchAudioInfoList(int audioTypeModel, String lang, String countryCode) {
            JSONObject params = new JSONObject();
            try {
                params.put("countryCode", countryCode);
                params.put("lang", lang);
                params.put("audioTypeModel", audioTypeModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Observable<AudioCategoryList> o = TemplateRequests.fetchAudioClassList(params).map((Function) AudioClassMapper.INSTANCE);
            // Throws if map returned null instead of an Observable.
            Intrinsics.checkNotNullExpressionValue(o, "TemplateApiProxy.getAudi\u2026omAudioClassResponse(t) }");
            return o;
        }
    }
}
