/*
 * Persists attribution state for MediaSourceManager in an encrypted preference file: the upload
 * flag, the attribution type, a cached dynamic link and a reported flag.
 */
package com.taltalia.mobile.platform.mediasource;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

public class MediaSourceStore {
    private PreferenceStore prefs;

    MediaSourceStore(Context context) {
        prefs = PreferenceStoreFactory.createEncrypted(context, "xy_media_source");
    }

    void markUploaded() {

        prefs.setBoolean("uploaded", true);
    }

    /**
     * Defaults to false, so a fresh install initializes to inited rather than Sleep.
     */
    boolean hasUploaded() {
        return prefs.getBoolean("uploaded", false);
    }

    Attribution getAttribution() {
        synchronized (this) {
            // An unset value falls back to ORGANIC's type before Attribution.Companion.find maps
            // it back.
            int type = prefs.getInt("media_source_type", Attribution.ORGANIC.getMediaSourceType());
            return Attribution.Companion.find(type);
        }
    }

    void setAttribution(Attribution attribution) {
        synchronized (this) {
            prefs.setInt("media_source_type", attribution.getMediaSourceType());
        }
    }

    void cacheFirebaseLink(String link) {
        synchronized (this) {
            // Null or empty links are skipped, so an earlier cached link is never erased here.
            if (!TextUtils.isEmpty(link)) {
                prefs.setString("firebaselinkcache", link);
            }
        }
    }

    String getFirebaseLinkCache() {
        synchronized (this) {
            // Returns an empty string when nothing was cached, which the caller treats as no
            // cache.
            return prefs.getString("firebaselinkcache", "");
        }
    }

    public boolean isTiktokReported(){
        return prefs.getBoolean("is_tiktok_reported",false);
    }

    /** TiktokSource's name for isTiktokReported. */
    public boolean isSourceReported(){
        return isTiktokReported();
    }

    /** TiktokSource's name for setTiktokReported. */
    public void setReported(boolean reported){
        setTiktokReported(reported);
    }

    public void setTiktokReported(boolean reported){
        prefs.setBoolean("is_tiktok_reported",reported);
    }

    /**
     * Tells an unwritten key from a stored false; init seeds the flag only when this returns
     * false.
     */
    boolean hasTiktokReportedFlag(){
        return prefs.contains("is_tiktok_reported");
    }
}
