/*
 * Binds font entries to fixed-size grid cells and passes taps to an OnFontPickListener by index.
 * Position 0 is a local-fonts entry, position 1 is the system font, and later positions are
 * templates or named fonts. Each cell shows an icon, progress bar, download flag, badge and retry
 * overlay as its state requires. A cell is chosen when its file path, or the last path segment of
 * its download URL, matches choosePath, and an empty choosePath means the system font is chosen.
 * setPosition moves the chosen mark by redrawing the old and new cells, and each FontHolder keeps
 * its row's original background to use for the chosen look.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.util.ImageViewUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

import java.util.List;

public class FontAdapter3 extends BaseQuickAdapter {
    /**
     * Cell size in pixels, applied to each row's layout params on every bind.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Key of the last pick: empty for the local entry, SYSTEM_ID for the system font, otherwise
     * the template code, or the file path when the item has no template info.
     */
    private String selectedKey;

    private OnFontPickListener listener;
    private String choosePath;

    /**
     * Queried with the last path segment of a template's download URL. A true answer hides the
     * progress bar and download flag, just as a finished download does.
     */
    private FontFileList downloadChecker;
    /**
     * Previously chosen position, kept only so setPosition can redraw that row.
     */
    private int lastIndex;

    public FontAdapter3(Context context, List<EffectItem> data,
                        FontFileList downloadChecker,int width, int height) {
        super(R.layout.editorx_effect_subtitle_font_item2, data);
        this.mContext = context;
        this.itemWidth = width;
        this.itemHeight = height;
        this.downloadChecker = downloadChecker;
    }

    /**
     * Maps the position to a selection key the same way the retry overlay's click handler does,
     * then notifies the listener with the position.
     */
    final void onItemClick(int position, EffectItem item, View view) {
        if (position == 0) {
            setSelectedKey("");
        } else if (position == 1) {
            setSelectedKey("SYSTEM_ID");
        } else  {
            setSelectedKey(null == item.getTemplateInfo() ? item.getFilePath() : item.getTemplateInfo().templateCode);
        }
        notifySelected(position);
    }

    public void notifySelected(int position) {
        if (null != listener) {
            listener.onItemSelected(position);
        }
    }

    public void setSelectedKey(String key) {
        this.selectedKey = key;
    }

    private void bindHolder(FontHolder helper, final EffectItem item) {

        final ConstraintLayout layout = helper.getView(R.id.cl_font_item_layout);
        final ConstraintLayout subLayout = helper.getView(R.id.cl_subtitle_font_item_layout);
        CMItemSelectView selectView = helper.getView(R.id.select_view);
        LinearLayout llLocal = helper.getView(R.id.layout_local);
        ImageView flag = helper.getView(R.id.iv_font_download_flag);
        TextView name = helper.getView(R.id.tv_font_item_name);
        ImageView icon = helper.getView(R.id.iv_font_item);
        final ImageView vipflag = helper.getView(R.id.iv_vip);
        ProgressBar progressView = helper.getView(R.id.progress_download);
        RelativeLayout refresh = helper.getView(R.id.layoutRefresh);
        // Width and height are set on every bind, so every cell takes the size given to the
        // constructor whatever row it showed before.
        ViewGroup.LayoutParams layoutParam = layout.getLayoutParams();
        layoutParam.width = itemWidth;
        layoutParam.height = itemHeight;
        layout.setLayoutParams(layoutParam);


        // indexOf returns the first equal item, so duplicates share one position, and an item that
        // isn't found gets -1 and is drawn as a template row.
        int position = mData.indexOf(item);

        layout.setOnClickListener(new FontAdapter3ClickListener(this, position, item));

        if (position == 0) {
            icon.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            vipflag.setVisibility(View.GONE);
            flag.setVisibility(View.GONE);
            llLocal.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            icon.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            name.setText(item.getName());
            vipflag.setVisibility(View.GONE);
            flag.setVisibility(View.GONE);
            llLocal.setVisibility(View.GONE);
        } else {
            llLocal.setVisibility(View.GONE);
            QETemplateInfo info = item.getTemplateInfo();
            if (null != info) {

                // The last path segment of the download URL is the token that downloadChecker is
                // asked about.
                String token = Uri.parse(info.downUrl).getLastPathSegment();

                // The bar is hidden when the item is downloaded, when its progress is -1, or when
                // a file already exists for the token. Otherwise it shows the current progress.
                if (item.isDownload() || item.getDownloadProgress() == -1 || downloadChecker.hasFile(token)) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setProgress(item.getDownloadProgress());
                }

                Glide.with(icon.getContext()).load(item.getTemplateInfo().iconFromTemplate)
                        .apply(ImageViewUtil.createOptions(null, -1, null).build())
                        .into(icon);
                icon.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
                vipflag.setImageDrawable(LockIconHelper.getLockIconByHex(info.templateCode));
                vipflag.setVisibility(null == vipflag.getDrawable() ? View.GONE : View.VISIBLE);
                // The download flag below reads vipflag's drawable only after showTemplateBadge
                // has run, so a badge set there also hides the flag.
                TemplateBadgeUtils.showTemplateBadge(vipflag,info);
                // The flag shows only when the item isn't downloaded, its progress is 0 or below,
                // no file exists for the token and no badge drawable is set. For example, progress
                // 0 with no file and no lock icon shows it.
                flag.setVisibility((!item.isDownload() && item.getDownloadProgress() <= 0 && !downloadChecker.hasFile(token) && vipflag.getDrawable() == null) ? View.VISIBLE : View.GONE);
            } else {

                icon.setVisibility(View.GONE);
                name.setVisibility(View.VISIBLE);
                name.setText(item.getName());
                flag.setVisibility(View.GONE);
                vipflag.setVisibility(View.GONE);
            }
        }

        // An empty choosePath chooses the system font at position 1 and no other row.
        if (TextUtils.isEmpty(choosePath)) {
            if (position == 1) {//系统字体
                selectView.setVisibility(View.VISIBLE);
                // The chosen look shows the select view and puts back the background captured when
                // the holder was made, which unchosen rows replace.
                subLayout.setBackground(helper.defaultBackground);
                mCurrentIndex = 1;
            } else {
                selectView.setVisibility(View.GONE);
                subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            }
        } else if (TextUtils.isEmpty(item.getFilePath())) {
            if (item.getTemplateInfo() == null || TextUtils.isEmpty(item.getTemplateInfo().downUrl)
                    || TextUtils.isEmpty(choosePath)) {
                selectView.setVisibility(View.GONE);
                subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            } else {
                // Template rows match when the last path segment of the download URL equals the
                // last segment of choosePath.
                String url = Uri.parse(item.getTemplateInfo().downUrl).getLastPathSegment();
                String chooseToken = Uri.parse(choosePath).getLastPathSegment();
                if (TextUtils.isEmpty(url) || !url.equals(chooseToken)) {
                    selectView.setVisibility(View.GONE);
                    subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
                } else {
                    selectView.setVisibility(View.VISIBLE);
                    subLayout.setBackground(helper.defaultBackground);
                    mCurrentIndex = position;
                }
            }
        } else {
            if (item.getFilePath().equals(choosePath)) {
                selectView.setVisibility(View.VISIBLE);
                subLayout.setBackground(helper.defaultBackground);
                mCurrentIndex = position;
                // A chosen local-file row hides the download flag even if the template branch
                // showed it.
                flag.setVisibility(View.GONE);
            } else {
                selectView.setVisibility(View.GONE);
                subLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
            }
        }

        // A failed item shows the retry overlay and hides the flag, and clicking the overlay picks
        // the row the same way onItemClick does. Other items clear the overlay's listener, so a
        // reused view keeps no handler from an earlier item.
        if (item.isFailed()) {
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        setSelectedKey("");
                    } else if (position == 1) {
                        setSelectedKey("SYSTEM_ID");
                    } else {
                        setSelectedKey(null == item.getTemplateInfo() ? item.getFilePath() : item.getTemplateInfo().templateCode);
                    }
                    notifySelected(position);
                }
            });
            flag.setVisibility(View.GONE);
        } else {
            refresh.setVisibility(View.GONE);
            refresh.setOnClickListener(null);
        }
    }

    /**
     * Position of the chosen row. It is -1 until a bind or setPosition sets it, and binding sets
     * it to any row drawn as chosen.
     */
    private int mCurrentIndex = -1;

    protected void convertFont(FontHolder helper, final EffectItem item) {
        bindHolder(helper, item);
    }

    public void setListener(OnFontPickListener listener) {
        this.listener = listener;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    // The rows are FontHolders (convert casts to it); the raw superclass names no holder type for
    // BaseQuickAdapter to create.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new FontHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        convertFont((FontHolder) helper, (EffectItem) o);
    }

    /**
     * Only stores the path. Rows show the new choice the next time they are bound.
     */
    public void setChoosePath(String path) {
        this.choosePath = path;
    }

    public interface OnFontPickListener {
        void onItemSelected(int itemIndex);
    }

    public class FontHolder extends BaseViewHolder {

        private final Drawable defaultBackground;

        public FontHolder(View view) {
            super(view);
            // Captured once per holder from the inner layout, so chosen rows can put this
            // background back after an unchosen look has replaced it.
            defaultBackground = view.findViewById(R.id.cl_subtitle_font_item_layout).getBackground();
        }
    }

    /**
     * Redraws only the previously chosen row and the new one. For example, moving from 3 to 5
     * refreshes rows 3 and 5, and their binding then draws the chosen mark from choosePath.
     */
    public void setPosition(int position) {
        this.lastIndex = mCurrentIndex;
        this.mCurrentIndex = position;
        notifyItemChanged(lastIndex);
        notifyItemChanged(mCurrentIndex);
    }


}
