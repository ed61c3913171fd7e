/*
 * Builds requests for template lists and maps the replies into EeyeFulTempInfo lists through
 * AudioClassMapper or RightTempMapper. fetchAudioTemplates sends a paged JSON query with country,
 * language and media-specific codes. fetchRightTemplates sends one only for a logged-in user with
 * a token. extractSegmentOf lets both mappers take a part of the author string.
 */
package com.weldelix.eeyeful.template;

import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.template.api.TemplateRequests;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.login.LoginManager;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TemplateRepository {
    public static final TemplateRepository INSTANCE = new TemplateRepository();

    public final Single<List<EeyeFulTempInfo>> fetchAudioTemplates(MediaType2 type, int page, int size) {
        JSONObject param = new JSONObject();
        try {
            param.put("countryCode", EeyeFulSdk.INSTANCE.getConfig().getCountryCode());
            param.put("lang", EeyeFulSdk.INSTANCE.getConfig().getLanguage());

            // Photo and video templates use different audio class and type codes
            String value;
            // Photo sends class code "4" and type model "102". Video sends "3" and "101". Passing
            // a null type throws NullPointerException at the switch.
            switch(type) {
                case Photo:
                    value = "4";
                    break;
                case Video:
                    value = "3";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            param.put("audioClassCode", value);

            switch(type) {
                case Photo:
                    value = "102";
                    break;
                case Video:
                    value = "101";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            param.put("audioTypeModel", value);
            param.put("pageNum", page);
            param.put("pageSize", size);
            // type is always 1 for this request.
            param.put("type", 1);
        } catch (JSONException e) {
            // A JSON failure is only printed. The request is still sent with the fields put so
            // far.
            e.printStackTrace();
        }

        // Takes the first emission as a Single. If the source completes without one, the Single
        // fails with NoSuchElementException.
        Single result = TemplateRequests.fetchAudioInfoClassList(param).firstOrError()
                .map(AudioClassMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(result, "TemplateApiProxy\n       \u2026              }\n        }");
        return result;
    }

    public final Single<List<EeyeFulTempInfo>> fetchRightTemplates(int page, int size) {
        Single result;
        // Account info might not be resolved
        UserInfo user = LoginManager.INSTANCE.getUserInfo();
        String token;
        // Without a user or a token, no request is made and the result is an immediate empty list.
        if (user != null && (token = user.token) != null) {
            String zone = LoginManager.INSTANCE.resolveUserZone(user);
            RequestParams param = new RequestParams();
            // The app version code, as a string, identifies the product.
            param.produceId = String.valueOf(VersionInfo.getVersionCode());
            param.uid = user.uid;
            param.token = token;
            result = IapClient.queryUserRightTemp(zone, param, page, size, null)
                    .map(RightTempMapper.INSTANCE);
            Intrinsics.checkNotNullExpressionValue(result, "IapApiProxy.queryUserRig\u2026  )\n          }\n        }");
        } else {
            result = Single
                    .just(Collections.emptyList());
            Intrinsics.checkNotNullExpressionValue(result, "Single.just(Collections.emptyList())");
        }
        return result;
    }

    // Returns the second "/"-separated part, or the input itself when there is none
    private final String extractSegment(String value) {
        CharSequence sequence = (CharSequence) value;
        if (sequence == null || sequence.length() == 0) {
            return "";
        }
        try {
            // For "a/b/c" this returns "b". For "abc", get(1) throws, which is caught, and the
            // input "abc" is returned unchanged. Null or empty input gives "" from the check
            // above.
            value = (String) StringsKt.split((CharSequence) value, new String[]{"/"}, false, 0).get(1);
        } catch (Exception e) {
        }
        return value;
    }

    // Accessor used by the mappers
    public static final String extractSegmentOf(TemplateRepository repository, String value) {
        // Static bridge to the private extractSegment for the mapper classes.
        return repository.extractSegment(value);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private TemplateRepository() {
    }
}
