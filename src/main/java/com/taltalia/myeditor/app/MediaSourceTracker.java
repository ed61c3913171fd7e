/*
 * Sets up the media source attribution SDK and keeps what it reports in static volatile fields
 * that other code reads. init passes build mode and privacy consent to the SDK, then starts it
 * with a listener. Link callbacks store a Facebook link URI. Attribution results may mark the user
 * as non-organic on the first result and save deep link instructions with their source. SDK events
 * go to the behavior log with an added readiness flag. putAttributionInto copies the stored from
 * and origin values into an event map.
 */
package com.taltalia.myeditor.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.mobile.platform.mediasource.MediaSourceListener;
import com.taltalia.mobile.platform.mediasource.MediaSourceOpener;
import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.mobile.platform.mediasource.model.AttributionResult;
import com.taltalia.myeditor.FeatureFlags;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.origin.appconfig.UserOriginPrefs;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.galtafen.framework.VersionInfo;

import java.util.HashMap;

public class MediaSourceTracker {
    public static volatile Uri facebookUri;
    public static volatile String todoCode;
    public static volatile String todoContent;
    public static volatile String deepLinkExtra;
    public static volatile String from = "";
    public static volatile String origin = "";
    /**
     * True until the first non-null attribution result in this process arrives.
     */
    private static volatile boolean firstLaunch = true;

    public static synchronized String getMediaSourceName() {
        return MediaSourceOpener.getAttribution().getMediaSourceName();
    }

    public static void init(Context context) {

        if (VersionInfo.getInstance().isHuaweiBuild()) {
            MediaSourceOpener.enableHuaweiMode();
        }

        MediaSourceOpener.setAgreePrivacy(DomesticAPIProxy.isAgreePrivacy());
        MediaSourceOpener.init(context, FeatureFlags.getAttributionOption(), new MediaSourceListener() {
            @Override
            public void onLink(ShareLinkTarget result) {
                // Only links whose type matches Facebook's media source type are kept; each new
                // match overwrites the previous URI.
                if (result != null && result.type == Attribution.Facebook.getMediaSourceType()) {
                    facebookUri = result.uri;
                }
            }

            @Override
            public void onAttributionResult(AttributionResult result) {
                if (result == null) {
                    return;
                }
                //非自然量事件
                if (result.getAttribution().isAudienceBuyUser() && !TextUtils.isEmpty(DeviceUserProxy.getDuid()) && firstLaunch) {

                    // Reached only for a paid-audience attribution with a non-empty device user id
                    // on the first result; this code only ever stores true here.
                    UserOriginPrefs.setNonOrganicUser(true);
                }

                // Cleared after the first non-null result whatever its outcome, so later results
                // cannot set the non-organic flag.
                if (firstLaunch) {
                    firstLaunch = false;
                }

                // Only results that carry a deep link config overwrite the five fields; otherwise
                // the earlier values stay.
                if (result.getDeepLinkConfigVO() != null) {
                    todoCode = result.getDeepLinkConfigVO().todocode;
                    todoContent = result.getDeepLinkConfigVO().todocontent;
                    deepLinkExtra = result.getDeepLinkConfigVO().extra;
                    from = result.getFrom().name();
                    origin = result.getOrigin();
                }
            }

            @Override
            public void onEvent(String eventName, HashMap<String, String> values) {

                if (null != values) {
                    // Every non-null event map gets an inhome entry holding the application's
                    // readiness as the text true or false.
                    values.put("inhome", VivaBaseApplication.isReady() + "");
                }

                // This single event name goes to the Ali event log; every other event goes to the
                // key-value event log.
                if ("User_Source_AF_New_User_From".equals(eventName)) {
                    UserBehaviorLog.onAliEvent(eventName, values);
                } else {
                    UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), eventName, values);
                }

            }
        });
    }

    /**
     * 是否非自然量用户
     */
    public static synchronized boolean isNonOrganic() {
        // Reads the SDK's current attribution directly, not the flag saved in UserOriginPrefs.
        return MediaSourceOpener.getAttribution().isAudienceBuyUser();
    }

    /**
     * Writes the latest stored values; both start as empty strings, so the keys are present even
     * before any deep link result.
     */
    public static void putAttributionInto(HashMap<String, String> values) {
        values.put("from", from);
        values.put("origin", origin);
    }
}
