/*
 * Describes one composite job with final fields. The lists are kept as given rather than copied,
 * so changes the caller makes to them show through, and each Media's remoteUrl can still change
 * after construction.
 */
package com.taltalia.mobile.component.cloudcomposite.core;

import android.net.Uri;

import com.taltalia.mobile.component.cloudcomposite.api.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * What to composite: the template (code, url, rule), the medias, country and language, and, for a
 * watermarked result, the watermark theme and its titles.
 */
public class CompositeRequest {
    public final boolean forceMake;
    public final MediaType mediaType;
    public final String country;
    public final String lang;
    public final String templateRule;
    public final String templateCode;
    public final String templateUrl;
    public final List<Media> medias;
    public final boolean watermark;
    public final String watermarkThemeId;
    public final String watermarkThemeUrl;
    public final List<String> watermarkTitles;

    public CompositeRequest(boolean forceMake, MediaType mediaType, String country, String lang, String templateRule,
                            String templateCode, String templateUrl, List<Media> medias) {
        // The short form is a request without a watermark: watermark is false, and the theme id,
        // theme url and titles are all null.
        this(forceMake, mediaType, country, lang, templateRule, templateCode, templateUrl, medias, false, null, null, null);
    }

    public CompositeRequest(boolean forceMake, MediaType mediaType, String country, String lang, String templateRule,
                            String templateCode, String templateUrl, List<Media> medias, boolean watermark,
                            String watermarkThemeId, String watermarkThemeUrl, List<String> watermarkTitles) {
        this.forceMake = forceMake;
        this.mediaType = mediaType;
        this.country = country;
        this.lang = lang;
        this.templateRule = templateRule;
        this.templateCode = templateCode;
        this.templateUrl = templateUrl;
        // A null medias becomes an empty list, so readers can iterate it without a null check;
        // watermarkTitles gets no such default and may stay null.
        this.medias = medias != null ? medias : new ArrayList<Media>();
        this.watermark = watermark;
        this.watermarkThemeId = watermarkThemeId;
        this.watermarkThemeUrl = watermarkThemeUrl;
        this.watermarkTitles = watermarkTitles;
    }

    /** One local media; remoteUrl is set once it is uploaded. */
    public static class Media {
        public final MediaType mediaType;
        public final Uri uri;
        /**
         * Null until set; volatile, so a url written on one thread is visible to other threads
         * reading the same Media.
         */
        public volatile String remoteUrl;

        public Media(MediaType mediaType, Uri uri) {
            this.mediaType = mediaType;
            this.uri = uri;
        }
    }
}
