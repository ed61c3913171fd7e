/*
 * Shows and closes the app's shared dialogs: one progress dialog and one custom dialog held in
 * static fields, plus rate-to-unlock and reward-video confirmations. Each showProgressDialog*
 * variant first dismisses the stored progress dialog and then builds a new one only when the
 * context is a live Activity; those variants, the custom-dialog path and the cancel and dismiss
 * methods hold the DialogUtils class lock while they touch the fields. showProgressDialogWithText
 * records its text view so postProgressText, called from any thread, can update it through a
 * main-looper handler. The rate flow hands a store intent to startActivityWithChooser, which
 * either offers a chooser list or launches directly, and reports the outcome to analytics and an
 * optional callback.
 */
package com.taltalia.myeditor.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.ui.dialog.CustomDialog;

import java.util.List;

/**
 * Utilities class for handling dialogs
 *
 */
public final class DialogUtils {
    /**
     * The single tracked progress dialog: each show variant replaces it, and cancelProgressDialog
     * and dismissProgressDialog set it back to null.
     */
    private static ProgressDialog progressDialog;
    /**
     * The current custom dialog; createCustomDialog closes any previous one through
     * dismissCustomDialog before it builds a new one.
     */
    private static CustomDialog customDialog;
    /**
     * Set only by showProgressDialogWithText and written by the main-thread handler below.
     */
    private static TextView progressPercentView;

    // Handler to make UI update on main thread
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 6 is what postProgressText sends, and msg.obj is its progress string; when
                // no text dialog has been shown the view is null and the update does nothing.
                case 6:
                    if (progressPercentView != null) {
                        progressPercentView.setText(msg.obj.toString());
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public static boolean sFlag = false;

    /**
     * Asks the user to rate the app in return for an unlock; tag prefixes every analytics event,
     * as in tag + "+cancel" or tag + "+rate". A null activity returns at once.
     */
    public static void showRateUnlockDialog(final Activity activity, final int requestCode, final String tag, final DialogCallback callback) {
        if (activity == null) {
            return;
        }

        ConfirmDialog.newBuilder(activity).content(R.string.xiaoying_str_template_rate_unlock_dialog_content)
                .typeface(Typeface.defaultFromStyle(Typeface.BOLD), null).negativeText(R.string.xiaoying_str_com_cancel)
                .positiveText(R.string.xiaoying_str_template_rate_unlock_dialog_confirm)
                .positiveColor(activity.getResources().getColor(R.color.color_ff5e13))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, tag + "+" + "cancel", null);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market: URI points at the store page for this app's own package
                        // name.
                        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        // reportUnlock is true here, so a direct launch reports only to analytics;
                        // this callback is reached only through the chooser branch.
                        startActivityWithChooser(activity, intent, requestCode, true, callback);
                        // The rate event is logged right after the launch attempt, before the user
                        // has picked an app from any chooser.
                        UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, tag + "+" + "rate", null);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Closing the dialog with back logs the same cancel event as the negative
                        // button.
                        UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, tag + "+" + "cancel", null);
                    }
                })
                .build().show();
    }

    /**
     * Starts intent for a result and asks the user to pick an app when more than one activity can
     * handle it. If NetworkUtils2.checkNetwork fails, it returns before any launch, and neither
     * analytics nor the callback is told.
     */
    private static void startActivityWithChooser(final Activity activity, final Intent intent, final int requestCode, final boolean reportUnlock, final DialogCallback callback) {
        if (!NetworkUtils2.checkNetwork(activity, true)) {
            return;
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, the same set a
        // plain startActivity would consider.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Example: two store apps give a two-item chooser; one match, or none, takes the direct
        // launch below, where none ends in ActivityNotFoundException.
        if (list.size() > 1) {
            final String[] names = new String[list.size()];
            final String[] packages = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);
                // names[i] and packages[i] come from the same ResolveInfo, so the click handler
                // can map the picked index straight to a package.
                names[i] = info.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                packages[i] = info.activityInfo.packageName;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Setting the package sends the intent straight to the chosen app; this
                        // changes the caller's intent object.
                        intent.setPackage(packages[i]);
                        // The callback gets true once startActivityForResult returns and false if
                        // it throws; when reportUnlock is set, an unlocked event is logged after
                        // that.
                        activity.startActivityForResult(intent, requestCode);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                    if (reportUnlock) {
                        UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, null, "unlocked");
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Backing out of the chooser counts as cancel for both analytics and the
                    // callback.
                    if (reportUnlock) {
                        UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, null, "cancel");
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The search key is consumed so it has no effect on the chooser; every other
                    // key keeps its default handling.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            }).show();
        } else {
            try {
                // In this direct path reportUnlock picks analytics over the callback, so exactly
                // one of the two hears the result.
                activity.startActivityForResult(intent, requestCode);
                if (reportUnlock) {
                    UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, null, "unlocked");
                } else if (callback != null) {
                    callback.onResult(true);
                }
            } catch (ActivityNotFoundException e) {
                // A missing handler shows a not-found toast before reporting cancel or false.
                ToastUtils.show(activity, R.string.xiaoying_str_studio_msg_app_not_found, Toast.LENGTH_SHORT);
                if (reportUnlock) {
                    UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, null, "cancel");
                } else if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Receives true when a launch went ahead and false when it threw or the chooser was cancelled.
     */
    public interface DialogCallback {
        void onResult(boolean found);
    }

    /** The plain loading dialog: no message, cancelable with back. */
    public static void showProgressDialog(Context context) {
        // -1 stands for no message: the text view is hidden and the dialog can be cancelled.
        showProgressDialog(context, -1, null);
    }

    public static void showProgressDialog(Context context, int messageId,
                                          DialogInterface.OnCancelListener onCancelListener) {
        // The class lock orders this against the other show, cancel and dismiss calls that touch
        // progressDialog.
        synchronized (DialogUtils.class) {
            if (progressDialog != null) {
                dismissProgressDialog();
            }
            // Only a non-finishing Activity that has a window can host the dialog; any other
            // context gets no dialog, and the old one has already been dismissed.
            if (!isActivityAlive(context)) {
                return;
            }

            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);

            // The no-title feature must be requested before show adds content to the window,
            // because Android rejects feature requests after that.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                // If show throws, the call ends quietly without setting up the content.
                progressDialog.show();
            } catch (Throwable e) {
                return;
            }
            try {
                // The layout is set after show because ProgressDialog installs its own content
                // while it is first shown; setting it afterwards replaces that content.
                progressDialog.setContentView(R.layout.xiaoying_com_simple_dialogue_content);
                TextView tv = progressDialog.findViewById(R.id.check_update_dialog_txt);
                if (messageId == -1) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(messageId);
                }

                // Only the update-check message, the engine-patch request message and no message
                // (-1) allow cancelling with back; any other id makes the dialog non-cancelable,
                // and the listener is not attached.
                if ((messageId == R.string.xiaoying_str_com_check_new_version_dialog)
                        || (messageId == R.string.xiaoying_str_ve_msg_download_engine_patch_requesting_server)
                        || (messageId == -1)) {
                    progressDialog.setCancelable(true);
                    if (onCancelListener != null) {
                        progressDialog.setOnCancelListener(onCancelListener);
                    }
                } else {
                    progressDialog.setCancelable(false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Like showProgressDialog, but the caller decides whether it can be cancelled; a touch outside
     * never cancels it, and the listener is attached only when cancelable is true.
     */
    public static void showProgressDialogCancelable(Context context, int messageId, final DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        synchronized (DialogUtils.class) {
            if (progressDialog != null) {
                dismissProgressDialog();
            }
            if (!isActivityAlive(context)) {
                return;
            }

            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                progressDialog.show();
            } catch (Throwable e) {
                return;
            }
            try {
                progressDialog.setContentView(R.layout.xiaoying_com_simple_dialogue_content);
                TextView tv = progressDialog.findViewById(R.id.check_update_dialog_txt);
                if (messageId == -1) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(messageId);
                }

                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(false);
                if (onCancelListener != null && cancelable) {
                    progressDialog.setOnCancelListener(onCancelListener);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a progress dialog whose text sits in the progress_percent view. Null or empty text
     * hides that view, and later postProgressText updates change its text without making it
     * visible again.
     */
    public static void showProgressDialogWithText(Context context, String text, final DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        synchronized (DialogUtils.class) {
            if (progressDialog != null) {
                dismissProgressDialog();
            }
            if (!isActivityAlive(context)) {
                return;
            }

            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);

            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                progressDialog.show();
            } catch (Throwable e) {
                return;
            }
            try {
                progressDialog.setContentView(R.layout.xiaoying_com_simple_dialogue_content);
                // Stored in the static field that the main-thread handler writes on each
                // postProgressText.
                progressPercentView = (TextView) progressDialog.findViewById(R.id.progress_percent);
                if (!TextUtils.isEmpty(text)) {
                    progressPercentView.setVisibility(View.VISIBLE);
                    progressPercentView.setText(text);
                } else {
                    progressPercentView.setVisibility(View.GONE);
                }
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(false);
                if (onCancelListener != null && cancelable) {
                    progressDialog.setOnCancelListener(onCancelListener);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * -1 fills every styling argument this overload does not expose (title and content format,
     * button colors, positive background, image), and bButtonRevert is false.
     */
    public static void showCustomDialog(Context context, boolean bCancelable, Object objTitle, Object objContent, Object objBtnPositive,
                                        Object objBtnNegative, View.OnClickListener onClickListener) {
        createCustomDialog(context, bCancelable, objTitle, -1, objContent, objBtnPositive,
                -1, -1, objBtnNegative, -1, false, -1, onClickListener, -1);
    }

    /**
     * Passes objImageDrawable to the dialog; every other setting matches showCustomDialog.
     */
    public static void showCustomDialogExtended(Context context, boolean bCancelable, Object objTitle, Object objContent, Object objBtnPositive,
                                                Object objBtnNegative, Object objBtnTertiary, Object objImageDrawable, View.OnClickListener onClickListener) {
        createCustomDialog(context, bCancelable, objTitle, -1, objContent, objBtnPositive,
                -1, -1, objBtnNegative, -1, false, objImageDrawable, onClickListener, -1);
    }

    private static void createCustomDialog(Context context, boolean bCancelable, Object objTitle, Object titleFormat, Object objContent,
                                           Object objBtnPositive, Object positiveBtnColor, Object positiveBtnBg, Object objBtnNegative, Object negativeBtnColor,
                                           boolean bButtonRevert, Object imageDrawable, View.OnClickListener onClickListener, Object contentFormat) {
        synchronized (DialogUtils.class) {
            // Liveness is checked before the old dialog is closed, so a call with a finishing
            // activity leaves any earlier custom dialog on screen.
            if (!isActivityAlive(context)) {
                return;
            }

            if (customDialog != null) {
                dismissCustomDialog();
            }
            // Always true after the dismiss above, because dismissCustomDialog sets the field to
            // null.
            if (customDialog == null) {
                customDialog = new CustomDialog(context, objTitle, titleFormat, objContent, objBtnPositive,
                        positiveBtnColor, positiveBtnBg, objBtnNegative, negativeBtnColor, bButtonRevert,
                        onClickListener, bCancelable, imageDrawable, contentFormat);
                customDialog.show();
            }
        }
    }

    /**
     * Reports whether the field is set, not Dialog.isShowing, so it stays true after the user
     * cancels with back until cancelProgressDialog or dismissProgressDialog runs.
     */
    public static boolean isProgressDialogShowing() {
        return progressDialog != null;
    }

    /**
     * cancel, unlike dismiss, also fires any OnCancelListener set by the show methods; any error
     * is swallowed, and the field is cleared either way.
     */
    public static void cancelProgressDialog() {
        synchronized (DialogUtils.class) {
            if (progressDialog != null) {
                try {
                    progressDialog.cancel();
                } catch (Exception e) {
                }
                progressDialog = null;
            }
        }
    }

    /**
     * Closes without firing the cancel listener. Java's class lock is re-entrant, so the show
     * methods can call this while already holding it.
     */
    public static void dismissProgressDialog() {
        synchronized (DialogUtils.class) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                progressDialog = null;
            }
        }
    }

    /**
     * Closes the custom dialog with cancel rather than dismiss and clears the field even if that
     * call throws.
     */
    public static void dismissCustomDialog() {
        synchronized (DialogUtils.class) {
            if (customDialog != null) {
                try {
                    customDialog.cancel();
                } catch (Exception e) {
                }
                customDialog = null;
            }
        }
    }

    /**
     * Shows a stock spinner dialog with the loading text; back can close it, a touch outside
     * cannot. It is stored in progressDialog so dismissLoading can close it.
     */
    public static void showLoading(Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }

        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage(act.getResources().getString(R.string.xiaoying_str_com_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Forwards to showRateUnlockDialog with no callback, so results reach only analytics.
     */
    public static void showDialogWithTitle(Activity activity, final int requestCode, final String tag) {
        showRateUnlockDialog(activity, requestCode, tag, null);
    }

    /**
     * Offers a reward video for the named material. The reward comes back through the caller's
     * onActivityResult(requestCode, RESULT_OK); reward video ads never fill in this build, so
     * watching ends with the load-failed toast and no reward.
     */
    public static void showRewardVideoDialog(final Activity activity, final int requestCode, final String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = ConfirmDialog.newBuilder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        builder.content(R.string.xiaoying_str_reward_video_ad_to_unlock_material_title)
                .negativeText(R.string.xiaoying_str_com_cancel)
                .positiveText(R.string.xiaoying_str_reward_video_ad_to_watch)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Without a network the click does nothing beyond what NetworkUtils2
                        // itself shows; with one, the empty string fills the load-failed message's
                        // format argument.
                        if (!NetworkUtils2.checkNetwork(activity, true)) {
                            return;
                        }
                        ToastUtils.show(activity, activity.getString(R.string.xiaoying_str_com_load_failed, ""), Toast.LENGTH_SHORT);
                    }
                })
                .build().show();
    }

    /**
     * Dismisses the loading dialog opened by showLoading / showLoadingCancelable.
     */
    public static void dismissLoading() {
        dismissProgressDialog();
    }

    /**
     * A Context that is not an Activity, such as the application context, always counts as not
     * alive, so no dialog is shown for it.
     */
    private static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() != null && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void hideProgressDialog(Context context) {
        synchronized (DialogUtils.class) {
            showProgressDialogWithText(context, "", null, false);
        }
    }

    /**
     * Shows a progress dialog with the loading message.
     * @param context
     * @param cancelable
     */
    public static void showLoadingCancelable(Context context,boolean cancelable){
        // Uses the loading text with no cancel listener, so when cancelable is true back closes
        // the dialog and nothing else is notified.
        synchronized(DialogUtils.class){
            DialogUtils.showProgressDialogCancelable(context,
                    R.string.xiaoying_str_com_loading,null,
                    cancelable);
        }
    }

    public static void postProgressText(String progress) {
        // Can be called off the main thread: the text is queued as message 6 and applied on the
        // main looper after any earlier queued updates.
        mainHandler.sendMessage(mainHandler.obtainMessage(6, progress));
    }

}
