/*
 * Feeds a RecyclerView with cart templates followed by one fixed footer row of delete tips. The
 * item count is always the list size plus one, and view type 1 marks the last position. Binding
 * reaches the list only for positions before the footer, so an empty list still shows the footer
 * alone.
 */
package com.weldelix.eeyeful.iap;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.DensityUtils;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so the adapter shows only the footer until setDataList supplies items.
     */
    private List<EeyeFulTempInfo> dataList = java.util.Collections.emptyList();

    // The last position holds the footer with the delete tips
    @Override
    public int getItemViewType(int position) {
        return position == this.getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 1) {
            AppCompatTextView footer = new AppCompatTextView(parent.getContext());
            footer.setTextAppearance(parent.getContext(), R.style.veds_latn_font_body_12);
            // Unit 2 is scaled pixels in TypedValue, so the tips follow the user's font size
            // setting. This call overrides any size from the text appearance set above.
            footer.setTextSize(2, 12.0F);
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            footer.setTextColor(context.getResources().getColor(R.color.veds_color_fill_white_4));
            footer.setPadding(DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(30.0F));
            // The same text view serves as both the tips field and the row's item view.
            return new FooterViewHolder(footer, (View)footer);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eeyeful_cart_item_view, parent, false);
            Intrinsics.checkNotNullExpressionValue(rootView, "rootView");
            return new CartItemViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Skips the footer position, whose text is fixed when its holder is built; with three
        // items, positions 0 to 2 bind and position 3 does not.
        if (position < this.getItemCount() - 1) {
            if (holder instanceof CartItemViewHolder) {
                ((CartItemViewHolder)holder).bind(this.dataList.get(position));
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.dataList.size() + 1;
    }

    /**
     * Swaps the list reference without notifying the adapter, so rows change only after a notify
     * call or a new layout pass.
     */
    public final void setDataList(List<EeyeFulTempInfo> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "<set-?>");
        this.dataList = dataList;
    }

    static final class FooterViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView tipsView;

        FooterViewHolder(AppCompatTextView tipsView, View itemView) {
            super(itemView);
            this.tipsView = tipsView;
            this.tipsView.setText(R.string.xy_eeyeful_cart_delete_tips);
        }
    }
}
