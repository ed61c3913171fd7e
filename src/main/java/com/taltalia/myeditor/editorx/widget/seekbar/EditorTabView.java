/*
 * Shows a bottom bar of five text tabs with a sliding indicator image under the selected one.
 * Clicking a tab only reports its BoardType to the listener. The highlight color and the indicator
 * change only when setFocusTab is called. setFocusTab recolors all five labels and calls
 * moveIndicator with the new index before it updates currentTab, so the old index decides between
 * an animated slide and an immediate jump. Indicator positions are derived from one fifth of the
 * screen width and mirrored for right-to-left layouts.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.router.editor.studio.BoardType;

public class EditorTabView extends LinearLayout {

    AppCompatImageView tabIndicator;
    AppCompatTextView themeTab;
    AppCompatTextView audioTab;
    AppCompatTextView clipTab;
    AppCompatTextView effectTab;
    AppCompatTextView filterTab;

    private int tabWidth;
    /**
     * Starts at the clip tab's index. A first setFocusTab(CLIP) therefore places the indicator
     * without animation, while any other first tab slides from x 0.
     */
    private int currentTab = 2;
    private int unselectedColor;
    private int selectedColor;
    /**
     * Current translation of the indicator, updated on every animation frame so that a new slide
     * can start from wherever the previous one stopped.
     */
    private float indicatorX;
    private float animStartX;
    private float animTargetX;
    /**
     * Created lazily on the first slide and reused afterwards. Its listener reads animStartX and
     * animTargetX, so rewriting those fields redirects the same animator.
     */
    private ValueAnimator indicatorAnimator;
    private OnTabSelectListener tabListener;

    public EditorTabView(Context context) {
        this(context, null);
    }

    public EditorTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.editorx_bottom_tab_view_layout, this, true);
        tabIndicator = rootView.findViewById(R.id.tab_indicator);
        themeTab = rootView.findViewById(R.id.tv_theme_tab);
        audioTab = rootView.findViewById(R.id.tv_audio_tab);
        clipTab = rootView.findViewById(R.id.tv_clip_tab);
        effectTab = rootView.findViewById(R.id.tv_effect_tab);
        filterTab = rootView.findViewById(R.id.tv_filter_tab);

        // Each tab is one fifth of the screen width; a 1080 px screen gives 216 px.
        tabWidth = Constants.getScreenSize().width / 5;
        ViewGroup.LayoutParams layoutParams = tabIndicator.getLayoutParams();
        // The indicator is 24 dp wider than a tab, so 12 dp extends past each side;
        // computeIndicatorX subtracts those 12 dp to keep it centered.
        layoutParams.width = tabWidth + DisplayUtils.dpToPixelForApp(24);
        tabIndicator.setLayoutParams(layoutParams);
        // The click handlers only notify the listener; they do not change the highlighted tab.
        themeTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelected(BoardType.THEME);
                }
            }
        });
        audioTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelected(BoardType.AUDIO);
                }
            }
        });

        clipTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelected(BoardType.CLIP);
                }
            }
        });
        effectTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelected(BoardType.EFFECT);
                }
            }
        });

        filterTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelected(BoardType.FILTER);
                }
            }
        });
        // Fixed ARGB label colors for the unselected and selected states.
        unselectedColor = 0xFFA8A9AD;
        selectedColor = 0xFFF44336;
        tabIndicator.setImageResource(R.drawable.editorx_tab_indicator_stub_new_style);
    }

    public void setFocusTab(BoardType boardType) {
        // Each branch highlights one label, dims the other four and moves the indicator to that
        // tab's index, 0 to 4. BoardType values without a branch change nothing.
        switch (boardType) {
            case THEME: {
                themeTab.setTextColor(selectedColor);
                audioTab.setTextColor(unselectedColor);
                clipTab.setTextColor(unselectedColor);
                effectTab.setTextColor(unselectedColor);
                filterTab.setTextColor(unselectedColor);
                // moveIndicator compares the position against the previous currentTab, so
                // currentTab must be assigned after this call.
                moveIndicator(0);
                currentTab = 0;
            }
            break;
            case AUDIO: {
                themeTab.setTextColor(unselectedColor);
                audioTab.setTextColor(selectedColor);
                clipTab.setTextColor(unselectedColor);
                effectTab.setTextColor(unselectedColor);
                filterTab.setTextColor(unselectedColor);
                moveIndicator(1);
                currentTab = 1;
            }
            break;
            case CLIP: {
                themeTab.setTextColor(unselectedColor);
                audioTab.setTextColor(unselectedColor);
                clipTab.setTextColor(selectedColor);
                effectTab.setTextColor(unselectedColor);
                filterTab.setTextColor(unselectedColor);
                moveIndicator(2);
                currentTab = 2;
            }
            break;
            case EFFECT: {
                themeTab.setTextColor(unselectedColor);
                audioTab.setTextColor(unselectedColor);
                clipTab.setTextColor(unselectedColor);
                effectTab.setTextColor(selectedColor);
                filterTab.setTextColor(unselectedColor);
                moveIndicator(3);
                currentTab = 3;

            }
            break;
            case FILTER: {
                themeTab.setTextColor(unselectedColor);
                audioTab.setTextColor(unselectedColor);
                clipTab.setTextColor(unselectedColor);
                effectTab.setTextColor(unselectedColor);
                filterTab.setTextColor(selectedColor);
                moveIndicator(4);
                currentTab = 4;

            }
            break;
            default:
                break;
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    private void moveIndicator(int position) {
        tabIndicator.clearAnimation();
        // A different tab slides over 200 ms. The same tab snaps straight to its computed position
        // with no animation.
        if (currentTab != position) {
            animStartX = indicatorX;
            animTargetX = computeIndicatorX(position);

            if (indicatorAnimator == null) {
                indicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
                indicatorAnimator.setDuration(200);
                indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Linear interpolation as value runs from 0 to 1; for example, at 0.5 on a
                        // slide from 0 to 612 the indicator sits at 306.
                        indicatorX = animStartX + (animTargetX - animStartX) * value;
                        tabIndicator.setTranslationX(indicatorX);
                    }
                });
            } else {
                // Stops a slide already in progress before restarting. indicatorX still holds
                // where that slide stopped, and it has already been copied into animStartX above.
                indicatorAnimator.cancel();
            }
            indicatorAnimator.start();
        } else {
            indicatorX = computeIndicatorX(position);
            tabIndicator.setTranslationX(indicatorX);
        }
    }

    /**
     * With tabWidth 216 px and 12 dp = 36 px at 3x density, position 3 gives 648 - 36 = 612
     * left-to-right and -648 + 36 = -612 right-to-left.
     */
    private int computeIndicatorX(int position) {
        // mirrored offset for right-to-left layouts
        if (ClickUtils.isRtl()) {
            return -tabWidth * position + DisplayUtils.dpToPixelByDeviceDensity(12.0F);
        }
        return tabWidth * position - DisplayUtils.dpToPixelByDeviceDensity(12.0F);
    }

    /**
     * Receives the tapped tab's BoardType. setFocusTab must be called separately for the tab to
     * show as selected.
     */
    public interface OnTabSelectListener {
        void onTabSelected(BoardType type);
    }
}
