/*
 * Binds the subtitle font grid, turning each EffectItem into one cell whose look depends on its
 * position, whether it carries template info, its download state and whether it matches the chosen
 * path. Position 0 uses the local-font layout, position 1 is always drawn as a plain named cell
 * and is highlighted when no path is chosen, and later template cells show an icon with download,
 * progress, lock and error overlays. A click on a cell or on its retry area records a current code
 * and passes the position to the OnFontSelectListener, which decides what happens next.
 * setChoosePath and setPosition then control which cell is redrawn as selected.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.helper.ImageViewHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public class FontAdapter extends BaseQuickAdapter<EffectItem, FontAdapter.FontHolder> {

    /**
     * Set by setPosition to the index that the new selection replaces.
     */
    private int previousIndex;
    /**
     * Code of the last clicked item: empty for position 0, the file path for an item without
     * template info, otherwise the template code; FontView compares it with a finished download to
     * decide whether to apply that download.
     */
    private String currentCode;
    /**
     * Path of the applied font; binding compares it with each item's file path or, for items
     * without one, with the last segment of the template download URL.
     */
    private String choosePath;
    private OnFontSelectListener listener;
    /**
     * Index of the highlighted cell, -1 until a bind or a setPosition call sets it.
     */
    private int mCurrentIndex = -1;
    private FontFileList fontStore;

    public FontAdapter(Context context, FontFileList fontStore) {
        super(R.layout.editorx_effect_subtitle_font_item);
        mContext = context;
        this.fontStore = fontStore;
    }

    /**
     * The nested condition picks the code: position 0 gives an empty string, an item with no
     * template info gives its file path, any other item gives its template code; e.g. a template
     * cell at position 3 with code X stores X.
     */
    final void onItemClick(int position, EffectItem item, View view) {
        setCurrentCode(position == 0 ? "" : item.getTemplateInfo() == null ? item.getFilePath() : item.getTemplateInfo().templateCode);
        notifySelected(position);
    }

    // The first item shows the local font layout, all others the template layout.
    private void updateItemVisibility(int position, FontHolder holder) {
        LinearLayout localFontLayout = (LinearLayout) holder.getView(R.id.layout_local);
        RelativeLayout datayFontLayout = (RelativeLayout) holder.getView(R.id.rl_subtitle_font_item_layout);
        localFontLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        datayFontLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only forwards the position; with no listener set, a click updates currentCode and nothing
     * else.
     */
    public void notifySelected(int position) {
        if (listener != null) {
            listener.onSelected(position);
        }
    }

    @Override
    protected void convert(FontHolder holder, EffectItem item) {
        bindItemView(holder, item);
    }

    /**
     * Step order matters because later steps override earlier ones: the empty-choosePath block
     * replaces backgrounds set by the path match, and the position 1 block replaces the template
     * visuals with the plain name.
     */
    protected void bindItemView(FontHolder holder, EffectItem item) {

        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rl_font_item_layout);
        ImageView download_flag = (ImageView) holder.getView(R.id.iv_font_download_flag);
        TextView name = (TextView) holder.getView(R.id.tv_font_item_name);
        ImageView image = (ImageView) holder.getView(R.id.iv_font_item);
        ImageView vip = (ImageView) holder.getView(R.id.iv_vip);
        RoundProgressView downProgress = (RoundProgressView) holder.getView(R.id.progress_download);
        RelativeLayout errorLayout = (RelativeLayout) holder.getView(R.id.layoutRefresh);
        // The position is the first index in mData whose element equals the item, not the holder's
        // adapter position, and both click handlers capture that value.
        final int position = mData.indexOf(item);

        layout.setOnClickListener(new FontItemClickListener(this, position, item));
        updateItemVisibility(position, holder);

        QETemplateInfo info = item.getTemplateInfo();
        if (info != null) {
            // The store key is the last URL segment; e.g. a download URL ending in /fonts/abc.ttf
            // gives abc.ttf.
            String fileName = Uri.parse(info.downUrl).getLastPathSegment();

            // The progress ring hides when the item is downloaded, when its progress is -1, or
            // when the store already has the file; otherwise it shows the item's current progress.
            if (item.isDownload() || item.getDownloadProgress() == -1 || fontStore.hasFile(fileName)) {
                downProgress.setVisibility(View.GONE);
            } else {
                downProgress.setVisibility(View.VISIBLE);
                downProgress.setProgress(item.getDownloadProgress());
            }
            // The download badge shows only for items that are not downloaded, have progress at or
            // below 0 and have no stored file; e.g. progress 0 shows the badge, while progress 40
            // shows the ring instead.
            boolean needDownload = !item.isDownload() && item.getDownloadProgress() <= 0 && !fontStore.hasFile(fileName);

            download_flag.setVisibility(needDownload ? View.VISIBLE : View.GONE);
            image.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);

            ImageViewHelper.display(item.getTemplateInfo().iconFromTemplate, image);

            // A null drawable for the template code hides the VIP icon.
            Drawable drawable = LockIconHelper.getLockIconByHex(info.templateCode);
            vip.setImageDrawable(drawable);
            vip.setVisibility(drawable != null ? View.VISIBLE : View.GONE);

        } else {
            image.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText(item.getName());
            download_flag.setVisibility(View.GONE);
            vip.setVisibility(View.GONE);

        }

        // Items with no file path, which include FontView's template items and the first entry,
        // are matched by the last URL segment; e.g. downUrl .../abc.ttf matches choosePath
        // /x/fonts/abc.ttf because both end in abc.ttf.
        if (TextUtils.isEmpty(item.getFilePath())) {
            if (item.getTemplateInfo() == null || TextUtils.isEmpty(item.getTemplateInfo().downUrl) || TextUtils.isEmpty(choosePath)) {
                layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            } else {
                String code = Uri.parse(item.getTemplateInfo().downUrl).getLastPathSegment();
                String choose_code = Uri.parse(choosePath).getLastPathSegment();
                if (TextUtils.isEmpty(code) || !code.equals(choose_code)) {
                    layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
                } else {
                    layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_choose);
                    // mCurrentIndex follows the matching cell that was bound last, and a cell that
                    // stops matching does not reset it.
                    mCurrentIndex = position;
                }
            }
        } else {
            // Items with a file path match only when the path equals choosePath exactly.
            if (!item.getFilePath().equals(choosePath)) {
                layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            } else {
                layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_choose);
                mCurrentIndex = position;
            }
        }

        // A failed item gets a retry area that runs the same selection as a cell click, and its
        // download badge is hidden so the two overlays never show together.
        if (item.isFailed()) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentCode(position == 0 ? "" : item.getTemplateInfo() == null ? item.getFilePath() : item.getTemplateInfo().templateCode);
                    notifySelected(position);
                }
            });
            download_flag.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            // Holders are recycled, so the listener is cleared here; otherwise the handler of an
            // earlier failed item would stay attached to this cell.
            errorLayout.setOnClickListener(null);
        }
        // Without a chosen path the default font at position 1 is selected.
        if (TextUtils.isEmpty(choosePath)) {
            if (position == 1) {
                layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_choose);
                mCurrentIndex = 1;
            } else {
                layout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            }
        }
        // Position 1 always ends as a text-only cell, whatever template visuals were set above.
        if (position == 1) {
            image.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText(item.getName());
            vip.setVisibility(View.GONE);
            download_flag.setVisibility(View.GONE);
        }
    }


    /**
     * Records the outgoing index and redraws both the old and the new cell so the highlight moves;
     * the redrawn background still comes from choosePath, so callers set the path first, as
     * FontView does.
     */
    public void setPosition(int position) {
        int oldIndex = previousIndex = mCurrentIndex;
        mCurrentIndex = position;
        notifyItemChanged(oldIndex);
        notifyItemChanged(mCurrentIndex);

    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public String getChoosePath() {
        return choosePath;
    }

    public void setListener(OnFontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of a clicked cell or retry area.
     */
    public interface OnFontSelectListener {
        void onSelected(int position);
    }

    /**
     * Takes effect only when a cell is next bound; setPosition or another notify call is needed to
     * redraw the cells.
     */
    public void setChoosePath(String choosePath) {
        this.choosePath = choosePath;
    }

    public class FontHolder extends BaseViewHolder {
        public FontHolder(View view) {
            super(view);
        }
    }
}
