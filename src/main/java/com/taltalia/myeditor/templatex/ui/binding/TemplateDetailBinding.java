/*
 * Declares the view references and variables for the template detail screen's data binding. The
 * concrete subclass implements the abstract setters, marks the matching parts dirty and rebinds.
 * The binding reads info, handler, from and hasSubList to fill the views, and its click listeners
 * pass them to the handler.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;

public abstract class TemplateDetailBinding extends ViewDataBinding {
    public final TextView primaryAction;
    public final TextView statusText;
    public final ImageView btnBack;
    public final TextView addAction;
    public final DynamicLoadingImageView coverImage;
    public final RecyclerView recyclerView;
    public final Space bottomSpace;
    public final TextView descText;
    public final TextView titleText;
    public final TextView subTitleText;
    /**
     * Holds the value passed to setFrom. The click listeners forward it to the handler as the
     * entry source for event logs.
     */
    protected String source;

    protected TemplateDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView primaryAction, TextView statusText, ImageView btnBack, TextView addAction, DynamicLoadingImageView coverImage, RecyclerView recyclerView, Space bottomSpace, TextView descText, TextView titleText, TextView subTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryAction = primaryAction;
        this.statusText = statusText;
        this.btnBack = btnBack;
        this.addAction = addAction;
        this.coverImage = coverImage;
        this.recyclerView = recyclerView;
        this.bottomSpace = bottomSpace;
        this.descText = descText;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
    }

    public abstract void setFrom(String from);

    public abstract void setHandler(TemplateDetailHandler handler);

    /**
     * Set only through setInfo. The binding reads its title, texts, icon code, cover URL and add
     * state from it, and the handler receives it on apply clicks.
     */
    protected TemplateDetailDisplayItem item;

    public TemplateDetailDisplayItem getInfo() {
        return item;
    }

    protected TemplateDetailHandler handler;

    public TemplateDetailHandler getHandler() {
        return handler;
    }

    public abstract void setInfo(TemplateDetailDisplayItem info);

    /**
     * When true, the sub-list RecyclerView shows and the description text is hidden; when false,
     * the reverse.
     */
    protected boolean hasSubList;

    public abstract void setHasSubList(boolean hasSubList);
}
