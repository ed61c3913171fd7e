/*
 * Shows a three-by-three grid of quick-position cells and reports each tap to one listener as a
 * grid code with a short label. initView inflates the layout, finds the nine cells position_0 to
 * position_8 and points them all at one click handler, which turns the tapped cell into its code.
 * Until a listener is set, taps are ignored.
 */
package com.taltalia.myeditor.editor.effects.customwatermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class CustomWaterMarkQuickPositionView extends RelativeLayout {
    private View topLeftView;
    private View topView;
    private View topRightView;

    private View leftView;
    private View centerView;
    private View rightView;

    private View bottomLeftView;
    private View bottomView;
    private View bottomRightView;

    private LogoutDialog listener;

    public CustomWaterMarkQuickPositionView(Context context) {
        this(context, null);
    }

    public CustomWaterMarkQuickPositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWaterMarkQuickPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the cells to this view, so each cell lookup finds
        // them in this layout.
        View quickPositionView = LayoutInflater.from(getContext())
                .inflate(R.layout.editor_effect_watermark_quick_position, this, true);
        topLeftView = quickPositionView.findViewById(R.id.position_0);
        topLeftView.setOnClickListener(clickListener);
        topView = quickPositionView.findViewById(R.id.position_1);
        topView.setOnClickListener(clickListener);
        topRightView = quickPositionView.findViewById(R.id.position_2);
        topRightView.setOnClickListener(clickListener);
        leftView = quickPositionView.findViewById(R.id.position_3);
        leftView.setOnClickListener(clickListener);
        centerView = quickPositionView.findViewById(R.id.position_4);
        centerView.setOnClickListener(clickListener);
        rightView = quickPositionView.findViewById(R.id.position_5);
        rightView.setOnClickListener(clickListener);
        bottomLeftView = quickPositionView.findViewById(R.id.position_6);
        bottomLeftView.setOnClickListener(clickListener);
        bottomView = quickPositionView.findViewById(R.id.position_7);
        bottomView.setOnClickListener(clickListener);
        bottomRightView = quickPositionView.findViewById(R.id.position_8);
        bottomRightView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Codes do not follow grid order: top-left 3, top 7, top-right 4, left 1, center 0,
            // right 2, bottom-left 5, bottom 8, bottom-right 6. A view that matches no cell falls
            // through with code 0 and an empty label.
            int direction = 0;
            String directionName = "";
            if (v.equals(topLeftView)) {
                direction = 3;
                directionName = "左上";
            } else if (v.equals(topView)) {
                direction = 7;
                directionName = "上";
            } else if (v.equals(topRightView)) {
                direction = 4;
                directionName = "右上";
            } else if (v.equals(leftView)) {
                direction = 1;
                directionName = "左";
            } else if (v.equals(centerView)) {
                direction = 0;
                directionName = "中";
            } else if (v.equals(rightView)) {
                direction = 2;
                directionName = "右";
            } else if (v.equals(bottomLeftView)) {
                direction = 5;
                directionName = "左下";
            } else if (v.equals(bottomView)) {
                direction = 8;
                directionName = "下";
            } else if (v.equals(bottomRightView)) {
                direction = 6;
                directionName = "右下";
            }

            // With no listener set, a tap has no effect.
            if (listener != null) {
                listener.I(direction, directionName);
            }
        }
    };

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setWaterMarkQuickPositionListener(LogoutDialog listener) {
        this.listener = listener;
    }
}
