/*
 * Inflates a reset icon and a "more" label from one layout into this LinearLayout and keeps a
 * callback supplied by the caller.
 */
package com.taltalia.myeditor.editorx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class MoreSourceView extends LinearLayout {
    private ImageView resetImageView;
    private TextView moreTextView;
    private Callback callback;

    public MoreSourceView(Context context) {
        super(context);
        init(context);
    }

    public MoreSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoreSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here, so both child references are set however the view is
     * created. No XML attributes are read.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.editorx_more_source_view_layout, this, true);
        resetImageView = rootView.findViewById(R.id.msv_reset_img);
        moreTextView = rootView.findViewById(R.id.msv_more_txt);
    }
    /**
     * Replaces any earlier callback, and null is stored as given.
     */
    public void setMoreSourceViewCallback(Callback callback){
        this.callback = callback;
    }
    public interface Callback{

    }
}
