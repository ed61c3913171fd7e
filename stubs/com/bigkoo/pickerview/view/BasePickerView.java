// Stand-in for com.contrarywind:Android-PickerView 4.1.9 (BasePickerView), which no registry serves.
// Only the members the app calls. As in the library, the picker is a full-size layer added to the
// decor view (or, with isDialog(), a Dialog) whose bottom container holds the content; touching
// outside the content dismisses it when cancelable. No slide animations.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

    private final Context context;
    protected ViewGroup contentContainer;
    private ViewGroup rootView;
    private ViewGroup dialogView;
    protected PickerOptions mPickerOptions;
    private boolean isShowing;
    private Dialog mDialog;
    protected View clickView;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        if (isDialog()) {
            dialogView = new FrameLayout(context);
            dialogView.setBackgroundColor(Color.TRANSPARENT);
            params.leftMargin = 30;
            params.rightMargin = 30;
            dialogView.addView(contentContainer, params);
            // A plain Dialog with the platform's default theme, whereas the library builds it with
            // its own dialog style from its resources.
            mDialog = new Dialog(context);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.setContentView(dialogView);
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            if (mPickerOptions.decorView == null) {
                mPickerOptions.decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setBackgroundColor(mPickerOptions.outSideColor != -1 ? mPickerOptions.outSideColor : 0x60000000);
            rootView.addView(contentContainer, params);
        }
    }

    protected void initAnim() {
        // The library loads slide-in/out animations here; the stand-in shows and hides at once.
    }

    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            if (isShowing()) {
                return;
            }
            isShowing = true;
            mPickerOptions.decorView.addView(rootView);
            rootView.requestFocus();
        }
    }

    public boolean isShowing() {
        if (isDialog()) {
            return mDialog != null && mDialog.isShowing();
        }
        return rootView.getParent() != null || isShowing;
    }

    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else {
            if (rootView.getParent() != null) {
                mPickerOptions.decorView.removeView(rootView);
            }
            isShowing = false;
        }
    }

    protected BasePickerView setOutSideCancelable(boolean isCancelable) {
        if (rootView != null) {
            if (isCancelable) {
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            dismiss();
                        }
                        return false;
                    }
                });
            } else {
                rootView.setOnTouchListener(null);
            }
        }
        return this;
    }

    public void setDialogOutSideCancelable() {
        if (mDialog != null) {
            mDialog.setCancelable(mPickerOptions.cancelable);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public boolean isDialog() {
        return false;
    }
}
