/*
 * Shows a panel of nine quick-position buttons loaded from one layout, and all nine share a single
 * click listener. That listener finds which button was clicked by comparing views, maps it to a
 * position code from 0 to 8 and a location label, records the choice through
 * SubtitleReporter.recordQuickPosition, and then passes the code to the optional
 * PanelClickListener. The codes do not follow grid order: 0 is the center, 1 and 2 are the
 * middle-row sides, 3 to 6 are the four corners, and 7 and 8 are the middle-column top and bottom.
 * Any caller that maps codes to real placement must use this same table.
 */
package com.taltalia.myeditor.editor.effects.quickposition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.effects.bubble.subtitle.SubtitleReporter;

public class QuickPositionPanel extends RelativeLayout {

    private PanelClickListener panelListener;

    private View centerButton;
    private View centerLeftButton;
    private View centerRightButton;
    private View topLeftButton;
    private View topRightButton;
    private View bottomLeftButton;
    private View bottomRightButton;
    private View centerTopButton;
    private View centerBottomButton;

    public QuickPositionPanel(Context context) {
        this(context, null);
    }

    public QuickPositionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPositionPanel(Context context, AttributeSet attrs, int fx) {
        super(context, attrs, fx);


        initView();
    }

    private void initView() {
        // Every button is looked up by id inside this inflated layout, so the layout must contain
        // all nine ids, or the setOnClickListener calls below fail on a null view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.editor_layout_text_quick_position, this, true);
        centerButton = rootView.findViewById(R.id.center);

        centerLeftButton = rootView.findViewById(R.id.center_left);
        centerRightButton = rootView.findViewById(R.id.center_right);
        topLeftButton = rootView.findViewById(R.id.top_left);
        topRightButton = rootView.findViewById(R.id.top_right);
        bottomLeftButton = rootView.findViewById(R.id.bottom_left);
        bottomRightButton = rootView.findViewById(R.id.bottom_right);
        centerTopButton = rootView.findViewById(R.id.center_top);
        centerBottomButton = rootView.findViewById(R.id.center_bottom);


        // One shared listener serves every button, and it tells them apart only through these
        // fields.
        centerButton.setOnClickListener(clickListener);
        centerLeftButton.setOnClickListener(clickListener);
        centerRightButton.setOnClickListener(clickListener);
        topLeftButton.setOnClickListener(clickListener);
        topRightButton.setOnClickListener(clickListener);
        bottomLeftButton.setOnClickListener(clickListener);
        bottomRightButton.setOnClickListener(clickListener);
        centerTopButton.setOnClickListener(clickListener);
        centerBottomButton.setOnClickListener(clickListener);
    }


    /**
     * This field initializer runs before the constructor body reaches initView, so the listener is
     * not null when the buttons receive it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view that matches no field keeps code -1 and an empty label, and both are still
            // recorded and forwarded.
            int position = -1;
            String where = "";
            if (v.equals(centerButton)) {
                position = 0;
                where = "中心";
            } else if (v.equals(centerLeftButton)) {
                position = 1;
                where = "左";
            } else if (v.equals(centerRightButton)) {
                position = 2;
                where = "右";
            } else if (v.equals(topLeftButton)) {
                // Codes 3 to 6 are the corners, in the order top-left, top-right, bottom-left,
                // bottom-right; for example, the bottom-right button sends 6.
                position = 3;
                where = "左上";
            } else if (v.equals(topRightButton)) {
                position = 4;
                where = "右上";
            } else if (v.equals(bottomLeftButton)) {
                position = 5;
                where = "左下";
            } else if (v.equals(bottomRightButton)) {
                position = 6;
                where = "右下";
            } else if (v.equals(centerTopButton)) {
                position = 7;
                where = "上";
            } else if (v.equals(centerBottomButton)) {
                position = 8;
                where = "下";
            }
            // The selection is recorded on every click, even when no panel listener is set.
            SubtitleReporter.recordQuickPosition(v.getContext(), where);

            if (panelListener != null) {
                panelListener.onPositionSelected(position);
            }
        }
    };

    public void setPanelClickListener(PanelClickListener cl) {
        // Replaces any earlier listener; passing null disables forwarding but keeps the reporting.
        this.panelListener = cl;
    }

    public interface PanelClickListener {
        /**
         * @param position 0：中心 ，1：中左，2：中右 3：左上 4：右上 5：左下 6：右下，7：中上 8：中下
         */
        void onPositionSelected(int position);
    }


}
