/*
 * Service contract that DomesticAPIProxy looks up: an init call, privacy and user-protocol
 * dialogs, agreement flags and their URLs. Extending IProvider lets the router library supply the
 * implementation.
 */
package com.taltalia.myeditor.router.domestic;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.privacy.IDialogDismissListener;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;

public interface IDomesticAPI extends IProvider {
    void initBugly(Context context);

    void showPrivacyDialog(FragmentActivity activity, int transitionType, IPrivacyListener listener);

    boolean isAgreePrivacy();

    void setAgreePrivacyAndUserProtocol();

    boolean isAgreeUserProtocol();

    void setAgreeUserProtocol();

    String getPrivacyUrl();

    String getUserProtocolUrl();

    void showPrivacySecondConfirmDialog(FragmentActivity activity, IPrivacyListener listener, IDialogDismissListener dialogDismissListener);
}
