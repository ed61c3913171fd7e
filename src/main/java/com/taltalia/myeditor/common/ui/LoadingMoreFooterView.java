/*
 * Footer for a list that loads more items: it inflates its own layout, caches the child views and
 * shows one of several states chosen by an integer code. Construction wires the inner button to
 * forward clicks to whatever listener was given through setOnClickListener, then starts in status
 * 1. Callers move it between states with setStatus and read the current one back with getStatus.
 */
package com.taltalia.myeditor.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class LoadingMoreFooterView extends LinearLayout {
    private LinearLayout footLayout;
    /**
     * Only used in init to inflate the layout.
     */
    private Context mContext;
    private TextView textView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private ProgressBar progressBar;
    /**
     * Kept so the inner button can forward its clicks to the same listener the whole view uses.
     */
    private View.OnClickListener clickListener;
    /**
     * Last code given to setStatus; codes outside 0 to 6 are still stored, but they only hide the
     * second text.
     */
    private int status;
    private View gapView;
    private Button button;

    public LoadingMoreFooterView(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public LoadingMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    private void init() {
        // Attaching the layout to this view is what lets the findViewById calls below find its
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.xiaoying_com_loading_more_footer_view, this, true);
        footLayout = (LinearLayout)findViewById(R.id.foot_view_layout);
        progressBar = (ProgressBar)findViewById(R.id.footer_loading);
        textView = (TextView)findViewById(R.id.footview_text);
        secondTextView = (TextView)findViewById(R.id.footview_text2);
        thirdTextView = (TextView)findViewById(R.id.footview_text3);
        gapView = findViewById(R.id.viewGap);
        button=(Button)findViewById(R.id.footview_button);
        // The listener is looked up at click time, so one set after construction still gets button
        // clicks; with none set, clicks do nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null) {
                    clickListener.onClick(v);
                }
            }
        });
        // Must run after every view is found, because setStatus touches them all.
        setStatus(1);
    }

    /**
     * Nothing in this class hides the gap again once it is shown.
     */
    public void addGapView(){
        gapView.setVisibility(VISIBLE);
    }

    public int getStatus(){
        return status;
    }

    public void setGapViewHeight( int height) {
        // Resizes the footer layout, not the gap view; the cast requires that layout's params to
        // be RelativeLayout params, or it throws ClassCastException.
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) footLayout.getLayoutParams();
        params.height=height;
        footLayout.setLayoutParams(params);
        invalidate();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener){
        // Also passed to super, so clicks on the footer itself and on its button reach the same
        // listener.
        clickListener=listener;
        super.setOnClickListener(listener);
    }

    public void setStatus(int paramInt) {
        status=paramInt;
        // Hidden first so that only case 4 shows it.
        secondTextView.setVisibility(GONE);

        // 0 hides the footer, 1 shows a text prompt, 2 adds the progress bar, 3 shows another
        // message, 4 and 6 show the second or third text, and 5 keeps an empty but visible footer.
        switch (paramInt) {
            case 0:
                // Children keep their old visibility here, but each other case resets them when
                // the footer is shown again.
                footLayout.setVisibility(GONE);
                break;
            case 1:
                progressBar.setVisibility(GONE);
                button.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText(R.string.xiaoying_str_template_msg_load_more_template);
                footLayout.setVisibility(VISIBLE);

                thirdTextView.setVisibility(GONE);
                break;
            case 2:
                progressBar.setVisibility(VISIBLE);
                button.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText(R.string.xiaoying_str_com_pull_to_refresh_footer_refreshing_label);
                footLayout.setVisibility(VISIBLE);
                thirdTextView.setVisibility(GONE);
                break;
            case 3:
                progressBar.setVisibility(GONE);
                button.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText(R.string.xiaoying_str_com_msg_network_ioexception);
                footLayout.setVisibility(VISIBLE);
                thirdTextView.setVisibility(GONE);
                break;
            case 4:
                progressBar.setVisibility(GONE);
                button.setVisibility(GONE);
                textView.setVisibility(GONE);
                secondTextView.setVisibility(VISIBLE);
                thirdTextView.setVisibility(GONE);
                secondTextView.setText(R.string.xiaoying_str_community_load_finish_tip);
                footLayout.setVisibility(VISIBLE);
                break;
            case 5:
                progressBar.setVisibility(GONE);
                button.setVisibility(GONE);
                textView.setVisibility(GONE);
                secondTextView.setVisibility(GONE);
                thirdTextView.setVisibility(GONE);
                // Keeps the footer's space on screen with every child hidden.
                footLayout.setVisibility(VISIBLE);
                break;
            case 6:
                progressBar.setVisibility(GONE);
                button.setVisibility(GONE);
                textView.setVisibility(GONE);
                secondTextView.setVisibility(GONE);
                thirdTextView.setVisibility(VISIBLE);
                thirdTextView.setText(R.string.xiaoying_str_community_load_finish_nomore_tip);
                footLayout.setVisibility(VISIBLE);
                break;
        }

    }

}
