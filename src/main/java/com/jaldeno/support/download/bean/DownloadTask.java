/*
 * Describes one download as a tag, a source URL and a target File, all final and checked for null.
 * The three construction paths all end in the three-argument constructor: copying another task,
 * giving a url and file with a tag generated by CoreKt.randomUuid, or giving an explicit tag. The
 * two-argument form draws a fresh UUID string each time, so two tasks built that way for the same
 * URL still get different tags.
 */
package com.jaldeno.support.download.bean;

import com.jaldeno.support.ktx.CoreKt;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class DownloadTask {
    private final File downloadTo;
    private final String tag;
    private final String url;

    public DownloadTask(DownloadTask target) {
        // The copy takes the source's tag unchanged, so the copy and the source share one tag, URL
        // and File.
        this(requireTarget(target).tag, target.url, target.downloadTo);
    }

    public DownloadTask(String url, File downloadTo) {
        // Mask 1 makes the bridge ignore the null tag and generate a random one.
        this(null, url, downloadTo, 1, null);
    }

    public DownloadTask(String tag, String url, File downloadTo) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(downloadTo, "downloadTo");
        this.tag = tag;
        this.url = url;
        this.downloadTo = downloadTo;
    }

    // Default-arguments bridge: bit 1 replaces the tag with a random UUID
    public DownloadTask(String tag, String url, File downloadTo, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? CoreKt.randomUuid() : tag, url, downloadTo);
    }

    // Null check on the copy source, done before the delegating constructor reads it
    private static DownloadTask requireTarget(DownloadTask target) {
        Intrinsics.checkNotNullParameter(target, "target");
        return target;
    }

    public final File getDownloadTo() {
        return this.downloadTo;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getUrl() {
        return this.url;
    }
}
