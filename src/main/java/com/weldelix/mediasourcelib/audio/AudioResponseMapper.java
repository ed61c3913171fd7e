/*
 * Converts the two reply types from TemplateRequests into the local AudioCategoryList and
 * AudioInfoList models. Each public method starts with an empty list, returns it at once when the
 * reply or its data is null or empty, and otherwise maps each non-null entry, in order, through a
 * private per-item converter. Null entries are dropped rather than mapped, so the output lists
 * hold no nulls.
 */
package com.weldelix.mediasourcelib.audio;

import com.weldelix.mediasourcelib.model.AudioCategory;
import com.taltalia.mobile.platform.template.api.model.AudioClassListResponse;
import com.taltalia.mobile.platform.template.api.model.AudioInfoClassListResponse;
import com.weldelix.mediasourcelib.util.SafeParser;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioResponseMapper {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        // Synthetic-style constructor used by the outer class's static initializer
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The returned list is never null: categories is set before the early return, so a missing
         * reply yields an empty list rather than null.
         */
        public final AudioCategoryList toCategoryList(AudioClassListResponse audioClassList) {
            AudioCategoryList categoryList = new AudioCategoryList();
            categoryList.setCategories(new ArrayList<>());
            if (audioClassList == null || audioClassList.data == null || audioClassList.data.size() == 0) {
                return categoryList;
            }
            for (AudioClassListResponse.Data datum : audioClassList.data) {
                if (datum == null) {
                    continue;
                }
                AudioCategory category = toCategory(datum);
                ArrayList<AudioCategory> categories = categoryList.getCategories();
                // Always true here, since categories was set above and nothing in this method
                // clears it.
                if (categories != null) {
                    categories.add(category);
                }
            }
            return categoryList;
        }

        public final AudioInfoList toAudioInfoList(AudioInfoClassListResponse audioInfoClassList) {
            AudioInfoList templateAudioInfoList = new AudioInfoList();
            templateAudioInfoList.setAudioList(new ArrayList<>());
            if (audioInfoClassList == null || audioInfoClassList.data == null || audioInfoClassList.data.size() == 0) {
                return templateAudioInfoList;
            }
            for (AudioInfoClassListResponse.Data datum : audioInfoClassList.data) {
                if (datum == null) {
                    continue;
                }
                AudioInfo audioInfoList = toAudioInfo(datum);
                ArrayList<AudioInfo> audioList = templateAudioInfoList.getAudioList();
                // checkNotNull throws if the list is null, which cannot happen after the
                // setAudioList call above.
                Intrinsics.checkNotNull(audioList);
                audioList.add(audioInfoList);
            }
            ArrayList<AudioInfo> audioList = templateAudioInfoList.getAudioList();
            Intrinsics.checkNotNull(audioList);
            // Count is the number of items kept after skipping nulls, e.g. data of 5 entries with
            // one null gives count 4; on the early return above, count keeps its default 0.
            templateAudioInfoList.setCount(audioList.size());
            return templateAudioInfoList;
        }


        private final AudioCategory toCategory(AudioClassListResponse.Data audioClass) {
            AudioCategory category = new AudioCategory();
            category.setCopyrightFlag(audioClass.copyrightFlag);
            category.setCoverUrl(audioClass.coverUrl);
            // The reply's audioClassCode becomes the category index, the same value that AudioInfo
            // items carry as categoryIndex.
            category.setIndex(audioClass.audioClassCode);
            category.setName(audioClass.className);
            category.setOrder(audioClass.orderNo);
            return category;
        }

        private final AudioInfo toAudioInfo(AudioInfoClassListResponse.Data audioInfo) {
            AudioInfo item = new AudioInfo();
            item.setIndex(audioInfo.audioInfoId);
            item.setCategoryIndex(audioInfo.audioClassCode);
            item.setCoverUrl(audioInfo.coverUrl);
            item.setAudioUrl(audioInfo.audioUrl);
            item.setName(audioInfo.name);
            // duration arrives in seconds, stored in milliseconds
            item.setDuration(SafeParser.parseInt(audioInfo.duration, 0) * 1000);
            item.setAuthor(audioInfo.author);
            item.setAlbum(audioInfo.album);
            item.setNewFlag(String.valueOf(audioInfo.newFlag));
            // Order comes from orderNoFromRecommend here, whereas categories take theirs from
            // orderNo.
            item.setOrder(audioInfo.orderNoFromRecommend);
            item.setExtend(audioInfo.extend);
            return item;
        }
    }
}
