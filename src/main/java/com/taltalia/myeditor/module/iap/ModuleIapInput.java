package com.taltalia.myeditor.module.iap;

import android.app.Activity;
import android.view.View;

/**
 * What the purchase module asks of the app beyond VipPageHost: feedback, login prompts, a loading
 * indicator, network checks, language and strings. IapManager2 answers it.
 */
public interface ModuleIapInput extends VipPageHost {

    String getlangCode();

    String getLocalizedString(String key);

    /** True when connected; with showTip a toast tells the user otherwise. */
    boolean checkNetwork(boolean showTip);

    boolean isCustomFeedback();

    void launchFeedback(Activity activity);

    void launchFeedbackPage(Activity activity, long templateId);

    void gotoLogin();

    void showLoginDialog(Activity activity, View.OnClickListener onLoggedIn);

    void showLoading(Activity activity, boolean cancelable);

    void hideLoading();

    void onGoodsPurchased(String goodsId);

    /** The local-broadcast action sent after a restore of purchases finished. */
    String getRestoreAction();
}
