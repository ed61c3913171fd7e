/*
 * Binds template entries (XytInfo) into a list of effect presets. A row whose filePath is the
 * sentinel "REFRESH_MORE" becomes a load-more button. Every other row shows a thumbnail and is
 * highlighted when its hex ttid equals the panel's current effect ttid. A tap goes from
 * PresetClickListener through onItemClick to onItemSelected, which filters by the tapped ttid and
 * then notifies the ItemListener. The EffectPanelListener supplies both the current ttid and the
 * object that loads more templates.
 */
package com.taltalia.myeditor.editorx.board.effect.preset;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.f.TemplateIds;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;
import com.galtafen.framework.ImageBuilder;
import com.galtafen.framework.ImageLoader2;

/**
 * 模板ListItem adapter
 */
public class EffectPreSetAdapter extends BaseRlvAdapter {
    private static final String TAG = "EffectPreSetAdapter";


    private int lastIndex = -1;
    /**
     * Never reassigned here, so listeners always receive -1 as the selected position.
     */
    private int selectedPosition2 = -1;

    /**
     * When null, taps on preset rows do nothing, not even the keyword filter.
     */
    protected ItemListener listener;
    private EffectPanelListener boardState;

    public void setListener(ItemListener listener){
        this.listener = listener;
    }

    public interface ItemListener{
        void onItemClick(View view, XytInfo info, int position, int selectedPosition);
    }

    public EffectPreSetAdapter(Context context,CollageView collageView,EffectPanelListener boardState){
        super(R.layout.editorx_effect_select_item_pre,collageView);
        this.boardState = boardState;
    }

    /**
     * Forwards the row layout, not the clicked view, as the view argument.
     */
    final void onItemClick(RelativeLayout layout, XytInfo info, int position, View view) {
        onItemSelected(layout, info, position);
    }

    /**
     * Prefers a preview URL looked up in TemplateIds.idNames by ttidLong. With no entry or an
     * empty one, it renders the template file itself through an EffectItem model. Both routes are
     * scaled to the filter thumbnail size.
     */
    private void loadThumbnail(XytInfo xytInfo, DynamicLoadingImageView view) {
        if (xytInfo == null) {
            return;
        }

        String previewUrl = TemplateIds.idNames.get(xytInfo.ttidLong);
        ImageBuilder<Drawable> drawableImageBuilder;
        if (!TextUtils.isEmpty(previewUrl)) {
            Log.d(TAG, "thumbnailPath=" + previewUrl);
            drawableImageBuilder = ImageLoader2.with2(mContext).loadUrl(previewUrl);
        }else {
            EffectItem item = new EffectItem(xytInfo.filePath, FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT);
            drawableImageBuilder = ImageLoader2.with2(mContext).loadModel(item);

        }

        drawableImageBuilder.overrideSize(FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT).into(view);
    }

    public void onItemSelected(View view, XytInfo info, int position) {

        if(listener!=null)
        {
           // Filtering uses the same hex form of the ttid that bindItem compares against the
           // panel's effect ttid.
           filterByKeyword(TemplateUtils.ttidLongToHex(info.ttidLong));

            listener.onItemClick(view,info,position,selectedPosition2);
        }

    }

    protected void bindItem(BaseViewHolder helper, XytInfo item) {
        DynamicLoadingImageView ivThumb = helper.getView(R.id.div_roll_thumb);
        RelativeLayout relativeLayout = helper.getView(R.id.item_layout);
        RelativeLayout refreshMoreLayout = helper.getView(R.id.layoutMore);
        CMItemSelectView select_view = helper.getView(R.id.select_view);

        if (item != null){
            // The sentinel row reuses the normal item layout, so each branch sets the visibility
            // of both containers to undo whatever a recycled view showed before.
            if ("REFRESH_MORE".equals(item.filePath)){
                refreshMoreLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                refreshMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a network the tap is dropped; otherwise the panel's effect item
                        // is asked for more subtitle templates.
                        if(!NetworkUtils2.checkNetwork(mContext, true)) return;
                        boardState.getEffectItem().loadMore("","",TemplateType.SUBTITLE);
                    }
                });
            }else {
                refreshMoreLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                loadThumbnail(item, ivThumb);

                // indexOf returns the first equal entry, so duplicate items all report that first
                // index.
                relativeLayout.setOnClickListener(new PresetClickListener(this,relativeLayout,item,mData.indexOf(item)));

                if (TemplateUtils.ttidLongToHex(item.ttidLong).equals(boardState.getEffectTtid())) {
                    select_view.setVisibility(View.VISIBLE);
                } else {
                    // Unselected rows also get the unchosen background.
                    select_view.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.drawable.editorx_shape_effect_item_bg_unchoose);
                }
            }
        }

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object xytInfo) {
        bindItem(baseViewHolder,(XytInfo) xytInfo);
    }
}
