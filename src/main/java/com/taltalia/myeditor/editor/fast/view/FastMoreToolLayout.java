/*
 * Overlay panel that shows extra quick-edit effect tools in a vertical column, ending with an exit
 * button. Construction inflates the layout, prepares fade animations, binds a background tap to
 * hide, and fills the column from FastToolProvider. Any item tap forwards its mode to the listener
 * set by setToolItemListener, except the exit button's -1, and then hides the panel. hide slides
 * the items down while fading them, and sets the panel GONE after 200 ms.
 */
package com.taltalia.myeditor.editor.fast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.editor.provider.FastToolProvider;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;

public class FastMoreToolLayout extends RelativeLayout {

    View backgroundView;
    LinearLayout toolContainer;
    /**
     * Fades of 300 ms in and 500 ms out. Both keep their final alpha because fillAfter is set.
     */
    private AlphaAnimation showAnimation, hideAnimation;
    /**
     * Set from outside and may be null; in that case taps only hide the panel.
     */
    private ToolItemListener toolItemListener;

    private void populateMoreTools() {
        ArrayList<EditorToolItem> items = new FastToolProvider(getContext()).getFastEffectItems();
        // Each effect item is 48dp wide with 10dp below it, and all of them share this one params
        // object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DisplayUtils.dpToPixelRounded(getContext(), 48);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.bottomMargin = DisplayUtils.dpToPixelRounded(getContext(), 10);
        for (EditorToolItem item : items) {
            FastToolItemView toolItemView = new FastToolItemView(getContext());
            toolItemView.setListener(itemClickListener);
            toolItemView.setItemData(item.mode, true, item.coverResID, item.titleResID);
            toolContainer.addView(toolItemView, layoutParams);
        }
        FastToolItemView toolItemView = new FastToolItemView(getContext());
        toolItemView.setListener(itemClickListener);
        toolItemView.setItemData(-1, true, R.drawable.editor_fast_icon_tool_more_exit, "");
        // The exit button gets fresh params, so changing its margins leaves the params already
        // given to the effect items untouched. It has 10dp above and nothing below.
        layoutParams = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = DisplayUtils.dpToPixelRounded(getContext(), 10);
        toolContainer.addView(toolItemView, layoutParams);
    }

    /**
     * Wraps every item in the panel. The exit button's -1 is not forwarded, but every tap hides
     * the panel.
     */
    private ToolItemListener itemClickListener = new ToolItemListener() {
        @Override
        public void onToolSelected(int mode) {
            if (toolItemListener != null && mode != -1)
                toolItemListener.onToolSelected(mode);
            hide();
        }
    };

    public FastMoreToolLayout(Context context) {
        this(context, null);
    }

    public FastMoreToolLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so init runs once whether the view is created in code or from
     * XML.
     */
    public FastMoreToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot=true makes the inflated views children of this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.editor_fast_more_tool_view_layout, this, true);
        backgroundView = findViewById(R.id.background);
        toolContainer = findViewById(R.id.container);
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        showAnimation.setDuration(300);
        hideAnimation.setDuration(500);
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);

        // A tap on the background outside the column also closes the panel.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object object) {
                onClick((View) object);
            }

            public void onClick(View view) {
                hide();
            }
        }, backgroundView);
        populateMoreTools();
    }

    /**
     * Animates each child according to its distance from the last child. The last child, the exit
     * button, only fades. The others slide down and fade, and farther items slide longer and
     * farther.
     */
    public void hide() {
        int count = toolContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            int order = count - 1 - i; // reverse index: the last added child has order 0
            if (order == 0) {
                toolContainer.getChildAt(i).startAnimation(hideAnimation);
            } else {
                // Used as the animation duration: 250 ms at order 1, 300 ms at order 2.
                int startOffset = 200 + 50 * order;
                int margin = DisplayUtils.dpToPixelRounded(getContext(), 10);
                int shortMargin = DisplayUtils.dpFloatToPixel(getContext(), 20.0f);
                // getMeasuredHeight is 0 before the first layout pass; items then move only by the
                // margin terms.
                int childHeight = toolContainer.getChildAt(i).getMeasuredHeight();
                // Order 1 moves 20dp plus one item height. Each further order adds one more height
                // and 10dp. For example, order 2 moves 20dp + 2h + 10dp.
                int translateY = shortMargin + order * childHeight + margin * (order - 1);
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, translateY);
                animation.setDuration(startOffset);
                animation.setFillAfter(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(startOffset);
                alphaAnimation.setFillAfter(true);
                animationSet.addAnimation(animation);
                animationSet.addAnimation(alphaAnimation);

                toolContainer.getChildAt(i).startAnimation(animationSet);
            }
        }
        // The whole panel is hidden 200 ms after the animations start, regardless of their
        // durations.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 200);
    }

    public void setToolItemListener(ToolItemListener listener) {
        this.toolItemListener = listener;
    }
}
