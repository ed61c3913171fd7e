/*
 * Base item view for the background-source strip. The constructor first calls the subclass's
 * initView, which inflates a layout and supplies the content layout, focus mask and optional
 * regulator layout. It then wires the two regulator icons so that a tap on either swaps them and
 * reports the bound model to the callback. setFocused drives the mask, the lift of the content and
 * the regulator row, while bindModel stores the model and sets the content's end margin.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.adapter.BGItemCallback;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.view.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

public abstract class BGBaseItemView extends LinearLayout {

    /**
     * Set by subclasses in initView. While it stays null, no icons are wired and setFocused skips
     * the regulator block.
     */
    ViewGroup regulatorLayout;
    BGSourceModel sourceModel;
    BGItemCallback callback;
    ImageView regulatorIcon;
    ImageView collapseIcon;


    public BGBaseItemView(Context context) {
        this(context, null);
    }

    public BGBaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, before subclass field initializers.
        // Subclass fields assigned in initView must have no initializer, or they would be reset to
        // null right after this call.
        initView();

        if (regulatorLayout != null) {
            regulatorIcon = regulatorLayout.findViewById(R.id.iv_regulator);
            collapseIcon = regulatorLayout.findViewById(R.id.iv_collapse);
            // A tap on the regulator icon collapses: it hides that icon, shows the collapse icon
            // and calls onSourceSelected. A tap on the collapse icon reverses this and calls
            // onSourceDownload.
            ClickBinder.bind(new CollapseListener(this), regulatorIcon);
            ClickBinder.bind(new ExpandListener(this), collapseIcon);
        }
    }

    final void collapse(View collapse) {
        ViewUtils.animateClick(collapse);
        regulatorIcon.setVisibility(GONE);
        collapseIcon.setVisibility(VISIBLE);
        if (callback != null) {
            callback.onSourceSelected(sourceModel);
        }
    }

    final void expand(View expand) {
        ViewUtils.animateClick(expand);
        regulatorIcon.setVisibility(VISIBLE);
        collapseIcon.setVisibility(GONE);
        if (callback != null) {
            callback.onSourceDownload(sourceModel);
        }
    }

    public void setCallback(BGItemCallback callback) {
        this.callback = callback;
    }

    /**
     * 返回焦点遮罩View
     */
    protected abstract View getFocusMask();

    /**
     * 返回内容布局,
     * 当设置焦点时，xml中的childView也会跟随动画向上移动
     */
    protected abstract ViewGroup getContentLayout();

    /**
     * 子类需要实现此方法
     */
    protected abstract void initView();

    public void setFocused(boolean bFocused, boolean withAnimation) {
        View focusMask = getFocusMask();
        if (focusMask != null) {
            getFocusMask().setVisibility(bFocused ? VISIBLE : GONE);
        }
        if (withAnimation && getContentLayout() != null) {
            // When focused the content moves up 8 dp, otherwise back to 0. Without animation the
            // current translation is left unchanged.
            getContentLayout().animate().translationY(bFocused ? -DisplayUtils.dpToPixelByDeviceDensity(8.0F) : 0.0F).start();
        }
        // Every call hides the collapse icon, so a collapse made earlier does not survive a focus
        // change.
        if (regulatorLayout != null) {
            regulatorLayout.setVisibility(bFocused ? VISIBLE : GONE);
            regulatorIcon.setVisibility(bFocused ? VISIBLE : GONE);
            collapseIcon.setVisibility(GONE);
        }
    }

    protected void setViewEndMargin(View view, int margin) {
        if (view == null)
            return;
        // The cast requires LinearLayout.LayoutParams; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.setMarginEnd(margin);
        view.setLayoutParams(layoutParams);
    }

    public void bindModel(BGSourceModel model) {
        this.sourceModel = model;
        // A null model or the position type "normal_template" gives a 0 dp end margin. Any other
        // type gives 6 dp, converted to pixels for the device density.
        setViewEndMargin(getContentLayout(), DisplayUtils.dpToPixelByDeviceDensity(
                TextUtils.equals("normal_template", model != null ? model.getPositionType() : "normal_template")
                        ? 0.0F : 6.0F
        ));
    }
}
