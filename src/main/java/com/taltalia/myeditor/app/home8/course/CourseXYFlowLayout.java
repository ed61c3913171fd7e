/*
 * A flow layout of course tags that builds each tag as a pill-shaped RoundedTextView and
 * highlights the chosen one. getTagView converts its sizes from dp to pixels. onSelect first
 * repaints every tag in the grey unselected colors, then paints the tag at the given position in
 * the selected colors and records selectedIndex, so exactly one tag stays highlighted.
 */
package com.taltalia.myeditor.app.home8.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.xyui.RoundedTextView;
import com.galtafen.framework.flowlayout.XYFlowLayout;

public class CourseXYFlowLayout extends XYFlowLayout {
    public CourseXYFlowLayout(Context context) {
        super(context);
    }

    public CourseXYFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RoundedTextView getTagView() {
        RoundedTextView roundedTextView = new RoundedTextView(getContext());
        // A 14 dp radius is half of the 28 dp height, which rounds both ends into a pill.
        roundedTextView.setCornerRadius(TextSeekBar.dip2px(getContext(), 14f));
        roundedTextView.setHeight(TextSeekBar.dip2px(getContext(), 28f));
        roundedTextView.setPadding(
                TextSeekBar.dip2px(getContext(), 10f),
                0,
                TextSeekBar.dip2px(getContext(), 10f),
                0);
        roundedTextView.setGravity(Gravity.CENTER);
        return roundedTextView;
    }

    @Override
    public void onSelect(int position) {
        // A position past the end, for example 3 with three tags, is ignored and leaves the
        // current highlight in place.
        if (tagViews.size() <= position) {
            return;
        }
        for (RoundedTextView roundedTextView : tagViews) {
            roundedTextView.setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_f2f2f2));
            roundedTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_333333));
        }
        selectedIndex = position;
        RoundedTextView roundedTextView = tagViews.get(position);
        roundedTextView.setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_ff6333));
        roundedTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorWhite));
    }
}
