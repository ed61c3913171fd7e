// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core:0.9.6.0): served, but its
// dependencies are the old Android Support libraries, which are not. Built on android.app.AlertDialog
// with the members the code calls: title, content, up to three buttons with callbacks, a plain or
// single-choice list, an optional custom view, cancel and dismiss behaviour.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.Collection;

public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    protected final Builder builder;
    private final AlertDialog dialog;

    protected MaterialDialog(final Builder builder) {
        this.builder = builder;
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context);
        if (builder.title != null) {
            b.setTitle(builder.title);
        }
        if (builder.icon != null) {
            b.setIcon(builder.icon);
        }
        if (builder.customView != null) {
            b.setView(builder.customView);
        } else if (builder.items != null) {
            if (builder.listCallbackSingleChoice != null) {
                b.setSingleChoiceItems(builder.items, builder.selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        builder.selectedIndex = which;
                        boolean allow = builder.listCallbackSingleChoice.onSelection(MaterialDialog.this, null, which, builder.items[which]);
                        if (allow && builder.autoDismiss && builder.positiveText == null) {
                            dismiss();
                        }
                    }
                });
            } else {
                b.setItems(builder.items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listCallback != null) {
                            builder.listCallback.onSelection(MaterialDialog.this, null, which, builder.items[which]);
                        }
                    }
                });
            }
        } else if (builder.content != null) {
            b.setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            b.setPositiveButton(builder.positiveText, null);
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, null);
        }
        if (builder.neutralText != null) {
            b.setNeutralButton(builder.neutralText, null);
        }
        b.setCancelable(builder.cancelable);
        dialog = b.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }
        if (builder.cancelListener != null) {
            dialog.setOnCancelListener(builder.cancelListener);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                wire(DialogAction.POSITIVE, AlertDialog.BUTTON_POSITIVE);
                wire(DialogAction.NEGATIVE, AlertDialog.BUTTON_NEGATIVE);
                wire(DialogAction.NEUTRAL, AlertDialog.BUTTON_NEUTRAL);
                if (builder.showListener != null) {
                    builder.showListener.onShow(d);
                }
            }
        });
    }

    private void wire(final DialogAction action, int which) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(action);
            }
        });
    }

    /**
     * Runs the button's callbacks (specific, then onAny) and dismisses when autoDismiss is on.
     */
    void onAction(DialogAction action) {
        SingleButtonCallback specific = action == DialogAction.POSITIVE ? builder.onPositiveCallback
                : action == DialogAction.NEGATIVE ? builder.onNegativeCallback : builder.onNeutralCallback;
        if (specific != null) {
            specific.onClick(this, action);
        }
        if (builder.onAnyCallback != null) {
            builder.onAnyCallback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public final Builder getBuilder() {
        return builder;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean isCancelled() {
        return !dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setContent(CharSequence content) {
        dialog.setMessage(content);
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public final View getCustomView() {
        return builder.customView;
    }

    public final Button getActionButton(DialogAction which) {
        int id = which == DialogAction.POSITIVE ? AlertDialog.BUTTON_POSITIVE
                : which == DialogAction.NEGATIVE ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
        return dialog.getButton(id);
    }

    public int getSelectedIndex() {
        return builder.selectedIndex;
    }

    public android.view.Window getWindow() {
        return dialog.getWindow();
    }

    public Context getContext() {
        return dialog.getContext();
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected Drawable icon;
        protected View customView;
        protected CharSequence[] items;
        protected int selectedIndex = -1;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected GravityEnum contentGravity = GravityEnum.START;
        protected GravityEnum buttonsGravity = GravityEnum.START;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected SingleButtonCallback onNeutralCallback;
        protected SingleButtonCallback onAnyCallback;
        protected ListCallback listCallback;
        protected ListCallbackSingleChoice listCallbackSingleChoice;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnCancelListener cancelListener;
        protected DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(int contentRes, Object... formatArgs) {
            return content(context.getString(contentRes, formatArgs));
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder buttonsGravity(GravityEnum gravity) {
            this.buttonsGravity = gravity;
            return this;
        }

        public Builder contentColor(int color) {
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            return this;
        }

        public Builder backgroundColor(int color) {
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            return this;
        }

        public Builder positiveColor(int color) {
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            return this;
        }

        public Builder negativeColor(int color) {
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            return this;
        }

        public Builder neutralColor(int color) {
            return this;
        }

        public Builder neutralColorRes(int colorRes) {
            return this;
        }

        /**
         * Typefaces are not applied by the AlertDialog stand-in.
         */
        public Builder typeface(android.graphics.Typeface medium, android.graphics.Typeface regular) {
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder iconRes(int iconRes) {
            return icon(context.getDrawable(iconRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutralCallback = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder items(Collection<?> collection) {
            CharSequence[] array = new CharSequence[collection.size()];
            int i = 0;
            for (Object o : collection) {
                array[i++] = String.valueOf(o);
            }
            this.items = array;
            return this;
        }

        public Builder items(int itemsRes) {
            return items(context.getResources().getTextArray(itemsRes));
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
