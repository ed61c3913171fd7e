/*
 * Two-segment tab switcher that can drive a ViewPager with two pages. Each constructor builds a
 * left and a right RoundedTextView side by side with white outlines; the selected tab gets black
 * text on a white fill, and the other gets white text on a transparent fill. Clicking a tab
 * restyles both tabs and moves the attached pager. setupWithViewPager copies the pager's titles,
 * widens the tabs when a title needs more room, and keeps the selection in step with swipes.
 */
package com.taltalia.myeditor.explorer.ui;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class TopTabLayout extends LinearLayout {

    private RoundedTextView leftTab;
    private RoundedTextView rightTab;
    /**
     * 76dp in pixels, computed once when the class loads; it is the minimum width of each tab.
     */
    private static final int tabWidth = DisplayUtils.dpToPixelForApp(76);
    /**
     * Extra width added to a measured title so that the text does not touch the outline.
     */
    private static final int tabPadding = DisplayUtils.dpToPixelForApp(5);
    private ViewPager viewPager;

    public TopTabLayout(final Context context) {
        super(context);
        initTabs();
    }

    public TopTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public TopTabLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs();
    }

    private void initTabs() {
        leftTab = createTab();
        // The two tabs get mirrored corner radii: the left tab has 4dp in the first and fourth
        // positions, and the right tab has it in the second and third.
        leftTab.setCornerRadii(DisplayUtils.dpToPixelForApp(4), 0, 0, DisplayUtils.dpToPixelForApp(4));
        rightTab = createTab();
        rightTab.setCornerRadii(0, DisplayUtils.dpToPixelForApp(4), DisplayUtils.dpToPixelForApp(4), 0);
        LayoutParams lp = new LayoutParams(tabWidth, DisplayUtils.dpToPixelForApp(29));
        addView(leftTab, lp);
        lp = new LayoutParams(tabWidth, DisplayUtils.dpToPixelForApp(29));
        addView(rightTab, lp);
        leftTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tab is restyled at once; if the page actually changes, the pager's
                // onPageSelected calls setTabSelected again with the same index. Without a pager,
                // only the styling changes.
                setTabSelected(0);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        rightTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                setTabSelected(1);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

    }

    private RoundedTextView createTab() {
        RoundedTextView tab = new RoundedTextView(getContext());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setStrokeColor(Color.WHITE);
        tab.setStrokeWidth(DisplayUtils.dpToPixelForApp(1));
        tab.setGravity(Gravity.CENTER);
        return tab;
    }

    private void setFocusTab(RoundedTextView tab) {
        tab.setTextColor(Color.BLACK);
        tab.setSolidColor(Color.WHITE);
    }

    private void setUnFocusTab(RoundedTextView tab) {
        tab.setTextColor(Color.WHITE);
        // A solid color of 0 is fully transparent, so only the white stroke stays visible.
        tab.setSolidColor(0);
    }

    /**
     * Only 0 and 1 are handled; any other index leaves the styles of both tabs unchanged.
     */
    public void setTabSelected(int tabIndex) {
        switch (tabIndex) {
            case 0:
                setFocusTab(leftTab);
                setUnFocusTab(rightTab);
                break;
            case 1:
                setFocusTab(rightTab);
                setUnFocusTab(leftTab);
                break;
            default:
                return;
        }
    }

    public void setupWithViewPager(ViewPager vp) {
        // The selection is taken from the pager's current page before anything else, so a pager
        // already on page 1 shows the right tab selected. Titles are set only when the adapter has
        // exactly two pages and both titles are non-null; otherwise the tabs keep their text.
        setTabSelected(vp.getCurrentItem());
        viewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        if (adapter != null && adapter.getCount() == 2) {
            CharSequence leftText = adapter.getPageTitle(0);
            CharSequence rightText = adapter.getPageTitle(1);
            if (leftText != null && rightText != null) {
                TextPaint textPaint = leftTab.getPaint();
                // Both tabs get the width of the wider padded title, and never less than tabWidth.
                // Example at density 3: tabWidth is 228 and tabPadding is 15, so titles measuring
                // 200 and 250 give max(max(215, 228), 265) = 265, and both tabs become 265 pixels
                // wide.
                float tabCalcWidth = Math.max(Math.max(textPaint.measureText(leftText.toString()) + tabPadding, tabWidth), textPaint.measureText(rightText.toString()) + tabPadding);
                if (tabCalcWidth > tabWidth) {
                    LayoutParams lp = (LayoutParams) leftTab.getLayoutParams();
                    lp.width = (int) tabCalcWidth;
                    leftTab.requestLayout();
                    lp = (LayoutParams) rightTab.getLayoutParams();
                    lp.width = (int) tabCalcWidth;
                    rightTab.requestLayout();
                }
                leftTab.setText(leftText);
                rightTab.setText(rightText);
            }
        }

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Ignores pages beyond the two tabs, in line with the default case of
                // setTabSelected.
                if (i >= 0 && i < 2) {
                    setTabSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
