/*
 * Shows a DialogFragment as a rounded card pinned to the bottom of the screen, with side and
 * bottom margins, holding a content view supplied from outside. BottomDialogBuilder subclasses
 * provide that view through initContentView and override hook methods for style, margins, colour,
 * flags and listeners. create() copies these into a new dialog's fields, and the builder's show()
 * and hide() reuse one dialog. onCreate picks the theme. onCreateView styles the window, applies
 * the stored cancel flags to the Dialog and attaches the content view. Taps on the root dismiss
 * the dialog while taps on the card are swallowed.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.RoundedRelativeLayout;

public class XYBottomDialog extends DialogFragment {
    private FrameLayout rootView;
    private RoundedRelativeLayout contentLayout;
    private View customContentView;
    /**
     * A colour resource id, not a colour value; onCreateView resolves it with
     * ContextCompat.getColor.
     */
    private int mBackgroundColor = R.color.white;
    /**
     * -1 in each margin means use the default: 16dp for the sides and 32dp for the bottom; -1 in
     * contentHeight means WRAP_CONTENT.
     */
    private int leftMargin = -1;
    private int rightMargin = -1;
    private int bottomMargin = -1;
    private int contentHeight = -1;
    /**
     * 0 lets onCreate pick XYBottomDialog or XYBottomTranDialog from the transparent flag; any
     * other value is used as the style resource itself.
     */
    private int style = 0;

    private boolean canceledOnTouchOutside = true;
    /**
     * Kept here instead of in DialogFragment's own flag; see setCancelable.
     */
    private boolean cancelable = true;
    private boolean clickRootDismiss = true;
    private boolean transparent;
    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * Fired from both show overloads, once the show is requested rather than when the dialog
     * becomes visible.
     */
    private ShowListener showListener;
    private DismissListener dismissListener;

    public XYBottomDialog() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code, after the default handling.
        Log.i("xsj", "onActivityResult : "+requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework restores has none of its builder's content view, margins, flags
        // or listeners, so it closes instead of showing an empty card.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        // A local copy, so the default choice never overwrites the stored style.
        int style = this.style;
        if (style == 0) {
            if (transparent) {
                style = R.style.XYBottomTranDialog;
            } else {
                style = R.style.XYBottomDialog;
            }
        }
        // Called here because DialogFragment.setStyle only takes effect before the Dialog is
        // built.
        setStyle(STYLE_NO_TITLE, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches a root kept from an earlier onCreateView from its old parent before a fresh one
        // is inflated.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        rootView = (FrameLayout) inflater.inflate(R.layout.xyui_bottom_dialog_layout, container, false);

        Window window = getDialog().getWindow();
        // Without a window the plain layout is returned, with no margins, content view, flags or
        // listeners applied.
        if (window == null) {
            return rootView;
        }
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);

        // Clearing decor padding and background leaves only the rounded card visible. Bottom
        // gravity and MATCH_PARENT width let the margins alone set the card's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // The flags go straight onto the Dialog because the overridden setCancelable only stores
        // the field and never calls DialogFragment's version.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        getDialog().setCancelable(cancelable);
        getDialog().setOnCancelListener(onCancelListener);
        getDialog().setOnKeyListener(new BackKeyListener(this));

        contentLayout = (RoundedRelativeLayout) rootView.findViewById(R.id.layoutContent);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // Example: a left margin of -1 at density 1.3 gives 16 * 1.3 + 0.5 = 21.3, cast to 21px. A
        // bottom margin of -1 gives 32 * 1.3 + 0.5 = 42.1, cast to 42px.
        params.setMargins(resolveLeftMargin(metrics), 0, resolveRightMargin(metrics), resolveBottomMargin(metrics));
        // Needs contentLayout, which is looked up just above, because the content view is added to
        // it.
        attachContentView();
        contentLayout.setSolidColor(ContextCompat.getColor(rootView.getContext(), mBackgroundColor));
        // Consumes taps on the card so they never reach the root's dismiss listener below.
        contentLayout.setOnClickListener(NoOpClickListener.INSTANCE);
        if (clickRootDismiss) {
            rootView.setOnClickListener(new DismissClickListener(this));
        }
        return rootView;
    }

    /**
     * Returns true, consuming the event, only for the back key while the dialog is not cancelable.
     * Every other key, and back when cancelable, is left to the Dialog's normal handling.
     */
    final boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //不可取消时拦截返回键
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
    }

    final void dismissOnClick(View view) {
        dismiss();
    }

    static void noOp(View view) {
    }

    /**
     * Adds the content view to the card at full width; with no view set the card stays empty. The
     * view is first removed from any earlier parent because a builder reuses one dialog and one
     * view across shows, and ViewGroup.addView throws for a child that already has a parent.
     */
    private void attachContentView() {
        if (customContentView == null) {
            return;
        }
        if (customContentView.getParent() != null) {
            ((ViewGroup) customContentView.getParent()).removeView(customContentView);
        }
        // contentHeight -1 becomes WRAP_CONTENT; any other value is used as a pixel height.
        int paramHeight = contentHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : contentHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paramHeight);
        contentLayout.addView(customContentView, params);
    }


    private int resolveLeftMargin(DisplayMetrics metrics) {
        if (leftMargin == -1) {
            return dpToPx(16, metrics);
        }
        return leftMargin;
    }

    private int resolveBottomMargin(DisplayMetrics metrics) {
        if (bottomMargin == -1) {
            return dpToPx(32, metrics);
        }
        return bottomMargin;
    }

    private int resolveRightMargin(DisplayMetrics metrics) {
        if (rightMargin == -1) {
            return dpToPx(16, metrics);
        }
        return rightMargin;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 16dp at
     * density 1.3 is 20.8 and becomes 21.
     */
    private int dpToPx(int dp, DisplayMetrics displayMetrics) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Notifies the listener before the framework's own dismiss handling runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * which == 1 shows the dialog through the activity's support FragmentManager under the tag
     * "XYBottomDialog". which == 2 dismisses it, allowing state loss. Other values do nothing.
     */
    private void performAction(FragmentActivity fragmentActivity, int which) {
        if (which == 1) {
            show(fragmentActivity.getSupportFragmentManager(), "XYBottomDialog");
        } else if (which == 2) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Stored only; onCreate reads it, so a value set after the fragment is created is not applied.
     */
    private void setTheme(int theme) {
        this.style = theme;
    }

    private void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    private void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    private void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    private void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    private void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    private void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    private void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Read in onCreateView, so it must be set before the dialog's view is created.
     */
    public void setClickRootDismiss(boolean clickRootDismiss) {
        this.clickRootDismiss = clickRootDismiss;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    /**
     * Overrides DialogFragment.setCancelable without calling it. The value only takes effect when
     * onCreateView copies it onto the Dialog and when onBackKey reads it.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setContentView(View customContentView) {
        this.customContentView = customContentView;
    }


    /**
     * This overload and show(FragmentManager, String) below both call showListener.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (showListener != null) {
            showListener.onShow();
        }
        return super.show(transaction, tag);
    }

    /**
     * If this fragment is already added, it is dismissed first. Otherwise, any DialogFragment
     * already registered under the same tag is dismissed. This one is then added in a new
     * transaction.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (this.isAdded()) {
                super.dismissAllowingStateLoss();
            } else if (manager.findFragmentByTag(tag) instanceof DialogFragment) {
                ((DialogFragment) manager.findFragmentByTag(tag)).dismissAllowingStateLoss();

            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            ft.commitAllowingStateLoss();
            this.getClass().getSimpleName();
            // Runs after the commit is scheduled, before the dialog is on screen.
            if (showListener != null) {
                showListener.onShow();
            }
        } catch (Exception ex) {
            // Any exception is logged and not rethrown; when it is thrown before this point
            // showListener is not called.
            ex.printStackTrace();
            Log.e("", "show failed", ex);
        }

    }


    /**
     * Base for dialog builders. Each protected hook returns the same default the dialog itself
     * uses, so subclasses override only what they change and must supply initContentView.
     */
    public static abstract class BottomDialogBuilder {
        protected FragmentActivity activity;
        protected XYBottomDialog dialog;

        public BottomDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        protected int getStyle() {
            return 0;
        }

        protected int getContentHeight() {
            return -1;
        }

        protected int getLeftMargin() {
            return -1;
        }

        protected int getRightMargin() {
            return -1;
        }

        protected int getBottomMargin() {
            return -1;
        }

        protected boolean isTransparentDialog() {
            return false;
        }

        protected int getBackgroundColor() {
            return R.color.white;
        }

        protected ShowListener getShowListener() {
            return null;
        }

        protected DismissListener getDismissListener() {
            return null;
        }

        protected boolean isClickRootDismiss() {
            return true;
        }

        protected boolean isCanceledOnTouchOutside() {
            return true;
        }

        protected boolean isCancelable() {
            return true;
        }

        protected DialogInterface.OnCancelListener getOnCancelListener() {
            return null;
        }

        public abstract View initContentView();

        /**
         * Builds a new dialog on every call and does not store it in the dialog field.
         * initContentView runs first, so a subclass's content setters must be called before this.
         */
        public XYBottomDialog create() {
            XYBottomDialog dialog = new XYBottomDialog();
            View contentView = initContentView();
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            dialog.setTheme(getStyle());
            dialog.setContentHeight(getContentHeight());
            dialog.setLeftMargin(getLeftMargin());
            dialog.setRightMargin(getRightMargin());
            dialog.setBottomMargin(getBottomMargin());
            dialog.setShowListener(getShowListener());
            dialog.setDismissListener(getDismissListener());
            dialog.setBackgroundColor(getBackgroundColor());
            dialog.setTransparent(isTransparentDialog());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            dialog.setOnCancelListener(getOnCancelListener());
            dialog.setCancelable(isCancelable());
            dialog.setClickRootDismiss(isClickRootDismiss());
            return dialog;
        }

        /**
         * Null until show() has been called, since only show() assigns the field.
         */
        public XYBottomDialog getXYDialog() {
            return dialog;
        }

        /**
         * Does nothing before the first show().
         */
        public void hide() {
            if (dialog != null) {
                dialog.performAction(activity, 2);
            }
        }

        /**
         * Creates the dialog on the first call only. Later calls show that same instance with the
         * content view built then, so content setters called after the first show() do not change
         * it.
         */
        public XYBottomDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            dialog.performAction(activity, 1);
            return dialog;
        }
    }

    public interface ShowListener {
        void onShow();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
