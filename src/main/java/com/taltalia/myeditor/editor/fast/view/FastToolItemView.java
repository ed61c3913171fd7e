/*
 * A single quick-edit tool button with an icon and an optional title, used in both the main tool
 * row and the more-tools panel. init inflates the layout and binds a click on the whole view that
 * shows the icon and reports the stored mode to the listener. setItemData stores the mode and
 * rearranges layout params: row items stretch and put the icon at bottom centre, while panel items
 * wrap and centre the icon. Every panel item except the -1 exit button gets a background, and an
 * empty title hides the title view.
 */
package com.taltalia.myeditor.editor.fast.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.galtafen.framework.ui.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

public class FastToolItemView
        extends RelativeLayout
{
    RelativeLayout coverLayout, contentLayout;
    TextView titleView;
    ImageView iconView;
    /**
     * The mode reported on click; -1 marks the more and exit entries, which listeners skip.
     */
    private int mode;
    /**
     * May be null, in which case a click only shows the icon.
     */
    private ToolItemListener itemListener;

    public FastToolItemView(Context context) {
        this(context, null);
    }

    public FastToolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastToolItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot=true makes the children reachable through findViewById right
        // after.
        LayoutInflater.from(getContext()).inflate(R.layout.editor_fast_edit_tool_item_layout, this, true);
        coverLayout = findViewById(R.id.cover_layout);
        contentLayout = findViewById(R.id.content_layout);
        iconView = findViewById(R.id.tool_icon);
        titleView = findViewById(R.id.tool_title);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object object) {
                onClick((View) object);
            }

            public void onClick(View view) {
                ViewUtils.show(iconView);
                if (itemListener != null)
                    itemListener.onToolSelected(mode);
            }
        }, this);

    }

    /**
     * Must run after construction, because it edits the params of the inflated children. Each
     * branch removes the rules the other branch adds, so calling it again switches the item
     * cleanly between row and panel styles.
     */
    public void setItemData(int mode, boolean isForMorePanel, int iconResId, String title) {
        this.mode = mode;
        iconView.setImageResource(iconResId);
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
        LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
        if (isForMorePanel) {
            contentLayoutParams.width = LayoutParams.WRAP_CONTENT;
            contentLayoutParams.height = LayoutParams.WRAP_CONTENT;
            iconParams.width = LayoutParams.WRAP_CONTENT;
            iconParams.height = LayoutParams.WRAP_CONTENT;
            // A subject of 0 removes the rule, so rules left over from a row-style call cannot
            // conflict with CENTER_IN_PARENT.
            iconParams.addRule(ALIGN_PARENT_BOTTOM, 0);
            iconParams.addRule(CENTER_HORIZONTAL, 0);
            iconParams.addRule(CENTER_IN_PARENT);
            titleParams.width = LayoutParams.WRAP_CONTENT;
            titleParams.height = LayoutParams.WRAP_CONTENT;
            if (mode != -1)
                coverLayout.setBackgroundResource(R.drawable.editor_shape_fast_more_item_bg);
            else
                coverLayout.setBackgroundResource(0);
        } else {
            contentLayoutParams.width = LayoutParams.MATCH_PARENT;
            contentLayoutParams.height = LayoutParams.WRAP_CONTENT;
            iconParams.width = LayoutParams.WRAP_CONTENT;
            iconParams.height = LayoutParams.WRAP_CONTENT;
            // This clears the panel-style centring before the row style anchors the icon to the
            // bottom.
            iconParams.addRule(CENTER_IN_PARENT, 0);
            iconParams.addRule(ALIGN_PARENT_BOTTOM);
            iconParams.addRule(CENTER_HORIZONTAL);
            titleParams.width = LayoutParams.MATCH_PARENT;
            titleParams.height = LayoutParams.WRAP_CONTENT;
            coverLayout.setBackgroundResource(0);
        }
        // The params are set back so the changed rules take effect in the next layout.
        contentLayout.setLayoutParams(contentLayoutParams);
        iconView.setLayoutParams(iconParams);
        // TextUtils.isEmpty covers both null and "". For example, the exit button passes "" and
        // ends up with no title.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleParams.addRule(CENTER_HORIZONTAL);
            titleView.setLayoutParams(titleParams);
        }
    }

    public void setListener(ToolItemListener listener) {
        this.itemListener = listener;
    }
}
