package com.taltalia.myeditor.app.userstate;

import com.taltalia.myeditor.app.util2.AppLaunchHelper;

/**
 * The user's state as a short flag for support and feedback: "new" on the first days of use,
 * "active" afterwards.
 */
public class UserStateManager {

    private static final UserStateManager INSTANCE = new UserStateManager();

    public static UserStateManager getInstance() {
        return INSTANCE;
    }

    public String getUserFlag() {
        return AppLaunchHelper.getLaunchCount() <= 3 ? "new" : "active";
    }
}
