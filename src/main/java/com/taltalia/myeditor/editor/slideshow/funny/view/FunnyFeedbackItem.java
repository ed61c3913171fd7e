/*
 * A grid item for the feedback entry that takes two spans and inflates its own layout. Tapping its
 * feedback text opens the VIP banner through IapManager2.
 */
package com.taltalia.myeditor.editor.slideshow.funny.view;

import android.content.Context;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.module.iap.IapManager2;

public class FunnyFeedbackItem extends BaseItem
{
    public FunnyFeedbackItem(Context context)
    {
        super(context);
    }

    @Override
    protected int getSpanSize()
    {
        return 2;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.funny_template_feedback_item;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position)
    {
        holder.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getActivity returns null when the item's context is not an activity, and the
                // call is still made with that null value.
                IapManager2.getInstance().showVipBanner(getActivity(), -1, false);
            }
        });
    }

    /** The item's context as an activity, or null when it is not one. */
    private android.app.Activity getActivity()
    {
        return getContext() instanceof android.app.Activity ? (android.app.Activity) getContext() : null;
    }
}
