/*
 * Holds the four string outcomes of an online composite as one value object: a local path, a
 * remote URL, a cover URL and a ttid. Only the local path, cover URL and ttid have getters. All
 * four fields take part in toString, hashCode and equals, so two results are equal exactly when
 * every field matches.
 */
package com.taltalia.myeditor.editor.export.composite;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineCompositeResult {
    private String localPath;
    private String remoteUrl;
    private String coverUrl;
    private String ttid;

    public OnlineCompositeResult(String localPath, String remoteUrl, String coverUrl, String ttid) {
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.coverUrl = coverUrl;
        this.ttid = ttid;
    }

    public final String getLocalPath() {
        return localPath;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final String getTtid() {
        return ttid;
    }

    @Override
    public String toString() {
        return "OnlineCompositeResult(localPath=" + localPath + ", remoteUrl=" + remoteUrl + ", coverUrl=" + coverUrl + ", ttid=" + ttid + ")";
    }

    @Override
    public int hashCode() {
        String str = localPath;
        // Each field is folded in as hash = hash * 31 + fieldHash, and a null field adds 0, so a
        // result whose fields are all null hashes to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = remoteUrl;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = coverUrl;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = ttid;
        return hashCode3 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OnlineCompositeResult) {
                OnlineCompositeResult onlineCompositeResult = (OnlineCompositeResult) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so one
                // differing field is enough to make the results unequal.
                if (!Intrinsics.areEqual(this.localPath, onlineCompositeResult.localPath) || !Intrinsics.areEqual(this.remoteUrl, onlineCompositeResult.remoteUrl) || !Intrinsics.areEqual(this.coverUrl, onlineCompositeResult.coverUrl) || !Intrinsics.areEqual(this.ttid, onlineCompositeResult.ttid)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
