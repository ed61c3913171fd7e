/*
 * Declares the binding surface for the template detail video screen. It holds nine view
 * references, including a video view and a play button, and four bound variables: an item, a
 * sub-list flag, a handler and a source string. The constructor hands the binding component, root
 * and observed-field count to ViewDataBinding, then keeps each view in a final field. The item,
 * handler and from setters are abstract so the concrete binding can record what changed. Only the
 * item and handler have getters.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

public abstract class TemplateDetailVideoBase extends ViewDataBinding {

    public final TextView addButton;
    public final TextView editButton;
    public final android.widget.ImageView btnBack;
    public final android.widget.ImageView playButton;
    public final TextView moreButton;
    public final TextView descView;
    public final TextView titleView;
    public final TextView subTitleView;
    public final com.taltalia.myeditor.common.ui.video.XYSimpleVideoView videoView;
    // variables
    protected com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info;
    protected boolean hasSubList;
    protected com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler;
    protected java.lang.String from;

    /**
     * The view arguments arrive already cast from the mapped view array; _localFieldCount is the
     * number of observable fields the subclass watches.
     */
    protected TemplateDetailVideoBase(Object _bindingComponent, View _root , int _localFieldCount
        , TextView addButton
        , TextView editButton
        , android.widget.ImageView btnBack
        , android.widget.ImageView playButton
        , TextView moreButton
        , TextView descView
        , TextView titleView
        , TextView subTitleView
        , com.taltalia.myeditor.common.ui.video.XYSimpleVideoView videoView
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.editButton = editButton;
        this.btnBack = btnBack;
        this.playButton = playButton;
        this.moreButton = moreButton;
        this.descView = descView;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
        this.videoView = videoView;
    }
    public abstract void setInfo(com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem Info);
    public com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem getInfo() {
        return info;
    }
    public abstract void setHandler(com.taltalia.myeditor.templatex.ui.TemplateDetailHandler Handler);
    public com.taltalia.myeditor.templatex.ui.TemplateDetailHandler getHandler() {
        return handler;
    }
    public abstract void setFrom(java.lang.String From);

}
