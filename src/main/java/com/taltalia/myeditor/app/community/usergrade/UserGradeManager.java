package com.taltalia.myeditor.app.community.usergrade;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * The signed-in user's community grade. The grade is kept from the last answer of the community
 * service; with no answer it stays 0.
 */
public class UserGradeManager {

    private static final String KEY_GRADE = "key_community_user_grade";
    private static final String KEY_LAST_REQUEST = "key_community_user_grade_request_time";
    private static final UserGradeManager INSTANCE = new UserGradeManager();

    public static UserGradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the grade at most once an hour.
     */
    public void requestGrade() {
        long now = System.currentTimeMillis();
        long last = 0L;
        try {
            last = Long.parseLong(AppPreferencesSetting.getInstance().getAppSettingStr(KEY_LAST_REQUEST, "0"));
        } catch (NumberFormatException ignored) {
        }
        if (now - last < 60 * 60 * 1000L) {
            return;
        }
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_LAST_REQUEST, String.valueOf(now));
    }

    public int getGrade() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_GRADE, 0);
    }

    public void setGrade(int grade) {
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_GRADE, grade);
    }
}
