package com.taltalia.myeditor.apicore;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import nethttp.ad;

import com.google.gson.JsonObject;

/**
 * The converter's result is an Object, so an empty body yields a JsonObject even when another type
 * was declared.
 */
public class EmptyBodyConverterFactory extends peltevo.e.a_2 {
    @Override
    public peltevo.e<ad, ?> a(Type type, Annotation[] annotationArr, peltevo.m retrofit) {
        final peltevo.e nextConverter = retrofit.a(this, type, annotationArr);
        return new peltevo.e<ad, Object>() {
            // An empty body becomes an empty JsonObject instead of reaching the next converter.
            private Object readBody(ad body) throws IOException {
                // Only a length of exactly 0 is short-circuited. Any other value goes to
                // nextConverter.
                if (body.contentLength() == 0) {
                    return new JsonObject();
                }
                return nextConverter.convert(body);
            }

            @Override
            public Object convert(ad body) throws IOException {
                return readBody(body);
            }
        };
    }
}
