/*
 * Builds a full-width dialog anchored to the bottom of the screen from views that a subclass
 * creates on every show(). show() asks for the header first and then the content list, passing
 * both the new vertical container as parent, and stacks them in that order. isShowing() and
 * dismiss() act on the last dialog that show() made.
 */
package com.taltalia.myeditor.module.iap.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A bottom pay dialog put together by its subclass: a header view on top of the content views
 * (one row per pay method). Rows the subclass gives as null are left out.
 */
public abstract class PayDialog {

    private Dialog dialog;

    public abstract View createHeaderView(Context context, ViewGroup viewGroup);

    public abstract List<View> createContentViews(Context context, ViewGroup viewGroup);

    public void show(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The container is passed only as a parent to inflate against; this method adds the views
        // itself, so a view already attached elsewhere would make addView throw.
        View header = createHeaderView(context, container);
        if (header != null) {
            container.addView(header);
        }
        List<View> contents = createContentViews(context, container);
        if (contents != null) {
            for (View view : contents) {
                if (view != null) {
                    container.addView(view);
                }
            }
        }
        dialog = new Dialog(context);
        // The title bar is removed before setContentView, because Dialog needs window features
        // requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with MATCH_PARENT width gives a full-width sheet whose height follows
            // the stacked views.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * False before the first show().
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
