/*
 * A tab strip header that turns the selected tab into an integer mode and reports it to one
 * registered listener. Construction inflates the layout, removes the tab at index 1, then attaches
 * a selection listener. Each selection maps the tab position to a mode according to the current
 * tab count, stores it in a shared field, and passes it on. The stored mode starts at 0 and can be
 * read back at any time.
 */
package com.taltalia.myeditor.editor.effects.collage.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

import com.google.android.material.tabs.TabLayout;

public class CollageChooseTitleView extends RelativeLayout {
    private OnChooseModeChangeListener chooseModeListener;
    private TabLayout tabLayout;
    /**
     * Changed only by tab selection, so it holds the mode of the last selected tab.
     */
    private int chooseMode = 0;

    public CollageChooseTitleView(Context context) {
        super(context);
        initView();
    }

    public CollageChooseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollageChooseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_operation_collage_title_choose, this, true);
        tabLayout = findViewById(R.id.tablayout_collage);
        // This runs before the selection listener is attached, so any selection change the removal
        // causes is not reported.
        tabLayout.removeTabAt(1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // With three tabs the position is the mode. With two tabs, position 1 maps to mode
                // 2. Any other tab count leaves the field unchanged.
                if (tabLayout.getTabCount() == 3) {
                    switch (position) {
                        case 0:
                            chooseMode = 0;
                            break;
                        case 1:
                            chooseMode = 1;
                            break;
                        case 2:
                            chooseMode = 2;
                            break;
                    }
                } else if (tabLayout.getTabCount() == 2) {
                    // With the middle tab removed, the second tab stands for mode 2
                    switch (position) {
                        case 0:
                            chooseMode = 0;
                            break;
                        case 1:
                            chooseMode = 2;
                            break;
                    }
                }
                // Runs on every selection, so an unmapped tab count re-sends the previous mode.
                notifyChooseMode(chooseMode);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void notifyChooseMode(int mode) {
        // With no listener set, the change is only stored.
        if (chooseModeListener != null) {
            chooseModeListener.onChooseModeChanged(mode);
        }
    }

    public int getCurrentChooseMode() {
        return chooseMode;
    }

    public void setOnChooseModeChangeListener(OnChooseModeChangeListener l) {
        // Holds a single listener. A later call replaces it, and null stops notifications.
        this.chooseModeListener = l;
    }

    public interface OnChooseModeChangeListener {
        void onChooseModeChanged(int mode);
    }
}
