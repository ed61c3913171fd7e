/*
 * Holds references to the views of a settings screen. bindViews fills them from a root view, and
 * setClickListener then wires them to one shared click listener, so callers must run bindViews
 * first. bindViews looks up every field by resource id and also gives the three SwitchCompat
 * toggles a common track tint for their checked and unchecked states. The fields are
 * package-private, so code in the same package reads and updates them directly; only a few of them
 * are treated as possibly absent from the layout.
 */
package com.taltalia.myeditor.app.setting;

import androidx.appcompat.widget.SwitchCompat;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ui.Switch;

class SettingViewHolder {
    /**
     * Row containers. All but followSnsTitleLayout receive the shared listener in setClickListener
     * without a null check, so those nine ids must exist in whatever layout bindViews reads.
     */
    RelativeLayout aboutVivaLayout;
    RelativeLayout privacyLayout;
    RelativeLayout hideLocationLayout;
    RelativeLayout youngerModeLayout;
    RelativeLayout hardwareAccLayout;
    RelativeLayout watermarkShowLayout;
    RelativeLayout followSnsTitleLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout saveLocationLayout;
    RelativeLayout feedbackAndServiceLayout;

    /**
     * Labels and tappable text rows. loginStateText, watermarkShowText, saveLocationDesc,
     * saveLocationContent, feedbackText, aboutVivaNewFlag and localeValueText are bound but never
     * given the click listener; every other TextView here gets it, accountMgrText only when
     * non-null.
     */
    TextView loginStateText;
    TextView receiveNotificationText;
    TextView bindSnsText;
    TextView imText;
    TextView blackListText;
    TextView watermarkShowText;
    TextView saveLocationDesc;
    TextView saveLocationContent;
    TextView cameraOrientationText;
    TextView internationalSnsText;
    TextView recommendVivaText;
    TextView toBeVipText;
    TextView restorePurchasesText;
    TextView privateClauseText;
    TextView shareAppText;
    TextView loginOutText;
    TextView followInstagramText;
    TextView feedbackText;
    TextView followFacebookText;
    TextView followTwitterText;
    TextView followLineText;
    TextView bindAccountText;
    TextView aboutVivaNewFlag;
    TextView localeValueText;
    TextView networkText;
    TextView collectionPermText;
    TextView deleteUsageDataText;
    /**
     * May be null after bindViews when the layout lacks setting_account_mgr; setClickListener
     * checks for that before registering it.
     */
    TextView accountMgrText;

    /**
     * Of these, setClickListener registers chooseLocaleLayout unconditionally and adLayout and
     * userLoginLayout only when found. privacyContentLayout, loginOutLayout, dataCollectionLayout
     * and accountMgrLayout are bound but get no listener here.
     */
    LinearLayout privacyContentLayout;
    LinearLayout loginOutLayout;
    LinearLayout userLoginLayout;
    LinearLayout chooseLocaleLayout;
    LinearLayout adLayout;
    LinearLayout dataCollectionLayout;
    LinearLayout accountMgrLayout;

    /**
     * Toggles that bindViews tints with the shared checked/unchecked track colors, each only if
     * present; none of them gets the click listener here.
     */
    SwitchCompat hardwareAccSwitch;
    SwitchCompat adSwitch;
    SwitchCompat darkModeSwitch;

    /**
     * These use the app's own Switch type and, unlike the SwitchCompat fields, are neither tinted
     * nor given the click listener in this class.
     */
    Switch youngerModeSwitch;
    Switch privacySwitch;
    Switch watermarkShowSwitch;
    Switch hideLocationSwitch;

    /**
     * backView, darkModeView and workModeView are registered with the click listener; newFlagView
     * is only bound.
     */
    View backView;
    View newFlagView;
    View workModeView;
    View darkModeView;

    /**
     * Registers one listener on every clickable view, so the listener must tell the sources apart
     * by the View it is passed. bindViews must have run first, because an unguarded call on a null
     * field throws NullPointerException; every view except adLayout, userLoginLayout and
     * accountMgrText is required to exist. Calling this again replaces the earlier listener on
     * each view, since a View holds a single OnClickListener.
     */
    void setClickListener(View.OnClickListener clickListener) {
        aboutVivaLayout.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        darkModeView.setOnClickListener(clickListener);
        workModeView.setOnClickListener(clickListener);
        receiveNotificationText.setOnClickListener(clickListener);
        bindSnsText.setOnClickListener(clickListener);
        imText.setOnClickListener(clickListener);
        blackListText.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
        watermarkShowLayout.setOnClickListener(clickListener);
        hardwareAccLayout.setOnClickListener(clickListener);
        cameraOrientationText.setOnClickListener(clickListener);
        internationalSnsText.setOnClickListener(clickListener);
        recommendVivaText.setOnClickListener(clickListener);
        toBeVipText.setOnClickListener(clickListener);
        shareAppText.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        feedbackAndServiceLayout.setOnClickListener(clickListener);
        restorePurchasesText.setOnClickListener(clickListener);
        privateClauseText.setOnClickListener(clickListener);
        hideLocationLayout.setOnClickListener(clickListener);
        loginOutText.setOnClickListener(clickListener);
        followInstagramText.setOnClickListener(clickListener);
        followFacebookText.setOnClickListener(clickListener);
        followTwitterText.setOnClickListener(clickListener);
        followLineText.setOnClickListener(clickListener);
        saveLocationLayout.setOnClickListener(clickListener);
        chooseLocaleLayout.setOnClickListener(clickListener);
        // The ad row, user login row and account manager text may be missing from the layout, so
        // these three are registered only when bindViews found them.
        if (null != adLayout) {
            adLayout.setOnClickListener(clickListener);
        }
        collectionPermText.setOnClickListener(clickListener);
        deleteUsageDataText.setOnClickListener(clickListener);
        bindAccountText.setOnClickListener(clickListener);
        networkText.setOnClickListener(clickListener);
        youngerModeLayout.setOnClickListener(clickListener);
        if (null != userLoginLayout) {
            userLoginLayout.setOnClickListener(clickListener);
        }
        if (null != accountMgrText) {
            accountMgrText.setOnClickListener(clickListener);
        }
    }

    /**
     * Resolves each field from rootView by id. findViewById searches rootView and its descendants
     * and returns null when the id is absent. Its generic result is cast to the field's type, so a
     * view of another class under that id fails here with ClassCastException. This must run before
     * setClickListener; running it again on another root replaces every reference.
     */
    void bindViews(View rootView) {
        backView = rootView.findViewById(R.id.setting_back);
        darkModeView = rootView.findViewById(R.id.ll_dark_mode);
        darkModeSwitch = rootView.findViewById(R.id.swDark);
        workModeView = rootView.findViewById(R.id.imgview_workmode);
        userLoginLayout = rootView.findViewById(R.id.setting_user_login);
        loginStateText = rootView.findViewById(R.id.setting_login_state);
        receiveNotificationText = rootView.findViewById(R.id.setting_receive_notification_text);
        bindSnsText = rootView.findViewById(R.id.setting_bind_sns_text);
        privacyContentLayout = rootView.findViewById(R.id.setting_privacy_content_ll);
        hideLocationLayout = rootView.findViewById(R.id.setting_hide_location_rl);
        hideLocationSwitch = rootView.findViewById(R.id.setting_hide_location_checkbox);
        imText = rootView.findViewById(R.id.setting_im_text);
        blackListText = rootView.findViewById(R.id.setting_black_list_text);
        privacyLayout = rootView.findViewById(R.id.setting_privacy_rl);
        privacySwitch = rootView.findViewById(R.id.setting_privacy_checkbox);
        watermarkShowLayout = rootView.findViewById(R.id.setting_watermark_show_rl);
        watermarkShowSwitch = rootView.findViewById(R.id.setting_watermark_show_checkbox);
        watermarkShowText = rootView.findViewById(R.id.setting_watermark_show_text);
        hardwareAccLayout = rootView.findViewById(R.id.setting_hardware_acc_rl);
        hardwareAccSwitch = rootView.findViewById(R.id.setting_hardware_acc_checkbox);
        saveLocationDesc = rootView.findViewById(R.id.setting_save_location_desc);
        saveLocationContent = rootView.findViewById(R.id.setting_save_location_content);
        cameraOrientationText = rootView.findViewById(R.id.setting_camera_orientation_text);
        internationalSnsText = rootView.findViewById(R.id.setting_international_sns_text);
        recommendVivaText = rootView.findViewById(R.id.setting_recommend_viva_text);
        toBeVipText = rootView.findViewById(R.id.setting_to_be_vip_text);
        restorePurchasesText = rootView.findViewById(R.id.setting_restore_purchases_text);
        privateClauseText = rootView.findViewById(R.id.setting_private_clause);
        shareAppText = rootView.findViewById(R.id.setting_share_app_text);

        loginOutLayout = rootView.findViewById(R.id.setting_login_out_ll);
        loginOutText = rootView.findViewById(R.id.setting_login_out_text);

        followSnsTitleLayout = rootView.findViewById(R.id.setting_follow_sns_rl_title);
        followInstagramText = rootView.findViewById(R.id.setting_follow_sns_instagram_text);
        feedbackText = rootView.findViewById(R.id.setting_feedback_text);
        followFacebookText = rootView.findViewById(R.id.setting_follow_sns_facebook_text);
        followTwitterText = rootView.findViewById(R.id.setting_follow_sns_twitter_text);
        followLineText = rootView.findViewById(R.id.setting_follow_sns_line_text);

        feedbackLayout = rootView.findViewById(R.id.setting_feedback_rl);
        feedbackAndServiceLayout = rootView.findViewById(R.id.rl_feedback_and_service);
        newFlagView = rootView.findViewById(R.id.viewNewFlag);
        bindAccountText = rootView.findViewById(R.id.setting_bind_account);
        youngerModeLayout = rootView.findViewById(R.id.setting_younger_mode_rl);
        youngerModeSwitch = rootView.findViewById(R.id.setting_younger_mode_checkbox);
        adSwitch = rootView.findViewById(R.id.setting_ad_checkbox);
        saveLocationLayout = rootView.findViewById(R.id.setting_save_location_rl);
        aboutVivaLayout = rootView.findViewById(R.id.setting_about_viva_ll);
        aboutVivaNewFlag = rootView.findViewById(R.id.setting_about_viva_new_flag);
        chooseLocaleLayout = rootView.findViewById(R.id.setting_ll_choose_locale);
        adLayout = rootView.findViewById(R.id.setting_ll_ad);
        localeValueText = rootView.findViewById(R.id.setting_locale_value);
        networkText = rootView.findViewById(R.id.setting_network_text);
        dataCollectionLayout = rootView.findViewById(R.id.layout_data_collection);
        collectionPermText = rootView.findViewById(R.id.tv_collection_perm);
        deleteUsageDataText = rootView.findViewById(R.id.tv_delete_usage_data);
        accountMgrText = rootView.findViewById(R.id.setting_account_mgr);
        accountMgrLayout = rootView.findViewById(R.id.setting_account_mgr_layout);

        // Track colors are picked by state. Android uses the first state spec that matches, so the
        // empty spec must stay last as the fallback. A checked switch matches {state_checked} and
        // gets the first color; an unchecked one fails that spec, falls through to {} and gets the
        // second. Both color ints come from ViewKt.getResColor with rootView's context.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{},
                },
                new int[]{
                        ViewKt.getResColor(rootView.getContext(), R.color.veds_color_fill_blue_50), //设置选中状态的颜色
                        ViewKt.getResColor(rootView.getContext(), R.color.veds_mode_bg_black_3)//设置未选中状态的颜色
                }
        );
        // Each switch is tinted only if its id was found, so a layout without one of them skips
        // that switch instead of failing.
        if (null != hardwareAccSwitch) {
            hardwareAccSwitch.setTrackTintList(csl);
        }
        if (null != adSwitch) {
            adSwitch.setTrackTintList(csl);
        }
        if (null != darkModeSwitch) {
            darkModeSwitch.setTrackTintList(csl);
        }
    }
}
