/*
 * Collects device identifiers for attribution: the Google advertising id with its
 * limit-ad-tracking flag, the raw Android id, and an MD5 of the Android id. Every public method
 * locks on the class, and the advertising-id helper takes the same lock again, which Java monitors
 * allow, so the shared cached values are read and filled by one thread at a time. A non-empty adid
 * from the stored settings takes priority over the advertising id that Play Services reports.
 */
package com.taltalia.mobile.platform.mediasource.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltalia.mobile.platform.viva_setting.VivaSettingManager;
import com.taltalia.mobile.platform.viva_setting.VivaSettingModel;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;

public class DeviceIds
{
    private static String cachedDeviceId;
    private static String androidIdMd5;
    private static String imei = "";
    private static AdvertisingIdClient.Info advertisingIdInfo;

    /**
     * Asks Play Services only when they report available (result 0), and caches the info only when
     * its id lacks "unknown"; otherwise nothing is cached and the next call tries again. Any
     * error, such as the library refusing a call made on the main thread, is printed and yields
     * null.
     */
    private static AdvertisingIdClient.Info fetchAdvertisingIdInfo(final Context context) {
        synchronized (DeviceIds.class) {
            if (DeviceIds.advertisingIdInfo == null) {
                try {
                    final int checked = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                    if (checked == 0) {
                        final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (info != null && !info.getId().toLowerCase().contains("unknown")) {
                            DeviceIds.advertisingIdInfo = info;
                        }
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return DeviceIds.advertisingIdInfo;
        }
    }

    public static String getAdvertisingId(final Context context) {
        synchronized (DeviceIds.class) {
            final VivaSettingModel mediaSettings = VivaSettingManager.getSettingModel(context);
            if (mediaSettings != null && mediaSettings.mediaSource != null && !TextUtils.isEmpty(mediaSettings.mediaSource.adid)) {
                return mediaSettings.mediaSource.adid;
            }
            final AdvertisingIdClient.Info info = fetchAdvertisingIdInfo(context);
            // An all-zero id is reported the same as no id at all: null.
            if (info == null || "00000000-0000-0000-0000-000000000000".equals(info.getId())) {
                return null;
            }
            return info.getId();
        }
    }

    public static String getAndroidIdMd5(final Context context)
	{
        synchronized (DeviceIds.class) {
			// Computed once: an empty or unreadable id, or a failed hash, is stored as "" and
			// never retried.
			if (androidIdMd5 == null) {
                try {
					String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    androidIdMd5 = (!TextUtils.isEmpty(androidId) ? HashUtils.md5(androidId).toLowerCase() : "");
                } catch (Throwable t) {
                    androidIdMd5 = "";
                }
            }
            return androidIdMd5;
        }
    }
	
	public static String getAndroidId(final Context context)
	{
        synchronized (DeviceIds.class) {
            try
			{
				// Not cached; read fresh on each call, with null on any error.
				return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			catch (Throwable t)
			{
                return null;
            }
        }
    }

    public static boolean isLimitAdTrackingEnabled(final Context context) {
        synchronized (DeviceIds.class) {
            final AdvertisingIdClient.Info info = fetchAdvertisingIdInfo(context);
            // Without advertising info, the flag defaults to false.
            if (info == null) {
                return false;
            }
            return info.isLimitAdTrackingEnabled();
        }
    }
}
