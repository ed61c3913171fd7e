/*
 * Builds string property maps for media-source attribution events and hands each map, with a fixed
 * event name, to the one listener set through setEventSender. Until a non-null sender is set,
 * every report method does nothing and keeps no data, so events raised earlier are lost. Several
 * events carry costTime, which is the milliseconds since MediaSourceManager's start time. The only
 * state is static: the sender, and a flag that lets the new-user event fire at most once per
 * process.
 */
package com.taltalia.mobile.platform.mediasource.report;

import android.text.TextUtils;

import com.taltalia.mobile.platform.mediasource.MediaSourceListener;
import com.taltalia.mobile.platform.mediasource.MediaSourceManager;
import com.taltalia.mobile.platform.mediasource.launch.LaunchInfo;
import com.taltalia.mobile.platform.mediasource.link.ShareLinkParams;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.mobile.platform.mediasource.model.AttributionResult;
import com.taltalia.mobile.platform.mediasource.model.From;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SourceEventReporter
{
    private static boolean sdkReady = false;
    /**
     * Set on the first new-user report that reaches the sender; it is never reset.
     */
    private static boolean newUserReported = false;
    private static MediaSourceListener eventSender;

    public static void reportCacheData(String cache, int type) {
        if (eventSender == null) {
            return;
        }
        HashMap<String,String> properties = new HashMap<>();
        properties.put("cache", cache);
        properties.put("type", type + "");
        properties.put("costTime", (System.currentTimeMillis() - MediaSourceManager.getStartTime()) + "");
        eventSender.onEvent("User_Source_Cache_Data", properties);
    }

    public static void reportNewUserFrom(Map<String, Object> campaign) {
        // A null campaign or a missing sender returns before the flag is set, so a later call can
        // still report.
        if (campaign == null || newUserReported || eventSender == null) {
            return;
        }
        // Marked before the map is built, so even a campaign whose entries are all skipped counts
        // as the single report.
        newUserReported = true;
        HashMap<String,String> properties = new HashMap<>();
        Iterator<String> iter = campaign.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // Entries with empty keys or null values are dropped. Other values go through
            // String.valueOf, so 3 becomes "3".
            if (TextUtils.isEmpty(key) || campaign.get(key) == null) {
                continue;
            }
            properties.put(key, String.valueOf(campaign.get(key)));
        }
        eventSender.onEvent("User_Source_AF_New_User_From", properties);
    }

    /**
     * Replaces any previous sender; passing null switches all reports off again.
     */
    public static void setEventSender(MediaSourceListener eventSender) {
        SourceEventReporter.eventSender = eventSender;
    }

    public static void reportInstallLaunch(final LaunchInfo launchInfo) {
        if (launchInfo == null || eventSender == null) {
            return;
        }
        final HashMap<String, String> properties = new HashMap<>();
        properties.put("installTime", String.valueOf(launchInfo.installTime));
        properties.put("installVersionName", String.valueOf(launchInfo.installVersionName));
        properties.put("installVersionCode", String.valueOf(launchInfo.installVersionCode));
        // Only first-install and upgrade launches are sent; any other launch type builds the map
        // and sends nothing.
        if (launchInfo.launchType == LaunchInfo.LaunchType.FirstInstallLaunch) {
            eventSender.onEvent("User_Source_New_Install", properties);
        }
        else if (launchInfo.launchType == LaunchInfo.LaunchType.UpgradeLaunch) {
            eventSender.onEvent("User_Source_Upgrade_Launch", properties);
        }
    }

    /**
     * Both attributions must be non-null. The used one's name goes under mediaSourceNameUse and
     * the returned one's name goes under mediaSourceName.
     */
    public static void reportDiffAttribution(final Attribution used, final Attribution ret) {
        if (eventSender == null) {
            return;
        }
        final HashMap<String, String> properties = new HashMap<>();
        properties.put("mediaSourceNameUse", used.getMediaSourceName());
        properties.put("mediaSourceName", ret.getMediaSourceName());
        eventSender.onEvent("User_Source_Diff_Attribution", properties);
    }

    public static void reportOriginalInfo(boolean complete, From from, String origin) {
        // Sends the same event with a retry count of 0.
        SourceEventReporter.reportOriginalInfo(complete, from, origin, 0);
    }

    /** UacSource's name for the four-argument reportOriginalInfo. */
    public static void reportOriginalInfoWithCode(boolean complete, From from, String origin, int retryCount) {
        reportOriginalInfo(complete, from, origin, retryCount);
    }

    /**
     * from must be non-null because its enum name becomes type. An empty or null origin is sent as
     * the literal "unknow".
     */
    public static void reportOriginalInfo(boolean complete, From from, String origin, int retryCount) {
        if (SourceEventReporter.eventSender != null) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("result", String.valueOf(complete));
            properties.put("type", from.name());
            properties.put("origin", (TextUtils.isEmpty(origin) ? "unknow" : origin));
            properties.put("retryCount", "" + retryCount);
            properties.put("costTime", "" + (System.currentTimeMillis() - MediaSourceManager.getStartTime()));
            SourceEventReporter.eventSender.onEvent("User_Source_Original_Info", properties);
        }
    }

    public static void reportDeeplinkInfo(boolean success, String source, String origin, Throwable throwable) {
        if (eventSender == null) {
            return;
        }
        final HashMap<String, String> properties = new HashMap<>();
        properties.put("result", String.valueOf(success));
        // An empty or null source is sent as the text "null", while origin is put as given.
        properties.put("upload_source", TextUtils.isEmpty(source) ? "null" : source);
        properties.put("origin", origin);
        if (throwable != null) {
            // Joins the exception's simple class name and message with a dash. For example, an
            // IOException with message "timeout" gives "IOException-timeout", and a missing
            // message gives "IOException-null".
            properties.put("errorMsg", throwable.getClass().getSimpleName() + '-' + throwable.getMessage());
        }
        properties.put("costTime" , (System.currentTimeMillis() - MediaSourceManager.getStartTime()) + "");
        SourceEventReporter.eventSender.onEvent("User_Source_Deeplink_Info", properties);
    }

    /**
     * Sends the long link along with the share-link fields when params exist. Without params, only
     * longLink is sent, and any null field is put as a null value.
     */
    public static void reportRestoreLongLink(final String link, final ShareLinkParams params) {
        if (eventSender == null) {
            return;
        }
        final HashMap<String, String> properties = new HashMap<>();
        properties.put("longLink", link);
        if (params != null) {
            properties.put("mediaSource", params.mediaSource);
            properties.put("appName", params.appName);
            properties.put("domain", params.domain);
            properties.put("campaign", params.campaign);
            properties.put("adset", params.adset);
            properties.put("ad", params.ad);
            properties.put("extra", params.extra);
        }
        SourceEventReporter.eventSender.onEvent("Dev_Restore_Long_Link", properties);
    }

    /**
     * Mirrors reportRestoreLongLink, but stores the link under referer and uses its own event
     * name.
     */
    public static void reportRestoreReferer(final String link, final ShareLinkParams params) {
        if (eventSender == null) {
            return;
        }
        final HashMap<String, String> properties = new HashMap<>();
        properties.put("referer", link);
        if (params != null) {
            properties.put("mediaSource", params.mediaSource);
            properties.put("appName", params.appName);
            properties.put("domain", params.domain);
            properties.put("campaign", params.campaign);
            properties.put("adset", params.adset);
            properties.put("ad", params.ad);
            properties.put("extra", params.extra);
        }
        SourceEventReporter.eventSender.onEvent("Dev_Restore_Referer", properties);
    }

    /**
     * The result, its attribution and its from value must be non-null. The four deep-link fields
     * are added only when a deep-link config is present, with vcmId turned into a string.
     */
    public static void reportReturnInfo(AttributionResult result) {
        if (eventSender == null) {
            return;
        }
        final HashMap<String, String> properties = new HashMap<>();
        properties.put("type", String.valueOf(result.getAttribution().getMediaSourceType()));
        properties.put("media_source_name", result.getAttribution().getMediaSourceName());
        properties.put("from", result.getFrom().name());
        properties.put("origin", result.getOrigin());
        if (result.getDeepLinkConfigVO() != null) {
            properties.put("vcmId", String.valueOf(result.getDeepLinkConfigVO().vcmId));
            properties.put("todoCode", result.getDeepLinkConfigVO().todocode);
            properties.put("todoContent", result.getDeepLinkConfigVO().todocontent);
            properties.put("extraStr", result.getDeepLinkConfigVO().extra);
        }
        eventSender.onEvent("User_Source_Return_Info", properties);
    }
}
