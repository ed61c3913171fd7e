/*
 * Tints an activity's status bar or makes it transparent, choosing the method by platform level.
 * It also resizes the content view while the soft keyboard covers part of the window. On Lollipop
 * and later it sets the window's own bar color. On KitKat it sets a translucent-bar flag and
 * paints a fixed-id View, as tall as the status bar, added to or reused in the decor view. The
 * KitKat paths and the transparent Lollipop path call initLayoutListener, which attaches a
 * SoftKeyboardAdjuster. The adjuster hears layout passes through GlobalLayoutForwarder and sets
 * the content child's height from the visible display frame.
 */
package com.weldelix.mobile.h5core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;

public class StatusBarUtil {

    /**
     * Keeps the first child of android.R.id.content as tall as the part of the window left
     * visible, so an open soft keyboard shrinks it instead of covering it.
     */
    public static class SoftKeyboardAdjuster {

        /**
         * The new instance is referenced only through the listener registered in its constructor,
         * and callers get no handle to it.
         */
        public static void attach(Activity activity) {
            new SoftKeyboardAdjuster(activity);
        }

        private View contentView;
        private FrameLayout.LayoutParams contentParams;
        /**
         * Visible frame height at the last resize; it starts at 0, so the first pass with a
         * nonzero frame always resizes.
         */
        private int lastVisibleHeight;
        private int statusBarHeight;

        private SoftKeyboardAdjuster(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            // Requires the content view to be set already: on an empty content frame getChildAt(0)
            // gives null and the next line throws.
            contentView = content.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutForwarder(SoftKeyboardAdjuster.this, activity));

            // The cast holds because the parent is a FrameLayout; adjustLayout changes this same
            // params object in place.
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

            statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        }

        /**
         * Example: root height 2000 and visible frame 1100 give paddingBottom 900, above 2000/4 =
         * 500. The keyboard counts as open and the height becomes 1100, plus statusBarHeight when
         * no color view exists. A frame of 1900 gives 100, under 500, so the height returns to
         * fill parent.
         */
        private void adjustLayout(Activity activity) {
            int frameHeight = getVisibleFrameHeight();

            // Without this check, each requestLayout below would start another layout pass that
            // resizes again.
            if (frameHeight != lastVisibleHeight) {
                int screenHeight = contentView.getRootView().getHeight();
                int paddingBottom = screenHeight - frameHeight;

                // resize view do not subtract StatusBar's height
                // if transparent status bar already set
                if (paddingBottom > (screenHeight / 4)) {
                    boolean isFakeStatusBarExist = findColorViewId(activity) != -1;
                    contentParams.height = screenHeight - paddingBottom + (isFakeStatusBarExist ? 0 : statusBarHeight);
                } else {
                    contentParams.height = FrameLayout.LayoutParams.FILL_PARENT;
                }
                contentView.requestLayout();

                lastVisibleHeight = frameHeight;
            }
        }

        /* package */final void onLayoutChanged(Activity activity) {
            adjustLayout(activity);
        }

        /**
         * Height of the window area not hidden by system bars or the soft keyboard, taken from the
         * visible display frame.
         */
        private int getVisibleFrameHeight() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            return r.bottom - r.top;
        }


    }

    /* main api */

    /**
     * make an activity's status bar transparent
     */
    public static void makeStatusBarTransparent (Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applyTransparentStatusBar(activity);
        }
    }

    public static boolean isStatusBarSupported () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns 0 when the lookup
     * finds no resource.
     */
    public static int getStatusBarHeight(Context context) {

        int statusBarHeight = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen",
                        "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity androidActivity, int color) {
        // The fixed alpha makes the bar an opaque, darkened version of color rather than the exact
        // value.
        applyStatusBarColor(androidActivity, color, 0x3C);
    }

    /* status bar utils method */
    private static final int statusBarColorViewId = R.id.status_bar_color_view_id;
    private static final int statusBarPlaceholderViewId = R.id.status_bar_placeholder_view_id;

    private static final int CODE_TRANSLUCENT_STATUS_BAR = 0x04000000;

    /**
     * Returns the id only while the tint view is present in the window, else -1. adjustLayout uses
     * this to decide whether to add the status bar height.
     */
    public static int findColorViewId(Activity androidActivity) {
        Window window = androidActivity.getWindow();
        if (window.findViewById(statusBarColorViewId) == null) {
            return -1;
        }
        return statusBarColorViewId;
    }

    private static void applyTransparentStatusBar(Activity androidActivity) {
        Window window = androidActivity.getWindow();
        // Layout extends under the status bar through the stable and fullscreen flags. The bar is
        // painted transparent, which needs the translucent flag cleared and system bar backgrounds
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(CODE_TRANSLUCENT_STATUS_BAR);
            // Hides a tint view left by an earlier setStatusBarColor so the translucent bar shows
            // through.
            View colorView = androidActivity.getWindow()
                    .findViewById(statusBarColorViewId);
            if (colorView != null) {
                colorView.setVisibility(View.GONE);
            }
        } else {
            // Below KitKat nothing changes and no keyboard listener is attached.
            return;
        }
        initLayoutListener(androidActivity);
    }

    /* detect soft keyboard status */
    private static void initLayoutListener(final Activity androidActivity) {
        // A tag keyed by the placeholder id marks an adjuster as attached, so repeat calls add no
        // second listener. With no placeholder view, no adjuster is attached.
        View placeholderView = androidActivity.findViewById(statusBarPlaceholderViewId);
        if (placeholderView != null) {
            if (placeholderView.getTag(statusBarPlaceholderViewId) == null) {
                placeholderView.setTag(statusBarPlaceholderViewId, statusBarPlaceholderViewId);
                SoftKeyboardAdjuster.attach(androidActivity);
            }
        }
    }

    private static void applyStatusBarColor(Activity androidActivity, int color, int alpha) {
        Window window = androidActivity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(blendColorWithAlpha(color, alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(CODE_TRANSLUCENT_STATUS_BAR);

            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View statusBarView = decorView.findViewById(statusBarColorViewId);

            // Reuses an existing tint view and shows it again if applyTransparentStatusBar hid it;
            // otherwise adds a new one.
            if (statusBarView != null) {
                if (statusBarView.getVisibility() == View.GONE) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
                statusBarView.setBackgroundColor(blendColorWithAlpha(color, alpha));
            } else {
                decorView.addView(createStatusBarView(androidActivity, color, alpha));
            }

            initLayoutListener(androidActivity);
        }
    }

    private static View createStatusBarView(Activity activity, int color, int alpha) {
        // 绘制一个和状态栏一样高的长方形
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(blendColorWithAlpha(color, alpha));
        // The fixed id lets later calls and findColorViewId find this view.
        statusBarView.setId(statusBarColorViewId);
        return statusBarView;
    }

    /*
     * darkens each channel of the color by alpha / 255 and makes it opaque
     */
    private static int blendColorWithAlpha(int color, int alpha) {
        // Only this path keeps the input's alpha byte; every other result is fully opaque.
        if (alpha == 0) {
            return color;
        }
        // Example: alpha 51 gives ratio 0.8, so red 200 becomes (int)(160 + 0.5) = 160 and green
        // 255 becomes (int)(204.5) = 204. The + 0.5 rounds to nearest instead of truncating.
        float inverseRatio = 1 - (float) alpha / 255;

        int r = (int) (Color.red(color) * inverseRatio + 0.5);
        int g = (int) (Color.green(color) * inverseRatio + 0.5);
        int b = (int) (Color.blue(color) * inverseRatio + 0.5);
        return r << 16 | g << 8 | b | ( 0xFF << 24 ); // 0xFF indicates that color is opaque
    }
}
