/*
 * Converts a user-rights template response into EeyeFulTempInfo templates, and serves as an RxJava
 * map function through its INSTANCE singleton. A failed response, null data or an empty
 * eeyefulList gives an empty list. Each item's size, type and clarity come from the JSON string in
 * extend's templateInfo. Type maps to Photo, Video or Unknow, and duration is parsed as an
 * integer. Class code, name, amounts and commodity code are fixed at 0 or "".
 */
package com.weldelix.eeyeful.template;

import com.taltalia.mobile.platform.iap.model.RightTempResp;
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

final class RightTempMapper<T, R> implements Function {
    public static final RightTempMapper INSTANCE;

    @Override
    public Object apply(Object obj) {
        return this.toTemplates((RightTempResp)obj);
    }

    public final List<EeyeFulTempInfo> toTemplates(RightTempResp response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // Checks success, then data, then eeyefulList, in that order. Any one failing falls
        // through to the empty list.
        if (response.success) {
            // null check
            if (response.data != null) {
                // empty check
                Collection list = (Collection)response.data.eeyefulList;
                if (!(list == null || list.isEmpty())) {
                    Iterable items = (Iterable)response.data.eeyefulList;
                    // Presizes the list to the list size when it is a Collection, and to 10
                    // otherwise.
                    Collection templates = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
                    Iterator iterator = items.iterator();

                    while(iterator.hasNext()) {
                        Object next = iterator.next();
                        RightTempResp.EeyefulInfo it = (RightTempResp.EeyefulInfo)next;
                        int width = -1;
                        int height = -1;
                        String type = null;
                        String clarity = null;

                        // Size, type and clarity come from the "templateInfo" JSON inside "extend"
                        try {
                            JSONObject json = new JSONObject(it.extend);
                            String finalJson = json.getString("templateInfo");
                            json = new JSONObject(finalJson);
                            // getInt throws when width or height is missing or not numeric. That
                            // skips the remaining reads, so width, height and type keep their
                            // defaults of -1, -1 and null, which gives Unknow.
                            width = json.getInt("width");
                            height = json.getInt("height");
                            // optString gives "" for a missing type, which then maps to Unknow.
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
                            // Case labels are paired with equals. Only "img" gives Photo and only
                            // "video" gives Video.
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
                            // A non-integer or null duration is swallowed and leaves 0. For
                            // example, "30" gives 30.
                            durationSec = Integer.parseInt(value);
                        } catch (Exception e) {
                        }

                        value = it.coverUrl;
                        Intrinsics.checkNotNullExpressionValue(value, "item.coverUrl");
                        String cover = value;
                        value = it.audioUrl;
                        Intrinsics.checkNotNullExpressionValue(value, "item.audioUrl");
                        String audioUrl = value;
                        // Class code 0, an empty name, zero amounts and an empty commodity code
                        // are fixed for rights templates. commodityLinkKey is passed as received,
                        // so it may be null.
                        templates.add(new EeyeFulTempInfo(id, width, height, templateType, durationSec, clarity, cover, audioUrl, "", 0, "", 0.0F, 0.0F, "", it.commodityLinkKey, TemplateRepository.extractSegmentOf(TemplateRepository.INSTANCE, it.author)));
                    }

                    return (List)templates;
                }
            }
        }

        return CollectionsKt.emptyList();
    }

    static {
        // Builds the single shared instance used by fetchRightTemplates.
        RightTempMapper mapper = new RightTempMapper();
        INSTANCE = mapper;
    }
}
