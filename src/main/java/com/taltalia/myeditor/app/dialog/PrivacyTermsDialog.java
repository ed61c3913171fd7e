/*
 * Customizes the privacy policy dialog with texts from string resources. The description and
 * dialog title are read from the activity on each call. The privacy and protocol titles are loaded
 * once in the constructor and can be replaced through their setters.
 */
package com.taltalia.myeditor.app.dialog;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;

public final class PrivacyTermsDialog extends PrivacyPolicyDialog {
    private final FragmentActivity activity;
    private String privacyText;
    private String renewPrivacyPolicy;

    public PrivacyTermsDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
        String string = fragmentActivity.getString(R.string.xiaoying_str_setting_about_privacy_text4);
        this.privacyText = string;
        String renewString = fragmentActivity.getString(R.string.iap_vip_renew_privacy_policy);
        this.renewPrivacyPolicy = renewString;
    }

    @Override
    public String getDesc() {
        return this.activity.getString(R.string.xiaoying_str_dialog_gp_desc);
    }

    @Override
    public String getDialogTitle() {
        return this.activity.getString(R.string.xiaoying_str_studio_login_privacy);
    }

    @Override
    public String getPrivacyTitle() {
        // renewPrivacyPolicy backs the privacy title and privacyText backs the protocol title, so
        // keep each getter paired with its setter.
        return this.renewPrivacyPolicy;
    }

    @Override
    public String getProtocolTitle() {
        return this.privacyText;
    }

    @Override
    public void setPrivacyTitle(String privacyTitle) {
        this.renewPrivacyPolicy = privacyTitle;
    }

    @Override
    public void setProtocolTitle(String protocolTitle) {
        this.privacyText = protocolTitle;
    }
}
