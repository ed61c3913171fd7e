/*
 * Declares the binding for an agree-and-submit screen. It holds final references to the screen's
 * views, which a subclass constructor passes in once. It also holds two protected flags that the
 * subclass's setAgreeNotice and setSubmitted store before applying them to those views. Callers
 * change the screen state only through these two abstract setters.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.xyui.RoundedTextView;

public abstract class AgreeSubmitBinding extends ViewDataBinding {

    /**
     * Last value passed to setAgreeNotice; AgreeSubmitBindingImpl uses it to enable or disable
     * tvAgree.
     */
    protected boolean isAgreeNotice;

    /**
     * Last value passed to setSubmitted; in AgreeSubmitBindingImpl it decides whether the form
     * views or the submitted views are shown.
     */
    protected boolean isSubmitted;

    public final AppCompatTextView tvAgree;

    public final RoundedTextView tvSubmitted;

    public final CheckBox checkAgree;

    public final ImageView imgBack;

    public final FrameLayout layoutNotice;

    public final View layoutTitle;

    public final AppCompatTextView tvTipsContent;

    public final AppCompatTextView tvTipsTitle;

    public final TextView tvTitle;

    public final AppCompatTextView tvSubmitting;

    public final View viewDivider;

    /**
     * Each view is assigned exactly once here, since the fields are final; _localFieldCount goes
     * to ViewDataBinding as the number of observed local fields.
     */
    protected AgreeSubmitBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatTextView tvAgree, RoundedTextView tvSubmitted,
            CheckBox checkAgree, ImageView imgBack, FrameLayout layoutNotice,
            View layoutTitle, AppCompatTextView tvTipsContent, AppCompatTextView tvTipsTitle,
            TextView tvTitle, AppCompatTextView tvSubmitting, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAgree = tvAgree;
        this.tvSubmitted = tvSubmitted;
        this.checkAgree = checkAgree;
        this.imgBack = imgBack;
        this.layoutNotice = layoutNotice;
        this.layoutTitle = layoutTitle;
        this.tvTipsContent = tvTipsContent;
        this.tvTipsTitle = tvTipsTitle;
        this.tvTitle = tvTitle;
        this.tvSubmitting = tvSubmitting;
        this.viewDivider = viewDivider;
    }

    /**
     * In AgreeSubmitBindingImpl both setters store the value and schedule a rebind instead of
     * changing views at once.
     */
    public abstract void setAgreeNotice(boolean isAgreeNotice);

    public abstract void setSubmitted(boolean isSubmitted);

}
