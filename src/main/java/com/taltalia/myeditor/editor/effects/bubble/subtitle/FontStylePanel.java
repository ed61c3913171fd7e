/*
 * Drives a four-tab font settings panel inside a given root view, switching between style, color,
 * stroke and shadow content. The constructor looks up the four tab containers and four content
 * panes, gives every tab one shared click listener, and shows either icon or text labels depending
 * on a region flag. A click maps the tab to index 0 to 3, and selectTab then highlights that tab,
 * shows its pane, hides the other three, sends a report, stores currentTab and notifies the
 * optional listener. No tab is highlighted at construction, and currentTab starts at 0.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.AppStateModel;

public class FontStylePanel {

    private View rootView;

    /**
     * Starts at 0, so selecting tab 0 before any other tab returns early and changes no highlight
     * or visibility.
     */
    private int currentTab = 0;

    private RelativeLayout tabStyle;
    private RelativeLayout tabColor;
    private RelativeLayout tabStroke;
    private RelativeLayout tabShadow;

    private LinearLayout fontColorLayout;
    private RecyclerView fontTextList;
    private LinearLayout strokeLayout;
    private LinearLayout adjustMoreLayout;

    /**
     * The root view must contain every looked-up id, because the tab containers are used right
     * away to attach listeners and a missing one would be null.
     */
    public FontStylePanel(View rootView) {
        this.rootView = rootView;
        initTabViews(rootView);
        initTabIcons(rootView);
    }

    /**
     * Caches the views that selectTab toggles, so the tab click listener must be in place before
     * this runs.
     */
    private void initTabViews(View src) {

        tabStyle = src.findViewById(R.id.tab_font_style);
        tabColor = src.findViewById(R.id.tab_font_color);
        tabStroke = src.findViewById(R.id.tab_font_stroke);
        tabShadow = src.findViewById(R.id.tab_font_shadow);

        tabStyle.setOnClickListener(tabClickListener);
        tabColor.setOnClickListener(tabClickListener);
        tabStroke.setOnClickListener(tabClickListener);
        tabShadow.setOnClickListener(tabClickListener);

        fontColorLayout = src.findViewById(R.id.layout_font_tab_color);
        fontTextList = src.findViewById(R.id.recycler_view_font_text);
        strokeLayout = src.findViewById(R.id.rl_stroke_layout);
        adjustMoreLayout = src.findViewById(R.id.ll_adjust_more);
    }

    private void initTabIcons(View src) {

        View tabStyleImage = src.findViewById(R.id.tab_font_style_image);
        View tabStyleText = src.findViewById(R.id.tab_font_style_tv);

        View tabColorImage = src.findViewById(R.id.tab_font_color_image);
        View tabColorText = src.findViewById(R.id.tab_font_color_tv);

        View tabStrokeImage = src.findViewById(R.id.tab_font_stroke_image);
        View tabStrokeText = src.findViewById(R.id.tab_font_stroke_tv);

        View tabShadowImage = src.findViewById(R.id.tab_font_shadow_image);
        View tabShadowText = src.findViewById(R.id.tab_font_shadow_tv);

        // tabs show text labels in China and icons elsewhere
        boolean inChina = AppStateModel.getInstance().isInChina();
        // For each tab, exactly one of the image and the text is visible, chosen by the same flag.
        tabStyleImage.setVisibility(inChina ? View.GONE : View.VISIBLE);
        tabColorImage.setVisibility(inChina ? View.GONE : View.VISIBLE);
        tabStrokeImage.setVisibility(inChina ? View.GONE : View.VISIBLE);
        tabShadowImage.setVisibility(inChina ? View.GONE : View.VISIBLE);

        tabStyleText.setVisibility(inChina ? View.VISIBLE : View.GONE);
        tabColorText.setVisibility(inChina ? View.VISIBLE : View.GONE);
        tabStrokeText.setVisibility(inChina ? View.VISIBLE : View.GONE);
        tabShadowText.setVisibility(inChina ? View.VISIBLE : View.GONE);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initTabViews attaches it to the tabs.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares by reference against the cached tab layouts, so a click on any other view
            // does nothing.
            if (v == tabStyle) {
                selectTab(0);
            } else if (v == tabColor) {
                selectTab(1);
            } else if (v == tabStroke) {
                selectTab(2);
            } else if (v == tabShadow) {
                selectTab(3);
            }
        }
    };


    /**
     * Each branch sets all four highlights and all four pane visibilities, so no earlier tab state
     * needs clearing first. For example, choosing index 2 highlights the stroke tab and shows only
     * strokeLayout.
     */
    private void selectTab(int index) {
        // The early return also skips the report and the listener callback, so repeated clicks on
        // the active tab are silent.
        if (index == currentTab) {
            // don't duplicate select
            return;
        }

        // Stays empty for an index outside 0 to 3. The default branch then changes no view, but
        // the report still goes out with an empty label, currentTab is set and the listener fires.
        String reportTypeString = "";
        switch (index) {
            case 0:
                setTabHighlight(true, tabStyle);
                setTabHighlight(false, tabColor);
                setTabHighlight(false, tabStroke);
                setTabHighlight(false, tabShadow);
                fontTextList.setVisibility(View.VISIBLE);
                fontColorLayout.setVisibility(View.GONE);
                strokeLayout.setVisibility(View.GONE);
                adjustMoreLayout.setVisibility(View.GONE);
                reportTypeString = "字体";
                break;
            case 1:
                setTabHighlight(false, tabStyle);
                setTabHighlight(true, tabColor);
                setTabHighlight(false, tabStroke);
                setTabHighlight(false, tabShadow);
                fontTextList.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.VISIBLE);
                strokeLayout.setVisibility(View.GONE);
                adjustMoreLayout.setVisibility(View.GONE);
                reportTypeString = "颜色";
                break;
            case 2:
                setTabHighlight(false, tabStyle);
                setTabHighlight(false, tabColor);
                setTabHighlight(true, tabStroke);
                setTabHighlight(false, tabShadow);
                fontTextList.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.GONE);
                strokeLayout.setVisibility(View.VISIBLE);
                adjustMoreLayout.setVisibility(View.GONE);
                reportTypeString = "描边";
                break;
            case 3:
                setTabHighlight(false, tabStyle);
                setTabHighlight(false, tabColor);
                setTabHighlight(false, tabStroke);
                setTabHighlight(true, tabShadow);
                fontTextList.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.GONE);
                strokeLayout.setVisibility(View.GONE);
                adjustMoreLayout.setVisibility(View.VISIBLE);
                reportTypeString = "阴影";
                break;
            default:
                break;
        }
        // Reported before currentTab changes, with the label string picked in the matching branch.
        SubtitleReporter.reportFontTab(rootView.getContext(), reportTypeString);

        // Stored after the views are updated, so the next click on this same tab hits the early
        // return.
        currentTab = index;

        // The listener is optional and gets the new index only after the panel state has changed.
        if (tabListener != null) {
            tabListener.onTabSelected(index);
        }
    }

    private OnTabSelectedListener tabListener;

    public void setTabListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * A null view is ignored. A highlighted tab gets the color_1affffff background and any other
     * tab gets a transparent background.
     */
    public void setTabHighlight(boolean bHighlight, RelativeLayout view) {
        if (null == view) {
            return;
        }

        if (bHighlight) {
            view.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.color_1affffff));
        } else {
            view.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.transparent));
        }


    }

}
