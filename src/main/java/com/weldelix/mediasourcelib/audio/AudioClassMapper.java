/*
 * Adapts AudioResponseMapper.toCategoryList to an RxJava Function so AudioApi can pass the single
 * INSTANCE to map; apply casts its argument to AudioClassListResponse, and mapCategoryList throws
 * on null before delegating.
 */
package com.weldelix.mediasourcelib.audio;

import com.taltalia.mobile.platform.template.api.model.AudioClassListResponse;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class AudioClassMapper<T, R> implements Function {
    public static final AudioClassMapper INSTANCE = new AudioClassMapper<>();

    @Override
    public Object apply(Object o) {
        return mapCategoryList((AudioClassListResponse) o);
    }

    public final AudioCategoryList mapCategoryList(AudioClassListResponse t) {
        Intrinsics.checkNotNullParameter(t, "t");
        return AudioResponseMapper.Companion.toCategoryList(t);
    }
}
