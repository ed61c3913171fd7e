/*
 * Lists filter templates in a strip, with every row using the same special-item layout and one
 * view type. The adapter's data is the caller's list. Selection is an XytInfo compared by
 * reference with each bean's xyt info, so only the row holding that exact object is lifted and
 * marked. Changing the selection rebinds every row, payload-only updates change nothing, and
 * clicks report the bound bean to OnXytSelectListener.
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
import com.taltalia.myeditor.editorx.board.filter.FilterSpecialSelectView;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView2;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.templatex.view.TemplateRoundRelativeLayout;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class FilterXytAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TemplateChildUIBean> data = new ArrayList<>();
    private OnXytSelectListener listener;
    /**
     * The xyt info of the selected row; null selects nothing.
     */
    private XytInfo selectedXytInfo;

    public void setListener(OnXytSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The check is by reference, so setting the same object again skips the rebind, while an equal
     * but distinct object still triggers one.
     */
    public void setSelectedXytInfo(XytInfo xytInfo) {
        if (this.selectedXytInfo != xytInfo) {
            this.selectedXytInfo = xytInfo;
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

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 1, matching the single case in onBindViewHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ((XytViewHolder) holder).bind(position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new XytViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_special_item, parent, false));
    }

    /**
     * Keeps the caller's list object and rebinds all rows.
     */
    public void setData(List<TemplateChildUIBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface OnXytSelectListener {

        void onXytSelected(TemplateChildUIBean bean);
    }

    /**
     * Row for one template: a title on the bean's color, a cover, a download icon, a lock icon and
     * a selection marker with a lift.
     */
    private class XytViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleView;
        ImageView coverView;
        RoundProgressView2 progressView;
        ImageView downloadIcon;
        FilterSpecialSelectView selectView;
        TemplateChildUIBean boundBean;
        int offsetPx;
        TemplateRoundRelativeLayout contentLayout;
        ImageView vipIcon;

        XytViewHolder(View itemView) {
            super(itemView);
            // 8 dp converted to pixels for the upward shift of the selected row, e.g. 24 px at a
            // density of 3.
            offsetPx = (int) DisplayUtils.dpToPixel(itemView.getContext(), 8f);
            titleView = itemView.findViewById(R.id.item_title);
            coverView = itemView.findViewById(R.id.item_cover);
            progressView = itemView.findViewById(R.id.round_Progress);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            contentLayout = itemView.findViewById(R.id.normal_content_layout);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            selectView = itemView.findViewById(R.id.fssv_filter_item_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onXytSelected(boundBean);
                    }
                }
            });
        }

        void bind(int position) {
            boundBean = data.get(position);
            titleView.setText(String.valueOf(boundBean.getData().getTitle()));
            titleView.setBackgroundColor(boundBean.getColor());
            selectView.setColor(boundBean.getColor());
            // Local and None templates load the cover straight from the xyt file path and hide the
            // download icon. Cloud templates load the template info's icon and show the download
            // icon only while the bean has no xyt info.
            switch (boundBean.getData().getTemplateMode()) {
                case Local:
                case None:
                    if (boundBean.getData() != null && boundBean.getData().getXytInfo() != null) {
                        ImageLoader2.with(coverView).load(boundBean.getData().getXytInfo().filePath).placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    downloadIcon.setVisibility(View.INVISIBLE);
                    break;
                case Cloud:
                    if (boundBean.getData() != null) {
                        ImageLoader2.with(coverView).load(boundBean.getData().getQETemplateInfo().iconFromTemplate)
                                .placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    if (boundBean.getData().getXytInfo() == null) {
                        downloadIcon.setVisibility(View.VISIBLE);

                    } else {
                        downloadIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Reference comparison: a null selection matches no row.
            if (selectedXytInfo != null && boundBean.getData().getXytInfo() == selectedXytInfo) {
                itemView.setTranslationY(-offsetPx);
                selectView.setVisibility(View.VISIBLE);
            } else {
                itemView.setTranslationY(0);
                selectView.setVisibility(View.INVISIBLE);
            }
            // Lock icon chosen from the template's ttid.
            vipIcon.setImageDrawable(LockIconHelper.getLockIcon(boundBean.getData().getTTid()));
        }
    }
}
