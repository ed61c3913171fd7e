/*
 * Retrofit converter factory that turns bodies whose declared length is zero into an empty Gson
 * JsonObject and hands every other body to the next converter registered for the type.
 */
package com.taltalia.myeditor.apicore;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.JsonObject;

public class EmptyBodyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so the delegate is whichever
        // later-registered factory accepts the type.
        final Converter<ResponseBody, ?> nextConverter = retrofit.nextResponseBodyConverter(this, type, annotationArr);
        return new Converter<ResponseBody, Object>() {
            // An empty body becomes an empty JsonObject instead of reaching the next converter.
            private Object readBody(ResponseBody body) throws IOException {
                // A length of -1 means unknown, so such bodies still go to the delegate even if
                // they turn out to be empty.
                if (body.contentLength() == 0) {
                    return new JsonObject();
                }
                return nextConverter.convert(body);
            }

            @Override
            public Object convert(ResponseBody body) throws IOException {
                return readBody(body);
            }
        };
    }
}
