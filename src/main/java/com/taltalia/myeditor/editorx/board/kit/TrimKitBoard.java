/*
 * Lets the user trim, rotate, mirror and scale the clip under the playhead, previewing each change
 * in a sub-project and then applying it to the main project on exit. attachProject finds the clip
 * and fills either the trim timeline (video) or a thumbnail (other clips). It then builds the
 * sub-project on an io thread and, once that completes, reads the clip's background position into
 * effectPos and aims the fake layer at it. Button clicks and fake-layer drags execute operations
 * on the sub-project only. Done or back calls commitEdits, which runs the operations on the main
 * project, and requestListener closes the board once every tracked operation has reported.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.RectListener;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.clip.ClipEventLogger;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.util.ScaleFormatter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipFlagToggle;
import com.taltalia.myeditor.sdk.clipedit.ClipProportionOp;
import com.taltalia.myeditor.sdk.clipedit.ClipParamResetOp;
import com.taltalia.myeditor.sdk.clipedit.ClipRotationOp;
import com.taltalia.myeditor.sdk.clipedit.ClipSplitAction;
import com.taltalia.myeditor.sdk.clipedit.EffectPosition;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.trim.TrimData;
import com.taltalia.myeditor.timeline.fixed.trim.TrimListener;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;
import com.taltalia.myeditor.timeline.fixed.trim.TrimTimelineForKit;
import com.galtafen.framework.ImageLoader2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.base.QUtils;

public class TrimKitBoard extends BaseBoard2 {
	/**
	 * Width-to-height ratio of the main project's stream, set near the end of attachProject and
	 * used by computeScale; for example 1920x1080 gives about 1.778.
	 */
	private float ratio = 1.0F;
	private int initialRotation = 0;
	/**
	 * Current clip angle in degrees. It starts from the clip's angle, moves in 90-degree steps
	 * modulo 360 and is committed by commitEdits.
	 */
	private int rotation = 0;
	/**
	 * Either 0 or 1, flipped by each mirror click. At commit, a value of 1 adds one flip on the
	 * main project, so an even number of clicks commits no flip.
	 */
	private int mirrorState = 0;
	private View rootView;

	private ImageView thumbnailView; // R.id.iv_kit_trim_pic_cover
	private ClipModelV2 firstClip;

	private TextView titleView; // R.id.tv_kit_trim_title
	private TextView descView; // R.id.tv_kit_trim_desc
	private TextView thumbnailLabel; // R.id.tv_kit_trim_pic_cover
	private EffectPosInfo originalEffectPos;
	/**
	 * Working background position in the engine's 10000-unit space, where 5000 is the center. It
	 * is read from the sub-project in onComplete, changed by reset, scale and touch-up, and
	 * committed by commitEdits.
	 */
	private EffectPosInfo effectPos;
	private TrimTimelineForKit trimTimeline;

	private EngineProject currentProject;
	private ClipPositionHelper.ClipLocation clipSelection;
	private EffectPosInfo initialEffectPos;
	/**
	 * Toggled by onScaleClick and passed to computeScale as fillMode, so successive scale clicks
	 * alternate between fill and ratio-based sizing.
	 */
	private boolean mirrored;
	private SimpleIconTextView rotateButton;
	private SimpleIconTextView rotateLeftButton;
	private SimpleIconTextView resetButton;
	private SimpleIconTextView resetLeftButton;
	private SimpleIconTextView scaleButton;
	private SimpleIconTextView mirrorButton;    // R.id.sitv_mirror
	private SimpleIconTextView mirrorLeftButton; // R.id.sitv_mirrorL

	private View.OnClickListener mirrorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Rapid repeat clicks are dropped before mirrorState changes, so the stored state and
			// the number of preview flips stay paired.
			if (ClickUtils.isFastClick()) {
				return;
			}
			if (mirrorState == 0) {
				mirrorState = 1;
			} else {
				mirrorState = 0;
			}
			// The preview flip goes to clip 0 of the sub-project, the same clip that onComplete
			// reads as firstClip.
			currentProject.getSubProject().execute(new ClipFlagToggle(0, true));
		}
	};

	/**
	 * Each left/right pair of rotate, reset and mirror buttons shares one listener; attachProject
	 * and layoutListener decide which button of each pair is visible.
	 */
	public TrimKitBoard(HashMap<Class, Object> dependencies) {
		super(dependencies);
		rootView = View.inflate(context, R.layout.editorx_kit_tirm_layout, null);
		trimTimeline = rootView.findViewById(R.id.trimTimeline);
		titleView = rootView.findViewById(R.id.tv_kit_trim_title);
		descView = rootView.findViewById(R.id.tv_kit_trim_desc);
		thumbnailView = rootView.findViewById(R.id.iv_kit_trim_pic_cover);
		thumbnailLabel = rootView.findViewById(R.id.tv_kit_trim_pic_cover);

		rootView.findViewById(R.id.iv_bar_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exit();
			}
		});

		rotateButton = rootView.findViewById(R.id.btnRotate);
		rotateLeftButton = rootView.findViewById(R.id.btnRotateL);
		resetLeftButton = rootView.findViewById(R.id.btnResetL);
		resetButton = rootView.findViewById(R.id.btnReset);
		mirrorButton = rootView.findViewById(R.id.sitv_mirror);
		mirrorLeftButton = rootView.findViewById(R.id.sitv_mirrorL);

		View.OnClickListener rotateListener = new RotateClickListener(this);
		rotateButton.setOnClickListener(rotateListener);
		rotateLeftButton.setOnClickListener(rotateListener);

		View.OnClickListener resetListener = new ResetClickListener(this);
		resetLeftButton.setOnClickListener(resetListener);
		resetButton.setOnClickListener(resetListener);

		scaleButton = rootView.findViewById(R.id.btnScale);
		scaleButton.setOnClickListener(new ScaleClickListener(this));

		mirrorButton.setOnClickListener(mirrorClickListener);
		mirrorLeftButton.setOnClickListener(mirrorClickListener);
	}

	/**
	 * Registered only by commitEdits. It counts down the tracked main-project operations and tears
	 * the board down after the last one.
	 */
	private ChangeListener requestListener = new ChangeListener() {
		// 响应EngineProject的变更.
		@Override
		public void onChanged(ModifyOperation result) {
			pendingRequests.remove(result);
			// For a video, the list holds rotation, position and split, so the board stays until
			// all three have reported; other clips wait for two. The flip from commitEdits is
			// never added, so it is not waited on.
			if (pendingRequests.size() == 0) {
				currentProject.removeListener(requestListener);
				if (currentProject != null) {
					currentProject.getSubProject().getPlayerApi().getPlayerObserver().unregister(timelineListener);
					currentProject.lock();
				}

				boardService.removeBoard(BoardType.KIT_TRIM);
			}
		}
	};

	/**
	 * Registered on the sub-project's player in handleProject and unregistered in requestListener.
	 * The playhead line is drawn only while paused.
	 */
	private PlayerStateHandler timelineListener = new PlayerStateHandler() {
		@Override
		public void onPause(int time, PlayerApi.PlayerCore.PlaySource from) {
			trimTimeline.setDrawLine(true);
			trimTimeline.setCurrentTime((long) time);
		}

		@Override
		public void onSeek(int time, PlayerApi.PlayerCore.PlaySource from) {
			trimTimeline.setDrawLine(false);
		}

		@Override
		public void onStart(int time, PlayerApi.PlayerCore.PlaySource from) {
			trimTimeline.setDrawLine(false);
		}

		@Override
		public void onStop(int time, PlayerApi.PlayerCore.PlaySource from) {
			trimTimeline.setDrawLine(false);
			// The timeline follows a stop only when the stop comes from the player itself, not
			// from a KIT_TRIM seek made by the timeline.
			if (from == PlayerApi.PlayerCore.PlaySource.PLAYER) {
				trimTimeline.setCurrentTime((long) time);
			}
		}
	};

	/**
	 * Forwards main-project changes to onEngineResult. It is added at the end of attachProject and
	 * removed in onDestroy.
	 */
	private ChangeListener projectListener = new ProjectEventListener(this);
	/**
	 * Replaced with a fresh list on each commit. requestListener removes each operation as its
	 * result arrives.
	 */
	List<Object> pendingRequests = new ArrayList<>();

	private RectListener layoutListener = new RectListener() {
		// 响应Layout的变更.
		@Override
		public void onRectChanged(Rect rect) {
			// Only the rotate pair follows layout changes; the reset and mirror pairs are set once
			// in attachProject.
			if (currentProject.getPlayerApi().isPortrait()) {
				rotateLeftButton.setVisibility(View.INVISIBLE);
				rotateButton.setVisibility(View.VISIBLE);
			} else {
				rotateLeftButton.setVisibility(View.VISIBLE);
				rotateButton.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * For a successful, applied EffectPosition on the main project, moves the fake layer onto the
	 * operation's alternate position info.
	 */
	final void onEngineResult(ModifyOperation request) {
		if (request.success() && currentProject != null) {
			if (request instanceof EffectPosition) {
				if (request.isApplied()) {
					EffectPosInfo result = ((EffectPosition) request).getAltPosInfo();
					fakeLayerApi.setTarget(result);
				}
			} else {
				boolean proportionChanged = request instanceof ClipProportionOp;
			}
		}
	}

	// Scale factor for the clip background: fill the project when fillMode is set, else match the stream ratio.
	private float computeScale(int clipIndex, VeMSize projectResolution, boolean fillMode) {
		// The clip size is read from the sub-project, while the caller passes the main project's
		// preview size.
		VeMSize clipOriginalSize = this.currentProject.getSubProject().getClipApi().getClipSize(clipIndex);
		VeMSize calibratedSize = SizeUtil.fitSizeWithin(clipOriginalSize, projectResolution);
		float scale = 1.0F;
		float projectSide;
		int fittedSide;
		// If the clip is at least as wide as the project, heights are compared, otherwise widths.
		// Example: clip 1920x1080 (1.778) in project 1080x1920 (0.5625) compares heights, so
		// projectSide is 1920.
		if (clipOriginalSize.width * 1.0F / clipOriginalSize.height >= projectResolution.width * 1.0F / projectResolution.height) {
			projectSide = projectResolution.height * 1.0F;
			fittedSide = calibratedSize.height;
		} else {
			projectSide = projectResolution.width * 1.0F;
			fittedSide = calibratedSize.width;
		}

		// Continuing the example, if the fitted size is 1080x607, fillScale = 1920 / 607 ≈ 3.16.
		float fillScale = projectSide / fittedSide;
		if (fillMode) {
			// Fill mode keeps scale at 1 when fillScale is within 0.05 of 1, for example 1.03.
			if (!approximatelyEqual(1.0F, fillScale, 0.05F)) {
				scale = fillScale;
			}
		} else {
			float projectRatio = projectResolution.width * 1.0F / projectResolution.height;
			// Outside fill mode, a stream ratio within 0.05 of the project ratio needs no scaling.
			if (approximatelyEqual(projectRatio, this.ratio, 0.05F)) {
				return 1.0F;
			}
			// The sign is dropped in the field itself, so later calls see the positive value too.
			if (this.ratio < 0.0F) {
				this.ratio = -this.ratio;
			}
			// Example: ratio 1.778, projectRatio 0.5625, fillScale 3.16 gives 3.16 × 1.778 /
			// 0.5625 + 0.01 ≈ 10.0. A ratio of 1 or less uses projectRatio / ratio instead.
			scale = (this.ratio > 1.0F ? fillScale * this.ratio / projectRatio : fillScale * projectRatio / this.ratio) + 0.01F;
		}
		return scale;
	}

	private void commitEdits() {
		// A fresh list keeps entries from an earlier commit from holding the board open.
		pendingRequests = new ArrayList<>();
		// The listener is added before the first execute, so a result reported during execute is
		// still counted.
		currentProject.addListener(requestListener);
		ClipRotationOp rotationOp = new ClipRotationOp(clipSelection.index, rotation, clipSelection.progress);
		rotationOp.setEnabled(false);
		pendingRequests.add(rotationOp);
		currentProject.execute(rotationOp);

		// Applied at the selected index of the main project, and not tracked in pendingRequests.
		if (mirrorState == 1) {
			currentProject.execute(new ClipFlagToggle(clipSelection.index, true));
		}
		EffectPosition effectOp = new EffectPosition(clipSelection.index, effectPos, null);
		pendingRequests.add(effectOp);
		currentProject.execute(effectOp);

		// Only video clips are trimmed. The split swaps the selected clip for a clone with the
		// timeline's trim start and length and an empty CrossInfo.
		if (clipSelection.clip.isVideo()) {
			TrimRange currentEditRangeBean = trimTimeline.getCurrentEditRangeBean();
			ClipModelV2 clip = clipSelection.clip;
			List list = new ArrayList<>();
			try {
				ClipModelV2 trimmedClip = clip.clone();
				trimmedClip.setClipTrimStart((int) currentEditRangeBean.trimStart);
				trimmedClip.setClipTrimLength((int) currentEditRangeBean.length);
				trimmedClip.setCrossInfo(new CrossInfo());
				list.add(trimmedClip);
			} catch (CloneNotSupportedException e1) {
				e1.printStackTrace();
			}

			// If cloning fails, the list is empty, so the split is skipped and only the rotation
			// and position remain pending.
			if (list.isEmpty()) {
				return;
			}
			LogUtilsV2.i("开始修剪 ==> " + list.size());
			ClipSplitAction splc = new ClipSplitAction(currentProject.getClipApi().getClipList(), clipSelection.index, false, list);
			splc.setEnabled(false);
			pendingRequests.add(splc);
			currentProject.execute(splc);

		}
	}

	/**
	 * The loading indicator shown here is not hidden on this path; the board is removed by
	 * requestListener once the pending operations finish.
	 */
	private void exit() {
		loadingApi.showLoading();
		commitEdits();
	}

	final void onRotateClick(View v) {
		// Example: 270 becomes 360 % 360 = 0. The preview rotation uses the sub-project player's
		// current progress.
		rotation = (rotation + 90) % 360;
		currentProject.getSubProject().execute(new ClipRotationOp(0, rotation, currentProject.getSubProject().getPlayerApi().getPlayerCore().getCurrentProgress()));
	}

	final void onResetClick(View v) {
		rotation = 0;
		currentProject.getSubProject().execute(new ClipRotationOp(0, rotation, currentProject.getSubProject().getPlayerApi().getPlayerCore().getCurrentProgress()));
		// Width and height of 10000 with the center at 5000 put the background full-frame and
		// centered in the 10000-unit space.
		effectPos.width = 10000.0F;
		effectPos.height = 10000.0F;
		effectPos.centerPosX = 5000.0F;
		effectPos.centerPosY = 5000.0F;
		currentProject.getSubProject().execute(new EffectPosition(0, effectPos, null));
		currentProject.getSubProject().execute(new ClipParamResetOp(0));
		// Clearing mirrorState means commitEdits adds no flip after a reset.
		mirrorState = 0;
	}

	final void onScaleClick(View view) {
		boolean bl = !this.mirrored;
		this.mirrored = bl;
		ClipEventLogger.logClipToolsClick("放大/缩小", "background");
		// Width and height use the same factor, so the aspect is kept, and the center is moved
		// back to 5000,5000.
		float fv = computeScale(0, currentProject.getPlayerApi().getPreviewSize(), bl);

		effectPos.width = fv * 10000.0F;
		effectPos.height = fv * 10000.0F;
		effectPos.centerPosX = (float) 5000;
		effectPos.centerPosY = (float) 5000;
		currentProject.getSubProject().execute(new EffectPosition(0, effectPos, null));

	}

	// 比较两个float值是否接近相等.
	private static boolean approximatelyEqual(float left, float right, float epsilon) {
		// The comparison is strict, so a difference exactly equal to epsilon counts as not equal.
		return Math.abs(left - right) < epsilon;
	}

	@Override
	public boolean supportsTrimSave() {
		return false;
	}

	// Switches the fake layer to fine-tune mode and shows the player bar.
	@Override
	public void onShow(Object obj) {
		fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);
		playerBar.setVisible(true);
		fakeLayerApi.refresh();
	}

	@Override
	public void attachProject(EngineProject project) {
		super.attachProject(project);

		currentProject = project;
		ClipPositionHelper.ClipLocation clipLocation = ClipPositionHelper.findClipAtCurrentProgress(project);
		clipSelection = clipLocation;
		if (clipLocation == null) {
			return;
		}

		ClipModelV2 clip = clipLocation.clip;

		// The timeline spans the longer of the converted source length and the current trim end.
		// Example: source 8000 and trim 2000 + 7000 = 9000 gives 9000.
		int max = Math.max(QUtils.convertPosition(clip.getSrcLength(), clip.getTimeScale(), false), clip.getClipTrimStart() + clip.getClipTrimLength());

		TrimData trimData = new TrimData();
		trimData.totalLength = max;
		trimData.engineId = clip.getUniqueId();
		trimData.filePath = clip.getClipFilePath();

		TrimRange range = new TrimRange();
		range.trimStart = clip.getClipTrimStart();
		range.lengthLimit = 10000L;
		range.length = clip.getClipTrimLength();
		// Example: a time scale of 0.5 formats a multiplier of 2.
		range.scaleLabel = ScaleFormatter.formatMultiplier(1.0F / clip.getTimeScale());

		// Video shows the trim timeline; other clips show the cover image with a duration label
		// instead.
		if (clip.isVideo()) {
			thumbnailView.setVisibility(View.GONE);
			thumbnailLabel.setVisibility(View.GONE);
			descView.setText(R.string.xiaoying_str_edit_school_video_bottom_desc);
			titleView.setText(R.string.xiaoying_str_ve_gallery_filter_menu_item_video_only);
			trimTimeline.setVisibility(View.VISIBLE);

			trimTimeline.setup(trimData, range, ResourcesCompat.getFont(trimTimeline.getContext(), R.font.oswald_n));
			trimTimeline.setCurrentTime(0);
			trimTimeline.setListener(new TrimListener() {

				@Override
				public void onTimeChanged(long l) {
				}

				@Override
				public void onSeek(long currentTime, TouchAction touchAction) {
					currentProject.getSubProject().getPlayerApi().getPlayerCore().seek((int) currentTime, PlayerApi.PlayerCore.PlaySource.KIT_TRIM, currentProject);
				}

				// Range drag: limits playback to the new range and seeks to its start.
				@Override
				public void onRangeChanged(TrimRange root, long start, long end, TouchAction action, DragSide side) {
					if (engineProject != null) {
						PlayerApi.PlayerCore playerCore = engineProject.getSubProject().getPlayerApi().getPlayerCore();
						playerCore.setPlayRange((int) start, (int) end);

						engineProject.getSubProject().getPlayerApi().getPlayerCore().seek((int) start, PlayerApi.PlayerCore.PlaySource.KIT_TRIM, engineProject);
					}

					// The timeline range is updated even when engineProject is null, so the bar
					// follows the drag either way.
					trimTimeline.updateRange(start, end);
				}

				@Override
				public void onTouchStart() {
				}

			});
		} else {
			thumbnailView.setVisibility(View.VISIBLE);
			thumbnailLabel.setVisibility(View.VISIBLE);
			descView.setText(R.string.xiaoying_str_edit_school_image_bottom_desc);
			titleView.setText(R.string.xiaoying_str_ve_gallery_filter_menu_item_photo_only);
			trimTimeline.setVisibility(View.GONE);

			thumbnailLabel.setText(TimeFormatUtil.formatSeconds(range.length));

			ImageLoader2.with2(thumbnailView.getContext()).load(clip.getClipFilePath()).into(thumbnailView);
		}
		// Rotation steps from onRotateClick start from the clip's existing angle.
		initialRotation = rotation = clipSelection.clip.getRotateAngle();
		// A read failure is swallowed, leaving initialEffectPos as a freshly constructed
		// EffectPosInfo.
		try {
			initialEffectPos = new EffectPosInfo();
			EffectPropData[] clipBgParamData = clipSelection.clip.getClipBgParamData();
			initialEffectPos.readClip(clipBgParamData);
		} catch (Throwable ignored) {
		}

		// Portrait shows the right-hand variant of each button pair; landscape shows the left-hand
		// one.
		if (this.currentProject.getPlayerApi().isPortrait()) {
			rotateLeftButton.setVisibility(View.INVISIBLE);
			rotateButton.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			resetLeftButton.setVisibility(View.INVISIBLE);
			mirrorLeftButton.setVisibility(View.INVISIBLE);
			mirrorButton.setVisibility(View.VISIBLE);
		} else {
			rotateLeftButton.setVisibility(View.VISIBLE);
			rotateButton.setVisibility(View.INVISIBLE);
			resetButton.setVisibility(View.INVISIBLE);
			resetLeftButton.setVisibility(View.VISIBLE);
			mirrorLeftButton.setVisibility(View.VISIBLE);
			mirrorButton.setVisibility(View.INVISIBLE);
		}

		// The sub-project is built on an io thread, and the results come back on the main thread.
		// onError hides loading and removes the board, and onNext hides loading and starts
		// timeline tracking.
		Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
			@Override
			public Object apply(Object o) throws Exception {
				return bindProject(((Boolean) o).booleanValue());
			}

			public EngineProject bindProject(boolean aBoolean) throws Exception {
				return currentProject.createSubProject(clipSelection.index, (int) (range.trimStart + 1));
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

			@Override
			public void onNext(Object o) {
				handleProject((EngineProject) o);
			}

			@Override
			public void onError(Throwable e) {
				loadingApi.hideLoading();
				boardService.removeBoard(BoardType.KIT_TRIM);
			}

			@Override
			public void onComplete() {
				List<ClipModelV2> clips = currentProject.getSubProject().getClipApi().getClipList();
				// If the sub-project has no clips, effectPos and originalEffectPos stay unset and
				// the fake layer mode is not changed.
				if (clips.size() == 0) {
					return;
				}
				firstClip = clips.get(0);
				effectPos = new EffectPosInfo();
				originalEffectPos = new EffectPosInfo();
				EffectPropData[] clipBgParamData1 = firstClip.getClipBgParamData();
				effectPos.readClip(clipBgParamData1);
				originalEffectPos.readClip(clipBgParamData1);

				VeMSize pSize = currentProject.getSubProject().getClipApi().getClipSize(0);

				// For an end clip film, the fake layer is disabled and rotate and scale are
				// hidden. Otherwise the fake layer edits effectPos against the clip's pixel size.
				if (firstClip.isEndClipFilm()) {
					fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.NULL);
					rotateLeftButton.setVisibility(View.INVISIBLE);
					rotateButton.setVisibility(View.INVISIBLE);
					scaleButton.setVisibility(View.INVISIBLE);
				} else {
					fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.CLIP);
					fakeLayerApi.setClipTarget(effectPos, pSize.width, pSize.height);
					if (currentProject.getSubProject().getPlayerApi().isPortrait()) {
						rotateLeftButton.setVisibility(View.INVISIBLE);
						rotateButton.setVisibility(View.VISIBLE);
					} else {
						rotateLeftButton.setVisibility(View.VISIBLE);
						rotateButton.setVisibility(View.INVISIBLE);
					}
					scaleButton.setVisibility(View.VISIBLE);
				}
				if (engineProject != null) {
					// Playback is limited to the trim window and seeks to the trim start.
					engineProject.getSubProject().getPlayerApi().getPlayerCore().setPlayRange((int) range.trimStart, (int) range.length);
					engineProject.getSubProject().getPlayerApi().getPlayerCore().seek((int) range.trimStart, PlayerApi.PlayerCore.PlaySource.KIT_TRIM, engineProject);
				}
			}

			@Override
			public void onSubscribe(Disposable disposable) {
			}

			public void handleProject(EngineProject project) {
				loadingApi.hideLoading();
				project.getPlayerApi().getPlayerObserver().register(timelineListener);
			}
		});

		VeMSize aVeMSize = this.currentProject.getStoryboardApi().getStreamSize();
		ratio = (aVeMSize.width * 1.0F / aVeMSize.height);
		// The rect observer and projectListener are registered on the main project; onDestroy
		// unregisters both.
		this.currentProject.getPlayerApi().getRectObserver().register(layoutListener);
		currentProject.addListener(projectListener);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		exit();
		return true;
	}

	@Override
	public void onDestroy() {
		// Only the main-project listeners are removed here. The fake layer target is cleared, and
		// the player bar and mini progress are restored.
		if (currentProject != null) {
			currentProject.removeListener(projectListener);
			currentProject.getPlayerApi().getRectObserver().unregister(layoutListener);
		}
		if (fakeLayerApi != null) {
			fakeLayerApi.setTarget(null);
		}
		playerBar.restore();
		miniProgressController.setShow(false);
	}

	@Override
	public void onResume() {
		// Each drag event previews the position on sub-project clip 0, but only onTouchUp stores
		// the info into effectPos, which commitEdits applies.
		fakeLayerApi.setActionListener(new FakeLayerApi.ActionListener() {
			@Override
			public void onTouchDown(EffectPosInfo info) {
				super.onTouchDown(info);
			}

			@Override
			public void onMoving(EffectPosInfo info, boolean b, boolean b1) {
				super.onMoving(info, b, b1);
				currentProject.getSubProject().execute(new EffectPosition(0, info, null));
			}

			@Override
			public void onTouchUp(EffectPosInfo info) {

				super.onTouchUp(info);
				// A null info at touch-up leaves both the preview and effectPos unchanged.
				if (info != null) {
					currentProject.getSubProject().execute(new EffectPosition(0, info, null));
					effectPos = info;
				}
			}

			@Override
			public void onMoveEnd(EffectPosInfo info, boolean b, boolean b1) {

				super.onMoveEnd(info, b, b1);
				currentProject.getSubProject().execute(new EffectPosition(0, info, null));
			}

		});
		// The player bar is hidden while editing; onShow turns it back on and onDestroy restores
		// it.
		playerBar.setVisible(false);
		fakeLayerApi.refresh();
	}
}
