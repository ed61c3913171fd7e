/*
 * Two-tab switch, with left as index 0 and right as index 1, and a background view that slides
 * under the chosen tab. Each constructor inflates the same layout into this view, finds both tabs
 * and the background, and builds a 150 ms animator from 0 to 1. Each animator update writes the
 * current value into the background's horizontal bias. Clicking the right tab plays the animator
 * forward and clicking the left tab plays it in reverse. Either click first updates selectedIndex
 * and the tabs' selected states, then notifies the TabChangeListener if one is set; clicking the
 * tab already selected does nothing.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public final class TrimSelectTabView extends ConstraintLayout {
    /**
     * An instance of an empty nested class with a private constructor; it holds no state.
     */
    public static final TrimSelectTabView.Companion Companion = new TrimSelectTabView.Companion();
    private final View selectBg;
    /**
     * One animator serves both tabs: it plays forward for the right tab and in reverse for the
     * left, so the background moves from wherever it is.
     */
    private ValueAnimator animator;
    /**
     * 0 for the left tab and 1 for the right. It starts at 0, matching the left tab being marked
     * selected in each constructor.
     */
    private int selectedIndex;
    /**
     * May stay null; clicks then still switch tabs, but no listener is told.
     */
    private TrimSelectTabView.TabChangeListener listener;
    private final TextView leftTab;
    private final TextView rightTab;

    /**
     * Passing null stops notifications.
     */
    public final void setListener(TrimSelectTabView.TabChangeListener listener) {
        this.listener = (TrimSelectTabView.TabChangeListener) listener;
    }

    /**
     * All three constructors run the same setup: inflate the layout, look up the views, build the
     * animator and attach the two tab click handlers.
     */
    public TrimSelectTabView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout's children to it and returns it, so
        // the lookups below search this view.
        View root = LayoutInflater.from(this.getContext()).inflate(R.layout.editorx_trim_select_tab_view, (ViewGroup) this);
        View found = root.findViewById(R.id.left_tab);
        this.leftTab = (TextView) found;
        found = root.findViewById(R.id.right_tab);
        this.rightTab = (TextView) found;
        found = root.findViewById(R.id.select_bg);
        this.selectBg = found;
        // Values run from 0 to 1, the full range of a ConstraintLayout horizontal bias. 0 places
        // the background at the start of its constraint span and 1 at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        valueAnimator.setDuration(150L);
        // Slides the selection background by animating its horizontal bias
        valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator it) {
                ViewGroup.LayoutParams layoutParams = TrimSelectTabView.this.selectBg.getLayoutParams();
                // Skips the update when the background's params are not ConstraintLayout params.
                Object candidate = (layoutParams instanceof ConstraintLayout.LayoutParams) ? layoutParams : null;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) candidate;
                if (params != null) {
                    Object animatedValue = ((ValueAnimator) it).getAnimatedValue();
                    candidate = (animatedValue instanceof Float) ? animatedValue : null;
                    Float v = (Float) candidate;
                    if (v != null) {
                        // Halfway through the 150 ms run, the default accelerate-decelerate
                        // interpolator gives 0.5, which centres the background.
                        params.horizontalBias = ((Number) v).floatValue();
                        // Reassigning the params asks for a new layout, which moves the
                        // background; changing the field alone does not.
                        TrimSelectTabView.this.selectBg.setLayoutParams((ViewGroup.LayoutParams) params);
                    }
                }

            }
        }));
        this.animator = valueAnimator;
        this.leftTab.setSelected(true);
        this.leftTab.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                // A click on the tab already selected returns at once, so the animator does not
                // replay and the listener is not called.
                if (TrimSelectTabView.this.selectedIndex != 0) {
                    TrimSelectTabView.this.selectedIndex = 0;
                    TrimSelectTabView.this.leftTab.setSelected(true);
                    TrimSelectTabView.this.rightTab.setSelected(false);
                    // reverse runs the value back toward 0 from its current point, so a click in
                    // mid-slide turns the background around.
                    TrimSelectTabView.this.animator.reverse();
                    TabChangeListener tabListener = TrimSelectTabView.this.listener;
                    if (tabListener != null) {
                        // The listener hears of the change after the selected states are set and
                        // the slide has begun.
                        tabListener.onTabSelected(TrimSelectTabView.this.selectedIndex);
                    }

                }
            }
        }));
        this.rightTab.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                if (TrimSelectTabView.this.selectedIndex != 1) {
                    TrimSelectTabView.this.selectedIndex = 1;
                    TrimSelectTabView.this.rightTab.setSelected(true);
                    TrimSelectTabView.this.leftTab.setSelected(false);
                    // Plays the value forward toward 1, sliding the background under the right
                    // tab.
                    TrimSelectTabView.this.animator.start();
                    TabChangeListener tabListener = TrimSelectTabView.this.listener;
                    if (tabListener != null) {
                        tabListener.onTabSelected(TrimSelectTabView.this.selectedIndex);
                    }

                }
            }
        }));
    }

    /**
     * Constructor used when inflating from XML; its setup matches the context-only constructor.
     */
    public TrimSelectTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the same layout, so all three constructors build the same view tree.
        View root = LayoutInflater.from(this.getContext()).inflate(R.layout.editorx_trim_select_tab_view, (ViewGroup) this);
        View found = root.findViewById(R.id.left_tab);
        this.leftTab = (TextView) found;
        found = root.findViewById(R.id.right_tab);
        this.rightTab = (TextView) found;
        found = root.findViewById(R.id.select_bg);
        this.selectBg = found;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        // The 150 ms duration covers a whole slide from one tab to the other.
        valueAnimator.setDuration(150L);
        // Slides the selection background by animating its horizontal bias
        valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator it) {
                ViewGroup.LayoutParams layoutParams = TrimSelectTabView.this.selectBg.getLayoutParams();
                Object candidate = (layoutParams instanceof ConstraintLayout.LayoutParams) ? layoutParams : null;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) candidate;
                if (params != null) {
                    Object animatedValue = ((ValueAnimator) it).getAnimatedValue();
                    candidate = (animatedValue instanceof Float) ? animatedValue : null;
                    Float v = (Float) candidate;
                    if (v != null) {
                        params.horizontalBias = ((Number) v).floatValue();
                        TrimSelectTabView.this.selectBg.setLayoutParams((ViewGroup.LayoutParams) params);
                    }
                }

            }
        }));
        this.animator = valueAnimator;
        // Only the selected state is set here. The background's starting bias comes from the
        // layout, because the animator has not run yet.
        this.leftTab.setSelected(true);
        this.leftTab.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                if (TrimSelectTabView.this.selectedIndex != 0) {
                    TrimSelectTabView.this.selectedIndex = 0;
                    TrimSelectTabView.this.leftTab.setSelected(true);
                    TrimSelectTabView.this.rightTab.setSelected(false);
                    TrimSelectTabView.this.animator.reverse();
                    TabChangeListener tabListener = TrimSelectTabView.this.listener;
                    if (tabListener != null) {
                        tabListener.onTabSelected(TrimSelectTabView.this.selectedIndex);
                    }

                }
            }
        }));
        this.rightTab.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                // The stored index, not the tab's selected state, decides whether a click acts.
                if (TrimSelectTabView.this.selectedIndex != 1) {
                    TrimSelectTabView.this.selectedIndex = 1;
                    TrimSelectTabView.this.rightTab.setSelected(true);
                    TrimSelectTabView.this.leftTab.setSelected(false);
                    TrimSelectTabView.this.animator.start();
                    TabChangeListener tabListener = TrimSelectTabView.this.listener;
                    if (tabListener != null) {
                        tabListener.onTabSelected(TrimSelectTabView.this.selectedIndex);
                    }

                }
            }
        }));
    }

    /**
     * Constructor taking a default style attribute; it repeats the same setup as the other two.
     */
    public TrimSelectTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(this.getContext()).inflate(R.layout.editorx_trim_select_tab_view, (ViewGroup) this);
        View found = root.findViewById(R.id.left_tab);
        this.leftTab = (TextView) found;
        found = root.findViewById(R.id.right_tab);
        this.rightTab = (TextView) found;
        found = root.findViewById(R.id.select_bg);
        this.selectBg = found;
        // Each constructor builds its own animator and stores it in the field that both click
        // handlers read.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        valueAnimator.setDuration(150L);
        // Slides the selection background by animating its horizontal bias
        valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator it) {
                ViewGroup.LayoutParams layoutParams = TrimSelectTabView.this.selectBg.getLayoutParams();
                Object candidate = (layoutParams instanceof ConstraintLayout.LayoutParams) ? layoutParams : null;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) candidate;
                if (params != null) {
                    Object animatedValue = ((ValueAnimator) it).getAnimatedValue();
                    candidate = (animatedValue instanceof Float) ? animatedValue : null;
                    Float v = (Float) candidate;
                    if (v != null) {
                        // The bias is the animated float itself, with no mapping applied.
                        params.horizontalBias = ((Number) v).floatValue();
                        TrimSelectTabView.this.selectBg.setLayoutParams((ViewGroup.LayoutParams) params);
                    }
                }

            }
        }));
        this.animator = valueAnimator;
        this.leftTab.setSelected(true);
        this.leftTab.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                if (TrimSelectTabView.this.selectedIndex != 0) {
                    TrimSelectTabView.this.selectedIndex = 0;
                    TrimSelectTabView.this.leftTab.setSelected(true);
                    TrimSelectTabView.this.rightTab.setSelected(false);
                    // Reversing from 1 takes the value back to 0 over the duration.
                    TrimSelectTabView.this.animator.reverse();
                    TabChangeListener tabListener = TrimSelectTabView.this.listener;
                    if (tabListener != null) {
                        tabListener.onTabSelected(TrimSelectTabView.this.selectedIndex);
                    }

                }
            }
        }));
        this.rightTab.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View it) {
                if (TrimSelectTabView.this.selectedIndex != 1) {
                    TrimSelectTabView.this.selectedIndex = 1;
                    TrimSelectTabView.this.rightTab.setSelected(true);
                    TrimSelectTabView.this.leftTab.setSelected(false);
                    // start plays the value from 0 toward 1.
                    TrimSelectTabView.this.animator.start();
                    TabChangeListener tabListener = TrimSelectTabView.this.listener;
                    if (tabListener != null) {
                        tabListener.onTabSelected(TrimSelectTabView.this.selectedIndex);
                    }

                }
            }
        }));
    }

    /**
     * Has no members besides a private constructor, so only the static Companion field holds an
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Receives 0 for the left tab and 1 for the right, and is called only when the selection
     * actually changes.
     */
    public interface TabChangeListener {
        void onTabSelected(int index);
    }
}
