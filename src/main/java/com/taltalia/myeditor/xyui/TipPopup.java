/*
 * Shows a short help tip in a PopupWindow placed relative to an anchor view, in one of thirteen
 * layouts chosen by an integer tip mode. setupTipView inflates and styles the bubble for the mode
 * and records the anchor; setTips then fills its text, with bracketed segments enlarged; show or
 * showFixedOffset then places it. Each placement method starts with prepareWindow, which dismisses
 * the previous window, builds a fresh one and clears any pending hide message; some of them then
 * re-arm a delayed MSG_HIDE that TipHandler turns into a dismiss. The Activity is held only
 * weakly, and every entry point returns quietly once it has been collected. setTips and the show
 * methods need the tip view and anchor from setupTipView (or setAnchor), so that call comes first;
 * hideTips and unInit tear the state down.
 */
package com.taltalia.myeditor.xyui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.screen.DisplayUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * One instance manages at most one visible popup at a time: mPopupWindow is replaced on every
 * show, while tipView, anchorView and tipMode persist between shows until the next setupTipView or
 * unInit.
 */
public class TipPopup {

    /**
     * Width and height defaults are in dp and are converted to pixels at show time; the delay is
     * in milliseconds and replaces any hideDelay of zero or less.
     */
    private static final int DEFAULT_FALLBACK_HEIGHT_DP = 100;
    private static final int DEFAULT_TIP_WIDTH_DP = 150;
    private static final int DEFAULT_HIDE_DELAY_MS = 3000;

    /**
     * Null while nothing is shown; created by prepareWindow and cleared by dismiss or hideTips, so
     * it never outlives one show.
     */
    private PopupWindow mPopupWindow;
    /**
     * Inflated per tip mode by setupTipView; every layout used must contain the R.id.tv_text
     * TextView, which setTips and the show methods look up.
     */
    private View tipView;
    /**
     * Kept after setTips because showRotatedText measures this raw string, brackets included,
     * rather than the displayed text.
     */
    private String tipText;
    private View anchorView;
    /**
     * In dp; zero or less is replaced with DEFAULT_TIP_WIDTH_DP when a positioned or fixed-offset
     * show runs.
     */
    private int tipWidth = 0;
    /**
     * Posts and receives the delayed MSG_HIDE that closes the popup after hideDelay.
     */
    private Handler mHandler = new TipHandler(this);
    /**
     * In dp; used only by showPositioned for modes other than 2, 4 and 7, which size the window
     * from the measured text instead.
     */
    private int tipHeight = 130;
    private int mTextSize = 0;
    /**
     * Mirrors the bubble for modes 3, 5, 8 and 11, moves the close icon to the left of the text,
     * and changes the horizontal rule in showAtRightEdge.
     */
    private boolean leftSide = false;
    /**
     * Milliseconds until the automatic hide; setupAndShow sets it for one show and then restores
     * the default.
     */
    private int hideDelay = DEFAULT_HIDE_DELAY_MS;
    private boolean animationEnabled = true;
    /**
     * Selects both the layout built in setupTipView and the placement method chosen in show;
     * values outside 0 to 12 produce no tip view and no popup.
     */
    private int tipMode = 0;
    /**
     * A stored vertical offset in pixels; showPositioned adds it on top of the offsetY parameter
     * it receives, so both apply.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    /**
     * In dp; showFixedOffset uses it as the window height when positive, otherwise
     * DEFAULT_FALLBACK_HEIGHT_DP.
     */
    private int fallbackHeight = 0;

    /**
     * Weak so that a pending tip or hide message does not keep a finished Activity alive; each
     * method re-reads it and bails out when it is null.
     */
    private WeakReference<Activity> activityRef;

    private boolean skipOnDevice = false;// 在特定型号的机器不显示tips

    /**
     * Creates a tip that is shown on every device model.
     */
    public TipPopup(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * skipOnDevice is consulted only by show(boolean, int, int); the direct show methods ignore
     * it.
     */
    public TipPopup(Activity activity, boolean skipOnDevice) {
        activityRef = new WeakReference<>(activity);
        this.skipOnDevice = skipOnDevice;
    }

    /**
     * The editor's name for setting up a tip: the tip view for tipMode next to anchorView (not on
     * the left side), with offset kept as the vertical offset the fixed-offset show uses. setTips
     * and show follow.
     */
    public void setAnchor(View anchorView, int tipMode, int offset) {
        this.offsetY = offset;
        setupTipView(anchorView, tipMode, false);
    }

    /** The editor's name for hideTips. */
    public void dismissTip() {
        hideTips();
    }

    /**
     * Height in dp, read only by showPositioned for modes 3 and 5 and any other mode outside 2, 4
     * and 7.
     */
    public void setTipHeight(int tipHeight) {
        this.tipHeight = tipHeight;
    }

    /**
     * Width in dp; it caps the text width and sets the window width in showPositioned and
     * showFixedOffset.
     */
    public void setTipWidth(int tipWidth) {
        this.tipWidth = tipWidth;
    }

    /**
     * Does nothing until setupTipView has created a tip view. Plain and bracketed segments are
     * interleaved back into one string with the brackets removed, and each bracketed segment gets
     * a 15dp absolute size span. Example: "Tap [Save] to keep" becomes "Tap  Save  to keep", with
     * the span covering " Save " from index 4 to 10.
     */
    public void setTips(String tips) {
        final Activity activity = activityRef.get();
        if (activity == null || tipView == null) {
            return;
        }
        // Stored before the text view lookup so showRotatedText can later measure the string even
        // if the layout has no tv_text.
        tipText = tips;
        TextView txtHelpText = tipView.findViewById(R.id.tv_text);
        if (mTextSize != 0) {
            txtHelpText.setTextSize(mTextSize);
        }
        if (txtHelpText != null) {
            // Both lists are built from the same scan, so plain segment i came just before
            // bracketed segment i in the source text.
            final ArrayList<String> inHelps = splitPlainSegments(tipText);
            final ArrayList<String> outHelps = splitBracketSegments(tipText);
            String text = "";

            // Iterating to the longer list keeps trailing text. For example, plain ["a", "c"] and
            // bracketed [" b "] give "a b c".
            for (int i = 0; i < Math.max(inHelps.size(), outHelps.size()); i++) {
                if (i < inHelps.size()) {
                    text += inHelps.get(i);
                }

                if (i < outHelps.size()) {
                    text += outHelps.get(i);
                }
            }

            txtHelpText.setText(text);

            Spannable spannable = new SpannableString(txtHelpText.getText());

            for (int i = 0; i < outHelps.size(); i++) {
                String key = outHelps.get(i);

                // Each bracketed segment is located again by indexOf in the combined text, so the
                // span starts at that segment's first occurrence in the string.
                AbsoluteSizeSpan size = new AbsoluteSizeSpan(DisplayUtil.dpToPixelInt(activity, 15));
                int startIndex = text.indexOf(key);
                spannable.setSpan(size, startIndex, startIndex + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            txtHelpText.setText(spannable);
        }
    }

    /**
     * Returns the text between bracket pairs, in order. Each round cuts off everything up to the
     * first "]" and keeps what came before the first "[". A leading "[" yields an empty first
     * entry. For example, "[A]b" gives ["", "b"].
     */
    private ArrayList<String> splitPlainSegments(String text) {
        ArrayList<String> plainTextList = new ArrayList<String>();

        while (-1 != text.indexOf("[", 0)) {
            int startIndex = text.indexOf("[", 0);
            int endIndex = 0;

            if (-1 != startIndex) {
                endIndex = text.indexOf("]", 0);
                // With a "[" but no "]" left, scanning stops and the rest of the text, opening
                // bracket included, becomes the last plain segment. For example, "a[b" gives
                // ["a[b"].
                if (-1 == endIndex) {
                    break;
                }
                plainTextList.add(text.substring(0, startIndex));
                text = text.substring(endIndex + 1);
            }
        }

        // Trailing text after the last "]" is kept only when non-empty, so "x[y]" gives just
        // ["x"].
        if (!TextUtils.isEmpty(text)) {
            plainTextList.add(text);
        }

        return plainTextList;
    }

    /**
     * Returns the contents of each bracket pair, padded with one space on each side, using the
     * same cutting rule as splitPlainSegments. For example, "x[y]z" gives [" y "].
     */
    private ArrayList<String> splitBracketSegments(String text) {
        ArrayList<String> bracketTextList = new ArrayList<String>();
        while (-1 != text.indexOf("[", 0)) {
            int startIndex = text.indexOf("[", 0);
            int endIndex = 0;

            if (-1 != startIndex) {
                endIndex = text.indexOf("]", 0);
                if (-1 == endIndex) {
                    break;
                }
                // The added spaces set the bracketed word apart in the combined text, and they are
                // inside the enlarged span.
                bracketTextList.add(" " + text.substring(startIndex + 1, endIndex) + " ");
                text = text.substring(endIndex + 1);
            }
        }
        return bracketTextList;
    }

    /**
     * Dispatches on tipMode to the matching placement method using the stored anchor and tip view;
     * first is passed on as the auto-hide flag. Modes 1 and 6 arm the hide timer regardless of
     * first, and mode 0 never arms it.
     */
    private void show(boolean first, int offsetX, int offsetY) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // On the one device model named here, and only when the instance was built with
        // skipOnDevice set, no tip is shown.
        if (("X909T".equals(Build.MODEL)) && skipOnDevice) {
            return;
        }
        // Any exception thrown while placing the popup is swallowed, so a failed show leaves at
        // most a created but unshown window.
        try {
            switch (tipMode) {
                case 0:
                    showFullScreen(anchorView, tipView);
                    break;

                case 1:
                    showCenteredWrap(anchorView, tipView);
                    break;

                // Mode 2 is centered above the anchor, so its vertical offset parameter is forced
                // to zero and only the stored offsetY moves it.
                case 2:
                    showPositioned(anchorView, tipView, first, offsetX, 0);
                    break;

                case 3:
                case 4:
                case 5:
                    showPositioned(anchorView, tipView, first, offsetX, offsetY);
                    break;

                case 6:
                    showRotatedText(anchorView, tipView);
                    break;

                case 7:
                    showPositioned(anchorView, tipView, first, offsetX, offsetY);
                    break;

                case 8:
                    showBelowFixed(anchorView, tipView, first, offsetX, offsetY);
                    break;

                case 9:
                    showCentered(anchorView, tipView, first);
                    break;

                case 10:
                    showDropDownSmall(anchorView, tipView, first);
                    break;

                case 11:
                    showAtRightEdge(anchorView, tipView, first, offsetX, offsetY);
                    break;

                case 12:
                    showDropDownWidth(anchorView, tipView, first, DisplayUtil.dpToPixelInt(activity, 200));
                    break;

                default: {
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static with a weak owner so that a queued MSG_HIDE does not keep the TipPopup, and through
     * it the Activity, reachable.
     */
    private static class TipHandler extends Handler {
        private WeakReference<TipPopup> mOwner = null;
        /**
         * The only message this handler acts on; any other what value is ignored.
         */
        private static final int MSG_HIDE = 4097;

        public TipHandler(TipPopup owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the owner was collected before the delay ran out, the message is dropped.
            final TipPopup owner = mOwner.get();
            if (owner == null) {
                return;
            }
            if (msg.what != MSG_HIDE) {
                return;
            }
            // The hide happens only while a popup is showing; a message that arrives after a
            // manual hide finds a null window and does nothing.
            if (owner.mPopupWindow != null && owner.mPopupWindow.isShowing()) {
                removeMessages(MSG_HIDE);
                owner.dismiss();
            }
        }
    }

    /**
     * Shows a fixed 180x70dp popup whose center lines up with the anchor's center on screen. For
     * example, a 100px-wide anchor at x=50 with a 360px popup gives x = 50 + (100 - 360) / 2 =
     * -80.
     */
    public void showCentered(View anchorView, View tipView, boolean needAutoHide) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // prepareWindow dismisses any earlier popup and clears its hide timer, so the timer must
        // be armed after it, never before.
        if (!prepareWindow()) {
            return;
        }
        // resetHideTimer reads hideDelay at this point, before the default below is applied.
        if (needAutoHide) {
            resetHideTimer();
        }
        if (hideDelay <= 0) {
            hideDelay = DEFAULT_HIDE_DELAY_MS;
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);

        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(DisplayUtil.dpToPixelInt(activity, 180));
        mPopupWindow.setHeight(DisplayUtil.dpToPixelInt(activity, 70));

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // 计算居中位置
        int popupWidth = mPopupWindow.getWidth();
        int popupHeight = mPopupWindow.getHeight();

        // Integer halves of the size difference; a popup larger than the anchor yields negative
        // offsets and extends past the anchor on both sides.
        int centerOffsetX = (anchorView.getWidth() - popupWidth) / 2;
        int centerOffsetY = (anchorView.getHeight() - popupHeight) / 2;

        int screenLocationX = location[0] + centerOffsetX;
        int screenLocationY = location[1] + centerOffsetY;

        // 显示在居中位置
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, screenLocationX, screenLocationY);
    }


    /**
     * Drops a popup of the given pixel width and 80dp height below the anchor, centered
     * horizontally on it; mode 12 passes 200dp.
     */
    public void showDropDownWidth(View anchorView, View tipView, boolean needAutoHide, int width) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!prepareWindow()) {
            return;
        }
        if (needAutoHide) {
            resetHideTimer();
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);

        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(DisplayUtil.dpToPixelInt(activity, 80));

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // showAsDropDown takes x relative to the anchor's left edge, so half the width difference
        // centers it. For example, anchor 100px and width 400px give -150.
        int centerOffsetX = (anchorView.getWidth() - mPopupWindow.getWidth()) / 2;

        mPopupWindow.showAsDropDown(anchorView, centerOffsetX, 0);
    }

    /**
     * Places the bubble above the anchor, used for modes 2, 3, 4, 5 and 7. Modes 2, 4 and 7 size
     * the window to the measured one-line text; the others use tipWidth by tipHeight in dp. The
     * final y is the anchor's top, plus the stored offsetY and the offsetY parameter, minus the
     * window height, plus 5dp.
     */
    public void showPositioned(View anchorView, View tipView, boolean needAutoHide, int offsetX, int offsetY) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!prepareWindow()) {
            return;
        }
        if (needAutoHide) {
            resetHideTimer();
        }

        // This write is permanent: a zero tipWidth stays at DEFAULT_TIP_WIDTH_DP for later shows
        // too.
        if (tipWidth <= 0) {
            tipWidth = DEFAULT_TIP_WIDTH_DP;
        }

        if (hideDelay <= 0) {
            hideDelay = DEFAULT_HIDE_DELAY_MS;
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);
        // Modes 2 and 4 keep the text on its measured width; other modes cap it at tipWidth.
        // setWidth is used instead when setMaxWidth is absent at runtime.
        if (tipMode != 4 && tipMode != 2) {
            try {
                txtHelpText.setMaxWidth(DisplayUtil.dpToPixelInt(activity, tipWidth));
            } catch (NoSuchMethodError e) {
                txtHelpText.setWidth(DisplayUtil.dpToPixelInt(activity, tipWidth));
            }
        }
        mPopupWindow.setContentView(tipView);
        // These modes size the window from the text's one-line pixel width and from the font's
        // ascent-to-descent height, plus padding in dp.
        if (tipMode == 4 || tipMode == 2 || tipMode == 7) {

            TextPaint textPaint = txtHelpText.getPaint();

            int width = (int) textPaint.measureText(txtHelpText.getText().toString());
            int height = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);

            // Mode 4 wraps into rows of at most 250dp. Example at density 2: maxWidth 500, text
            // 900 plus 60 padding = 960, rows = 960 / 500 = 1 plus a remainder, so 2. The window
            // is 500px wide and two line heights plus 140px tall.
            if (tipMode == 4) {
                // 超过最大宽度时按行数增加高度
                int maxWidth = DisplayUtil.dpToPixelInt(activity, 250);
                int realWidth = DisplayUtil.dpToPixelInt(activity, 30) + width;
                if (realWidth > maxWidth) {
                    int rows = realWidth / maxWidth;
                    if (realWidth - rows * maxWidth > 0) {
                        rows++;
                    }
                    mPopupWindow.setWidth(maxWidth);
                    mPopupWindow.setHeight(rows * height + DisplayUtil.dpToPixelInt(activity, 70));
                } else {

                    // A single line in mode 4 gets 30dp of padding on each side, so it stays 30dp
                    // wider than the same text in modes 2 and 7.
                    mPopupWindow.setWidth(width + DisplayUtil.dpToPixelInt(activity, 30) * 2);
                    mPopupWindow.setHeight(height + DisplayUtil.dpToPixelInt(activity, 50));
                }
            } else {

                mPopupWindow.setWidth(width + DisplayUtil.dpToPixelInt(activity, 30));
                mPopupWindow.setHeight(height + DisplayUtil.dpToPixelInt(activity, 50));
            }

            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTips();
                }
            });
        } else {
            // Width and height come from the stored dp values, and the text was already capped at
            // tipWidth above.
            mPopupWindow.setWidth(DisplayUtil.dpToPixelInt(activity, tipWidth));
            mPopupWindow.setHeight(DisplayUtil.dpToPixelInt(activity, tipHeight));
        }

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Centered on the anchor first; modes 3 and 5 then shift it so the bubble's pointer, 19dp
        // in from one side, falls near the anchor's center.
        int centerOffsetX = (anchorView.getWidth() - mPopupWindow.getWidth()) / 2;
        // Mode 3 shifts right by half the tip width minus 19dp. Example at density 2 with 150dp:
        // 300 / 2 - 38 = 112px. Only modes 3 and 5 apply the offsetX parameter.
        if (tipMode == 3) {
            centerOffsetX = centerOffsetX + (DisplayUtil.dpToPixelInt(activity, tipWidth) / 2
                    - DisplayUtil.dpToPixelInt(activity, 19));
            centerOffsetX += offsetX;
        }

        // Mode 5 mirrors mode 3 and moves left by the same amount.
        if (tipMode == 5) {
            centerOffsetX = centerOffsetX + (-DisplayUtil.dpToPixelInt(activity, tipWidth) / 2
                    + DisplayUtil.dpToPixelInt(activity, 19));
            centerOffsetX += offsetX;
        }

        int screenLocationX = location[0] + centerOffsetX;
        int screenLocationY = location[1];
        // Subtracting the window height lifts the popup so that its bottom sits 5dp below the
        // anchor's top, before any offsets.
        int centerOffsetY = this.offsetY - mPopupWindow.getHeight() + DisplayUtil.dpToPixelInt(activity, 5);

        if (animationEnabled) {
            mPopupWindow.setAnimationStyle(R.style.popup_animation);
        }
        // Gravity.NO_GRAVITY makes x and y absolute screen coordinates, matching
        // getLocationOnScreen.
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, screenLocationX,
                screenLocationY + centerOffsetY + offsetY);
    }

    /**
     * Sets up, fills and shows a tip above the anchor in one call when visible is true, and then
     * returns true even if showFixedOffset bails out. When visible is false it shows nothing, only
     * normalizes tipWidth and hideDelay, and returns false. Offsets are in dp here, because
     * showFixedOffset converts them.
     */
    public boolean setupAndShow(boolean visible, int tipMode, String tips, View anchorView, boolean adjustPosition,
                                        int offsetX, int offsetY, int tipWidth, int hideDelay) {
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.tipWidth = tipWidth;
        this.hideDelay = hideDelay;
        if (visible) {
            setupTipView(anchorView, tipMode, adjustPosition);
            setTips(tips);
            // Uses the fields set by setupTipView, not the arguments, so a discarded or null tip
            // view flows through unchanged.
            showFixedOffset(this.anchorView, this.tipView);
            // The custom hideDelay applies to this call only, because it is restored right after
            // showing. showFixedOffset never arms the timer, so the stored value matters only to
            // later timed shows.
            this.hideDelay = DEFAULT_HIDE_DELAY_MS;
            return true;
        } else {
            if (tipWidth == 0) {
                this.tipWidth = DEFAULT_TIP_WIDTH_DP;
            }
            this.hideDelay = DEFAULT_HIDE_DELAY_MS;
            return false;
        }
    }

    /**
     * Builds a new tip view for the mode and attaches a tap-to-hide listener and a 10dp close
     * icon. It also records the anchor and mode that show uses. If the Activity is gone, only
     * leftSide is updated and the old view is kept.
     */
    public void setupTipView(View anchorView, int tipMode, boolean leftSide) {
        // Stored before the Activity check so that showAtRightEdge sees the side even when no view
        // is rebuilt.
        this.leftSide = leftSide;
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        this.anchorView = anchorView;
        this.tipMode = tipMode;
        // The previous view is hidden and released, so a popup still showing it goes blank until
        // hideTips or the next show replaces it.
        if (this.tipView != null) {
            this.tipView.setVisibility(View.GONE);
            this.tipView = null;
        }

        // All layouts are inflated with a null parent, and the per-mode rules adjust txt_layout
        // within the popup. Modes 3, 5, 8 and 11 pin the bubble to a side and to the bottom or top
        // to match their arrow backgrounds.
        switch (tipMode) {
            case 0: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_full_screen, null);
                break;
            }
            case 1: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_toast);
                break;
            }
            case 2: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_toast);
                break;
            }
            case 3: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                // leftSide flips which edge the bubble hugs, so the left-up background can sit on
                // either side.
                if (leftSide) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_left_up);
                break;
            }
            case 5: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                if (leftSide) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_right_up);
                break;
            }
            // Modes 8 and 11 anchor the bubble to the top of the popup, because those tips appear
            // below the anchor.
            case 8: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                if (leftSide) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_left_down);
                break;
            }
            case 11: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                if (leftSide) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The 5dp top margin is applied in mode 11 only.
                layoutParams.topMargin = DisplayUtil.dpToPixelInt(activity, 5);
                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_right_down);
                break;
            }
            case 6: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_hor_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_toast_land);
                break;
            }
            case 7: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_hor_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_center_up);
                break;
            }
            case 9: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_center_down);
                break;
            }
            case 10: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_center_down);
                break;
            }
            case 12: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_hor_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_center_down);
                break;
            }
            case 4: {
                tipView = LayoutInflater.from(activity).inflate(R.layout.xyui_popup_tip_view, null);
                RelativeLayout txtHelpLayout = tipView.findViewById(R.id.txt_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtHelpLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                txtHelpLayout.setBackgroundResource(R.drawable.xyui_bg_help_pop_center_up);
                break;
            }
            // Unknown modes leave tipView null. setTips then returns early, and show's switch
            // falls through to its default.
            default:
                break;
        }

        // Any tap on the bubble hides it; showFullScreen later replaces this listener.
        if (tipView != null) {
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideTips();
                }
            });
        }

        // 关闭图标放在文字的左侧或右侧
        try {
            if (tipView != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // explicitly; here they are 10dp square.
                Drawable icon = activity.getResources()
                        .getDrawable(R.drawable.xyui_icon_pupup_close_n);

                icon.setBounds(0, 0, DisplayUtil.dpToPixelCached(10), DisplayUtil.dpToPixelCached(10));
                if (leftSide) {
                    ((TextView) tipView.findViewById(R.id.tv_text)).setCompoundDrawables(icon, null, null,
                            null);
                } else {
                    ((TextView) tipView.findViewById(R.id.tv_text)).setCompoundDrawables(null, null, icon,
                            null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a wrap-content popup just below the anchor, as mode 8 uses, centered as if it were
     * 65dp wide and then shifted by offsetX and offsetY in pixels.
     */
    public void showBelowFixed(View anchorView, View tipView, boolean needAutoHide, int offsetX, int offsetY) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!prepareWindow()) {
            return;
        }
        if (needAutoHide) {
            resetHideTimer();
        }

        if (hideDelay <= 0) {
            hideDelay = DEFAULT_HIDE_DELAY_MS;
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);

        mPopupWindow.setContentView(tipView);
        // With WRAP_CONTENT the window's width is not known before showing, which is why the fixed
        // 65dp width is used for centering.
        mPopupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Example at density 2: an anchor 200px wide gives (200 - 130) / 2 = 35px from its left
        // edge.
        int centerOffsetX = (anchorView.getWidth() - DisplayUtil.dpToPixelInt(activity, 65)) / 2;

        int screenLocationX = location[0] + centerOffsetX + offsetX;
        // Starting at the anchor's bottom edge puts the popup directly below it when offsetY is
        // zero.
        int screenLocationY = location[1] + anchorView.getHeight() + offsetY;

        if (animationEnabled) {
            mPopupWindow.setAnimationStyle(R.style.popup_animation);
        }

        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, screenLocationX, screenLocationY);
    }

    /**
     * Mode 10: a fixed 180x80dp popup dropped below the anchor and centered on it, like
     * showDropDownWidth with a fixed width.
     */
    public void showDropDownSmall(View anchorView, View tipView, boolean needAutoHide) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!prepareWindow()) {
            return;
        }
        if (needAutoHide) {
            resetHideTimer();
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);

        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(DisplayUtil.dpToPixelInt(activity, 180));
        mPopupWindow.setHeight(DisplayUtil.dpToPixelInt(activity, 80));

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Negative when the popup is wider than the anchor, which shifts the drop-down left so
        // that both centers align.
        int centerOffsetX = (anchorView.getWidth() - mPopupWindow.getWidth()) / 2;

        mPopupWindow.showAsDropDown(anchorView, centerOffsetX, 0);
    }

    /**
     * Mode 6: centers a wrap-content popup on the window, with the text drawn rotated, and always
     * arms the hide timer. This method skips the Activity check here; prepareWindow performs it.
     */
    public void showRotatedText(View anchorView, View tipView) {

        if (!prepareWindow()) {
            return;
        }
        resetHideTimer();

        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The layout for this mode must use XYUiRotateTextView as tv_text, or the assignment fails
        // with a ClassCastException that show swallows.
        XYUiRotateTextView txtHelpText = tipView.findViewById(R.id.tv_text);
        final TextPaint textPaint = txtHelpText.getPaint();
        // The measured length of tipText sets the view height, and the line height sets its width;
        // with 270 degrees the text then reads vertically.
        final float width = textPaint.measureText(tipText);
        final float height = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        // 文字旋转后宽高互换
        txtHelpText.setWidth((int) height);
        txtHelpText.setHeight((int) width);
        txtHelpText.setDegree(270);
        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Gravity.CENTER with zero offsets centers the popup in the anchor's window, so the anchor
        // position read above does not affect placement.
        mPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Mode 11: a 180dp-wide, wrap-height popup below the anchor, positioned from the right screen
     * edge because of Gravity.RIGHT.
     */
    public void showAtRightEdge(View anchorView, View tipView, boolean needAutoHide, int offsetX, int offsetY) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!prepareWindow()) {
            return;
        }
        if (needAutoHide) {
            resetHideTimer();
        }

        if (hideDelay <= 0) {
            hideDelay = DEFAULT_HIDE_DELAY_MS;
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);

        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(DisplayUtil.dpToPixelInt(activity, 180));
        mPopupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Half the anchor width plus 24dp; on the default side the popup's right edge lands 24dp
        // right of the anchor's center.
        int centerOffsetX = anchorView.getWidth() / 2;
        centerOffsetX += DisplayUtil.dpToPixelInt(activity, 24);

        int screenLocationX = location[0];
        if (!leftSide) {
            // With RIGHT gravity, x is the gap from the screen's right edge. Example: screen 1080,
            // anchor at 300 and 100 wide, density 2 gives 1080 - 300 - 98 = 682, so the right edge
            // is at 398.
            screenLocationX = DisplayUtil.screenWidth - location[0] - centerOffsetX;
        } else {
            // On the left side, the gap puts the popup's right edge one popup width past the
            // anchor's left edge, so its left edge lines up with the anchor's left edge.
            screenLocationX = DisplayUtil.screenWidth - mPopupWindow.getWidth() - location[0];
        }
        int screenLocationY = location[1];
        int centerOffsetY = anchorView.getHeight();

        if (animationEnabled) {
            mPopupWindow.setAnimationStyle(R.style.popup_animation);
        }
        // The y value adds the anchor's height so the popup starts right below the anchor, then
        // shifts by offsetY.
        mPopupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, screenLocationX + offsetX,
                screenLocationY + centerOffsetY + offsetY);
    }

    /**
     * Only a showing window is dismissed and released; a created but unshown window is left in
     * place.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
            }
            // Cleared even if dismiss threw, so isShowing reports false afterwards.
            mPopupWindow = null;
        }
    }

    /**
     * Cancels the pending auto-hide first, so a stale MSG_HIDE cannot close a popup shown later.
     */
    public void hideTips() {
        mHandler.removeMessages(TipHandler.MSG_HIDE);
        if (mPopupWindow != null) {
            dismiss();
            // Clears the reference even when dismiss left a window that was not showing.
            mPopupWindow = null;
        }
    }

    /**
     * Restarts the countdown, so only the most recent show's delay is in effect.
     */
    private void resetHideTimer() {
        // 此前的隐藏定时清除
        mHandler.removeMessages(TipHandler.MSG_HIDE);
        // A hideDelay of zero or less posts the message for immediate delivery.
        mHandler.sendEmptyMessageDelayed(TipHandler.MSG_HIDE, hideDelay);
    }

    /**
     * Only on API 17 and lower, it swaps the window's internal scroll listener for a wrapper. The
     * wrapper returns early when the window's private weak anchor reference is null or cleared,
     * and otherwise forwards to the original listener. If a reflection step fails, the error is
     * printed and the window keeps its own listener.
     */
    private void patchScrollListener(PopupWindow trgPopupWindow) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Reflection method and fields.
            try {
                // The field names are private PopupWindow internals, so they are looked up by
                // reflection and made accessible first.
                final Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                anchorField.setAccessible(true);

                final Field scrollChangeField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                scrollChangeField.setAccessible(true);

                // Get actual scroll change listener.
                final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) scrollChangeField
                        .get(trgPopupWindow);

                // Replace the listener with our patch.
                scrollChangeField.set(trgPopupWindow, new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        try {
                            // Null check
                            final WeakReference<View> mAnchor = (WeakReference<View>) anchorField
                                    .get(trgPopupWindow);
                            // Without an anchor there is nothing to reposition against, so the
                            // scroll event is not passed on.
                            if (mAnchor == null || mAnchor.get() == null) {
                                return;
                            }

                            // Finally, call the original listener.
                            originalListener.onScrollChanged();
                        } catch (IllegalAccessException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Mode 0: a full-screen, untimed overlay centered in the anchor's window. Taps neither close
     * it nor pass through, so it stays until hideTips, dismiss, unInit or another show.
     */
    public void showFullScreen(View anchorView, View tipView) {
        if (!prepareWindow()) {
            return;
        }

        // The no-op click listener below replaces the tap-to-hide listener that setupTipView
        // attached, since a view keeps only one OnClickListener.
        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);//不可点击消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 拦截点击，不关闭
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        int centerOffsetX = 0;
        int centerOffsetY = 0;
        mPopupWindow.showAtLocation(anchorView, Gravity.CENTER, centerOffsetX, centerOffsetY);
    }

    /**
     * Mode 1: a wrap-content bubble centered in the anchor's window that always auto-hides,
     * whatever flag show passed.
     */
    public void showCenteredWrap(View anchorView, View tipView) {
        if (!prepareWindow()) {
            return;
        }
        // Armed right after prepareWindow cleared the old timer, using the current hideDelay.
        resetHideTimer();

        mPopupWindow.setContentView(tipView);
        mPopupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);
        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        // The location is read and discarded, and it does not affect placement.
        anchorView.getLocationOnScreen(new int[2]);

        int centerOffsetX = 0;
        int centerOffsetY = 0;
        mPopupWindow.showAtLocation(anchorView, Gravity.CENTER, centerOffsetX, centerOffsetY);
    }

    public void setAnimationEnabled(boolean value) {
        this.animationEnabled = value;
    }

    /**
     * False both before any show and after hideTips, because the window reference is nulled then.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Shows with the given pixel offsets and without auto-hide; offsetY reaches only modes 3, 4,
     * 5, 7, 8 and 11.
     */
    public void showWithOffset(int offsetX, int offsetY) {
        this.show(false, offsetX, offsetY);
    }

    /**
     * Places a tipWidth-wide popup above the anchor. Mode 2 is the exception and spans the full
     * window width. It skips finishing or destroyed Activities and does not arm the hide timer.
     * Offsets are read from the fields in dp; the parameters shadow the stored anchor and tip
     * view.
     */
    public void showFixedOffset(View anchorView, View tipView) {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // isDestroyed exists from API 17; any error while calling it is printed and the show goes
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (activity.isDestroyed()) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!prepareWindow()) {
            return;
        }

        if (tipWidth <= 0) {
            tipWidth = DEFAULT_TIP_WIDTH_DP;
        }

        if (hideDelay <= 0) {
            hideDelay = DEFAULT_HIDE_DELAY_MS;
        }

        TextView txtHelpText = tipView.findViewById(R.id.tv_text);
        // Mode 2 leaves the text unconstrained because its window is full width.
        if (tipMode != 2) {
            try {
                txtHelpText.setMaxWidth(DisplayUtil.dpToPixelInt(activity, tipWidth));
            } catch (NoSuchMethodError e) {
                txtHelpText.setWidth(DisplayUtil.dpToPixelInt(activity, tipWidth));
            }
        }
        mPopupWindow.setContentView(tipView);
        // MATCH_PARENT spans the window for mode 2; other modes use the dp width converted to
        // pixels.
        mPopupWindow.setWidth(
                (tipMode == 2) ? ActionBar.LayoutParams.MATCH_PARENT : DisplayUtil.dpToPixelInt(activity, tipWidth));
        // The height is fixed rather than measured, so long text is cut by the window unless
        // fallbackHeight is raised.
        mPopupWindow.setHeight(DisplayUtil.dpToPixelInt(activity, this.fallbackHeight > 0 ? this.fallbackHeight : DEFAULT_FALLBACK_HEIGHT_DP));

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        txtHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
            }
        });

        int[] location = new int[2];

        anchorView.getLocationOnScreen(location);
        try {
            // Centered on the anchor, then shifted by offsetX, converted from dp through
            // DisplayUtil's cached density.
            int centerOffsetX = (anchorView.getWidth() - mPopupWindow.getWidth()) / 2;
            int screenLocationX = location[0] + centerOffsetX + DisplayUtil.dpToPixelCached(offsetX);
            int screenLocationY = location[1];
            // Subtracting the window height puts the popup's bottom on the anchor's top when
            // offsetY is zero; a positive offsetY moves it down.
            int centerOffsetY = DisplayUtil.dpToPixelCached(offsetY) - mPopupWindow.getHeight();

            if (animationEnabled) {
                mPopupWindow.setAnimationStyle(R.style.popup_animation);
            }
            mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, screenLocationX,
                    screenLocationY + centerOffsetY);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the current mode with no extra offset and without auto-hide.
     */
    public void show() {
        show(false, 0, 0);
    }

    /**
     * The extra x offset is in pixels and reaches only the modes whose placement method takes
     * offsetX.
     */
    public void show(int addOffsetX) {
        show(false, addOffsetX, 0);
    }

    /**
     * Shared first step of every show: it returns false only when the Activity is gone; otherwise
     * it leaves a fresh, unshown window in mPopupWindow.
     */
    private boolean prepareWindow() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        // Closing the old window first keeps at most one tip showing per instance.
        this.dismiss();

        mPopupWindow = new PopupWindow(activity);
        patchScrollListener(mPopupWindow);

        // Clears a timer left by the previous show; callers that want auto-hide arm it again
        // afterwards.
        mHandler.removeMessages(TipHandler.MSG_HIDE);
        return true;
    }

    /**
     * Hides any showing popup and drops the view references, so setupTipView must run again before
     * another show. A later MSG_HIDE then finds no showing window and does nothing.
     */
    public void unInit() {
        this.dismiss();
        if (this.anchorView != null) {
            this.anchorView = null;
        }
        if (this.tipView != null) {
            this.tipView.setVisibility(View.GONE);
            this.tipView = null;
        }
    }

}
