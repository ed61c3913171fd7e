/*
 * Full-screen dialog that hosts one help view, chosen at construction. It forwards back presses,
 * dismiss listeners, pause, resume and goods reloads to that view through DialogHelpView. The
 * overridden show only asks the view to show itself. showAndRegister actually displays the dialog
 * and registers it on EventBus, and dismiss unregisters it, so those two calls pair up. While
 * registered, each PurchaseStatusHolder event is delivered on the main thread and makes the view
 * reload its goods.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.SystemUtils;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.prefs.IapPreferences;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.result.PurchaseStatusHolder;

import org.greenrobot.eventbus.ThreadMode;

public class HomeHelpDialog extends Dialog {
    private final DialogHelpView helpView;

    public HomeHelpDialog(Context context) {
        super(context, R.style.vivavideo_iap_dialog_com_style);
        Window window = getWindow();
        if (window != null) {
            // Zero decor padding together with MATCH_PARENT width and height lets the content fill
            // the whole window.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // In China the standard view is always used. Elsewhere FeatureConfig.batchSize picks the
        // view: 1 gives the big-title view, 3 the dark-type view and any other value the standard
        // view. Only the two alternative views get the extra window flags.
        if (IapManager2.getInstance().isInChina()) {
            helpView = new HomeHelpView(context, this);
        } else {
            if (FeatureConfig.batchSize == 1) {
                addWindowFlags(window);
                helpView = new HomeHelpViewBigTitle(context, this);
            } else if (FeatureConfig.batchSize == 3) {
                addWindowFlags(window);
                helpView = new HomeHelpViewDarkType(context, this);
            } else {
                helpView = new HomeHelpView(context, this);
            }
        }
        // Each chosen class is both a DialogHelpView and a View, which this cast relies on.
        setContentView((View) helpView);
    }

    private void addWindowFlags(Window window) {
        if (window != null) {
            // Devices matched by any of the four SystemUtils checks get a translucent status bar;
            // all other devices go fullscreen.
            window.addFlags(SystemUtils.isSanxing()
                    || SystemUtils.isXiaomi()
                    || SystemUtils.isHuawei()
                    || SystemUtils.isVivo() ?
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    : WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setHomeDialogShown(boolean forView) {
        // Stores the inverse of forView, so passing true writes false.
        IapPreferences.getInstance().setBoolean("home_dialog_shown", !forView);
    }

    void showAndRegister() {
        // Calls the superclass show directly, because the overridden show only delegates to the
        // help view.
        super.show();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public void dismiss() {
        // Unregisters before dismissing, so no reload event reaches a closed dialog; the tracker
        // is notified on every dismiss.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        IapTracker.onDialogDismissed();
        super.dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (helpView != null) {
            helpView.setOnDismissListener(listener);
        }
    }

    @Override
    public void hide() {
        // Hiding fully dismisses the dialog, and only while it is showing; any exception from
        // dismiss is swallowed.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the view with isExit false instead of closing the dialog directly.
        helpView.handleBack(false);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsReload(PurchaseStatusHolder holder) {
        helpView.reloadGoods();
    }

    public void onPause() {
        // Only the dark-type view receives pause and resume; other views never see them.
        if (helpView instanceof HomeHelpViewDarkType) {
            ((HomeHelpViewDarkType) helpView).onPause();
        }
    }

    public void onResume() {
        if (helpView instanceof HomeHelpViewDarkType) {
            ((HomeHelpViewDarkType) helpView).onResume();
        }
    }

    @Override
    public void show() {
        helpView.show();
    }

    interface DialogHelpView {
        void show();
        void reloadGoods();
        void handleBack(boolean isExit);
        void setOnDismissListener(DialogInterface.OnDismissListener listener);
    }
}
