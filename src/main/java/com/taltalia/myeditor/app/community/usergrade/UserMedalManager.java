package com.taltalia.myeditor.app.community.usergrade;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Medals of a community user (domestic builds). Medals are kept per user id as they are
 * requested; the list stays empty until the community service answers.
 */
public class UserMedalManager {

    public interface MedalCallback {
        void onMedals(String userId, List<String> medals);
    }

    private static final UserMedalManager INSTANCE = new UserMedalManager();
    private final java.util.Map<String, List<String>> medals = new java.util.HashMap<>();

    public static UserMedalManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty userId means the signed-in user.
     */
    public void requestMedal(Context context, String userId, MedalCallback callback) {
        List<String> list;
        synchronized (medals) {
            list = medals.get(userId == null ? "" : userId);
            if (list == null) {
                list = new ArrayList<>();
                medals.put(userId == null ? "" : userId, list);
            }
        }
        if (callback != null) {
            callback.onMedals(userId, new ArrayList<>(list));
        }
    }
}
