/*
 * Declares the view references and bindable variables for a list variant of the template detail
 * screen. It has the same action buttons, back button, RecyclerView and title texts, but no cover
 * image, description or bottom space. Subclasses implement the setters and store info, handler,
 * from and hasSubList in the protected fields the getters expose.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;

public abstract class TemplateDetailListBinding extends ViewDataBinding {
    protected TemplateDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView primaryAction, TextView statusText, ImageView btnBack, TextView addAction, RecyclerView recyclerView, TextView titleText, TextView subTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryAction = primaryAction;
        this.statusText = statusText;
        this.btnBack = btnBack;
        this.addAction = addAction;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
    }

    public abstract void setFrom(java.lang.String from);

    /**
     * Storage for the entry source. Unlike TemplateDetailBinding, which names this field source,
     * this class has no getter for it.
     */
    protected String from;

    public abstract void setHandler(TemplateDetailHandler handler);

    protected TemplateDetailDisplayItem info;

    public TemplateDetailDisplayItem getInfo() {
        return info;
    }

    protected TemplateDetailHandler handler;

    public TemplateDetailHandler getHandler() {
        return handler;
    }

    protected boolean hasSubList;

    /**
     * The only accessor for hasSubList; TemplateDetailBinding has no equivalent getter.
     */
    public boolean isHasSubList() {
        return hasSubList;
    }

    public abstract void setInfo(TemplateDetailDisplayItem info);

    public abstract void setHasSubList(boolean hasSubList);

    public final TextView primaryAction;
    public final TextView statusText;
    public final ImageView btnBack;
    public final TextView addAction;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final TextView subTitleText;
}
