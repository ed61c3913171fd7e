/*
 * Retrofit converter factory that handles only String: responses declared as String receive the
 * whole body text, and String request bodies are sent as text/plain.
 */
package com.taltalia.mobile.platform.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class StringConverterFactory extends Converter.Factory {
    private static final MediaType textMediaType = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Because the type must match exactly, Observable<String> results qualify after the call
        // adapter unwraps them. Any other type returns null, so Retrofit asks the next registered
        // factory.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // Reads the entire body into memory, decoding with the charset from
                    // Content-Type, or UTF-8 when none is given.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    // The media type has no charset, so OkHttp encodes as UTF-8 and sends
                    // text/plain; charset=utf-8.
                    return RequestBody.create(textMediaType, value);
                }
            };
        }
        return null;
    }
}
