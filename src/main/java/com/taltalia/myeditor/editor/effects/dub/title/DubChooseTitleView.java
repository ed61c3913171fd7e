/*
 * Shows a two-tab title bar whose tabs switch between mode 0 and mode 1 and report the choice to a
 * single listener. initView inflates the layout and builds the tab titles and underline through a
 * CommonNavigator adapter. It also wires each tab's click to update currentMode, move the
 * indicator and notify the listener. setInteractionEnabled locks the bar by disabling the
 * indicator and showing a cover view over it, and selectRecordTab moves only the indicator.
 */
package com.taltalia.myeditor.editor.effects.dub.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigator;
import com.taltalia.myeditor.xyui.magicindicator.LinePagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicator;
import com.taltalia.myeditor.xyui.magicindicator.SimplePagerTitleView;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigatorAdapter;
import com.taltalia.myeditor.xyui.magicindicator.IPagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.IPagerTitleView;
import com.galtafen.framework.utils.ViewUtils;

public class DubChooseTitleView extends RelativeLayout {

    /**
     * Receives MODE_CHOOSE or MODE_RECORD after a tab click; these values equal the clicked tab's
     * index.
     */
    public interface OnChooseModeChangeListener {
        void onChooseModeChanged(int mode);
    }

    private static final int MODE_CHOOSE = 0;
    private static final int MODE_RECORD = 1;

    private MagicIndicator indicator;

    /**
     * Updated only by tab clicks, and starts on the first tab's mode.
     */
    private int currentMode = MODE_CHOOSE;

    private View coverView;

    private OnChooseModeChangeListener changeListener;


    public DubChooseTitleView(Context context) {
        super(context);
        initView();
    }

    public DubChooseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DubChooseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).
                inflate(R.layout.editor_operation_dub_title_choose, this, true);

        coverView = findViewById(R.id.cover_view);

        indicator = (MagicIndicator) findViewById(R.id.tablayout_dub);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at two tabs; the click handler maps index 0 and index 1 to the two modes.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                String title = getContext().getString(index == 0 ? R.string.editor_effect_dub_record_title
                        : R.string.xiaoying_str_ve_dub_add_sound_effect_btn_title);

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                simplePagerTitleView.setText(title);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white_p40));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff6333"));

                simplePagerTitleView.setTextSize(16);

                int padding = DisplayUtils.dpToPixelForApp(30);

                simplePagerTitleView.setPadding(padding, 0, padding, 0);


                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.onViewClicked(v);

                        if (index == 0) {
                            currentMode = MODE_CHOOSE;
                        } else if (index == 1) {
                            currentMode = MODE_RECORD;
                        }
                        // No pager is attached to the indicator in this view, so the click handler
                        // feeds it the selection and a zero scroll offset itself to move the
                        // underline.
                        indicator.onPageSelected(index);// 切换生图点
                        indicator.onPageScrolled(index, 0, 0); // 切换滚动百分比
                        // Fires even when the clicked tab was already selected.
                        notifyModeChanged(currentMode);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This local indicator is the underline drawn under the tabs, and inside this
                // method it shadows the MagicIndicator field.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(DisplayUtils.dpToPixel(context, 3));
                indicator.setLineWidth(DisplayUtils.dpToPixel(context, 12));
                indicator.setLineHeight(DisplayUtils.dpToPixel(context, 2));
                indicator.setYOffset(DisplayUtils.dpToPixelRounded(context, 3));
                indicator.setColors(Color.parseColor("#ff6333"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);


        // swallows clicks while the cover is shown
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * With no listener set, the notification is simply dropped.
     */
    private void notifyModeChanged(int mode) {
        if (changeListener != null) {
            changeListener.onChooseModeChanged(mode);
        }
    }


    /**
     * Moves the indicator to the second tab without changing currentMode or calling the listener.
     */
    public void selectRecordTab() {
        indicator.onPageSelected(1);
    }


    public int getCurrentChooseMode() {
        return currentMode;
    }


    /**
     * Passing false disables the indicator and shows the cover, whose empty click listener makes
     * it clickable so it takes taps meant for the tabs; passing true hides the cover again.
     */
    public void setInteractionEnabled(boolean isInteracted) {
        indicator.setEnabled(isInteracted);
        coverView.setVisibility(isInteracted ? GONE : VISIBLE);
    }

    public void setOnChooseModeChangeListener(OnChooseModeChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
