/*
 * Groups four PixelMoveView arrow buttons (top, left, right, bottom) loaded from one layout and
 * feeds all of them into a single shared press listener. That listener finds which arrow fired by
 * comparing views, turns it into a direction code from 0 to 3, records the press through
 * SubtitleReporter with a direction label and a "click" or "hold" tag, and forwards the code to
 * the optional OnLongMoveListener. Each PixelMoveView fires once when pressed and then repeatedly
 * while held, so holding an arrow sends a steady stream of onMove calls with the same code.
 */
package com.taltalia.myeditor.editor.effects.quickposition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.effects.bubble.subtitle.SubtitleReporter;

public class PixelMoveControlView extends RelativeLayout {

    private PixelMoveView topMove;
    private PixelMoveView leftMove;
    private PixelMoveView rightMove;
    private PixelMoveView bottomMove;

    private OnLongMoveListener longMoveListener;


    public PixelMoveControlView(Context context) {
        this(context, null);
    }

    public PixelMoveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelMoveControlView(Context context, AttributeSet attrs, int fx) {
        super(context, attrs, fx);
        initView();
    }


    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.editor_effect_subtitle_pixel_move_control, this, true);
        topMove = rootView.findViewById(R.id.top_move);
        leftMove = rootView.findViewById(R.id.left_move);
        rightMove = rootView.findViewById(R.id.right_move);
        bottomMove = rootView.findViewById(R.id.bottom_move);

        // All four arrows share one listener, which tells them apart by comparing the source view
        // with these fields, so the fields must be set before any press arrives.
        topMove.setLongClickListener(moveListener);
        leftMove.setLongClickListener(moveListener);
        rightMove.setLongClickListener(moveListener);
        bottomMove.setLongClickListener(moveListener);
    }

    /**
     * Instance field initializers run right after the super constructor returns and before
     * initView, so this listener already exists when initView attaches it.
     */
    private PixelMoveView.LongClickListener moveListener = new PixelMoveView.LongClickListener() {
        @Override
        public void onPress(View view, int pressType) {
            // If the view is none of the four arrows, the code stays -1 with an empty label, and
            // that -1 is still reported and forwarded.
            int position = -1;
            String where = "";
            if (view.equals(topMove)) {
                position = 0;
                where = "上";
            } else if (view.equals(leftMove)) {
                position = 1;
                where = "左";
            } else if (view.equals(rightMove)) {
                position = 2;
                where = "右";
            } else if (view.equals(bottomMove)) {
                position = 3;
                where = "下";
            }
            // pressType 0 is recorded as "click"; any other value, for example the repeated 1 from
            // a hold, is recorded as "hold".
            SubtitleReporter.recordPixelMove(view.getContext(), where, pressType == 0 ? "click" : "hold");
            // The report above is sent even when no move listener is set; only the forwarding is
            // skipped.
            if (longMoveListener != null) {
                longMoveListener.onMove(position);
            }
        }
    };


    public void setOnLongMoveListener(OnLongMoveListener l) {
        // Replaces any earlier listener; passing null stops forwarding but keeps the reporting.
        this.longMoveListener = l;
    }

    public interface OnLongMoveListener {
        /**
         *
         * @param position 0 上，1 左，2 右 3 下
         */
        void onMove(int position);
    }
}
