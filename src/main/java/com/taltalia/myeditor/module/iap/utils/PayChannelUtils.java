package com.taltalia.myeditor.module.iap.utils;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay channels offered for each pay type ("alipay", "wx"): a comma list stored under
 * "iap_pay_channels_<type>"; with nothing stored, the pay type itself is the only channel.
 */
public final class PayChannelUtils {

    private static final Map<String, List<String>> channels = new HashMap<>();

    private PayChannelUtils() {
    }

    /** Reads the stored channel lists again. */
    public static synchronized void init() {
        channels.clear();
        for (String type : new String[]{"alipay", "wx"}) {
            String stored = IapPreferences.getInstance().getString("iap_pay_channels_" + type, "");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(stored)) {
                for (String channel : Arrays.asList(stored.split(","))) {
                    if (!TextUtils.isEmpty(channel.trim())) {
                        list.add(channel.trim());
                    }
                }
            }
            if (list.isEmpty()) {
                list.add(type);
            }
            channels.put(type, list);
        }
    }

    public static synchronized List<String> getChannels(String payType) {
        List<String> list = channels.get(payType);
        if (list == null) {
            return payType == null ? Collections.<String>emptyList() : Collections.singletonList(payType);
        }
        return new ArrayList<>(list);
    }
}
