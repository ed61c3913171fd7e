/*
 * Binds the recently used stickers (LatestData) into a grid of selectable cells. convert casts
 * each item and passes it to bindData. bindData loads a thumbnail according to the template mode
 * and marks the cell selected when its template code equals the panel's current effect id. It also
 * shows a lock icon derived from the cloud template code and installs a click listener. A click
 * filters by the item's template code and then reports the view, item, bound position and previous
 * position to the OnItemSelectListener.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.templatex.f.TemplateIds;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;
import com.galtafen.framework.ImageRequests;

public class StickerLatestAdapter extends BaseRlvAdapter {
    private static final String TAG = "StickerLatestAdapter";

    protected OnItemSelectListener listener;
    private EffectPanelListener effectController;


    public StickerLatestAdapter(Context context, CollageView coController, EffectPanelListener panelListener) {
        super(R.layout.editorx_effect_select_item, coController);
        effectController = panelListener;
    }

    /**
     * Filtering by the template code runs before the listener is notified. The position is the one
     * captured when the cell was bound.
     */
    final void onItemClicked(LatestData item, RelativeLayout boardLayout, int position, View v) {

        filterByKeyword(item.templateCode);

        notifyItemSelected(boardLayout, item, position);
    }




    /**
     * Cloud items without cloud data are loaded from filePath as a URL, which matches the
     * LatestData built by the GIF sticker view. Cloud items with data use their template icon over
     * a transparent placeholder.
     */
    private void loadThumbnail(LatestData item, DynamicLoadingImageView imageView) {

        if (item == null) {
            return;
        }

        if (item.templateMode == TemplateMode.Cloud) {
            if (item.mCloudData == null) {
                ImageLoader2.loadUrl(
                        item.filePath,
                        imageView);

            } else {
                ImageLoader2.loadWithPlaceholder(
                        R.drawable.editorx_ico_trans_bg,
                        item.mCloudData.iconFromTemplate,
                        imageView
                );
            }
        } else {
            if (item.templateMode == TemplateMode.Local) {
                // Local items parse the hex template code to a long and look up a thumbnail path.
                // If none is found, the thumbnail is rendered from the file through an EffectItem
                // at the same fixed size.
                String thumbnailPath = TemplateIds.idNames.get(TemplateUtils.ttidHexStrToLong(item.templateCode));
                if (!TextUtils.isEmpty(thumbnailPath)) {
                    Log.d(TAG, "thumbnailPath=" + thumbnailPath);
                    ImageRequests.with2(mContext).loadUrl(thumbnailPath)
                            .overrideSize(FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT).into(imageView);
                } else {
                    EffectItem effectItem = new EffectItem(item.filePath,
                            FilterConstants.THUMB_WIDTH,
                            FilterConstants.THUMB_HEIGHT);
                    ImageRequests.with2(mContext).loadModel(effectItem)
                            .overrideSize(FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT).into(imageView);
                }
            }
        }
    }


    public void notifyItemSelected(View view, LatestData item, int position) {
        if (listener != null) {
            // mLastPosition comes from the base adapter and is passed as the previous selection.
            listener.onItemSelected(view, item, position, this.mLastPosition);
        }
    }


    protected void bindData(BaseViewHolder helper, LatestData item) {
        DynamicLoadingImageView imageView = helper.getView(R.id.div_roll_thumb);
        RelativeLayout boardLayout = helper.getView(R.id.item_layout);
        CMItemSelectView selectView = helper.getView(R.id.select_view);
        ImageView flagImage = helper.getView(R.id.iv_vip);

        if (item == null) {
            return;
        }

        loadThumbnail(item, imageView);

        // indexOf does a linear scan and returns the first equal item, so duplicate entries all
        // get the first index.
        int position = mData.indexOf(item);

        boardLayout.setOnClickListener(new LatestClickListener(this, item, boardLayout, position));

        // A match records selectedPosition so the base adapter knows which cell is selected.
        if (item.templateCode.equals(effectController.getEffectTtid())) {
            selectedPosition = position;
            selectView.setVisibility(View.VISIBLE);
        } else {
            boardLayout.setBackgroundResource(R.drawable.editorx_shape_effect_item_bg_unchoose);
            selectView.setVisibility(View.GONE);
        }


        QETemplateInfo cloudData = item.mCloudData;
        // Items without cloud data pass a null id. The flag view is then shown only if the helper
        // still returned a drawable.
        String ttid = cloudData != null ? cloudData.templateCode : null;
        Drawable flag = LockIconHelper.getLockIconByHex(ttid);
        flagImage.setImageDrawable(flag);
        flagImage.setVisibility(flagImage.getDrawable() != null ? View.VISIBLE : View.GONE);
    }




    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        // Assumes every item in the adapter's data is a LatestData.
        bindData(helper, (LatestData) object);
    }

    /**
     * prevPosition lets the receiver clear the old cell when a new one is chosen.
     */
    public interface OnItemSelectListener {
        void onItemSelected(View view, LatestData item, int position, int prevPosition);
    }
}
