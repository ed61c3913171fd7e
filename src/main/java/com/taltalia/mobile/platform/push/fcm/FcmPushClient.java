/*
 * Push channel of type 6 backed by Firebase Cloud Messaging. initialize checks Google Play
 * services and gets the instance token, either at once or through an async listener that later
 * marks the channel ready. updateTags joins the requested tags with the channel's default tag and
 * persists that set in PreferenceStore. It also compares the set with the previously stored one
 * and turns the result into topic subscribe and unsubscribe calls on a background thread. The
 * inherited token and ready fields are also written by XYFirebaseMessagingService when Firebase
 * issues a new token.
 */
package com.taltalia.mobile.platform.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.push.PushTags;
import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.mobile.component.push.log.PushLogger;
import com.taltalia.mobile.component.push.base.PreferenceStore;
import com.taltalia.mobile.component.push.base.PushChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmPushClient extends PushChannel {
    /**
     * A tag becomes a topic only if it is 1 to 900 characters drawn from letters, digits and
     * -_.~%; other tags are skipped silently.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    @Override
    public int getPushType() {
        // Push type 6 is the same id that XYFirebaseMessagingService uses to look this channel up
        // and to tag incoming messages.
        return 6;
    }

    @Override
    protected void retryGetToken() {

    }

    @Override
    public void updateTags(final Context context, String tag, LinkedHashSet<String> vals) {
        LinkedHashSet<String> tags = new LinkedHashSet<>();
        // The channel's default tag is always first, so the stored set is never empty and always
        // overlaps with the next call's set.
        tags.add(PushTags.tagFor(getPushType()));
        if (vals != null && !vals.isEmpty()) {
            tags.addAll(vals);
        }
        // findStaleTags must run before syncTags because it also overwrites the stored list with
        // the new tags.
        LinkedHashSet<String> toDeleteTags = findStaleTags(tags);
        syncTags(tags, toDeleteTags);
    }

    private void syncTags(final LinkedHashSet<String> toAddTags, final LinkedHashSet<String> toRemoveTags) {

        // Topic calls run on a new thread, so updateTags returns before any subscription is
        // requested.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String toRemoves = "";
                for (String tag : toRemoveTags) {
                    if (tag != null) {
                        try {
                            if (TAG_PATTERN.matcher(tag).matches()) {
                                toRemoves += (tag) + ",";
                                // Removals are issued before additions, so a tag in both sets ends
                                // up subscribed.
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + tag);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                PushLogger.verbose("FCM: remove push tag : " + toRemoves);
                String toAdds = "";
                for (String tag : toAddTags) {
                    if (tag != null) {
                        try {
                            if (TAG_PATTERN.matcher(tag).matches()) {
                                toAdds += (tag) + ",";
                                FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + tag);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                PushLogger.verbose("FCM: set push tag : " + toAdds);
            }
        }).start();

    }

    // Stores the given tags and returns the previously stored ones that are no longer present
    private LinkedHashSet<String> findStaleTags(LinkedHashSet<String> tags) {
        LinkedHashSet<String> deletedTags = new LinkedHashSet<>();

        Map<String, String> lastTagsMap = new HashMap<>();
        Map<String, String> tagsMap = new HashMap<>();
        String lastTagListStr = PreferenceStore.getInstance().getString("pushclient_key_last_tag_list", "");
        PushLogger.verbose("FCM: lastTagList === " + lastTagListStr);
        try {
            JSONObject curTagListObj = new JSONObject();
            for (String tag : tags) {
                tagsMap.put(tag, "");
                curTagListObj.put(tag, "");
            }
            PreferenceStore.getInstance().setString("pushclient_key_last_tag_list", curTagListObj.toString());

            // An empty or missing stored value counts as no previous tags, which yields an empty
            // result.
            JSONObject lastTagListObj = TextUtils.isEmpty(lastTagListStr) ? new JSONObject() : new JSONObject(lastTagListStr);
            Iterator iterator = lastTagListObj.keys();
            while (iterator.hasNext()) {
                lastTagsMap.put((String) iterator.next(), "");
            }

            Set<String> deletedKeySet = lastTagsMap.keySet();
            // removeAll mutates lastTagsMap's key set in place. Old tags are returned only when at
            // least one of them is still current. Example: stored {default,a,b}, current
            // {default,c} → removeAll drops default and returns true, result {a,b}.
            if (deletedKeySet.removeAll(tagsMap.keySet()))
                for (String key : deletedKeySet)
                    deletedTags.add(key);
        } catch (Exception e) {
        }
        return deletedTags;
    }

    @Override
    public boolean initialize(Context context) {
        try {
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            // Zero is ConnectionResult.SUCCESS; any other status means Play services are unusable,
            // so the channel reports failure.
            if (result != 0) {
                return false;
            }
            token = FirebaseInstanceId.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Reports only when no token was held before this completion; the report
                        // happens before the new token is assigned.
                        if (TextUtils.isEmpty(token)) {
                            PushManager.getInstance().reportToken(getPushType());
                        }
                        token = task.getResult().getToken();
                        ready = true;
                    }
                });
            } else {
                ready = true;
            }
        } catch (Throwable e) {
            return false;
        }
        // Returns true even while the async token fetch is pending; ready is set only once it
        // succeeds.
        return true;
    }

    @Override
    public String getToken(Context context) {
        return token;
    }
}
