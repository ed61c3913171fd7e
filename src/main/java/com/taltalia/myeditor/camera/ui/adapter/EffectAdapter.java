/*
 * Feeds a RecyclerView of effects from an EffectMgr, optionally with a leading "more" header cell.
 * setEffectMgr must be called before the list counts or binds, because getItemCount and bindItem
 * read effectMgr directly. Each effect cell is hidden if its path matches the selected (or
 * default) model. Otherwise it shows its download state from progressMap, which putProgress fills,
 * plus a scaled thumbnail. A click on any cell goes to the ItemLongClickListener with the adapter
 * position.
 */
package com.taltalia.myeditor.camera.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.listener.ItemLongClickListener;
import com.taltalia.myeditor.camera.util.CameraUtils;
import com.taltalia.myeditor.config.UiConfig;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.HashMap;

public class EffectAdapter extends RecyclerView.Adapter {

	private EffectMgr effectMgr;
	private EffectInfoModel selectedModel;
	/**
	 * This is compared with the header-adjusted itemPos, not with the adapter position.
	 */
	private int selectedPos = 0;
	private static final int thumbSize = UiConfig.THUMB_SIZE;

	private boolean hasHeader = false;
	private LayoutInflater inflater;
	/**
	 * Holds download progress per template id. Only values strictly between 0 and 100 show the
	 * progress bar.
	 */
	private HashMap<Long, Integer> progressMap = new HashMap<Long, Integer>();
	private ItemLongClickListener clickListener;
	private Activity activity;

	public EffectAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	public static class EffectHolder extends RecyclerView.ViewHolder {
		RelativeLayout mainView;
		ImageView thumb;
		ImageView moreIcon;
		ImageView selectionFrame;
		TextView titleView;
		ImageView missionFlag;
		ImageView newFlag;
		ImageView downloadFlag;
		ProgressBar downloadProgress;
		ImageView missionBgMark;

		public EffectHolder(View itemView) {
			super(itemView);
		}

	}

	public void setClickListener(ItemLongClickListener listener) {
		this.clickListener = listener;
	}

	public void bindItem(EffectHolder holder, final int position) {

		// with a header, position 0 is the "more" item (-1)
		int itemPos = (hasHeader ? -1 : 0) + position;

		holder.mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives the raw adapter position, not itemPos, so with a header
				// the effect index is one less.
				if (clickListener != null)
					clickListener.onItemLongClick(v, position);
			}
		});

		if(itemPos == -1) {
			// The new badge on the header depends on whether mode TYPE_4 is available.
			if(CameraUtils.isModeAvailable(
					activity, ResourceTypeIds.TYPE_4)){
				holder.newFlag.setVisibility(View.VISIBLE);
			}else{
				holder.newFlag.setVisibility(View.INVISIBLE);
			}
			holder.moreIcon.setVisibility(View.VISIBLE);
			holder.thumb.setImageDrawable(null);
			holder.missionFlag.setVisibility(View.INVISIBLE);
			holder.downloadFlag.setVisibility(View.INVISIBLE);
			holder.missionBgMark.setVisibility(View.INVISIBLE);
			holder.downloadProgress.setVisibility(View.INVISIBLE);
		}else{
			holder.newFlag.setVisibility(View.INVISIBLE);
			// If the selected model is null, it is fetched from the manager again on each bind.
			if (selectedModel == null) {
				selectedModel = effectMgr.getDefaultModel();
			}
			// The cell whose path equals the selected model's path is collapsed, and the method
			// returns early, so the selection-frame update below is skipped for it.
			if (selectedModel == null ? false : effectMgr.getModel(itemPos).mPath.equals(selectedModel.mPath)) {
				holder.mainView.setVisibility(View.GONE);
				return;
			} else {
				holder.mainView.setVisibility(View.VISIBLE);
			}

			EffectInfoModel curModel = effectMgr.getModel(itemPos);
			if (curModel != null && curModel.isbNeedDownload()) {
				holder.missionBgMark.setVisibility(View.VISIBLE);
			} else {
				holder.missionBgMark.setVisibility(View.INVISIBLE);
			}
			holder.missionFlag.setVisibility(View.INVISIBLE);

			if (curModel != null && !curModel.isbNeedDownload()) {
				holder.downloadFlag.setVisibility(View.INVISIBLE);
				holder.downloadProgress.setVisibility(View.INVISIBLE);
			} else {
				// A progress of 0, 100 or no entry shows the download flag instead; a value of 45
				// shows the bar at 45.
				if (curModel != null && progressMap.containsKey(curModel.mTemplateId)
						&& progressMap.get(curModel.mTemplateId) > 0
						&& progressMap.get(curModel.mTemplateId) < 100) {
					holder.downloadFlag.setVisibility(View.INVISIBLE);
					holder.downloadProgress.setVisibility(View.VISIBLE);
					holder.downloadProgress.setProgress(progressMap
							.get(curModel.mTemplateId));
				} else {
					holder.downloadFlag.setVisibility(View.VISIBLE);
					holder.downloadProgress.setVisibility(View.INVISIBLE);
				}
			}
			holder.moreIcon.setVisibility(View.INVISIBLE);
			EffectInfoModel model = effectMgr.getModel(itemPos);
			Bitmap bmp = effectMgr.getThumbnail(itemPos);
			if (model != null && bmp != null) {
				// When no thumbnail is available, the holder keeps whatever image it already had.
				Bitmap thumb = ClickUtils.scaleBitmap(bmp, thumbSize);
				holder.thumb.setImageBitmap(thumb);
			}
		}

		// The frame appears only while selectedModel is null, meaning the manager has no default
		// model. When a model is selected, its cell is hidden instead.
		if (itemPos != -1 && itemPos == selectedPos && selectedModel == null) {
			holder.selectionFrame.setVisibility(View.VISIBLE);
		} else {
			holder.selectionFrame.setVisibility(View.GONE);
		}

	}

	/**
	 * Only stores the value; the cell changes after it is bound again.
	 */
	public void putProgress(Long tid, int pro) {
		progressMap.put(tid, pro);
	}

	@Override
	public int getItemCount() {
		// The header adds one cell ahead of the manager's effects.
		return effectMgr.getCount() + (hasHeader ? 1 : 0);
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((EffectHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public EffectHolder createHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the layout parameters of the XML root.
		View rootView = inflater.inflate(
				R.layout.cam_recycler_item_pip_effect,
				null);

		EffectHolder holder = new EffectHolder(rootView);
		holder.mainView = (RelativeLayout) rootView
				.findViewById(R.id.main_view);
		holder.thumb = (ImageView) rootView
				.findViewById(R.id.wheel_img_content);
		holder.moreIcon = (ImageView) rootView
				.findViewById(R.id.wheel_more);
		holder.selectionFrame = (ImageView) rootView
				.findViewById(R.id.wheel_img_rect_f);
		holder.titleView = (TextView) rootView
				.findViewById(R.id.wheel_txt);

		holder.missionFlag = (ImageView) rootView
				.findViewById(R.id.img_mission_flag);
		holder.downloadFlag = (ImageView) rootView
				.findViewById(R.id.img_download_flag);
		holder.missionBgMark = (ImageView) rootView
				.findViewById(R.id.img_mission_bg_mark);
		holder.downloadProgress = (ProgressBar) rootView
				.findViewById(R.id.download_progress);
		holder.newFlag = rootView.findViewById(R.id.img_new_flag);
		return holder;
	}

	public void setEffectMgr(EffectMgr mgr) {
		this.effectMgr = mgr;
		// Swapping the manager also resets the selection to the new manager's default model.
		selectedModel = mgr.getDefaultModel();
	}

	public void setSelectedPos(int pos) {
		// Changing the position does not rebind any cells.
		this.selectedPos = pos;
	}
}
