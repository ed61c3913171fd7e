/*
 * Keeps one process-wide registry of push channels keyed by push type, plus the app's filter and
 * receiver, a bounded memory of recently delivered extras, and group-push records in the push
 * preferences. init fills the registry and starts every channel in it. Channels later look
 * themselves up by type to report their token, which is posted as JSON to the message centre on an
 * IO thread.
 */
package com.taltalia.mobile.component.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.push.base.PushChannel;
import com.taltalia.mobile.component.push.base.PreferenceStore;
import com.taltalia.mobile.component.push.log.PushLogger;
import com.taltalia.mobile.platform.mcenter.MCenterApiProxy;
import com.taltalia.mobile.platform.push.fcm.FcmPushClient;
import com.taltalia.mobile.platform.push.huawei.HuaweiPushClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * The push channels of the app by type, the app's filter and receiver, duplicate suppression
 * of delivered messages, group-push bookkeeping, and reporting of tokens to the message centre.
 */
public class PushManager {
    /**
     * Created when the class loads, so every caller shares the same registry and duplicate memory.
     */
    private static final PushManager INSTANCE = new PushManager();
    /**
     * Upper bound on how many distinct extras strings isDuplicate remembers.
     */
    private static final int MAX_RECENT = 50;

    /**
     * Insertion order decides the order in which init starts channels; a second channel with the
     * same type replaces the first in place.
     */
    private final Map<Integer, PushChannel> channels = new LinkedHashMap<>();
    /**
     * Insertion order lets the first element of the iterator serve as the oldest entry when
     * trimming.
     */
    private final LinkedHashSet<String> recent = new LinkedHashSet<>();
    /**
     * Volatile because the filter, receiver and context are read and written without the lock the
     * synchronized methods hold.
     */
    private volatile PushFilter filter;
    private volatile PushReceiver receiver;
    private volatile Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers FCM, and Huawei push on Huawei devices, and initialises them. */
    public synchronized void init(Context context) {
        this.context = context;
        // init may run more than once; an existing entry under key 6 or 7 is kept, but every
        // registered channel has initialize called again on each run.
        if (!channels.containsKey(6)) {
            register(new FcmPushClient());
        }
        // Build.MANUFACTURER is compared ignoring case, so "HUAWEI" and "Huawei" both match.
        if (!channels.containsKey(7) && "huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            register(new HuaweiPushClient());
        }
        for (PushChannel c : channels.values()) {
            // Throwable is caught per channel so one channel failing to start does not stop the
            // rest; the boolean that initialize returns is ignored.
            try {
                c.initialize(context);
            } catch (Throwable t) {
                Log.w("PushManager", "push channel " + c.getPushType() + " failed to start", t);
            }
        }
    }

    public synchronized void register(PushChannel channel) {
        channels.put(channel.getPushType(), channel);
    }

    public synchronized PushChannel getChannel(int pushType) {
        return channels.get(pushType);
    }

    public PushFilter getFilter() {
        return filter;
    }

    public void setFilter(PushFilter filter) {
        this.filter = filter;
    }

    public PushReceiver getReceiver() {
        return receiver;
    }

    public void setReceiver(PushReceiver receiver) {
        this.receiver = receiver;
    }

    /** True when the same extras were delivered recently; otherwise remembers them. */
    public synchronized boolean isDuplicate(String extras) {
        // Null or empty extras are never treated as duplicates and are not remembered.
        if (TextUtils.isEmpty(extras)) {
            return false;
        }
        // A repeat does not move the entry, so eviction follows first arrival, not last sighting.
        if (recent.contains(extras)) {
            return true;
        }
        recent.add(extras);
        // With 50 entries stored, a 51st distinct value is added and the oldest one is removed, so
        // the size stays at 50.
        if (recent.size() > MAX_RECENT) {
            recent.remove(recent.iterator().next());
        }
        return false;
    }

    /** Notes that a group push arrived on a channel. */
    public void recordGroup(String messageId, String tag) {
        PushLogger.verbose("group push " + messageId + " on " + tag);
        // A single key is used, so each call overwrites the previous record with "messageId,tag".
        PreferenceStore.getInstance().setString("push_group_last", messageId + "," + tag);
    }

    public void storeGroupInfo(String messageId, String tag, String token) {
        // One key per message id; a null token is stored as empty, giving "tag,".
        PreferenceStore.getInstance().setString("push_group_" + messageId, tag + "," + (token == null ? "" : token));
    }

    /** Sends the channel's token to the message centre. */
    public void reportToken(int pushType) {
        PushChannel c = getChannel(pushType);
        // Nothing is sent for an unknown type or a channel without a token.
        if (c == null || TextUtils.isEmpty(c.token)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pushType", pushType);
            json.put("token", c.token);
            json.put("tags", PushTags.tagFor(pushType));
            // The request runs on the IO scheduler and this method returns before it finishes;
            // success and failure are only logged.
            MCenterApiProxy.reportToken2(json).subscribeOn(Schedulers.io()).subscribe(
                    r -> PushLogger.verbose("token reported for " + pushType),
                    e -> PushLogger.verbose("token report failed: " + e.getMessage()));
        } catch (Exception e) {
            // Covers a JSONException from put and any failure while building the request.
            PushLogger.verbose("token report failed: " + e.getMessage());
        }
    }
}
