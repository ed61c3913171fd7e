/*
 * A grid item showing one template's name and icon in a single span. Tapping the icon records the
 * click and opens that template's detail screen, using the group code given at construction.
 */
package com.taltalia.myeditor.editor.slideshow.funny.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.editor.slideshow.tracker.SlideEventTracker;
import com.taltalia.myeditor.router.slide.FunnySlideRouter;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.galtafen.framework.timer.ClickBinder;

public class FunnyTemplateItem extends BaseItem
{
    /**
     * Stored from the constructor and passed unchanged to launchTemplateDetail.
     */
    private String groupCode;

    public FunnyTemplateItem(Context context, String groupCode, TemplateInfo itemData)
    {
        super(context, itemData);
        this.groupCode = groupCode;
    }

    @Override
    protected int getSpanSize()
    {
        return 1;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.editor_funny_template_info_rec_item;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position)
    {
        TextView tagTv = holder.findViewById(R.id.funny_template_tag_tv);
        TextView nameTv = holder.findViewById(R.id.funny_template_name_tv);
        DynamicLoadingImageView funnyTemplateImg = holder.findViewById(R.id.funny_template_img);
        // The item data given to the constructor must be a TemplateInfo, since it is cast here on
        // every bind.
        final TemplateInfo info = (TemplateInfo) getItemData();
        tagTv.setText(info.strScene);
        // The tag text is still set, but the tag view is always hidden.
        tagTv.setVisibility(View.GONE);
        nameTv.setText(info.strTitle);
        funnyTemplateImg.setImageURI(info.strIcon);
        // ClickBinder wraps the image's clicks and forwards the source view to onClick below.
        ClickBinder.bind(new ClickBinder.ClickCallback()
        {
            @Override
            public void onEvent(Object source)
            {
                onClick((View) source);
            }

            public void onClick(final View v)
            {
                // The event is recorded with a possibly null activity before the null check.
                // Navigation happens only when the context is an activity.
                SlideEventTracker.recordTemplateClick(getActivity(), info.ttid);
                if (getActivity() != null)
                {
                    FunnySlideRouter.launchTemplateDetail(getActivity(), groupCode, info.ttid);
                }
            }
        }, new View[]{funnyTemplateImg});
    }

    /** The item's context as an activity, or null when it is not one. */
    private android.app.Activity getActivity()
    {
        return getContext() instanceof android.app.Activity ? (android.app.Activity) getContext() : null;
    }
}
