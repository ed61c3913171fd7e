/*
 * Holds the four image views of the image-only card layout and the display item they show. A
 * concrete subclass maps the views and implements setItem to turn the item into view state.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public abstract class TemplateCardBaseBinding extends ViewDataBinding {

    public final DynamicLoadingImageView coverImage;

    public final ImageView lockIcon;

    public final ImageView newBadge;

    public final ImageView iconView;

    /**
     * Written by the subclass setItem and read once at the start of each binding pass. Null is
     * allowed, and subclasses then bind default values.
     */
    protected TemplateDisplayItem item;

    protected TemplateCardBaseBinding(Object bindingComponent, View root, int localFieldCount, DynamicLoadingImageView coverImage, ImageView lockIcon, ImageView newBadge, ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.lockIcon = lockIcon;
        this.newBadge = newBadge;
        this.iconView = iconView;
    }

    public abstract void setItem(TemplateDisplayItem Item);
}
