/*
 * Shows the detail screen for one template: it reads a template group and ID from the launching
 * intent, fills the title, description and preview video from template info, and drives a create
 * button that starts a download, opens the editor or cancels a running download. loadTemplateInfo
 * looks in the template cache off the main thread and falls back to a network detail request; both
 * paths end in bindTemplateInfo, which stores templateInfo and templateExtend for startDownload
 * and the editor launch. The activity registers as a listener with the download manager in
 * onCreate and removes itself on finish or destroy. Download callbacks update downloadState, which
 * handleCreateClick reads to choose the button's action. The preview container is sized in
 * onPrepared from the video's aspect ratio.
 */
package com.taltalia.myeditor.editor.slideshow.funny;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.datacenter.BaseSocialNotify;
import com.taltalia.myeditor.editor.slideshow.tracking.SlideEventTracker;
import com.taltalia.myeditor.router.slide.FunnySlideRouter;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.template.data.api.TemplateApi2;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.xyui.video.VideoPlayerCallback;
import com.taltalia.myeditor.xyui.video.VideoView;

import com.galtafen.framework.utils.IdCodec;

import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import xiaoying.engine.base.QStyle;

public class FunnyTemplateDetailActivity extends EventActivity implements View.OnClickListener, TemplateDownloadManager.DownloadListener2 {

	/**
	 * Both values come from intent extras; templateId is the key matched against download
	 * callbacks and is decoded to a long for the template manager and the editor launch.
	 */
	private String templateGroup;
	private String templateId;
	/**
	 * Copied from the bound template info and passed unchanged to the editor launch; it stays null
	 * until info is bound.
	 */
	private String templateExtend;
	/**
	 * Null until bindTemplateInfo runs, so startDownload does nothing before then because it needs
	 * the version, URL and size stored here.
	 */
	private TemplateInfo templateInfo;

	private TextView titleView;
	private ImageView backView;
	private TextView shareView;
	private RelativeLayout layoutTitle;
	private ImageView videoPlay;
	private RelativeLayout videoLoading;
	private VideoView videoView;
	private RelativeLayout playerContainer;
	private TextView funnyTemplateCreateTv;
	private ProgressBar funnyTemplateDownloadProgress;
	private TextView funnyTemplateDes;
	/**
	 * Holds the cache lookup and network request subscriptions so clearing it disposes them and
	 * stops their results from reaching the views.
	 */
	private CompositeDisposable compositeDisposable;

	// 0---downloading;1---downloadComplete;2---downloadCancel
	private int downloadState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_act_funny_template_detail);
		templateGroup = getIntent().getStringExtra("intent_key_funny_template_group");
		templateId = getIntent().getStringExtra("intent_key_funny_template_ttid");
		compositeDisposable = new CompositeDisposable();
		// initView must run first, because loadTemplateInfo immediately updates the create button
		// and may bind info into the views.
		initView();
		loadTemplateInfo();
		// Registration comes after the views exist because the download callbacks write to the
		// create button and progress bar.
		TemplateDownloadManager.getInstance(this).addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling videoView makes the null checks in the click handler and resumeVideoIfReady skip
		// playback after teardown; onPause may already have done this when finishing.
		if (videoView != null) {
			videoView.stop();
			videoView = null;
		}
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
		TemplateDownloadManager.getInstance(this).removeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When finishing, teardown happens here instead of waiting for onDestroy; otherwise the
		// video is only paused and onResume restarts it.
		if (this.isFinishing()) {
			if (videoView != null) {
				videoView.stop();
				videoView = null;
			}
			if (compositeDisposable != null) {
				compositeDisposable.clear();
			}
			TemplateDownloadManager.getInstance(this).removeListener(this);
		} else {
			if (videoView != null) {
				videoView.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeVideoIfReady();
	}

	private void updateCreateButton(int state) {
		// Only the two values getTemplateState returns reset the label, background and progress
		// bar; any other value leaves the button as it is.
		if (state == 1 || state == 3) {
			funnyTemplateCreateTv.setText(getResources().getString(R.string.xiaoying_str_funny_template_create));
			funnyTemplateCreateTv.setBackground(getResources().getDrawable(R.drawable.editor_shape_funny_template_detail_create));
			funnyTemplateDownloadProgress.setVisibility(View.GONE);
		}
	}

	private void loadTemplateInfo() {
		// The button is set from local availability first, so its look does not wait for the cache
		// lookup or the network request.
		updateCreateButton(getTemplateState(templateId));

		Observable<TemplateInfo> observable = Observable.create(new ObservableOnSubscribe<TemplateInfo>() {
			@Override
			public void subscribe(ObservableEmitter<TemplateInfo> e) throws Exception {
				// Runs on an io thread; a cache hit is emitted and bound on the main thread, while
				// a miss starts the network request and completes without emitting, so binding
				// then comes from requestTemplateInfo.
				TemplateInfo info = TemplateCacheManager.getInstance().getTemplateInfo(getApplicationContext(), templateGroup, templateId);
				if (info != null) {
					e.onNext(info);
				} else {
					requestTemplateInfo();
					e.onComplete();
				}
			}
		});
		Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<TemplateInfo>() {
					@Override
					public void accept(TemplateInfo info) throws Exception {
						bindTemplateInfo(info);
					}
				});
		compositeDisposable.add(disposable);
	}

	private void requestTemplateInfo() {
		// The type argument is derived from the decoded numeric ID through the engine's template
		// ID utilities and sent as a string alongside the template ID.
		int typePrefix = QStyle.QTemplateIDUtils.getTemplateType(IdCodec.decodeLong(templateId));
		TemplateApi2.fetchTemplateDetail(String.valueOf(typePrefix), templateId, String.valueOf(327691))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Response<TemplateResponseInfo>>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Adding the subscription to the composite means a finishing screen
						// disposes it and the callbacks below are not delivered.
						compositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Response<TemplateResponseInfo> response) {
						// A null body closes the screen since there is nothing to show; a null
						// Response leaves the screen as it is.
						if (response != null) {
							TemplateResponseInfo info = response.body();
							if (info != null) {
								TemplateInfo  templateInfo = new TemplateInfo();
								templateInfo.ttid =templateId;
								// fileSize is converted to the integer size that startDownload
								// later hands to the download manager.
								templateInfo.nSize = IdCodec.parseInt(info.fileSize, 0);
								templateInfo.strPreviewurl = info.previewUrl;
								templateInfo.strUrl = info.downloadUrl;
								templateInfo.strTitle = info.name;
								templateInfo.strIntro = info.description;
								templateInfo.strVer = info.engineVersion;
								templateInfo.strIcon = info.thumbUrl;
								templateInfo.templateExtend = info.templateExtend;
								bindTemplateInfo(templateInfo);
							} else {
								finish();
							}
						}
					}

					@Override
					public void onError(Throwable throwable) {
						finish();
					}
				});
	}

	/**
	 * Restarts only when videoView reports a playback state; before that, onPrepared is what
	 * starts playback.
	 */
	private void resumeVideoIfReady() {
		if (videoView != null && videoView.isInPlaybackState()) {
			videoPlay.setVisibility(View.GONE);
			videoView.setBackgroundColor(Color.TRANSPARENT);
			videoView.start();
		}
	}

	private void handleCreateClick() {
		int state;
		// 8 marks a download that is still running
		if (downloadState == 0) {
			state = 8;
		} else {
			// Otherwise local availability decides: 1 means download first, 3 means open the
			// editor. After a cancel or failure downloadState is 2, so the next tap checks
			// availability again and restarts the download if the template is still missing.
			state = getTemplateState(templateId);
		}
		switch (state) {
			case 1:
				// The network check applies only to downloading; opening a local template needs no
				// connection.
				if (!BaseSocialNotify.isNetworkAvaliable(getApplicationContext())) {
					ToastUtils.show(this, R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_LONG);
					return;
				}
				startDownload();
				SlideEventTracker.trackCreateClick(this, "not_downloaded", templateId);
				break;
			case 3:
				SlideEventTracker.trackCreateClick(this, "downloaded", templateId);
				FunnySlideRouter.launchFunnyEdit(this, IdCodec.decodeLong(templateId), templateExtend, true);
				break;
			case 8:
				TemplateDownloadManager.getInstance(this).cancelDownload(templateId);
				SlideEventTracker.trackDownloadResult(this, "cancel", templateId);
				break;
		}
	}

	private void startDownload() {
		if (templateInfo == null) {
			return;
		}
		TemplateDownloadManager.getInstance(this).startDownload(templateId, templateInfo.strVer,
				templateInfo.strUrl, templateInfo.nSize);
	}

	private void initView() {
		titleView = findViewById(R.id.title);
		backView = findViewById(R.id.img_back);
		shareView = findViewById(R.id.share);
		videoPlay = findViewById(R.id.video_play);
		videoLoading = findViewById(R.id.xiaoying_com_progress_video_loading);
		videoView = findViewById(R.id.videoView);
		playerContainer = findViewById(R.id.player_container);
		funnyTemplateCreateTv = findViewById(R.id.funny_template_create_tv);
		funnyTemplateDownloadProgress = findViewById(R.id.funny_template_download_progress);
		layoutTitle = findViewById(R.id.layout_title);
		funnyTemplateDes = findViewById(R.id.funny_template_des);
		// The video starts black with the loading indicator shown and the container invisible;
		// onPrepared reverses all three once the preview is ready.
		videoView.setVideoViewListener(playerListener);
		videoView.setBackgroundColor(Color.BLACK);
		showLoading(true);
		playerContainer.setOnClickListener(this);
		funnyTemplateCreateTv.setOnClickListener(this);
		playerContainer.setVisibility(View.INVISIBLE);
		backView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		videoPlay.setOnClickListener(this);
	}

	private void showLoading(boolean show) {
		videoLoading.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void bindTemplateInfo(TemplateInfo info) {
		templateInfo = info;
		templateExtend = info.templateExtend;
		// Empty fields keep whatever the layout already shows, and only a non-empty preview URL is
		// given to the player.
		if (!TextUtils.isEmpty(info.strIntro)) {
			funnyTemplateDes.setText(info.strIntro);
		}
		if (!TextUtils.isEmpty(info.strPreviewurl) && videoView != null) {
			videoView.setVideoURI(Uri.parse(info.strPreviewurl));
		}
		if (!TextUtils.isEmpty(info.strTitle)) {
			titleView.setText(info.strTitle);
		}
	}

	/**
	 * Only completion and preparation are handled; the other callbacks do nothing, and isPlaying
	 * and onError return false.
	 */
	private VideoPlayerCallback playerListener = new VideoPlayerCallback() {
		@Override
		public boolean isPlaying() {
			return false;
		}

		@Override
		public void onPlayerStart() {

		}

		@Override
		public void onPlayerPause() {

		}

		@Override
		public void onPlayerStop() {

		}

		@Override
		public void setLooping(boolean looping) {

		}

		@Override
		public void setProgress(int progress) {

		}

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// The play button comes back at completion so the preview can be replayed.
			videoPlay.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
			return false;
		}

		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			showLoading(false);
			playerContainer.setVisibility(View.VISIBLE);
			if (mediaPlayer != null) {
				int videoWidth = mediaPlayer.getVideoWidth();
				int videoHeight = mediaPlayer.getVideoHeight();
				int margin = DisplayUtils.dpToPixelRounded(FunnyTemplateDetailActivity.this, 10);
				int mMarginBottom = DisplayUtils.dpToPixelRounded(FunnyTemplateDetailActivity.this, 119);
				int mTitileH = DisplayUtils.dpToPixelRounded(FunnyTemplateDetailActivity.this, 48);
				int mCreatH = DisplayUtils.dpToPixelRounded(FunnyTemplateDetailActivity.this, 184);
				// Landscape video fills the screen width with its aspect ratio kept, centred
				// vertically; a 1280x720 video on a 1080-wide screen gets height 1080/1280*720 =
				// 607 pixels.
				if (videoHeight < videoWidth) {
					int screenWidth = Constants.getScreenSize().width;

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth
							, (int) ((float) screenWidth / videoWidth * videoHeight));
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					playerContainer.setLayoutParams(params);
				} else {
					// Portrait or square video gets the screen height minus title, top margin and
					// create area, with width scaled by the same ratio; at 3 pixels per dp a
					// 1920-high screen leaves 1920-144-30-552 = 1194, so a 720x1280 video becomes
					// 671x1194, placed between the title bar and the create button.
					int videoShowH = Constants.getScreenSize().height - mTitileH - margin - mCreatH;
					int videoShowW = (int) ((float) videoShowH / videoHeight * videoWidth);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoShowW, videoShowH);
					params.setMargins(0, margin, 0, mMarginBottom);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(RelativeLayout.BELOW, layoutTitle.getId());
					params.addRule(RelativeLayout.ABOVE,funnyTemplateCreateTv.getId());
					playerContainer.setLayoutParams(params);
				}
				videoView.setBackgroundColor(Color.TRANSPARENT);
				videoView.start();
				videoPlay.setVisibility(View.GONE);
			}
        }
	};

	@Override
	public void onDownloadQueued(String ttid) {

	}

	@Override
	public void onDownloadStart(String ttid) {
		// Callbacks carry a template ID, and only those matching templateId change the state here.
		if (templateId.equals(ttid)) {
			downloadState = 0;
		}
	}

	@Override
	public void onDownloadProgress(String ttid, int progress) {
		// Progress shows only after onDownloadStart has moved downloadState off -1 for this
		// template; the button becomes the download string followed by a percentage such as " 42%"
		// over the progress bar.
		if (templateId.equals(ttid) && downloadState != -1) {
		        downloadState = 0;
				funnyTemplateCreateTv.setBackgroundColor(Color.TRANSPARENT);
				funnyTemplateDownloadProgress.setVisibility(View.VISIBLE);
				funnyTemplateDownloadProgress.setProgress(progress);
				funnyTemplateCreateTv.setText(getString(R.string.xiaoying_str_com_msg_download) + " " + progress + "%");
		}
	}

	@Override
	public void onDownloadResume(String ttid) {

	}

	@Override
	public void onDownloadSuccess(String ttid) {
		// The downloadState check keeps a repeated success callback from launching the editor
		// twice; the button is reset before the editor opens.
		if (templateId.equals(ttid)&&downloadState!=1) {
			updateCreateButton(getTemplateState(templateId));
            downloadState = 1;
			SlideEventTracker.trackDownloadResult(this, "succeed", String.valueOf(ttid));
			FunnySlideRouter.launchFunnyEdit(this, IdCodec.decodeLong(templateId), templateExtend, true);
		}
	}

	@Override
	public void onDownloadFailed(String ttid) {
		// Failure is tracked and the button reset for any ID; only downloadState is limited to
		// this template.
		SlideEventTracker.trackDownloadResult(this, "failed", String.valueOf(ttid));
		if (templateId.equals(ttid)) {
			downloadState = 2;
		}
		funnyTemplateDownloadProgress.setVisibility(View.GONE);
		funnyTemplateCreateTv.setText(getResources().getString(R.string.xiaoying_str_funny_template_create));
		funnyTemplateCreateTv.setBackground(getResources().getDrawable(R.drawable.editor_shape_funny_template_detail_create));
	}

	@Override
	public void onDownloadWaiting() {

	}

	@Override
	public void onDownloadPaused() {

	}

	@Override
	public void onDownloadCancelled(String ttid) {
		// Resets the button regardless of ID and sets downloadState to 2, so the next create tap
		// consults getTemplateState again.
		funnyTemplateDownloadProgress.setVisibility(View.GONE);
		funnyTemplateCreateTv.setText(getResources().getString(R.string.xiaoying_str_funny_template_create));
		funnyTemplateCreateTv.setBackground(getResources().getDrawable(R.drawable.editor_shape_funny_template_detail_create));
        downloadState = 2;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backView)) {
			finish();
		} else if (view.equals(shareView)) {
			// share has no action here
		} else if (view.equals(videoPlay)) {
			if (videoView != null) {
				videoView.start();
				videoPlay.setVisibility(View.GONE);
			}
		} else if (view.equals(playerContainer)) {
			// Tapping the video pauses it and brings back the play button, which starts playback
			// again when tapped.
			if (videoView != null) {
				videoPlay.setVisibility(View.VISIBLE);
				videoView.pause();
			}
		} else if (view.equals(funnyTemplateCreateTv)) {
			// Rapid repeat taps are dropped so one quick double tap cannot start and then cancel
			// the same download.
			if (ClickUtils.isFastDoubleClick()) {
				return;
			}
			handleCreateClick();
		}
	}

	// 3 when the template is available locally, otherwise 1
	public int getTemplateState(String ttid) {
		// A template unknown to the template manager, one that should be downloaded online, or one
		// whose nDelFlag is 1 all count as needing download.
		TemplateItemData data = TemplateManager.getInstance().getTemplateItemData(IdCodec.decodeLong(ttid));
		if (data != null && !data.shouldOnlineDownload()) {
			if (data.nDelFlag != 1) {
				return 3;
			}
		}
		return 1;
	}
}
