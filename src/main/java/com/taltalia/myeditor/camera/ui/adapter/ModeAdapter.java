/*
 * Shows ModeItem titles in a RecyclerView and reports taps, with the position and item, to an
 * OnItemClickListener2. The adapter itself is the click listener on every row. bind stores the
 * row's position in the view tag, and onClick reads it back to find the item.
 */
package com.taltalia.myeditor.camera.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.pip.CameraModeConfig.ModeItem;

import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter
		implements View.OnClickListener {

	private OnItemClickListener2 listener;
	private List<ModeItem> items;

	public ModeAdapter(List<ModeItem> menuItems) {
		super();
		this.items = menuItems;
	}

	public void setListener(OnItemClickListener2 listener) {
		this.listener = listener;
	}

	public void bind(ModeViewHolder holder, int position) {
		// An out-of-range position still gets its tag set below; onClick then ignores taps on it.
		if (position >= 0 && position < getItemCount()) {
			ModeItem item = items.get(position);
			// A titleRes of 0 or less means no title. The text is cleared so a recycled row does
			// not keep an old title.
			if (item.titleRes > 0)
				holder.titleView.setText(item.titleRes);
			else
				holder.titleView.setText("");
		}
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bind((ModeViewHolder) holder, position);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		int pos = (Integer) v.getTag();
		// The list may have shrunk since this row was bound, so the stored position is checked
		// again.
		if (pos < 0 || pos >= getItemCount()) {
			return;
		}
		ModeItem item = items.get(pos);
		listener.onItemClick(v, pos, item);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public ModeViewHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Passing the parent with attach set to false lets the row take its layout parameters from
		// the RecyclerView.
		View view = inflater.inflate(
				R.layout.cam_recycler_item_modes, parent, false);
		view.setOnClickListener(this);
		return new ModeViewHolder(view);
	}

	public static interface OnItemClickListener2 {
		public void onItemClick(View v, int position, ModeItem item);
	}

	protected static class ModeViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;

		ModeViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView
					.findViewById(R.id.item_tv_title);
		}
	}

}
