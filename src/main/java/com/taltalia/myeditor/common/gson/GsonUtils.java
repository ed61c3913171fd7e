package com.taltalia.myeditor.common.gson;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * One shared Gson for reading server bodies.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /** Reads the JSON of the reader as the given class; a body that is not valid JSON gives null. */
    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        try {
            return GSON.fromJson(reader, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
