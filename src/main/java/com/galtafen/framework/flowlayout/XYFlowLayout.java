/*
 * Builds a wrapping strip of tags from a list of XyFlowTagInfo items, with one RoundedTextView per
 * item supplied by the subclass through getTagView. Tapping a tag other than the one at
 * selectedIndex records the new index, lets the subclass restyle through onSelect and then
 * notifies the optional TagChooseListener. Its own onMeasure replaces the parent's sizing so that
 * the height is capped at maxHeight, which defaults to the screen height.
 */
package com.galtafen.framework.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jaldeno.support.ktx.DisplayKt;
import com.taltalia.mobile.platform.school.api.model.XyFlowTagInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.RoundedTextView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.internal.FlowLayout;

/**
 * 自定义根据数据源创建子view的流布局
 */
public abstract class XYFlowLayout extends FlowLayout {
    /**
     * Items and views share indexes: view i shows item i and reports index i when tapped.
     */
    protected List<XyFlowTagInfo> tagInfos = new ArrayList<>();
    protected List<RoundedTextView> tagViews = new ArrayList<>();
    /**
     * Upper bound for the measured height in pixels, read from max_height or else the screen
     * height.
     */
    private int maxHeight;
    protected int selectedIndex;
    private TagChooseListener chooseListener;

    public XYFlowLayout(Context context) {
        super(context);
        maxHeight = DisplayKt.getScreenHeight();
    }

    public XYFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public XYFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XYFlowLayout);
        maxHeight = (int) typedArray.getDimension(R.styleable.XYFlowLayout_max_height, DisplayKt.getScreenHeight());
        typedArray.recycle();
    }

    /**
     * Takes the measure mode first and the spec size second; e.g. AT_MOST with spec 500 and
     * content 320 gives 320, EXACTLY gives 500, and UNSPECIFIED gives 320.
     */
    private static int resolveSize(int measureSpec, int spec, int childSize) {
        switch (measureSpec) {
            case MeasureSpec.EXACTLY:
                return spec;

            case MeasureSpec.AT_MOST:
                return Math.min(childSize, spec);

            case MeasureSpec.UNSPECIFIED:
            default:
                return childSize;
        }
    }

    /**
     * 根据源数据设置标签
     *
     * @param tags
     */
    public void setTags(final List<XyFlowTagInfo> tags) {
        // Old items, views and child views are all discarded before the new list is copied in, so
        // repeated calls do not pile up tags.
        tagInfos.clear();
        removeAllViews();
        tagViews.clear();
        tagInfos.addAll(tags);
        int size = tagInfos.size();
        for (int i = 0; i < size; i++) {
            RoundedTextView tagView = getTagView();
            // A null item still gets a view, left without text, so view indexes stay aligned with
            // tagInfos.
            if (tagInfos.get(i) != null) {
                tagView.setText(tags.get(i).getTagTitle());
            }
            tagViews.add(tagView);
            final int tagIndex = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag that is already selected does nothing, so the listener fires
                    // only on a change.
                    if (selectedIndex != tagIndex) {
                        selectedIndex = tagIndex;
                        onSelect(selectedIndex);
                        if (null != chooseListener) {
                            chooseListener.onTagChosen(selectedIndex, tagInfos.get(selectedIndex));
                        }
                    }

                }
            });

            addView(tagView);

        }
        // Asks the subclass to show the first tag as selected without changing selectedIndex.
        onSelect(0);
    }

    public void resetSelection() {
        // Only the field changes; onSelect is not called, so the views keep their current look
        // until the next tap or setTags.
        selectedIndex = 0;
    }

    public List<XyFlowTagInfo> getData() {
        return tagInfos;
    }

    protected abstract RoundedTextView getTagView();


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = 0;
        int sizeHeight = 0;
        int right = width;
        // Under UNSPECIFIED the limit becomes Integer.MAX_VALUE, so tags never wrap.
        if (modeWidth != MeasureSpec.EXACTLY && modeWidth != MeasureSpec.AT_MOST) {
            // Width not defined, the sky is the limit.
            right = Integer.MAX_VALUE;

        }
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int maxChildRight = 0;
        // childSpace is the top of the current row, and childTop is the bottom of the latest child
        // placed in it.
        int childSpace = childTop;

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);

            // Hidden child must be ignored
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Measure child
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Get margins
            int leftMargin = 0;
            int rightMargin = 0;
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                final MarginLayoutParams marginLp = (MarginLayoutParams) lp;
                leftMargin += marginLp.leftMargin;
                rightMargin += marginLp.rightMargin;
            }

            // Wraps when the child would pass the right padding, unless single-line mode is on;
            // e.g. with width 300, no padding, spacing 8 and 120px tags, the third tag would end
            // at 376 and moves to a new row.
            if (childLeft + leftMargin + child.getMeasuredWidth() > right - getPaddingRight() && !isSingleLine()) {
                // Need to switch to the next row
                childLeft = getPaddingLeft();
                // The new row starts one line spacing below the bottom of the previous child, not
                // below the tallest child of that row.
                childSpace = childTop + getLineSpacing();
            }

            // Get cell pos
            int cellLeft = childLeft + leftMargin;
            int cellWidth = child.getMeasuredWidth();
            int cellHeight = child.getMeasuredHeight();

            if (cellLeft + cellWidth > maxChildRight) {
                maxChildRight = cellLeft + cellWidth;
            }

            // The same line spacing also serves as the horizontal gap between tags.
            childLeft += leftMargin + rightMargin + child.getMeasuredWidth() + getLineSpacing();
            childTop = childSpace + cellHeight;
        }
        sizeWidth = resolveSize(modeWidth, width, maxChildRight + getPaddingRight());
        sizeHeight = resolveSize(modeHeight, height, childTop + getPaddingBottom());
        // The cap applies in every mode, even when the parent asked for an exact height.
        sizeHeight = Math.min(sizeHeight, maxHeight);
        setMeasuredDimension(sizeWidth, sizeHeight);
    }


    public abstract void onSelect(int selectIndex);

    public void setChooseListener(TagChooseListener listener) {
        this.chooseListener = listener;
    }

    public interface TagChooseListener {
        void onTagChosen(int selectIndex, XyFlowTagInfo tagInfo);
    }


}
