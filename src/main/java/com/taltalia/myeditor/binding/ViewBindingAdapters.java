/*
 * Collects static helpers that each apply one value to one view. They cover margins, minimum
 * width, text size, colour, style and underline, image loading through Glide or
 * DynamicLoadingImageView, RoundedTextView colours, selection and a ViewClickEffectMgr click
 * effect. None of them keeps state; each acts directly on the view passed in.
 */
package com.taltalia.myeditor.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.common.ViewClickEffectMgr;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class ViewBindingAdapters {

    public static void setMinWidth(final ViewGroup view, final int minWidth) {
        view.setMinimumWidth(minWidth);
    }

    /**
     * Only RelativeLayout, FrameLayout and ConstraintLayout params are changed; with any other
     * params type, or none, the call does nothing. The margin is written into the view's existing
     * params object.
     */
    public static void setTopMargin(final View view, int topMarginPx) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = topMarginPx;
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = topMarginPx;
        } else if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) view.getLayoutParams()).topMargin = topMarginPx;
        }
    }

    /**
     * The same three params types are handled as for the top margin, and any other type is left
     * unchanged.
     */
    public static void setBottomMargin(final View view, int bottomMarginPx) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = bottomMarginPx;
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin = bottomMarginPx;
        } else if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) view.getLayoutParams()).bottomMargin = bottomMarginPx;
        }
    }

    /**
     * The int is given to Glide as the placeholder drawable resource, shown until the URL has
     * loaded.
     */
    public static void loadResizedImage(final ImageView view, final String url, final int statusBarHeight) {
        Glide.with(view).load(url).apply(new com.bumptech.glide.request.RequestOptions().placeholder(statusBarHeight)).into(view);
    }

    public static void setImageAspectRatio(final DynamicLoadingImageView view, final float aspectRatio) {
        view.setAspectRatio(aspectRatio);
    }

    /**
     * One resource serves as both the placeholder and the failure image, and both are set before
     * the URI so the load uses them.
     */
    public static void setImageUriWithPlaceholder(final DynamicLoadingImageView view, final String uri, final int placeholderResId) {
        view.setPlaceholderImage(placeholderResId);
        view.setFailureImage(placeholderResId);
        view.setImageURI(uri);
    }

    public static void setImageUriWithClickEffect(final DynamicLoadingImageView view, final String uri, final boolean useClickEffect) {
        // Passing false does not remove an effect that was added earlier.
        if (useClickEffect) {
            ViewClickEffectMgr.addEffectForViews(ViewBindingAdapters.class.getSimpleName(), view);
        }
        view.setImageURI(uri);
    }

    public static void setRoundedSolidColor(final RoundedTextView view, final int solidColor) {
        view.setSolidColor(solidColor);
    }

    public static void setRoundedStrokeColor(final RoundedTextView view, final int strokeColor) {
        view.setStrokeColor(strokeColor);
    }

    public static void loadImage(final ImageView view, final String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void setTextUnderline(final TextView view, final boolean underline) {
        if (underline) {
            final TextPaint tp = view.getPaint();
            // setFlags replaces every other paint flag, so
            // anti-aliasing is turned back on. Passing false leaves an existing underline in
            // place.
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tp.setAntiAlias(true);
        }
    }

    public static void setImageUri(final DynamicLoadingImageView view, final String uri) {
        view.setImageURI(uri);
    }

    public static void setImageResource(final ImageView view, final int resId) {
        view.setImageResource(resId);
    }

    public static void setTextBold(final TextView view, final String textStyle) {
        // Only the exact lowercase "bold" gives bold; null, "Bold" or anything else gives normal.
        // A null typeface means the default family is used.
        view.setTypeface(null, ("bold".equals(textStyle)) ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static void setHtmlText(final TextView view, final String htmlText) {
        view.setText(Html.fromHtml(htmlText));
    }

    public static void setTextSizeSp(final TextView view, final int sizeSp) {
        // For example, 14 means 14sp and scales with the user's font size.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public static void setTextColor(final TextView view, final int color) {
        view.setTextColor(color);
    }

    public static void setSelected(final View view, final boolean selected) {
        view.setSelected(selected);
    }

    public static void setClickEffectEnabled(final View view, final boolean set) {
        // As with setImageUriWithClickEffect, passing false leaves any earlier effect in place.
        if (set) {
            ViewClickEffectMgr.addEffectForViews(ViewBindingAdapters.class.getSimpleName(), view);
        }
    }
}
