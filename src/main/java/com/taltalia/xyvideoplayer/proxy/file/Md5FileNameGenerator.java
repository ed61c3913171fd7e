/*
 * Turns a URL into a cache file name that is the same for the same URL, keeping a short extension
 * so the file type stays visible.
 */
package com.taltalia.xyvideoplayer.proxy.file;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache file name = MD5 of the URL plus the URL's extension (for example "a1b2...c3.mp4").
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = md5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    static String getExtension(String url) {
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        int query = url.indexOf('?');
        // Without a query, the text after the last dot counts only if that dot follows the last
        // slash and at most 4 characters follow it: "/v/clip.mp4" gives "mp4", while
        // "/v/clip.mpeg4" gives "".
        String tail = dot != -1 && dot > slash && dot + 2 + MAX_EXTENSION_LENGTH > url.length()
                ? url.substring(dot + 1) : "";
        // With a query after the dot, the extension is cut off before the question mark:
        // "clip.mp4?t=1" gives "mp4", and anything longer than 4 characters gives "".
        if (query > dot && dot > slash) {
            tail = url.substring(dot + 1, query);
            if (tail.length() > MAX_EXTENSION_LENGTH) {
                tail = "";
            }
        }
        return tail;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, giving a 32-character name.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
