/*
 * Shows a list of subtitle texts in which at most one row is marked selected, and turns taps into
 * two kinds of callbacks. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder
 * and bindItem. bindItem draws each row's text and uses selectedPosition to pick the background
 * and whether the edit flag shows. A tap on an unselected row reports onItemSelected and moves the
 * selection, while a tap on the already selected row reports onEditRequested instead. The
 * constructor keeps the caller's list reference, so updateText changes the caller's models
 * directly.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.widget;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.List;

public class ThemeTitleAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;

    private List<EngineSubtitleInfoModel> subtitleModels;
    /**
     * -1 means no row is selected yet, so the first tap on any row can only select it and never
     * requests an edit.
     */
    private int selectedPosition = -1;
    private ItemActionListener itemListener;

    public ThemeTitleAdapter(Context context, List<EngineSubtitleInfoModel> titles, ItemActionListener listener) {
        inflater = LayoutInflater.from(context);
        subtitleModels = titles;
        itemListener = listener;
    }

    public void updateText(int position, String curText) {
        // A position at or past the end of the list is ignored, and no row is rebound.
        if (position < subtitleModels.size()) {
            subtitleModels.get(position).mText = curText;
            notifyItemChanged(position);
        }
    }

    public ThemeTitleAdapter.TitleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_title_text_edit_item_layout, parent, false);
        ThemeTitleAdapter.TitleViewHolder titleHolder = new ThemeTitleAdapter.TitleViewHolder(itemView);
        titleHolder.titleLayout = itemView.findViewById(R.id.rl_editor_theme_title);
        titleHolder.titleText = itemView.findViewById(R.id.tv_editor_theme_title);
        titleHolder.editFlag = itemView.findViewById(R.id.iv_editor_theme_title_editflag);
        return titleHolder;
    }

    public void bindItem(ThemeTitleAdapter.TitleViewHolder viewHolder, int position) {
        EngineSubtitleInfoModel subtitleModel = subtitleModels.get(position);
        viewHolder.titleText.setText(subtitleModel.mText);
        if (selectedPosition == position) {
            viewHolder.editFlag.setVisibility(View.VISIBLE);
            viewHolder.titleLayout.setBackgroundResource(R.drawable.editor_shape_theme_title_select_rounded_corner);
        } else {
            viewHolder.editFlag.setVisibility(View.INVISIBLE);
            viewHolder.titleLayout.setBackgroundResource(R.drawable.editor_shape_theme_title_normal_rounded_corner);
        }
        // Each bind creates a new listener that holds the position from that bind, and the
        // notifyItemChanged calls rebind rows so the held position stays current.
        viewHolder.titleLayout.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return subtitleModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int nPosition) {
        bindItem((ThemeTitleAdapter.TitleViewHolder) viewHolder, nPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int nViewType) {
        return inflateViewHolder(viewGroup, nViewType);
    }

    private class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int itemPosition) {
            position = itemPosition;
        }

        @Override
        public void onClick(View view) {
            // Taps that ClickUtils flags as a fast double click are dropped before any callback or
            // selection change.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            EngineSubtitleInfoModel subtitleModel = subtitleModels.get(position);
            // A second tap on the selected item opens the editor.
            if (selectedPosition == position) {
                if (itemListener != null) {
                    itemListener.onEditRequested(position, subtitleModel);
                }
                return;
            }
            // The listener is told about the new row before selectedPosition changes.
            if (itemListener != null) {
                itemListener.onItemSelected(subtitleModel);
            }
            int oldSelectedPosition = selectedPosition;
            selectedPosition = position;
            // Both the previous row and the new row are rebound, so only the new row keeps the
            // selected background and the edit flag.
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public interface ItemActionListener {
        void onItemSelected(EngineSubtitleInfoModel model);
        void onEditRequested(int position, EngineSubtitleInfoModel model);
    }

    /**
     * The view fields are filled by inflateViewHolder, not by this constructor.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleLayout;
        TextView titleText;
        ImageView editFlag;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
