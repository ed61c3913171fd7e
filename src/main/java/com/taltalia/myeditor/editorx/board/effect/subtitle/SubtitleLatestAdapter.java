/*
 * Lists recently used subtitle templates as thumbnail rows. Binding a row loads its thumbnail by
 * template mode and shows a selection mark when the row's template code equals the panel
 * listener's current effect ttid. It also shows a lock icon when LockIconHelper supplies one.
 * Clicking a row filters the list by its template code, then reports the row and its index to the
 * optional OnLatestSelectListener.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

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
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.f.TemplateIds;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;
import com.galtafen.framework.ImageBuilder;

public class SubtitleLatestAdapter extends BaseRlvAdapter {
    private static final String TAG = "SubtitleLatestAdapter";


    /**
     * Also handed to the base adapter's constructor.
     */
    private CollageView styleSource;
    /**
     * Supplies the current effect's ttid that decides which row shows the selection mark.
     */
    private EffectPanelListener selectedStyle;
    /**
     * Optional; while it is null, a click only filters the list.
     */
    private OnLatestSelectListener listener;

    public interface OnLatestSelectListener {
        void onLatestSelected(LatestData data, int pos);
    }

    public SubtitleLatestAdapter(Context context, CollageView styleSource, EffectPanelListener selectedStyle) {
        super(R.layout.editorx_effect_bubble_roll_item_layout, styleSource);
        mContext = context;
        this.styleSource = styleSource;
        this.selectedStyle = selectedStyle;
    }

    /**
     * A null row is ignored. The reported index comes from indexOf on the list after filtering, so
     * it is -1 when the row is not in it.
     */
    void onItemClick(LatestData data, View view) {
        if (data == null) {
            return;
        }

        filterByKeyword(data.templateCode);
        notifyTemplateChanged(data, mData.indexOf(data));
    }

    private void loadThumbnail(LatestData data, DynamicLoadingImageView imageView) {
        if (data == null) {
            return;
        }
        // A Cloud row without cloud data loads filePath as the image address; with cloud data it
        // shows showImg over a transparent placeholder. Rows of any other mode besides Local leave
        // the image view as it is.
        if (data.templateMode == TemplateMode.Cloud) {
            if (data.mCloudData == null) {
                ImageLoader2.loadUrl(data.filePath, imageView);
            } else {
                ImageLoader2.loadWithPlaceholder(R.drawable.editorx_ico_trans_bg, data.mCloudData.showImg, imageView);
            }
        } else if (data.templateMode == TemplateMode.Local) {
            // A Local row first looks for a known thumbnail by converting its hex template code to
            // the long id. When none is found, a preview is built from the template file itself.
            String thumbnailPath = TemplateIds.idNames.get(TemplateUtils.ttidHexStrToLong(data.templateCode));
            ImageBuilder<Drawable> imageBuilder;
            if (!TextUtils.isEmpty(thumbnailPath)) {
                Log.d(TAG, "thumbnailPath=" + thumbnailPath);
                imageBuilder = com.galtafen.framework.ImageApp.with(mContext).loadUrl(thumbnailPath);
            } else {
                EffectItem effectItem = new EffectItem(data.filePath, FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT);
                imageBuilder = com.galtafen.framework.ImageApp.with(mContext).loadModel(effectItem);
            }
            // Both local sources are scaled to the same fixed thumbnail size before loading.
            imageBuilder
                    .overrideSize(FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT)
                    .into(imageView);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        // Every item in this adapter is treated as LatestData.
        bindViewHolder(holder, (LatestData) data);
    }

    protected void bindViewHolder(BaseViewHolder holder, final LatestData data) {
        RelativeLayout root = holder.getView(R.id.item_layout);
        CMItemSelectView rollSelectView = holder.getView(R.id.select_view);
        DynamicLoadingImageView divRollThumb = holder.getView(R.id.div_roll_thumb);
        ImageView ivVip = holder.getView(R.id.iv_vip);
        // The click listener is set before the null check, so an empty row is clickable but
        // onItemClick ignores it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(data, view);
            }
        });
        if (data == null) {
            return;
        }

        loadThumbnail(data, divRollThumb);
        // The matching row also records its list index as selectedPosition. Rows that do not match
        // keep their space but hide the mark.
        if (selectedStyle.getEffectTtid().equals(data.templateCode)) {
            rollSelectView.setVisibility(View.VISIBLE);
            selectedPosition = mData.indexOf(data);
        } else {
            rollSelectView.setVisibility(View.INVISIBLE);
        }
        ivVip.setImageDrawable(LockIconHelper.getLockIconByHex(data.templateCode));
        // GONE when the lock helper returned no drawable for this template code.
        ivVip.setVisibility(ivVip.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    public void setListener(OnLatestSelectListener listener) {
        this.listener = listener;
    }

    public void notifyTemplateChanged(LatestData data, int pos) {
        // Does nothing when no listener is set.
        if (listener != null) {
            listener.onLatestSelected(data, pos);
        }
    }
}
