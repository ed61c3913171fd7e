/*
 * Row view for a FilterChild. bind stores the model, listener and selection flag, then fills the
 * cover, name and selection mark. The click handler built in the constructor reports clicks
 * through whichever listener the most recent bind stored.
 */
package com.taltalia.myeditor.template.widget.filter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.template.widget.filterview.FilterListener;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

public class FilterChildViewHolder extends ChildViewHolder {

    private ImageView selectedView;
    private RoundCornerImageView coverView;
    private TextView nameView;

    private boolean showSelection;
    private FilterChild child;
    private FilterListener listener;

    public FilterChildViewHolder(View itemView) {
        super(itemView);
        coverView = (RoundCornerImageView) itemView.findViewById(R.id.item_fitler_child_cover);
        nameView = (TextView) itemView.findViewById(R.id.item_fitler_child_name);
        selectedView = (ImageView) itemView.findViewById(R.id.bg_filter_child_selected);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Positions are looked up when the click happens, not at bind time, so they
                    // reflect any insertions, removals or collapses since the row was bound.
                    listener.onChildClicked(new FilterChildClick(getParentAdapterPosition(), getChildAdapterPosition(), child, FilterChildViewHolder.this));
                }
            }
        });
    }

    public void bind(FilterChild child, FilterListener listener, boolean showSelection) {
        this.child = child;
        this.listener = listener;
        this.showSelection = showSelection;

        // Loads the cover lazily and caches it on the model, so later binds of the same child skip
        // the listener lookup.
        if (child.getCover() == null) {
            child.setCover(this.listener.getTemplateCover(child.getTemplateId()));
        }
        if (child.getCover() != null) {
            coverView.setImageBitmap(child.getCover());
        }

        // The name is only written when it differs; a null or empty child name leaves whatever
        // text the recycled view already had.
        if (TextUtils.isEmpty(nameView.getText()) || !nameView.getText().toString().equals(child.getText())) {
            if (!TextUtils.isEmpty(child.getText())) {
                nameView.setText(child.getText());
            }
        }

        if (child.isSelected() && showSelection) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    public void hideSelected() {
        selectedView.setVisibility(View.GONE);
    }

    /**
     * Unlike bind, this ignores the model's selection flag and only checks the showSelection value
     * saved at the last bind.
     */
    public void showSelectedIfEnabled() {
        if (showSelection) {
            selectedView.setVisibility(View.VISIBLE);
        }
    }
}
