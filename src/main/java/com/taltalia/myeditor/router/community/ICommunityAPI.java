package com.taltalia.myeditor.router.community;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Single;

/**
 * The community module's data API (activities, video descriptions, user business data); looked
 * up through ARouter.
 */
public interface ICommunityAPI extends IProvider {

    /** The hashtag title of an activity. */
    String getActivityTag(Activity activity, String activityId);

    void updateCommVideoDesc(String puid, String pver, String desc);

    /** Loads how to take part in an activity; emits the activity's join code. */
    Single<String> getActivityJoinInfo(String activityId);

    void saveUserBusinessInfo(String auid, String businessJson);

    void saveUserVideoCreatorInfo(String auid, String videoCreatorInfo);

    void saveUserSvipInfo(String auid, int userSvipFlag);

    /** Whether sign-in by Chinese phone number is offered. */
    boolean getChinaPhoneLogin();

    /** Opens the community message centre on the given tab (home template tab's message icon). */
    void launchMessageActivity(Activity activity, int tabIndex);

    /** Unread community messages over all tabs (the home template tab's red dot). */
    int getTotalUnreadMessageCount();
}
