/*
 * Holds typed references to the views of the edit_facebook_filter_tab layout: close, apply and
 * retry icons, two RecyclerViews, loading and failure panels, a constraint Group and a Barrier. A
 * subclass finds the views and passes them to the protected constructor, and callers then use the
 * public final fields. The static inflate methods create the layout detached from any parent
 * through ViewDataBinding.inflateInternal.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;

public abstract class EditFacebookFilterTabBinding extends ViewDataBinding {

    public final ConstraintLayout content;

    public final AppCompatImageView applyImage;

    public final AppCompatImageView closeImage;

    public final RecyclerView filterContentList;

    public final LinearLayout failLayout;

    /**
     * A Barrier is a constraint helper positioned from other views' edges. It draws nothing
     * itself.
     */
    public final Barrier line1Barrier;

    public final LinearLayout loadingLayout;

    public final AppCompatImageView retryImage;

    /**
     * A ConstraintLayout Group: a visibility change on it applies to every view it references.
     */
    public final Group realContent;

    public final RecyclerView titleList;
    /**
     * Arguments arrive in a different order from the field declarations. Three of them are
     * AppCompatImageView, so a subclass must keep this exact order or the icons are swapped
     * without a compile error.
     */
    protected EditFacebookFilterTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout content, AppCompatImageView applyImage, AppCompatImageView closeImage,
        AppCompatImageView retryImage, Barrier line1Barrier, LinearLayout failLayout,
        LinearLayout loadingLayout, Group realContent, RecyclerView filterContentList,
        RecyclerView titleList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.applyImage = applyImage;
        this.closeImage = closeImage;
        this.filterContentList = filterContentList;
        this.failLayout = failLayout;
        this.line1Barrier = line1Barrier;
        this.loadingLayout = loadingLayout;
        this.retryImage = retryImage;
        this.realContent = realContent;
        this.titleList = titleList;
    }
    /**
     * Uses the default component from DataBindingUtil.
     */
    public static EditFacebookFilterTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EditFacebookFilterTabBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates R.layout.edit_facebook_filter_tab with a null parent and returns the root
        // unattached.
        return ViewDataBinding.<EditFacebookFilterTabBinding>inflateInternal(inflater, R.layout.edit_facebook_filter_tab, null, false, component);
    }
}
