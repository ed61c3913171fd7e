/*
 * Turns an audio-info class list response into EeyeFulTempInfo templates, and serves as an RxJava
 * map function through its INSTANCE singleton. A failed response, or null or empty data, gives an
 * empty list. Otherwise each item becomes one template. Size, type and clarity come from a JSON
 * string nested in extend. The type string maps to Photo, Video or Unknow. Duration and class code
 * are parsed as integers. Missing names and commodity strings become "".
 */
package com.weldelix.eeyeful.template;

import com.taltalia.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfoType;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class AudioClassMapper<T, R> implements Function {

    public final List<EeyeFulTempInfo> toTemplates(AudioInfoClassListResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.success) {
            // empty check
            Collection list = (Collection)response.data;
            if (!(list == null || list.isEmpty())) {
                Iterable items = (Iterable)response.data;
                // Presizes the list to the data size when data is a Collection, and to 10
                // otherwise.
                Collection templates = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    Object next = iterator.next();
                    AudioInfoClassListResponse.Data it = (AudioInfoClassListResponse.Data)next;
                    // -1 means unknown size. The values stay -1 when extend is not valid JSON,
                    // lacks templateInfo, or templateInfo has no integer width or height.
                    int width = -1;
                    int height = -1;
                    String type = null;
                    String clarity = null;

                    // Size, type and clarity come from the "templateInfo" JSON inside "extend"
                    try {
                        JSONObject json = new JSONObject(it.extend);
                        // templateInfo holds a JSON string that is parsed a second time. For
                        // example,
                        // {"templateInfo":"{\"width\":720,\"height\":1280,\"type\":\"video\"}"}
                        // yields 720, 1280 and Video.
                        String finalJson = json.getString("templateInfo");
                        json = new JSONObject(finalJson);
                        width = json.optInt("width", -1);
                        height = json.optInt("height", -1);
                        // optString returns "" when the key is missing, so type is non-null here
                        // and falls to Unknow.
                        type = json.optString("type");

                        try {
                            clarity = json.optString("clarity");
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }

                    String value = it.audioInfoId;
                    Intrinsics.checkNotNullExpressionValue(value, "item.audioInfoId");
                    String id = value;
                    EeyeFulTempInfoType mappedType;
                    if (type != null) {
                        // Each case label is paired with an equals check. Only "img" gives Photo
                        // and only "video" gives Video; any other string gives Unknow.
                        switch(type.hashCode()) {
                            case 104387:
                                if (type.equals("img")) {
                                    mappedType = EeyeFulTempInfoType.Photo;
                                    break;
                                }

                                mappedType = EeyeFulTempInfoType.Unknow;
                                break;
                            case 112202875:
                                if (type.equals("video")) {
                                    mappedType = EeyeFulTempInfoType.Video;
                                    break;
                                }

                                mappedType = EeyeFulTempInfoType.Unknow;
                                break;
                            default:
                                mappedType = EeyeFulTempInfoType.Unknow;
                        }
                    } else {
                        mappedType = EeyeFulTempInfoType.Unknow;
                    }

                    EeyeFulTempInfoType templateType = mappedType;
                    int durationSec = 0;

                    try {
                        value = it.duration;
                        Intrinsics.checkNotNullExpressionValue(value, "item.duration");
                        // Duration must be an integer string. "15" gives 15, while "15.5", null or
                        // garbage leave 0.
                        durationSec = Integer.parseInt(value);
                    } catch (Exception e) {
                    }

                    value = it.coverUrl;
                    Intrinsics.checkNotNullExpressionValue(value, "item.coverUrl");
                    String cover = value;
                    value = it.audioUrl;
                    Intrinsics.checkNotNullExpressionValue(value, "item.audioUrl");
                    String audioUrl = value;
                    String name = it.name;
                    if (name == null) {
                        name = "";
                    }

                    String classCode = it.audioClassCode;
                    Intrinsics.checkNotNullExpressionValue(classCode, "item.audioClassCode");
                    // Unlike duration, this parse has no catch. A non-numeric class code throws
                    // NumberFormatException out of toTemplates, which fails the mapping.
                    int audioClassCode = Integer.parseInt(classCode);
                    Number amount = it.commodityAmount;
                    // A null commodityAmount becomes 0. Both amount arguments below receive this
                    // same value.
                    float commodityAmount = amount != null ? amount.floatValue() : 0.0F;
                    amount = it.commodityAmount;
                    float commodityAmount2 = amount != null ? amount.floatValue() : 0.0F;
                    String commodityCode = it.commodityCode;
                    if (commodityCode == null) {
                        commodityCode = "";
                    }

                    String commodityLinkKey = it.commodityLinkKey;
                    if (commodityLinkKey == null) {
                        commodityLinkKey = "";
                    }

                    // The ninth argument is always "". The last one is the second "/" segment of
                    // author.
                    templates.add(new EeyeFulTempInfo(id, width, height, templateType, durationSec, clarity, cover, audioUrl, "", audioClassCode, name, commodityAmount, commodityAmount2, commodityCode, commodityLinkKey, TemplateRepository.extractSegmentOf(TemplateRepository.INSTANCE, it.author)));
                }

                return (List)templates;
            }
        }

        return CollectionsKt.emptyList();
    }

    @Override
    public Object apply(Object obj) {
        // Adapter that lets the mapper be passed to Single.map. The input must be an
        // AudioInfoClassListResponse.
        return this.toTemplates((AudioInfoClassListResponse)obj);
    }

    static {
        // Builds the single shared instance used by TemplateRepository.
        AudioClassMapper mapper = new AudioClassMapper();
        INSTANCE = mapper;
    }

    public static final AudioClassMapper INSTANCE;
}
