/*
 * Builds three kinds of permission dialogs for the helpers: a rationale dialog shown before a
 * request, an allow/deny dialog bound to a pending RequestHandle, and a settings dialog shown
 * after the system stops prompting. An integer request code picks the permission name, title and
 * body text, so a code no switch knows yields empty strings. Each show method returns null without
 * showing anything while the context is finishing. Otherwise it builds, shows and returns the
 * dialog, forwarding button clicks to View.OnClickListener callbacks with the pressed action
 * button as the view.
 */
package com.taltalia.myeditor.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.util.ActivityUtils;
import com.weldelix.component.permission.request.RequestHandle;

public class PermissionDialogs {

    // request codes: 0 storage, 1 location, 2 camera+mic, 3/7 camera, 4/5 mic, 6 phone
    private static String getPermissionName(int requestCode) {
        // Unknown codes fall through to an empty name. Codes 3 and 7 share the camera name, and 4
        // and 5 share the mic name.
        switch (requestCode) {
            case 0:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_storage);
            case 1:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_location);
            case 2:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_camera_and_mic);
            case 3:
            case 7:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_camera);
            case 4:
            case 5:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_mic);
            case 6:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_phone);
        }
        return "";
    }

    /**
     * The dialog is not cancelable, so the user must press the negative button (callbackCancel) or
     * the positive button (callbackOK); either callback may be null. The body is the settings
     * message, not the plain rationale.
     */
    public static MaterialDialog showPermissionDialog(int requestCode, final Context activity, final View.OnClickListener callbackOK, final View.OnClickListener callbackCancel) {
        if (ActivityUtils.isFinishing(activity))
            return null;

        String ok = activity.getString(com.taltalia.myeditor.R.string.xiaoying_permission_app_settings);
        MaterialDialog dialog = ConfirmDialog.createBuilder(activity, activity.getString(com.taltalia.myeditor.R.string.xiaoying_permission_not_now), ok)
                .title(buildTitle(requestCode, activity))
                .content(buildSettingsMessage(requestCode, activity))
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (callbackCancel != null) {
                            // The pressed action button is handed over as the View, which lets
                            // plain View.OnClickListener callbacks be reused.
                            callbackCancel.onClick(dialog.getActionButton(which));
                        }
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (callbackOK != null) {
                            callbackOK.onClick(dialog.getActionButton(which));
                        }
                    }
                })
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * The callback named callbackOK runs only on the negative button. The positive button calls
     * retry on the handle, and cancelling the dialog clears the handle's listener. Both of those
     * steps run only on API 23 and above, so on older versions the positive button and cancel do
     * nothing.
     */
    public static MaterialDialog showPermissionRequestDialog(int requestCode, final Context activity, final RequestHandle requestHandle, final View.OnClickListener callbackOK) {
        if (ActivityUtils.isFinishing(activity))
            return null;

        String ok = activity.getString(com.taltalia.myeditor.R.string.xiaoying_permission_allow);
        MaterialDialog dialog = ConfirmDialog.createBuilder(activity, activity.getString(com.taltalia.myeditor.R.string.xiaoying_permission_deny), ok)
                .title(buildTitle(requestCode, activity))
                .content(buildRationaleMessage(requestCode, activity))
                .typeface(Typeface.defaultFromStyle(Typeface.BOLD), null)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            requestHandle.clearListener();
                        }
                        if (callbackOK != null) {
                            callbackOK.onClick(dialog.getActionButton(which));
                        }
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            requestHandle.retry();
                        }
                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            requestHandle.clearListener();
                        }
                    }
                })
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Both overloads end in createRationaleDialog with hideCancel false. This one passes no cancel
     * listener, so cancelling the dialog notifies nobody.
     */
    public static MaterialDialog showRationaleDialog(final int requestCode, final Context activity, boolean cancelable, final View.OnClickListener callbackOK, final View.OnClickListener callbackCancel) {
        return showRationaleDialogWithCancel(requestCode, activity, cancelable, callbackOK, callbackCancel, null);
    }

    public static MaterialDialog showRationaleDialog(final int requestCode, final Context activity, boolean cancelable, final View.OnClickListener callbackOK, final View.OnClickListener callbackCancel, final DialogInterface.OnCancelListener callbackCancelCancel) {
        return showRationaleDialogWithCancel(requestCode, activity, cancelable, callbackOK, callbackCancel, callbackCancelCancel);
    }

    public static MaterialDialog showRationaleDialogWithCancel(final int requestCode, final Context activity, boolean cancelable, final View.OnClickListener callbackOK, final View.OnClickListener callbackCancel, final DialogInterface.OnCancelListener callbackCancelCancel) {
        return createRationaleDialog(requestCode, activity, cancelable, false, callbackOK, callbackCancel, callbackCancelCancel);
    }

    private static MaterialDialog createRationaleDialog(final int requestCode,
                                           final Context activity,
                                           boolean cancelable,
                                           boolean hideCancel,
                                           final View.OnClickListener callbackOK,
                                           final View.OnClickListener callbackCancel,
                                           final DialogInterface.OnCancelListener callbackCancelCancel) {
        if (ActivityUtils.isFinishing(activity))
            return null;


        String ok = activity.getString(com.taltalia.myeditor.R.string.xiaoying_permission_allow);
        String notOk = activity.getString(com.taltalia.myeditor.R.string.xiaoying_permission_deny);
        // Every caller here passes hideCancel as false, so the deny label is always supplied to
        // the builder.
        MaterialDialog dialog = ConfirmDialog.createBuilder(activity, hideCancel ? null : notOk, ok)
                .title(buildTitle(requestCode, activity))
                .titleColor(ViewKt.getResColor(activity, com.taltalia.myeditor.R.color.veds_mode_fill_white_1))
                .contentColor(ViewKt.getResColor(activity, com.taltalia.myeditor.R.color.veds_mode_fill_white_2))
                .backgroundColor(ViewKt.getResColor(activity, com.taltalia.myeditor.R.color.veds_mode_bg_black_4))
                .positiveColor(ViewKt.getResColor(activity, com.taltalia.myeditor.R.color.veds_mode_fill_orange_100))
                .negativeColor(ViewKt.getResColor(activity, com.taltalia.myeditor.R.color.veds_mode_fill_white_2))
                .content(buildRationaleMessage(requestCode, activity))
                .typeface(Typeface.defaultFromStyle(Typeface.BOLD), null)
                .cancelable(cancelable)
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // autoDismiss is off, so each button handler must dismiss the dialog
                        // itself before running its callback; without this call the dialog would
                        // stay open.
                        dialog.dismiss();
                        if (callbackCancel != null) {
                            callbackCancel.onClick(dialog.getActionButton(which));
                        }
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        if (callbackOK != null) {
                            callbackOK.onClick(dialog.getActionButton(which));
                        }
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    // Fires only when a cancelable dialog is closed without a button, such as a
                    // back press. The button handlers use dismiss rather than cancel, so they
                    // never reach this listener.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callbackCancelCancel != null) {
                            callbackCancelCancel.onCancel(dialog);
                        }
                    }
                })
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Settings body: the rationale text, a blank line, then the settings message filled with the
     * permission name. A null context gives an empty string.
     */
    private static String buildSettingsMessage(int requestCode, Context activity) {
        String permission = getPermissionName(requestCode);
        StringBuilder builder = new StringBuilder();
        if (activity == null)
            return builder.toString();
        builder.append(buildRationaleMessage(requestCode, activity)).append("\n").append("\n").append(VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_setting_msg, permission));
        return builder.toString();
    }

    /**
     * Codes 2, 3 and 4 share the camera-and-mic text with the name filled in twice, so code 3
     * inserts the camera name and code 2 the combined name. Codes 6 and 7 reuse the title
     * template, so their body repeats the title wording. Unknown codes and a null context give an
     * empty string.
     */
    private static String buildRationaleMessage(int requestCode, Context activity) {
        if (activity == null)
            return "";

        String permission = getPermissionName(requestCode);
        switch (requestCode) {
            case 0:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_sdcard_msg, permission, permission);
            case 1:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_location_msg, permission);
            case 2:
            case 3:
            case 4:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_mic_camera_msg, permission, permission);
            case 5:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_record_msg, permission, permission);
            case 6:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_title, permission);
            case 7:
                return VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_title, permission);
        }
        return "";
    }

    /**
     * Fills the shared title template with the permission name. Only for code 0 is one trailing
     * ASCII or full-width question mark removed; every other code keeps the template as it is.
     */
    private static String buildTitle(int requestCode, Context activity) {
        if (activity == null)
            return "";
        String permission = getPermissionName(requestCode);
        String template = VivaBaseApplication.getInstance().getString(com.taltalia.myeditor.R.string.xiaoying_permission_rationale_allow_title, permission);
        if (requestCode == 0) {//只有存储权限的标题去掉末尾问号
            if (template.endsWith("?") || template.endsWith("？")) {
                return template.substring(0, template.length() - 1);
            }
        }
        return template;
    }
}
