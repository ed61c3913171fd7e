/*
 * Declares a binding for a screen made of an included title bar and a RecyclerView, with a title
 * bar handler that subclasses receive through setTitleBarHandler.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.taltalia.myeditor.common.ui.TitleBarEventHandler;

import xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding;

public abstract class RecyclerTitleBarBinding extends ViewDataBinding {

    /**
     * Set through setTitleBarHandler; RecyclerTitleBarBindingImpl forwards it to titleBar's
     * setHandler.
     */
    protected TitleBarEventHandler titleBarHandler;

    public final BaseIncludeTitleBarBinding titleBar;

    public final RecyclerView recyclerView;

    protected RecyclerTitleBarBinding(Object _bindingComponent, View _root,
            int _localFieldCount, BaseIncludeTitleBarBinding titleBar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Links the included title bar binding to this one as its container.
        setContainedBinding(this.titleBar);
        this.recyclerView = recyclerView;
    }

    public abstract void setTitleBarHandler(TitleBarEventHandler titleBarHandler);

}
