package com.taltalia.mobile.platform.converter;

import peltevo.e;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

/**
 * Only String types are handled; returning null lets the next registered converter factory take
 * other types.
 */
public class StringConverterFactory extends e.a_2 {
    /**
     * Outgoing String bodies are always sent as text/plain.
     */
    private static final MediaType textMediaType = MediaType.parse("text/plain");

    @Override
    public e<ResponseBody, String> a(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new e<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // The whole response body is read into one String.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public e<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new e<String, RequestBody>() {
                @Override
                public ab convert(String value) throws IOException {
                    return RequestBody.create(textMediaType, value);
                }
            };
        }
        return null;
    }
}
