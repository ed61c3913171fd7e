/*
 * Turns a numeric share-target code into the display name and icon drawable used in the share
 * list. Both methods walk the same chain of code comparisons and fall through to the generic
 * "more" string and drawable, so an unknown code, such as 100 from the default lists, still
 * renders. Names are read from string resources through the application instance, so they follow
 * the app's current locale, while icons are returned as resource ids for the caller to load. A new
 * target needs a branch in both methods, or its name and icon fall out of step.
 */
package com.taltalia.myeditor.sns.share;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;

public class ShareSnsInfoMgr {
    /**
     * Codes 55, 56, 37, 40, 57, 4, 1 and 10 are handled here even though none of
     * DefaultShareSnsListMgr's regional lists contain them.
     */
    public static String getSnsName(int snsCode) {
        String name;

        if (snsCode == 28) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_facebook);
        } else if (snsCode == 31) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_instagram);
        } else if (snsCode == 38) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_line);
        } else if (snsCode == 7) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_community_account_wechat);
        } else if (snsCode == 6) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_studio_sns_app_weixin_pyq);
        } else if (snsCode == 1) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_community_account_weibo);
        } else if (snsCode == 29) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_twitter);
        } else if (snsCode == 50) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_studio_sns_app_douyin);
        } else if (snsCode == 26) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_youtube);
        } else if (snsCode == 32) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_whatsapp);
        } else if (snsCode == 33) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_messenger);
        } else if (snsCode == 11) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_forward_to_qq_notrans);
        } else if (snsCode == 10) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_studio_sns_app_qzone);
        } else if (snsCode == 43) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_kakaotalk);
        } else if (snsCode == 55) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_whatsapp_status);
        } else if (snsCode == 56) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_com_intl_share_likee);
        } else if (snsCode == 37) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_community_account_snapchat);
        } else if (snsCode == 40) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_studio_sns_app_vk);
        } else if (snsCode == 57) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_sns_kuaishou);
        } else if (snsCode == 4) {
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_studio_sns_app_email);
        }  else if (snsCode == 54) {
            // Code 54 is the only target whose name is a fixed literal rather than a string
            // resource, so it does not change with the app's language.
            name = "TikTok";
        } else {
            // Fallback for 100 and any code not matched above; it pairs with the "more" icon
            // chosen in getSnsResId.
            name = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_studio_sns_more);
        }

        return name;
    }

    /**
     * Returns a drawable resource id rather than a Drawable, so the caller loads it
     * (SnsShareItemViewHolder passes it to setImageResource); the branches follow the same code
     * order as getSnsName.
     */
    public static int getSnsResId(int snsCode) {
        int resId;

        if (snsCode == 28) {
            resId = R.drawable.editor_icon_share_fb;
        } else if (snsCode == 31) {
            resId = R.drawable.editor_icon_share_ins;
        } else if (snsCode == 38) {
            resId = R.drawable.editor_icon_share_line;
        } else if (snsCode == 7) {
            resId = R.drawable.editor_icon_share_wechat;
        } else if (snsCode == 6) {
            resId = R.drawable.editor_icon_share_wechat_circle;
        } else if (snsCode == 1) {
            resId = R.drawable.editor_icon_share_weibo;
        } else if (snsCode == 29) {
            resId = R.drawable.editor_icon_share_twitter;
        } else if ((snsCode == 50) || (snsCode == 54)) {
            resId = R.drawable.editor_icon_share_douyin;
        } else if (snsCode == 26) {
            resId = R.drawable.editor_icon_share_youtube;
        } else if (snsCode == 32) {
            resId = R.drawable.editor_icon_share_whatsapp;
        } else if (snsCode == 33) {
            resId = R.drawable.editor_icon_share_fb_message;
        } else if (snsCode == 11) {
            resId = R.drawable.editor_icon_share_qq;
        } else if (snsCode == 10) {
            // Codes 10 and 43 use drawables from the v4_xiaoying_com set, and codes 37 and 4 use
            // the comm_share set, while the others use editor_icon_share drawables.
            resId = R.drawable.v4_xiaoying_com_qzone_relay;
        } else if (snsCode == 43) {
            resId = R.drawable.v4_xiaoying_com_kakaotalk_relay;
        } else if (snsCode == 55) {
            resId = R.drawable.editor_icon_share_whatsapp_status;
        } else if (snsCode == 56) {
            resId = R.drawable.editor_icon_share_likee;
        } else if (snsCode == 37) {
            resId = R.drawable.comm_share_icon_snapchat_n;
        } else if (snsCode == 40) {
            resId = R.drawable.editor_icon_share_vk;
        } else if (snsCode == 57) {
            resId = R.drawable.editor_icon_share_kuaishou;
        } else if (snsCode == 4) {
            resId = R.drawable.comm_share_dialog_email_icon;
        } else {
            // Same fallback as getSnsName: code 100 and any unmatched code get the "more" icon, so
            // no code ends up without an image.
            resId = R.drawable.editor_icon_share_more;
        }

        return resId;
    }
}
