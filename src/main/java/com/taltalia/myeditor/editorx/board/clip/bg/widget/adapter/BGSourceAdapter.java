/*
 * Shows background source models in a RecyclerView and picks each item view from the model's
 * source type. Focus is tracked by one selected source id rather than by a position, so every row
 * sharing that id is focused together. Focus and download changes are sent as MagicItemState
 * payloads through notifyItemChanged, and the payload bind path applies them to the existing views
 * instead of rebinding them. A full bind hands each item view the callback, its model and its
 * focus state, and attaches a click listener that routes back through dispatchItemClick to the
 * callback.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.BGBaseItemView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.MagicBGBlurView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.MagicBGGradientView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.MagicBGImgView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.MagicBGNoneView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.MagicBGRemoteView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.item.MagicBGSolidView;
import com.taltalia.myeditor.editorx.widget.MoreSourceView;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicItemState;

import java.util.ArrayList;
import java.util.List;

public class BGSourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The adapter owns this list; setData replaces its contents rather than keeping the caller's
	 * list.
	 */
	private final List<BGSourceModel> sourceModels = new ArrayList<>();
	/**
	 * Source id of the focused rows; null means no selection.
	 */
	private String selectedSourceId;
	private BGItemCallback callback;

	/**
	 * Called by ItemClickListener; the view argument is not passed on to the callback.
	 */
	final void dispatchItemClick(int position, BGSourceModel model, View view) {
		if (callback != null) {
			callback.onItemClick(position, model);
		}
	}

	static class BlurViewHolder extends RecyclerView.ViewHolder {
		MagicBGBlurView blurView;

		BlurViewHolder(MagicBGBlurView blurView) {
			super(blurView);
			this.blurView = blurView;
		}
	}

	static class GradientViewHolder extends RecyclerView.ViewHolder {
		MagicBGGradientView gradientView;

		GradientViewHolder(MagicBGGradientView gradientView) {
			super(gradientView);
			this.gradientView = gradientView;
		}
	}

	static class ImgViewHolder extends RecyclerView.ViewHolder {
		MagicBGImgView imgView;

		ImgViewHolder(MagicBGImgView imgView) {
			super(imgView);
			this.imgView = imgView;
		}
	}

	static class MoreViewHolder extends RecyclerView.ViewHolder {
		MoreSourceView moreView;

		public MoreViewHolder(MoreSourceView moreView) {
			super(moreView);
			this.moreView = moreView;
		}
	}

	static class NoneViewHolder extends RecyclerView.ViewHolder {
		MagicBGNoneView noneView;

		NoneViewHolder(MagicBGNoneView noneView) {
			super(noneView);
			this.noneView = noneView;
		}
	}

	static class RemoteViewHolder extends RecyclerView.ViewHolder {
		MagicBGRemoteView remoteView;

		RemoteViewHolder(MagicBGRemoteView remoteView) {
			super(remoteView);
			this.remoteView = remoteView;
		}
	}

	static class SolidViewHolder extends RecyclerView.ViewHolder {
		MagicBGSolidView solidView;

		SolidViewHolder(MagicBGSolidView solidView) {
			super(solidView);
			this.solidView = solidView;
		}
	}

	// Merges all payload states; the last non-null value of each kind wins.
	private void bindPayloads(RecyclerView.ViewHolder viewHolder, List<MagicItemState> magicItemStates) {
		// A null means no payload carried that kind of state.
		Boolean isFocused = null;
		Boolean isPendingFocus = null;
		Integer position = null;
		for (MagicItemState magicItemState : magicItemStates) {
			if (magicItemState.isFocused() != null) {
				isFocused = magicItemState.isFocused();
			}
			if (magicItemState.getPendingFocus() != null) {
				isPendingFocus = magicItemState.getPendingFocus();
			}
			if (magicItemState.getPosition() != null) {
				position = magicItemState.getPosition();
			}
		}
		// Any payload with a position makes a remote item reread its download state;
		// updateProgress puts the progress into that slot.
		if ((viewHolder instanceof RemoteViewHolder) && position != null) {
			((RemoteViewHolder) viewHolder).remoteView.updateDownloadState();
		}
		if (viewHolder.itemView instanceof BGBaseItemView) {
			// An explicit focus value takes priority over a pending focus, which shows focus but
			// passes false as the second argument.
			if (isFocused != null) {
				((BGBaseItemView) viewHolder.itemView).setFocused(isFocused, true);
			} else if (isPendingFocus != null) {
				((BGBaseItemView) viewHolder.itemView).setFocused(true, false);
			}
		}
	}

	/**
	 * Returns every index whose model has this id, in ascending order; TextUtils.equals treats two
	 * nulls as equal, so a null id matches models that have no id.
	 */
	private List<Integer> indexesOf(String sourceId) {
		List<Integer> indexes = new ArrayList<>();
		for (int i = 0; i < sourceModels.size(); i++) {
			if (TextUtils.equals(sourceId, sourceModels.get(i).getSourceId())) {
				indexes.add(i);
			}
		}
		return indexes;
	}

	/**
	 * With a callback set, an out-of-range position throws from the list lookup.
	 */
	public void clickItem(int position) {
		BGItemCallback itemCallback = this.callback;
		if (itemCallback != null) {
			itemCallback.onItemClick(position, sourceModels.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return sourceModels.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The model's source type doubles as the view type that onCreateViewHolder switches on.
		return sourceModels.get(position).getSourceType();
	}

	public void setItemCallback(BGItemCallback bgItemCallback) {
		this.callback = bgItemCallback;
	}

	/**
	 * Only 0 to 99 marks the models as downloading; other values leave the
	 * models alone but still notify, so the views refresh their download state.
	 */
	public void updateProgress(List<Integer> indexes, int progress) {
		// A null or empty index list does nothing.
		if (indexes != null && !indexes.isEmpty()) {
			for (Integer index : indexes) {
				int itemIndex = index;
				// Example: indexes [2, 5] with progress 40 update both models to downloading at 40
				// and send two payloads.
				if (progress >= 0 && progress < 100) {
					BGSourceModel sourceModel = sourceModels.get(itemIndex);
					sourceModel.setDownloaded(false);
					sourceModel.setDownloading(true);
					sourceModel.setProgress(progress);
				}
				this.notifyItemChanged(itemIndex, new MagicItemState.MagicAdapterPayloadBuilder().setPosition(progress).build());
			}
		}
	}

	/**
	 * An unknown id yields no indexes and so no change.
	 */
	public void updateSourceState(String sourceId, int progress) {
		updateProgress(indexesOf(sourceId), progress);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		// Uses the holder's current adapter position rather than the index passed in; -1 means the
		// holder has no position, and binding is skipped.
		int position = viewHolder.getAdapterPosition();
		if (position != -1) {
			BGSourceModel sourceModel = sourceModels.get(position);
			// Focus is derived from the selected id, so a full rebind restores it without any
			// payload.
			if (viewHolder.itemView instanceof BGBaseItemView) {
				((BGBaseItemView) viewHolder.itemView).setCallback(callback);
				((BGBaseItemView) viewHolder.itemView).bindModel(sourceModel);
				((BGBaseItemView) viewHolder.itemView).setFocused(TextUtils.equals(selectedSourceId, sourceModel.getSourceId()), true);
			}
			// The listener keeps this position and model until the row is bound again.
			viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, sourceModel));
		}
	}

	public void insertItem(int position, BGSourceModel sourceModel) {
		// Only indexes already in the list are accepted, so inserting at size(), or into an empty
		// list, is ignored.
		if (position >= 0 && position < sourceModels.size()) {
			sourceModels.add(position, sourceModel);
			notifyItemInserted(position);
		}
	}

	public void resetFocusPosition() {
		// Rows holding the old selection get an unfocus payload before the id is cleared; with no
		// selection, rows whose id is null are matched.
		for (int i = 0; i < sourceModels.size(); i++) {
			BGSourceModel sourceModel = sourceModels.get(i);
			if (TextUtils.equals(selectedSourceId, sourceModel.getSourceId())) {
				notifyItemChanged(i, new MagicItemState.MagicAdapterPayloadBuilder().setFocused(false).build());
			}
		}
		selectedSourceId = null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
		// No payloads means a full rebind through the two-argument overload.
		if (payloads.isEmpty()) {
			onBindViewHolder(viewHolder, position);
			return;
		}
		List<MagicItemState> filterStates = new ArrayList<>();
		for (Object next : payloads) {
			// Payloads of other types are dropped; if none remain, bindPayloads receives an empty
			// list and changes nothing.
			if (next instanceof MagicItemState) {
				filterStates.add((MagicItemState) next);
			}
		}
		bindPayloads(viewHolder, filterStates);
	}

	// The view type is the source type of the model.
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		Context context = viewGroup.getContext();
		// Types 2 and 3 share the image view, and any unknown type falls back to the solid view.
		switch (viewType) {
			case 0:
				return new NoneViewHolder(new MagicBGNoneView(context));
			case 1:
				return new BlurViewHolder(new MagicBGBlurView(context));
			case 2:
			case 3:
				return new ImgViewHolder(new MagicBGImgView(context));
			case 4:
				return new SolidViewHolder(new MagicBGSolidView(context));
			case 5:
				return new GradientViewHolder(new MagicBGGradientView(context));
			case 6:
				return new RemoteViewHolder(new MagicBGRemoteView(context));
			case 7:
				return new MoreViewHolder(new MoreSourceView(context));
			default:
				return new SolidViewHolder(new MagicBGSolidView(context));
		}
	}

	/**
	 * Sends only a pending-focus payload and leaves selectedSourceId unchanged, so a later full
	 * rebind drops this focus unless the id is also selected.
	 */
	public void requestFocus(String sourceId) {
		for (int index : indexesOf(sourceId)) {
			notifyItemChanged(index, new MagicItemState.MagicAdapterPayloadBuilder().setPendingFocus(true).build());
		}
	}

	public void setData(List<BGSourceModel> sources) {
		// A null list keeps the current items, while an empty list clears them.
		if (sources != null) {
			sourceModels.clear();
			sourceModels.addAll(sources);
			notifyDataSetChanged();
		}
	}

	public void updateItem(int position, BGSourceModel sourceModel) {
		// Out-of-range positions are ignored; with no payload, the replaced row gets a full
		// rebind.
		if (position >= 0 && position < sourceModels.size()) {
			sourceModels.set(position, sourceModel);
			notifyItemChanged(position);
		}
	}

	/**
	 * Makes sourceId the selection: focuses every row with that id, unfocuses the rows of the
	 * previous selection, and returns the matching indexes.
	 */
	public List<Integer> findPositions(String sourceId) {
		List<Integer> indexes = indexesOf(sourceId);
		for (int i = 0; i < sourceModels.size(); i++) {
			MagicItemState bindViewState;
			BGSourceModel sourceModel = sourceModels.get(i);
			// Example: with "a" selected at row 1 and new id "b" at rows 3 and 4, row 1 is
			// unfocused and rows 3 and 4 are focused; choosing the current id again only refocuses
			// its rows.
			if (TextUtils.equals(sourceId, sourceModel.getSourceId())) {
				bindViewState = new MagicItemState.MagicAdapterPayloadBuilder().setFocused(true).build();
			} else if (!TextUtils.equals(selectedSourceId, sourceModel.getSourceId())) {
				continue;
			} else {
				bindViewState = new MagicItemState.MagicAdapterPayloadBuilder().setFocused(false).build();
			}
			notifyItemChanged(i, bindViewState);
		}
		// Assigned after the loop, because the loop compares against the previous selection.
		selectedSourceId = sourceId;
		return indexes;
	}

	/** Focuses the item at position (and every item with its source id); out-of-range positions are ignored. */
	public void setFocusPosition(int position) {
		// Going through findPositions also updates selectedSourceId.
		if (position >= 0 && position < sourceModels.size()) {
			findPositions(sourceModels.get(position).getSourceId());
		}
	}

	/** Unfocuses the items with the given source id; it is no longer the selected one. */
	public void clearFocus(String sourceId) {
		for (int index : indexesOf(sourceId)) {
			notifyItemChanged(index, new MagicItemState.MagicAdapterPayloadBuilder().setFocused(false).build());
		}
		// Unfocus payloads are sent either way, but the selection is cleared only if it was this
		// id.
		if (TextUtils.equals(selectedSourceId, sourceId)) {
			selectedSourceId = null;
		}
	}
}
