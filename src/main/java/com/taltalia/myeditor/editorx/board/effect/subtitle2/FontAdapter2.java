/*
 * Binds font entries to grid rows and passes taps to a listener by index. A row's position in the
 * data list sets its look: the first row shows its name as text, and a row named FONT_MORE_ID
 * shows a localized prompt. Other rows show a template icon with download progress, download flag
 * and lock badge, or only the plain name when there is no template info. A row is drawn as chosen
 * when its file path matches choosePath, or, with no file path, when the last path segment of its
 * download URL matches the last segment of choosePath. Each row gets a click listener built from
 * the adapter, position and item, and onItemClick records a selection key before notifying.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.util.ImageViewUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public class FontAdapter2 extends BaseQuickAdapter {
    /**
     * Key of the last pick: empty for the first row, otherwise the template code, or the file path
     * when the item has no template info. The FONT_MORE_ID row leaves it as it was.
     */
    private String selectedKey;

    private OnFontSelectListener listener;
    /**
     * Path of the font now applied. When it is null or empty, no row is drawn as chosen.
     */
    private String choosePath;

    protected FontAdapter2() {
        super(0);
    }

    /**
     * Passes the tapped position on, and does nothing while no listener is set.
     */
    public void notifySelected(int position) {
        if (null != listener) {
            listener.onItemSelected(position);
        }
    }

    public void setSelectedKey(String key) {
        this.selectedKey = key;
    }

    protected void convertFont(FontHolder helper, final EffectItem item) {

        final ConstraintLayout layout = helper.getView(R.id.cl_font_item_layout);
        final ConstraintLayout subLayout = helper.getView(R.id.cl_subtitle_font_item_layout);
        ImageView flag = helper.getView(R.id.iv_font_download_flag);
        TextView name = helper.getView(R.id.tv_font_item_name);
        ImageView icon = helper.getView(R.id.iv_font_item);
        final ImageView vipflag = helper.getView(R.id.iv_vip);
        RoundProgressView progressView = helper.getView(R.id.progress_download);

        // indexOf scans the list on every bind and returns the first equal item, so duplicate
        // items all get the first one's position. An item that isn't found gets -1, which falls
        // through to the template branch.
        int position = mData.indexOf(item);

        layout.setOnClickListener(new FontAdapter2ClickListener(this, position, item));

        if (position == 0) {
            icon.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText(item.getName());
            vipflag.setVisibility(View.GONE);
            flag.setVisibility(View.GONE);
        } else if ("FONT_MORE_ID".equals(item.getName())) {
            name.setText(mContext.getString(R.string.xiaoying_str_editor_text_tip_more_font));
            name.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            vipflag.setVisibility(View.GONE);
            flag.setVisibility(View.GONE);
        } else {
            QETemplateInfo info = item.getTemplateInfo();
            if (null != info) {

                // Progress -1 hides the bar just as a finished download does. For example,
                // progress 40 on an item that isn't downloaded shows the bar at 40.
                if (item.isDownload() || item.getDownloadProgress() == -1) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setProgress(item.getDownloadProgress());
                }

                // The flag shows only before a download starts, meaning the item isn't downloaded
                // and its progress is 0 or below. Progress -1 or 0 shows it, and 40 hides it.
                flag.setVisibility((!item.isDownload() && item.getDownloadProgress() <= 0) ? View.VISIBLE : View.GONE);

                Glide.with(icon.getContext()).load(item.getTemplateInfo().iconFromTemplate)
                        .apply(ImageViewUtil.createOptions(null, -1, null).build())
                        .into(icon);
                icon.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
                vipflag.setImageDrawable(LockIconHelper.getLockIconByHex(info.templateCode));
                // The badge is visible only when getLockIconByHex returned a drawable for this
                // template code.
                vipflag.setVisibility(null == vipflag.getDrawable() ? View.GONE : View.VISIBLE);
            } else {

                icon.setVisibility(View.GONE);
                name.setVisibility(View.VISIBLE);
                name.setText(item.getName());
            }
        }

        // Rows without a local file are compared by the last path segment. A download URL whose
        // path ends in a.ttf matches any choosePath whose last segment is also a.ttf.
        if (TextUtils.isEmpty(item.getFilePath())) {
            if (item.getTemplateInfo() == null || TextUtils.isEmpty(item.getTemplateInfo().downUrl)
                    || TextUtils.isEmpty(choosePath)) {
                subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            } else {
                String url = Uri.parse(item.getTemplateInfo().downUrl).getLastPathSegment();
                String chooseToken = Uri.parse(choosePath).getLastPathSegment();
                if (TextUtils.isEmpty(url) || !url.equals(chooseToken)) {
                    subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
                } else {
                    subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_choose);
                    // Records the position of whichever row is drawn as chosen.
                    mCurrentIndex = position;
                }
            }
        } else {
            // Rows that have a file path must match choosePath exactly.
            if (item.getFilePath().equals(choosePath)) {
                subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_choose);
                mCurrentIndex = position;
            } else {
                subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            }
        }
    }

    /**
     * Position of the last row drawn as chosen. Only binding sets it, so it keeps its old value
     * when no row matches.
     */
    private int mCurrentIndex;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // Each row is bound through convertFont, which needs the holder to be a FontHolder and the
        // item to be an EffectItem.
        convertFont((FontHolder) helper, (EffectItem) o);
    }

    public interface OnFontSelectListener {
        void onItemSelected(int itemIndex);
    }

    public class FontHolder extends BaseViewHolder {

        public FontHolder(View view) {
            super(view);
        }
    }

    /**
     * Position 0 clears the key to empty, and the FONT_MORE_ID row keeps the previous key. Any
     * other row uses its template code, or its file path when it has no template info. The
     * listener is notified in all three cases.
     */
    final void onItemClick(int position, EffectItem item, View view) {
        if (position == 0) {
            setSelectedKey("");
        } else if (!"FONT_MORE_ID".equals(item.getName())) {
            setSelectedKey(null == item.getTemplateInfo() ? item.getFilePath() : item.getTemplateInfo().templateCode);
        }
        notifySelected(position);
    }

}
