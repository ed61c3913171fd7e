/*
 * Shows a caller-supplied list of filter templates and marks the row whose template XytInfo is the
 * selected object. Each row binds fully from data by its position and reports clicks to the
 * listener with the bean it is bound to. Selection is set by reference and refreshes the whole
 * list only when the reference changes. Binds that carry payloads leave rows untouched.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView2;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.templatex.view.TemplateRoundRelativeLayout;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class XytFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by setData, which stores the caller's list rather than a copy, so later changes the
     * caller makes to that list appear on the next bind.
     */
    public List<TemplateChildUIBean> data = new ArrayList<>();

    private XytInfo selectedXytInfo;
    private OnXytItemListener listener;

    public void setListener(OnXytItemListener listener) {
        this.listener = listener;
    }

    /**
     * Compares by reference, so passing the object that is already selected skips the refresh.
     */
    public void setSelectedXytInfo(XytInfo xytInfo) {
        if (selectedXytInfo != xytInfo) {
            selectedXytInfo = xytInfo;
            notifyDataSetChanged();
        }
    }

    public XytInfo getSelectedXytInfo() {
        return selectedXytInfo;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    private static final int TYPE_FILTER_ITEM = 1;
    /**
     * Every row uses this one item type, so onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_FILTER_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XytItemHolder xytHolder = (XytItemHolder) holder;
        xytHolder.bindPosition(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the item layout of FilterTemplateAdapter's template rows, including its selection
        // views.
        return new XytItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_normal_item, parent, false));
    }

    /**
     * The list is shared with the caller, not copied, and every row is refreshed.
     */
    public void setData(List<TemplateChildUIBean> result) {
        this.data = result;
        this.notifyDataSetChanged();
    }

    public interface OnXytItemListener {
        void onItemClick(TemplateChildUIBean xytInfo);
    }

    /**
     * Row holder whose click listener reads bean at click time, so it reports the bean bound most
     * recently.
     */
    private class XytItemHolder extends RecyclerView.ViewHolder {
        AppCompatTextView titleView;
        ImageView coverView;
        RoundProgressView2 progressView;
        ImageView downloadIcon;
        TemplateRoundRelativeLayout contentLayout;
        ImageView vipIcon;
        ImageView selectIcon;
        View selectBackground;

        int offsetPx;
        TemplateChildUIBean bean;

        XytItemHolder(View itemView) {
            super(itemView);
            // 8 dp in pixels; the selected row is shifted up by this amount.
            offsetPx = (int) DisplayUtils.dpToPixel(itemView.getContext(), 8);
            titleView = itemView.findViewById(R.id.item_title);
            coverView = itemView.findViewById(R.id.item_cover);
            progressView = itemView.findViewById(R.id.round_Progress);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            contentLayout = itemView.findViewById(R.id.normal_content_layout);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            selectIcon = itemView.findViewById(R.id.iv_filter_item_select);
            selectBackground = itemView.findViewById(R.id.v_filter_item_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }

        void bindPosition(int position) {
            // Keeps the bean so clicks report what this row shows now.
            bean = data.get(position);

            titleView.setText(String.valueOf(bean.getData().getTitle()));
            titleView.setBackgroundColor(bean.getColor());
            selectBackground.setBackgroundColor(bean.getColor());

            // Becomes true only for a Cloud template whose XytInfo is null, and the selection test
            // below uses it.
            boolean cloudNotDownloaded = false;
            // Local and None covers load straight from the template file path. Cloud covers load
            // the remote icon, and the download icon is visible only while XytInfo is null.
            switch (bean.getData().getTemplateMode()) {
                case Local:
                case None:
                    if (bean.getData() != null && bean.getData().getXytInfo() != null) {
                        ImageLoader2.with(coverView).load(bean.getData().getXytInfo().filePath)
                                .placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    downloadIcon.setVisibility(View.INVISIBLE);
                    break;
                case Cloud:
                    if (bean.getData() != null) {
                        ImageLoader2.with(coverView).load(bean.getData().getQETemplateInfo().iconFromTemplate)
                                .placeholder(R.drawable.editorx_template_default_cover)
                                .error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    if (bean.getData().getXytInfo() == null) {
                        cloudNotDownloaded = true;
                        downloadIcon.setVisibility(View.VISIBLE);
                    } else {
                        downloadIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }

            // Matches by reference. Cloud items with no XytInfo yet never show as selected.
            if (!cloudNotDownloaded && bean.getData().getXytInfo() == selectedXytInfo) {
                itemView.setTranslationY(-offsetPx);
                selectBackground.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                itemView.setTranslationY(0);
                selectBackground.setVisibility(View.INVISIBLE);
                selectIcon.setVisibility(View.INVISIBLE);
            }
            // The lock icon is picked from the template's TTid on every bind, so a recycled row
            // gets the icon for its current template.
            vipIcon.setImageDrawable(LockIconHelper.getLockIcon(bean.getData().getTTid()));
        }
    }
}
