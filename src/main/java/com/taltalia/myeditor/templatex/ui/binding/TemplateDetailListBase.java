/*
 * Declares the binding surface for the template detail list screen. It holds seven view references
 * fixed at construction and four bound variables: a handler, a source string, a sub-list flag and
 * a display item. A concrete subclass stores those variables and turns them into view state. The
 * constructor passes the binding component, the root view and the count of observed local fields
 * to ViewDataBinding, then keeps each view in a final field. Callers set variables through the
 * abstract setters, and only handler and info have getters here.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public abstract class TemplateDetailListBase extends ViewDataBinding {

    public final TextView addButton;
    public final TextView editButton;
    public final android.widget.ImageView btnBack;
    public final TextView moreButton;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    public final TextView subTitleView;
    // variables
    protected com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler;
    protected java.lang.String from;
    protected boolean hasSubList;
    protected com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info;

    /**
     * _localFieldCount is the number of observable fields the subclass watches through
     * updateRegistration; the view arguments arrive already cast from the mapped view array.
     */
    protected TemplateDetailListBase(Object _bindingComponent, View _root , int _localFieldCount
        , TextView addButton
        , TextView editButton
        , android.widget.ImageView btnBack
        , TextView moreButton
        , RecyclerView recyclerView
        , TextView titleView
        , TextView subTitleView
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.editButton = editButton;
        this.btnBack = btnBack;
        this.moreButton = moreButton;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
    }
    public abstract void setHandler(com.taltalia.myeditor.templatex.ui.TemplateDetailHandler Handler);
    public com.taltalia.myeditor.templatex.ui.TemplateDetailHandler getHandler() {
        return handler;
    }
    public abstract void setFrom(java.lang.String From);
    public abstract void setHasSubList(boolean HasSubList);
    public abstract void setInfo(com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem Info);
    public com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem getInfo() {
        return info;
    }

}
