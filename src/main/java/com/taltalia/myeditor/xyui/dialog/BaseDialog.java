/*
 * Base for window dialogs built in two steps. createDialog inflates a shared frame and inflates
 * the subclass layout into its group_root, then calls the subclass hooks initView and
 * setupListeners and configures the window; showAsync then posts the show onto the activity's
 * decor view. Subclasses supply the layout, view lookup and click handling, and overridable
 * getters set theme, gravity, animation, height and cancelability. Back presses, show events and
 * dismiss events come back here through BackPressDialog, ShowForwarder and DismissForwarder, which
 * relay them to the optional show and hide listeners. createDialog must run before showAsync;
 * otherwise the posted show meets a null dialog and only prints a stack trace.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.taltalia.myeditor.R;

public abstract class BaseDialog implements View.OnClickListener, BackPressDialog.BackPressListener {
    protected Context mContext;
    protected Display display;
    /**
     * Null until createDialog runs, which is why dismissDialog checks it.
     */
    protected BackPressDialog dialog;
    protected ShowListener showListener;
    protected HideListener hideListener;
    private View contentView;
    /**
     * Fraction of display width used for the window, where 0 keeps it wrap_content. For example,
     * 0.78 on a display 1080 px wide gives (int)(1080 * 0.78) = 842 px.
     */
    private float rate = 0f;
    /**
     * createDialog clears this when the activity is already finishing, and later showAsync calls
     * then do nothing.
     */
    private boolean canShow = true;

    public interface ShowListener {
        void show();
    }

    public interface HideListener {
        void hide();
    }

    public BaseDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is read only for its width, and only when rate is nonzero.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * ShowRunnable runs this on the UI thread. Any exception from show, including a null dialog
     * when createDialog never ran, is printed and swallowed.
     */
    final void showDialog() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ShowForwarder calls this once the platform reports the window shown. The DialogInterface
     * argument is ignored.
     */
    void notifyShown(DialogInterface dialogInterface) {
        if (showListener != null) {
            showListener.show();
        }
    }

    /**
     * DismissForwarder calls this on every dismiss, whether it comes from dismissDialog, a button
     * or the back key.
     */
    void notifyHidden(DialogInterface dialogInterface) {
        if (hideListener != null) {
            hideListener.hide();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialog> T setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialog> T setShowListener(ShowListener showListener) {
        this.showListener = showListener;
        return (T) this;
    }

    protected abstract void setupListeners();

    /**
     * Used only when rate is nonzero; with rate 0 both dimensions are wrap_content.
     */
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onBackRequested() {
        // shouldDismissOnBack defaults to true, so back dismisses unless a subclass returns false
        // there and also keeps isCancelableDialog false.
        if (shouldDismissOnBack() || isCancelableDialog()) {
            dismissDialog();
        }
    }

    protected boolean shouldDismissOnBack() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialog> T showAsync() {
        try {
            // Shows only when the context is an Activity and createDialog did not find it
            // finishing; any other context returns without showing.
            if (mContext instanceof Activity && canShow) {
                if (!((Activity) mContext).isFinishing()) {
                    // show the dialog from the decor view's message queue
                    ((Activity) mContext).getWindow().getDecorView().post(new ShowRunnable(this));
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Returns this even when nothing was posted, so the caller cannot tell whether the dialog
        // will appear.
        return (T) this;
    }

    /**
     * 0 means no custom animation, and createDialog then skips setWindowAnimations.
     */
    protected int getAnimationStyle() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Hook that runs last in createDialog, after the window, cancelability and forwarders are set
     * up.
     */
    public void onDialogReady() {
    }

    protected int getThemeStyle() {
        return R.style.XYCustomDialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected boolean isCancelableDialog() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialog> T createDialog() {
        // Precondition: the context must be an Activity, because this cast throws for any other
        // context.
        if (((Activity) mContext).isFinishing()) {
            canShow = false;
        }
        View layout = LayoutInflater.from(mContext).inflate(R.layout.xyui_custom_dialog_layout, null);
        // Because a root is passed, inflate attaches the subclass layout and returns group_root
        // itself, so getRootView lookups search from that container.
        contentView = LayoutInflater.from(mContext).inflate(getLayoutResource(), (ViewGroup) layout.findViewById(R.id.group_root));

        dialog = new BackPressDialog(mContext, getThemeStyle());
        // initView must come before setupListeners, because subclasses such as ConfirmDialog bind
        // listeners to views found in initView.
        initView();
        setupListeners();
        dialog.setContentView(layout);
        dialog.setBackPressListener(this);
        dialog.getWindow().getAttributes().gravity = getGravity();
        if (getAnimationStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimationStyle());
        }
        if (rate == 0) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.getWindow().setLayout((int) (display.getWidth() * rate), getDialogHeight());
        }
        // isCancelableDialog is false by default, so the platform will not cancel the dialog; back
        // is still handled by onBackRequested.
        setCancelable(isCancelableDialog());
        // These forwarders route the platform's dismiss and show events to notifyHidden and
        // notifyShown.
        dialog.setOnDismissListener(new DismissForwarder(this));
        dialog.setOnShowListener(new ShowForwarder(this));

        onDialogReady();
        return (T) this;
    }

    /** Second name callers use for createDialog (build the window). */
    public <T extends BaseDialog> T create() {
        return createDialog();
    }

    /** Second name callers use for showAsync (show once the window is built). */
    public <T extends BaseDialog> T show() {
        return showAsync();
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialog> T setRate(float percent) {
        this.rate = percent;
        return (T) this;
    }

    protected abstract void onViewClicked(View v);

    protected abstract int getLayoutResource();

    protected Resources getResources() {
        return mContext.getResources();
    }

    public View getRootView() {
        return contentView;
    }

    protected abstract void initView();

    /**
     * Clicks on the view reach onViewClicked through onClick below.
     */
    public void bindClickListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onViewClicked(view);
    }

    /**
     * Needs the dialog created by createDialog; calling this earlier dereferences null.
     */
    protected void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void showMsg(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
