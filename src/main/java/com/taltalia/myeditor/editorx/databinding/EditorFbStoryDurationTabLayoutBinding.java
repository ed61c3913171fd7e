/*
 * Exposes typed handles to the editorx_fb_story_duration_tab_layout views: duration title and
 * value texts, a changed-duration text, a normal-speed text, left-arrow, cancel and confirm icons,
 * a DurationSelectorView and a bottom Guideline. A subclass supplies the views once through the
 * protected constructor, and they stay fixed in final fields. The inflate overloads create a
 * detached layout with inflateInternal.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.facebook.component.DurationSelectorView;

public abstract class EditorFbStoryDurationTabLayoutBinding extends ViewDataBinding {

    public final ImageView cancelIcon;

    public final ImageView confirmIcon;

    public final TextView changedDurationText;

    public final TextView clipDurationText;

    public final TextView clipDurationTitle;

    public final DurationSelectorView durationSelector;

    /**
     * A Guideline is an invisible constraint anchor and is held only for positioning.
     */
    public final Guideline guidelineBottom;

    public final ImageView leftArrow;

    public final TextView normalSpeedText;
    /**
     * Four TextView and three ImageView arguments share types, so the subclass must pass them in
     * exactly this order.
     */
    protected EditorFbStoryDurationTabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DurationSelectorView durationSelector, Guideline guidelineBottom, ImageView cancelIcon,
        ImageView confirmIcon, ImageView leftArrow, TextView changedDurationText,
        TextView clipDurationText, TextView clipDurationTitle, TextView normalSpeedText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.durationSelector = durationSelector;
        this.guidelineBottom = guidelineBottom;
        this.cancelIcon = cancelIcon;
        this.confirmIcon = confirmIcon;
        this.leftArrow = leftArrow;
        this.changedDurationText = changedDurationText;
        this.clipDurationText = clipDurationText;
        this.clipDurationTitle = clipDurationTitle;
        this.normalSpeedText = normalSpeedText;
    }
    /**
     * Uses the default component from DataBindingUtil.
     */
    public static EditorFbStoryDurationTabLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EditorFbStoryDurationTabLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with a null parent, so the returned root is not attached to any hierarchy.
        return ViewDataBinding.<EditorFbStoryDurationTabLayoutBinding>inflateInternal(inflater, R.layout.editorx_fb_story_duration_tab_layout, null, false, component);
    }
}
