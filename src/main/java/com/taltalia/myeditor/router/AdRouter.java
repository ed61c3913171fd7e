package com.taltalia.myeditor.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the membership (VIP) screens of the purchase module.
 */
public class AdRouter extends BaseRouter {

    private static final String BASE_URL = "/XYIap/";
    /** The premium home (VipHomeNewActivity). */
    public static final String VIP_HOME_URL = BASE_URL + "VipHome";
    /** The membership page with the goods to buy or renew (VipMembershipActivity). */
    public static final String VIP_MEMBERSHIP_URL = BASE_URL + "VipMembership";
    public static final String VIP_MANAGE_URL = BASE_URL + "VipManage";
    public static final String VIP_CANCEL_URL = BASE_URL + "VipSubscribeCancelConfirm";
    public static final String VIP_EXCHANGE_URL = BASE_URL + "VipExchange";

    public static final String VIP_NOTICE_IS_FROM_BUY = "vip_notice_is_from_buy";
    public static final String EXTRA_VIP_FROM = "intent_key_vip_from";
    public static final String EXTRA_VIP_FUNCTION = "intent_key_vip_function";
    public static final String EXTRA_VIP_TTID = "intent_key_vip_ttid";

    /**
     * From an activity the page can answer with requestCode; from another context it starts in a
     * new task and nothing comes back.
     */
    private static void navigate(Context context, Postcard postcard, int requestCode) {
        if (context instanceof Activity) {
            postcard.navigation((Activity) context, requestCode);
        } else {
            postcard.navigation(context);
        }
    }

    public static void launchVipRenew(Context context) {
        launchVipRenew(context, null, -1);
    }

    public static void launchVipRenew(Context context, String from, int requestCode) {
        navigate(context, ARouter.getInstance().build(VIP_MEMBERSHIP_URL)
                .withString(EXTRA_VIP_FROM, from), requestCode);
    }

    /**
     * The renew page of the older versions; this build has one membership page for both.
     */
    public static void launchVipLegacyRenew(Context context, String from, int requestCode) {
        launchVipRenew(context, from, requestCode);
    }

    /**
     * The premium home, opened for a VIP function (function, ttid) from a place (from).
     */
    public static void launchVipHome(Context context, String function, String ttid, int requestCode, String from) {
        navigate(context, ARouter.getInstance().build(VIP_HOME_URL)
                .withString(EXTRA_VIP_FUNCTION, function)
                .withString(EXTRA_VIP_TTID, ttid)
                .withString(EXTRA_VIP_FROM, from), requestCode);
    }

    public static void launchVipManage(Activity activity, boolean fromBuyNotice) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), VIP_MANAGE_URL)
                .withBoolean(VIP_NOTICE_IS_FROM_BUY, fromBuyNotice)
                .navigation(activity);
    }

    /**
     * The confirmation answers "VIP_SUBSCRIBE_CANCEL_CONFIRM_CLICK" to onActivityResult.
     */
    public static void launchVipCancel(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), VIP_CANCEL_URL)
                .navigation(activity, requestCode);
    }

    public static void launchVipExchange(Activity activity) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), VIP_EXCHANGE_URL)
                .navigation(activity);
    }
}
