/*
 * Inflates a panel of nine tappable views, one for the centre, each corner and each edge midpoint,
 * and routes every tap through one shared click listener. That listener maps the tapped view to an
 * index from 0 to 8 and passes it to the PositionListener set through setPanelClickListener. Taps
 * that arrive before a listener is registered, or after it is set to null, are ignored.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class QuickPositionPanel extends RelativeLayout {
    private View centerView;
    private View centerLeftView;
    private View centerRightView;
    private View topLeftView;
    private View topRightView;
    private View bottomLeftView;
    private View bottomRightView;
    private View centerTopView;
    private View centerBottomView;

    /**
     * This is null until setPanelClickListener is called, so clicks are dropped until then.
     */
    private PositionListener listener;

    /**
     * The indexes do not follow screen order: 0 centre, 1 centre-left, 2 centre-right, 3 top-left,
     * 4 top-right, 5 bottom-left, 6 bottom-right, 7 centre-top, 8 centre-bottom. Any other view
     * yields -1, which is still passed on. Anyone handling onPositionSelected depends on these
     * exact numbers.
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            int position = -1;
            if (v.equals(QuickPositionPanel.this.centerView)) {
                position = 0;
            } else if (v.equals(QuickPositionPanel.this.centerLeftView)) {
                position = 1;
            } else if (v.equals(QuickPositionPanel.this.centerRightView)) {
                position = 2;
            } else if (v.equals(QuickPositionPanel.this.topLeftView)) {
                position = 3;
            } else if (v.equals(QuickPositionPanel.this.topRightView)) {
                position = 4;
            } else if (v.equals(QuickPositionPanel.this.bottomLeftView)) {
                position = 5;
            } else if (v.equals(QuickPositionPanel.this.bottomRightView)) {
                position = 6;
            } else if (v.equals(QuickPositionPanel.this.centerTopView)) {
                position = 7;
            } else if (v.equals(QuickPositionPanel.this.centerBottomView)) {
                position = 8;
            }

            if (QuickPositionPanel.this.listener != null) {
                QuickPositionPanel.this.listener.onPositionSelected(position);
            }

        }
    };

    public QuickPositionPanel(Context context) {
        this(context, (AttributeSet)null);
    }

    public QuickPositionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so the layout is inflated and wired exactly once per panel.
     */
    public QuickPositionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    private void initView() {
        // Because attachToRoot is true, inflate returns this panel, so the lookups search its
        // children. The layout must contain all nine ids, or the setOnClickListener calls below
        // fail on a null view.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.editorx_layout_text_quick_position, this, true);
        this.centerView = view.findViewById(R.id.center);
        this.centerLeftView = view.findViewById(R.id.center_left);
        this.centerRightView = view.findViewById(R.id.center_right);
        this.topLeftView = view.findViewById(R.id.top_left);
        this.topRightView = view.findViewById(R.id.top_right);
        this.bottomLeftView = view.findViewById(R.id.bottom_left);
        this.bottomRightView = view.findViewById(R.id.bottom_right);
        this.centerTopView = view.findViewById(R.id.center_top);
        this.centerBottomView = view.findViewById(R.id.center_bottom);
        this.centerView.setOnClickListener(this.clickListener);
        this.centerLeftView.setOnClickListener(this.clickListener);
        this.centerRightView.setOnClickListener(this.clickListener);
        this.topLeftView.setOnClickListener(this.clickListener);
        this.topRightView.setOnClickListener(this.clickListener);
        this.bottomLeftView.setOnClickListener(this.clickListener);
        this.bottomRightView.setOnClickListener(this.clickListener);
        this.centerTopView.setOnClickListener(this.clickListener);
        this.centerBottomView.setOnClickListener(this.clickListener);
    }

    public void setPanelClickListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Callers receive one of the nine indexes from the click listener, or -1.
     */
    public interface PositionListener {
        void onPositionSelected(int position);
    }
}
