/*
 * Lists text animation entries as rows of title text, keeps at most one row highlighted, and
 * reports taps to an OnThemeItemListener. onBindViewHolder draws each row from items and
 * selectedPosition, then attaches an ItemClickListener that holds that row's position. A tap
 * either reports a reselect or moves the highlight and redraws the old and new rows. setItems
 * swaps the whole list, and setItemText edits one entry's text in place; each triggers a redraw.
 */
package com.taltalia.myeditor.editor.slideshow.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QTextAnimationInfo;

public class TitleThemeAdapter extends RecyclerView.Adapter<TitleThemeAdapter.ViewHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount is 0 before setItems. After setItems it is the caller's own
     * list object, not a copy, so later changes to that list show up here.
     */
    private List<QTextAnimationInfo> items = new ArrayList<>();

    public void setItemListener(OnThemeItemListener listener) {
        this.listener = listener;
    }

    private OnThemeItemListener listener;

    /**
     * Index of the highlighted row, or -1 while none is highlighted; setItems does not reset it.
     */
    private int selectedPosition = -1;

    public TitleThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editor_title_text_edit_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.themeLayout = view.findViewById(R.id.rl_editor_theme_title);
        holder.titleView = view.findViewById(R.id.tv_editor_theme_title);
        holder.editFlagView = view.findViewById(R.id.iv_editor_theme_title_editflag);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QTextAnimationInfo item = items.get(position);
        holder.titleView.setText(item.getText());
        // Both branches set the visibility and the background because a recycled holder keeps
        // whatever the previous row left on it.
        if (selectedPosition == position) {
            holder.editFlagView.setVisibility(View.VISIBLE);
            holder.themeLayout.setBackgroundResource(R.drawable.editor_shape_theme_title_select_rounded_corner);
        } else {
            holder.editFlagView.setVisibility(View.INVISIBLE);
            holder.themeLayout.setBackgroundResource(R.drawable.editor_shape_theme_title_normal_rounded_corner);
        }
        holder.themeLayout.setOnClickListener(new ItemClickListener(position));
    }

    public void setItems(List<QTextAnimationInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public  ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            // Example: with row 2 selected, tapping row 5 calls onItemSelected(5, item), sets
            // selectedPosition to 5 and redraws rows 2 and 5. Tapping row 5 again only calls
            // onItemReselected and redraws nothing.
            QTextAnimationInfo item = items.get(position);
            if (selectedPosition == position) {
                if (listener != null) {
                    listener.onItemReselected(position, item);
                }
                return;
            }
            // The listener is told before selectedPosition changes and before any row redraws; on
            // the first selection lastSelectedPosition is -1.
            if (listener != null) {
                listener.onItemSelected(position, item);
            }
            int lastSelectedPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout themeLayout;
        TextView titleView;
        ImageView editFlagView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnThemeItemListener {

        public void onItemSelected(int position, QTextAnimationInfo item);

        public void onItemReselected(int position, QTextAnimationInfo item);

    }

    /**
     * Positions at or past the end of the list are ignored. Otherwise the entry object itself is
     * changed, so anyone else holding the list also sees the new text.
     */
    public void setItemText(int position, String text) {
        if (position < items.size()) {
            QTextAnimationInfo textAnimationInfo = items.get(position);
            textAnimationInfo.setText(text);
            notifyItemChanged(position);
        }
    }
}
