/*
 * Drives the same effect list as EffectAdapter, but with rotating views. Each thumbnail is turned
 * 90 degrees before scaling, and each progress bar is set to 270 degrees. setEffectMgr must be
 * called before counting or binding. bindItem maps adapter positions past an optional "more"
 * header to effect indexes and collapses the cell matching the selected model. Other cells show
 * download progress from putProgress values. Clicks go to the ItemLongClickListener with the raw
 * adapter position.
 */
package com.taltalia.myeditor.camera.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.listener.ItemLongClickListener;
import com.taltalia.myeditor.camera.util.CameraUtils;
import com.taltalia.myeditor.config.UiConfig;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.ui.view.RotateImageView;
import com.taltalia.myeditor.ui.view.RotateProgressBar;
import com.taltalia.myeditor.ui.view.RotateTextView;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.HashMap;

public class RotateEffectAdapter extends RecyclerView.Adapter {

	private EffectMgr effectMgr;
	private EffectInfoModel selectedModel;
	private int selectedPos = 0;
	private static final int thumbSize = UiConfig.THUMB_SIZE;

	private boolean hasHeader = false;
	private LayoutInflater inflater;
	private HashMap<Long, Integer> progressMap = new HashMap<Long, Integer>();
	private ItemLongClickListener clickListener;
	private Activity activity;

	public RotateEffectAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	public static class RotateEffectHolder extends RecyclerView.ViewHolder {
		RelativeLayout mainView;
		RotateImageView thumb;
		RotateImageView moreIcon;
		RotateImageView selectionFrame;
		RotateTextView titleView;
		RotateImageView missionFlag;
		RotateImageView downloadFlag;
		RotateImageView missionBgMark;
		RotateImageView newFlag;
		RotateProgressBar downloadProgress;

		public RotateEffectHolder(View itemView) {
			super(itemView);
		}

	}

	/**
	 * Rotates a bitmap about its centre into a new bitmap sized to the rotated bounds, so a 100x60
	 * source turned 90 degrees becomes 60x100. A degree of 0 or a null bitmap is returned
	 * unchanged. If memory runs out, the unrotated input is returned.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees != 0 && null != bitmap) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
				// createBitmap can return the source itself, which must not be recycled. Otherwise
				// the source is recycled, so callers must not use the input afterwards.
				if (bitmap != b2) {
					bitmap.recycle();
					bitmap = b2;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return bitmap;
	}

	public void setClickListener(ItemLongClickListener listener) {
		this.clickListener = listener;
	}

	public void bindItem(RotateEffectHolder holder, final int position) {

		// with a header, position 0 is the "more" item (-1)
		int itemPos = (hasHeader ? -1 : 0) + position;

		holder.mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw adapter position is passed on, not itemPos.
				if (clickListener != null)
					clickListener.onItemLongClick(v, position);
			}
		});

		if(itemPos == -1){
			if(CameraUtils.isModeAvailable(activity, ResourceTypeIds.TYPE_4)){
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
		} else {
			holder.newFlag.setVisibility(View.INVISIBLE);
			if (selectedModel == null) {
				selectedModel = effectMgr.getDefaultModel();
			}
			// The cell matching the selected model's path is collapsed and returns early, before
			// the selection frame is updated.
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
				// The bar shows only for progress strictly between 0 and 100; otherwise the
				// download flag shows.
				if (curModel != null && progressMap.containsKey(curModel.mTemplateId)
						&& progressMap.get(curModel.mTemplateId) > 0
						&& progressMap.get(curModel.mTemplateId) < 100) {
					holder.downloadFlag.setVisibility(View.INVISIBLE);
					holder.downloadProgress.setVisibility(View.VISIBLE);
					holder.downloadProgress.setProgress(progressMap
							.get(curModel.mTemplateId));
				} else {
					holder.downloadProgress.setVisibility(View.INVISIBLE);
					holder.downloadFlag.setVisibility(View.VISIBLE);
				}
			}
			holder.moreIcon.setVisibility(View.INVISIBLE);
			EffectInfoModel model = effectMgr.getModel(itemPos);
			// rotateBitmap recycles the bitmap returned by getThumbnail whenever it creates a
			// rotated copy.
			Bitmap bmp = rotateBitmap(effectMgr.getThumbnail(itemPos), 90);

			if (model != null && bmp != null) {
				Bitmap thumb = ClickUtils.scaleBitmap(bmp, thumbSize);
				holder.thumb.setImageBitmap(thumb);
			}
		}

		// The frame is shown only when there is no selected model; otherwise the selected effect's
		// cell is hidden.
		if (itemPos != -1 && itemPos == selectedPos && selectedModel == null) {
			holder.selectionFrame.setVisibility(View.VISIBLE);
		} else {
			holder.selectionFrame.setVisibility(View.GONE);
		}

	}

	/**
	 * Only stores the progress; the cell changes once it is bound again.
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
		bindItem((RotateEffectHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public RotateEffectHolder createHolder(ViewGroup parent, int viewType) {
		View rootView = inflater.inflate(
				R.layout.cam_recycler_item_pip_effect_hor,
				null);

		RotateEffectHolder holder = new RotateEffectHolder(rootView);
		holder.mainView = (RelativeLayout) rootView
				.findViewById(R.id.main_view);
		holder.thumb = (RotateImageView) rootView
				.findViewById(R.id.wheel_img_content);
		holder.moreIcon = (RotateImageView) rootView
				.findViewById(R.id.wheel_more);
		holder.selectionFrame = (RotateImageView) rootView
				.findViewById(R.id.wheel_img_rect_f);
		holder.titleView = (RotateTextView) rootView
				.findViewById(R.id.wheel_txt);

		holder.missionFlag = (RotateImageView) rootView
				.findViewById(R.id.img_mission_flag);
		holder.downloadFlag = (RotateImageView) rootView
				.findViewById(R.id.img_download_flag);
		holder.missionBgMark = (RotateImageView) rootView
				.findViewById(R.id.img_mission_bg_mark);

		holder.downloadProgress = (RotateProgressBar) rootView
				.findViewById(R.id.download_progress);
		// The progress bar is set to 270 degrees while thumbnails are turned 90 degrees.
		holder.downloadProgress.setDegree(270);

		holder.newFlag = rootView.findViewById(R.id.img_new_flag);
		return holder;
	}

	public void setEffectMgr(EffectMgr mgr) {
		this.effectMgr = mgr;
		// Replacing the manager resets the selection to its default model.
		selectedModel = mgr.getDefaultModel();
	}

	public void setSelectedPos(int pos) {
		this.selectedPos = pos;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0; stable ids are not enabled in this class.
		return 0;
	}
}
