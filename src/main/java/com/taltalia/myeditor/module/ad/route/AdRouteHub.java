/*
 * Joins AdManager, VideoAdRoute and the draft-saving and back-home ad callbacks into one routing
 * interface, adding user properties and a Context-only initAds.
 */
package com.taltalia.myeditor.module.ad.route;

import android.content.Context;

import com.taltalia.myeditor.module.ad.adsavedraft.SaveDraftAdCallback;
import com.taltalia.myeditor.module.ad.backhome.BackHomeListener;

public interface AdRouteHub extends SaveDraftAdCallback, BackHomeListener,AdManager, VideoAdRoute {
    void setUserProperty(String key, String value);

    void initAds(Context ctx);
}
