/*
 * Declares the six views of the card layout that shows both a title and a description, plus the
 * item they display. The subclass maps the views and implements setItem.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public abstract class TemplateCardTextBaseBinding extends ViewDataBinding {

    public final DynamicLoadingImageView coverImage;

    public final ImageView lockIcon;

    public final ImageView newBadge;

    public final ImageView iconView;

    public final AppCompatTextView descView;

    public final AppCompatTextView titleView;

    /**
     * Set by the subclass setItem and copied into a local once per binding pass. A null value
     * binds null texts and hides the badge.
     */
    protected TemplateDisplayItem item;

    protected TemplateCardTextBaseBinding(Object bindingComponent, View root, int localFieldCount, DynamicLoadingImageView coverImage, ImageView lockIcon, ImageView newBadge, ImageView iconView, AppCompatTextView descView, AppCompatTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.lockIcon = lockIcon;
        this.newBadge = newBadge;
        this.iconView = iconView;
        this.descView = descView;
        this.titleView = titleView;
    }

    public abstract void setItem(TemplateDisplayItem Item);
}
