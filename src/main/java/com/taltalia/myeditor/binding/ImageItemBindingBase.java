/*
 * Holds the four views of an image item layout as public final fields, filled once by the subclass
 * constructor.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;

public abstract class ImageItemBindingBase extends ViewDataBinding {
    public final ImageView imgBg;
    public final DynamicLoadingImageView imgIcon;
    public final ImageView imgShadow;
    public final TextView tvName;

    /**
     * n goes to ViewDataBinding as the count of observed fields, and ImageItemBinding passes 0.
     */
    protected ImageItemBindingBase(final Object o, final View view, final int n, final ImageView imgBg, final DynamicLoadingImageView imgIcon, final ImageView imgShadow, final TextView tvName) {
        super(o, view, n);
        this.imgBg = imgBg;
        this.imgIcon = imgIcon;
        this.imgShadow = imgShadow;
        this.tvName = tvName;
    }
}
