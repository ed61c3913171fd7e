/*
 * Tab item that inflates a title and an indicator into itself and shows its selection state
 * through setChoose. A chosen tab shows the indicator with dark title text, and an unchosen tab
 * hides the indicator and greys the text. All three constructors run the same init, and no XML
 * attributes are read.
 */
package com.taltalia.myeditor.app.home8.videosame.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class VideoSameTab extends LinearLayout {

    private TextView titleView;
    private View indicator;

    public VideoSameTab(Context context) {
        super(context);
        init(context);
    }

    public VideoSameTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSameTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.app_home8_layout_same_video_tab, this, true);
        titleView = view.findViewById(R.id.tvName);
        indicator = view.findViewById(R.id.indicator);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIndicatorShow(boolean indicatorShow) {
        // INVISIBLE keeps the indicator's space, unlike GONE, so the tab's size stays the same as
        // the selection moves.
        indicator.setVisibility(indicatorShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTextColor() {
    }

    public void setChoose(boolean choose) {
        if (choose) {
            setIndicatorShow(true);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        } else {
            setIndicatorShow(false);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
    }
}
