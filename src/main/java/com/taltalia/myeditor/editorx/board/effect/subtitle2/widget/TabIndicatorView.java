/*
 * A tab label with an underline that shows its chosen state through setChooseMode, which brightens
 * and fake-bolds the title, shows the line, and records the state for getChooseState.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2.widget;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.taltalia.myeditor.R;

public class TabIndicatorView extends ConstraintLayout {

    private AppCompatTextView titleView;
    private View lineView;

    private Context mContext;

    /**
     * Only setChooseMode writes this, so it reads false until the first call, while the inflated
     * layout decides the look until then.
     */
    private boolean chooseState;

    public TabIndicatorView(Context context) {
        // This constructor reads no attributes, so no tab_title is applied until setTitle.
        super(context);
        init(context);
    }

    public TabIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // init must run before readAttributes, which writes into titleView.
        init(context);
        readAttributes(context, attributeSet);
    }

    public TabIndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.TabIndicatorView);
        String title = typedArray.getString(R.styleable.TabIndicatorView_tab_title);
        // A missing tab_title yields null, which gives the title empty text.
        titleView.setText(title);
        typedArray.recycle();
    }

    private void init(Context context) {
        // Kept for the color lookups in setChooseMode.
        mContext = context;
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.editorx_effect_subtitle_tab_indicator_view, this, true);
        titleView = inflate.findViewById(R.id.tvTitle);
        lineView = inflate.findViewById(R.id.viewLine);
    }

    public boolean getChooseState() {
        return chooseState;
    }

    public void setChooseMode(boolean chooseMode) {
        chooseState = chooseMode;
        if (chooseMode) {
            titleView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e6e6e6));
            // Fake bold is set on the text paint, so the title's typeface itself is left
            // unchanged.
            titleView.getPaint().setFakeBoldText(true);
            lineView.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(ContextCompat.getColor(mContext, R.color.color_b3b3b3));
            titleView.getPaint().setFakeBoldText(false);
            lineView.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
