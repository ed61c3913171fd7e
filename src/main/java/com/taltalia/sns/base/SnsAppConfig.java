/*
 * Keeps one lazily created instance that reads SNS keys and ids from the application's manifest
 * meta-data on first request and caches them in fields. Each getter falls back to a built-in
 * default when its meta-data key is missing. The two WeChat credentials pass through decrypt,
 * which calls SnsCrypto with a key built from this class's byte array. The Context matters only
 * for the first read, since later calls return the cached field whatever context is given.
 */
package com.taltalia.sns.base;

import android.content.Context;
import android.text.TextUtils;

/**
 * Centralized configuration for SNS platform app keys and secrets.
 * Values are read from AndroidManifest meta-data at runtime.
 */
public class SnsAppConfig {

    /**
     * Turned into the key string with the platform default charset on every decrypt call.
     */
    private static final byte[] keyBytes = new byte[]{80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};
    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile SnsAppConfig instance;

    private volatile String qqAppKey;
    private volatile String wechatAppKey;
    private volatile String wechatAppSecret;
    private volatile String wechatProgramId;
    private volatile int wechatProgramType = 0;
    /**
     * Separates "not read yet" from a read that kept the default 0, since an int field has no null
     * state.
     */
    private volatile boolean programTypeLoaded = false;

    private String sinaAppKey;
    private String googleClientId;
    private String fabricApiKey;
    private String fabricSecret;
    private String lineChannelId;
    private String douyinClientKey;
    private String tiktokClientKey;

    private SnsAppConfig() {}

    public static SnsAppConfig getInstance() {
        if (instance == null) {
            synchronized (SnsAppConfig.class) {
                if (instance == null) {
                    instance = new SnsAppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Decrypts a string with the built-in key.
     */
    public static String decrypt(String encoded) {
        // The key string and the input go to SnsCrypto, so what a malformed input yields is set
        // there.
        return SnsCrypto.decrypt(new String(keyBytes), encoded);
    }

    public String getAppGuid() {
        return "APP_GUID_PLACEHOLDER";
    }

    public String getQqAppKey(Context context) {
        // The null check is not repeated inside the lock, so concurrent first calls may each read
        // the meta-data and store the same value.
        if (qqAppKey == null) {
            synchronized (SnsAppConfig.class) {
                qqAppKey = MetaDataReader.getMetaDataValue(context, "QQ_APP_KEY", "QQ_APP_KEY_PLACEHOLDER");
            }
        }
        return qqAppKey;
    }

    public String getWechatAppKey(Context context) {
        if (wechatAppKey == null) {
            synchronized (SnsAppConfig.class) {
                // The meta-data value, or the default when absent, is decrypted before caching, so
                // the manifest holds the encrypted form.
                wechatAppKey = decrypt(MetaDataReader.getMetaDataValue(context, "WECHAT_APP_KEY", "UH+ebjagHstgqGjKUXDwYusO7KemfQX"));
            }
        }
        return wechatAppKey;
    }

    public String getWechatAppSecret(Context context) {
        if (wechatAppSecret == null) {
            synchronized (SnsAppConfig.class) {
                // Follows the same read, decrypt and cache steps as getWechatAppKey.
                wechatAppSecret = decrypt(MetaDataReader.getMetaDataValue(context, "WECHAT_APP_SECRET", "dxBLhSxanpBUBv/BtWRe92qi1zpsbXH+2mDfgaQ+OAD0I6S/dfUdll=="));
            }
        }
        return wechatAppSecret;
    }

    public String getWechatProgramId(Context context) {
        if (wechatProgramId == null) {
            synchronized (SnsAppConfig.class) {
                wechatProgramId = MetaDataReader.getMetaDataValue(context, "WECHAT_APP_PROGRAM_ID", "WECHAT_PROGRAM_ID_PLACEHOLDER");
            }
        }
        return wechatProgramId;
    }

    public int getWechatProgramType(Context context) {
        if (!programTypeLoaded) {
            synchronized (SnsAppConfig.class) {
                if (!programTypeLoaded) {
                    String type = MetaDataReader.getMetaDataValue(context, "WECHAT_APP_PROGRAM_TYPE", "");
                    // Only a non-empty all-digit string is parsed, so "2" gives 2, while "" or
                    // "-1" keeps 0. The flag is set either way, so the meta-data is read once.
                    if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                        wechatProgramType = Integer.valueOf(type);
                    }
                    programTypeLoaded = true;
                }
            }
        }
        return wechatProgramType;
    }

    public String getSinaAppKey(Context context) {
        if (sinaAppKey == null) {
            synchronized (SnsAppConfig.class) {
                sinaAppKey = MetaDataReader.getMetaDataValue(context, "SINA_APP_KEY", "SINA_APP_KEY_PLACEHOLDER");
            }
        }
        return sinaAppKey;
    }

    public String getGoogleClientId(Context context) {
        if (googleClientId == null) {
            synchronized (SnsAppConfig.class) {
                googleClientId = MetaDataReader.getMetaDataValue(context, "google_server_client_id", "GOOGLE_SERVER_CLIENT_ID_PLACEHOLDER");
            }
        }
        return googleClientId;
    }

    public String getFabricApiKey(Context context) {
        if (fabricApiKey == null) {
            synchronized (SnsAppConfig.class) {
                fabricApiKey = MetaDataReader.getMetaDataValue(context, "io.fabric.auth.ApiKey", "FABRIC_API_KEY_PLACEHOLDER");
            }
        }
        return fabricApiKey;
    }

    public String getFabricSecret(Context context) {
        if (fabricSecret == null) {
            synchronized (SnsAppConfig.class) {
                fabricSecret = MetaDataReader.getMetaDataValue(context, "io.fabric.auth.Secret", "FABRIC_SECRET_PLACEHOLDER");
            }
        }
        return fabricSecret;
    }

    public String getLineChannelId(Context context) {
        if (lineChannelId == null) {
            synchronized (SnsAppConfig.class) {
                lineChannelId = MetaDataReader.getMetaDataValue(context, "jp.line.sdk.ChannelId", "");
            }
        }
        return lineChannelId;
    }

    public String getDouyinClientKey(Context context) {
        if (douyinClientKey == null) {
            synchronized (SnsAppConfig.class) {
                douyinClientKey = MetaDataReader.getMetaDataValue(context, "DOUYIN_CLIENT_KEY", "DOUYIN_CLIENT_KEY_PLACEHOLDER");
            }
        }
        return douyinClientKey;
    }

    public String getTiktokClientKey(Context context) {
        if (tiktokClientKey == null) {
            synchronized (SnsAppConfig.class) {
                tiktokClientKey = MetaDataReader.getMetaDataValue(context, "TIKTOK_CLIENT_KEY", "TIKTOK_CLIENT_KEY_PLACEHOLDER");
            }
        }
        // An empty cached value is replaced by the default constant at return time, while the
        // field keeps the empty value.
        if (TextUtils.isEmpty(tiktokClientKey)) {
            return "TIKTOK_CLIENT_KEY_PLACEHOLDER";
        }
        return tiktokClientKey;
    }
}
