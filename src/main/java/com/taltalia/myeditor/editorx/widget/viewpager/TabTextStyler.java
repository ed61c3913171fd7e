/*
 * Styles one page tab as the pager scrolls: each update finds the tab's text and indicator views,
 * shows the indicator only at a full offset of 1, and tints the text through a color provider that
 * setColors installs.
 */
package com.taltalia.myeditor.editorx.widget.viewpager;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class TabTextStyler implements ScrollCallbacks.ScrollListener {
    private float textSizeLimit = -1;
    private float startTextSize = -1;
    private float textSizeRange = -1;
    private boolean pixelTextSize = false;

    private TabColorProvider colorProvider;

    @Override
    public void updateTab(View view, int position, float positionOffset) {
        TextView textView =
                (TextView) view.findViewById(R.id.tv_tab);
        View indicatorView =
                (View) view.findViewById(R.id.view_tab);
        if (positionOffset != 1) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }

        if (colorProvider != null) {
            // The offset is scaled to an integer step, so 0.5 gives step 50. This matches the 100
            // steps the provider is built with.
            textView.setTextColor(colorProvider
                    .getColor((int) (positionOffset * 100)));
        }

        if (startTextSize > 0 && textSizeLimit > 0) {
            if (pixelTextSize) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize
                        + textSizeRange * positionOffset);
            } else {
                textView.setTextSize(startTextSize + textSizeRange
                        * positionOffset);
            }
        }
    }

    public final TabTextStyler setColors(int selectedColor, int unselectedColor) {

        // Arguments go to the provider with the unselected color first, then the selected one,
        // plus the 100-step count used by updateTab. Calling again replaces the earlier provider.
        this.colorProvider = new TabColorProvider(unselectedColor,
                selectedColor, 100);
        return this;
    }
}
