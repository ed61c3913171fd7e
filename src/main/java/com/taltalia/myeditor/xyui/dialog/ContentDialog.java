/*
 * Base for content views built through XYBottomDialog.BottomDialogBuilder. initContentView
 * inflates the subclass layout with no parent, runs bindViews, onPostBind and setupListeners in
 * that order, and returns the root. Subclasses can register this object as a View.OnClickListener,
 * and its clicks go to the optional ContentClickListener.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.content.res.Resources;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog.BottomDialogBuilder;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ContentDialog extends BottomDialogBuilder implements View.OnClickListener {
    private ContentClickListener clickListener;
    private View rootView;

    public interface ContentClickListener {
        void onClick(View v);
    }

    public ContentDialog(FragmentActivity activity) {
        super(activity);
    }

    public ContentDialog setClickListener(ContentClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    protected void setupListeners() {

    }

    protected abstract void bindViews();

    protected void onPostBind() {

    }

    protected abstract int getDialogLayoutResource();

    protected Resources getResources() {
        // Returns null when the builder's activity is null, instead of throwing.
        return activity == null ? null : activity.getResources();
    }

    protected View getRootView() {
        return rootView;
    }

    @Override
    public View initContentView() {
        // Inflated without a parent, so the layout params on the XML root are not applied here.
        rootView = LayoutInflater.from(activity).inflate(getDialogLayoutResource(), null);
        bindViews();
        onPostBind();
        setupListeners();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
