package com.taltalia.mobile.platform.converter;

import peltevo.e;
import peltevo.m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import nethttp.ab;
import nethttp.ad;
import nethttp.v;

/**
 * Only String types are handled; returning null lets the next registered converter factory take
 * other types.
 */
public class StringConverterFactory extends e.a_2 {
    /**
     * Outgoing String bodies are always sent as text/plain.
     */
    private static final v textMediaType = v.Nr("text/plain");

    @Override
    public e<ad, String> a(Type type, Annotation[] annotations, m retrofit) {
        if (String.class.equals(type)) {
            return new e<ad, String>() {
                @Override
                public String convert(ad value) throws IOException {
                    // The whole response body is read into one String.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public e<?, ab> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        if (String.class.equals(type)) {
            return new e<String, ab>() {
                @Override
                public ab convert(String value) throws IOException {
                    return ab.create(textMediaType, value);
                }
            };
        }
        return null;
    }
}
