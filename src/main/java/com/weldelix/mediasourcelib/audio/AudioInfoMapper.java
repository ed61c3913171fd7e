/*
 * Adapts AudioResponseMapper.toAudioInfoList to an RxJava Function; AudioApi passes INSTANCE to
 * map, apply casts each emitted value to AudioInfoClassListResponse, and mapAudioInfoList throws
 * on null before delegating.
 */
package com.weldelix.mediasourcelib.audio;

import com.taltalia.mobile.platform.template.api.model.AudioInfoClassListResponse;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class AudioInfoMapper<T, R> implements Function {
    public static final AudioInfoMapper INSTANCE = new AudioInfoMapper<>();

    @Override
    public Object apply(Object o) {
        return mapAudioInfoList((AudioInfoClassListResponse) o);
    }

    public final AudioInfoList mapAudioInfoList(AudioInfoClassListResponse t) {
        Intrinsics.checkNotNullParameter(t, "t");
        return AudioResponseMapper.Companion.toAudioInfoList(t);
    }
}
