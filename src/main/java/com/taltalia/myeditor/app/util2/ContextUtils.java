package com.taltalia.myeditor.app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.LoginRouter;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

/**
 * Pages the purchase and template modules open through the app: sign-in, the premium page, a
 * project, and checks on the context's state.
 */
public class ContextUtils {

    /**
     * The sign-in page, for a purchase that needs an account.
     */
    public static void startPageForRequest(Activity activity, int requestCode) {
        if (activity != null) {
            LoginRouter.startSettingBindAccountActivity(activity, "iap_" + requestCode);
        }
    }

    /**
     * The sign-in page, opened from the persona (profile) entry or from a purchase.
     */
    public static void startPage(Activity activity, int requestCode, boolean isPersona) {
        if (activity != null) {
            LoginRouter.startSettingBindAccountActivity(activity, isPersona ? "persona" : "iap_" + requestCode);
        }
    }

    /**
     * Opens the project in the editor; a negative id goes back to the home page to start a new one.
     */
    public static void startProjectPage(Activity activity, long projectId) {
        if (activity == null) {
            return;
        }
        if (projectId < 0) {
            AppRouter.showMainPage(activity, false);
        } else {
            EditorXRouter.launchEditorActivity(activity, false, projectId);
        }
    }

    /**
     * The premium page, with where it was opened from.
     */
    public static void openVipPage(Context context, int from, String function) {
        if (context != null) {
            AdRouter.launchVipHome(context, function, null, -1, String.valueOf(from));
        }
    }

    /**
     * Whether the user's country is known (country-dependent goods can be shown).
     */
    public static boolean isCountryAvailable(Context context) {
        return !TextUtils.isEmpty(AppStateModel.getInstance().getCountryCode());
    }

    public static boolean isActivityDestroyed(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return context == null;
    }
}
