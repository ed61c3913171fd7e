/*
 * A LinearLayout that passes a change of its selected state on to its children, so child drawables
 * that react to selection follow the parent.
 */
package com.taltalia.myeditor.xyui.selectLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public final class SelectLinerLayout
        extends LinearLayout
{
    public SelectLinerLayout(Context context)
    {
        super(context);
    }

    public SelectLinerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SelectLinerLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // Passes the selected state on to every child
    public void setSelected(boolean selected)
    {
        // The layout's own state is set before any child's state.
        super.setSelected(selected);
        if (getChildCount() > 0)
        {
            int i = 0;
            // j is the child count. The loop runs i from 0 through j inclusive and calls
            // setSelected only on children that getChildAt returns as non-null.
            int j = getChildCount();
            if (j >= 0) {
                loop:
                do
                {
                    View child = getChildAt(i);
                    if (child != null) {
                        child.setSelected(selected);
                    }
                    if (i == j) {
                        break loop;
                    }
                    i += 1;
                } while (true);
            }
        }
    }

}
