/*
 * A dialog that previews a template with an optional looping video, a title and intro, and a
 * download or unlock button, and then records how it was closed. The caller sets the URL and
 * template id with setPreviewData and picks a mode with setPreviewMode. Mode 3 looks up template
 * info by that id, so the data must be set first. show runs only for a non-finishing Activity
 * context. With a URL, show hides the main container behind a progress dialog until onPrepared
 * reveals it and starts playback 500 ms later. Dismissal releases the video, records closeAction
 * for ad or IAP flows, and clears PurchaseGuard.
 */
package com.taltalia.myeditor.editor.preview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.PurchaseGuard;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.xyui.video.VideoPlayerCallback;
import com.taltalia.myeditor.xyui.video.VideoView;

public class RewardPreviewDialog extends Dialog implements
		DialogInterface.OnDismissListener, VideoPlayerCallback {

	/**
	 * Used for string lookups; show does nothing unless this is an Activity that is not finishing.
	 */
	private Context mContext;

	// View
	private View rootView;
	private RelativeLayout frameLayout;
	private View mainContainer;
	private Button priceButton;
	private Button downloadButton;
	private ImageButton closeButton;
	private ImageButton playButton;
	private TextView introText;
	private TextView titleText;
	private RelativeLayout previewLayout;
	private VideoView videoView;

	private View.OnClickListener downloadClickListener;

	// Params
	private String previewUrl = null;
	private Long templateId = null;
	private boolean unlockedByAd = false;
	private boolean isIapPreview = false;

	/**
	 * Defaults to "close" and becomes "unlock" after a download click that has a listener;
	 * onDismiss reports it.
	 */
	private String closeAction = "close";
	private boolean isAdFlow = false;
	/**
	 * -1 means no mode has been set; onResume reapplies only positive modes.
	 */
	private int previewMode = -1;

	private MediaPlayer mediaPlayer;

	public RewardPreviewDialog(Context context) {
		super(context, R.style.xiaoying_style_reward_dialog);

		// Full-width, content-height window with no decor padding, set up before the content view
		// is attached.
		Window window = getWindow(); // 得到对话框
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);

		mContext = context;

		LayoutInflater mInflater = LayoutInflater.from(context);
		rootView = mInflater
				.inflate(R.layout.xiaoying_template_preview, null);

		mainContainer = rootView.findViewById(R.id.main_view);
		mainContainer.setBackgroundResource(R.color.black_p40);
		// Tapping the dimmed area around the frame dismisses the dialog.
		mainContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});
		frameLayout = rootView.findViewById(R.id.layout_frame);
		frameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Consume clicks inside the frame so the background does not dismiss the dialog
			}
		});
		previewLayout = rootView.findViewById(R.id.layout_preview);


		downloadButton = rootView.findViewById(R.id.btn_download);
		// The listener runs before closeAction is set, and the dialog is dismissed whether or not
		// a listener exists; with no listener closeAction stays as it was.
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downloadClickListener != null) {
					downloadClickListener.onClick(v);
					closeAction = "unlock";
				}
				dismiss();
			}
		});

		// On a ClassCastException the constructor returns here, leaving the views below unassigned
		// and no content view set.
		try {
			videoView = rootView.findViewById(R.id.videoView);
		} catch (java.lang.ClassCastException e) {
			IapManager2.getInstance().logException(e);
			return;
		}
		videoView.setVideoViewListener(this);

		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						playButton.setVisibility(View.VISIBLE);
					}
				});

		priceButton = (Button) rootView
				.findViewById(R.id.template_iap_price);

		closeButton = rootView.findViewById(R.id.imgbtn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAction = "close";
				if (isShowing()) {
					dismiss();
				}
			}
		});

		playButton = rootView.findViewById(R.id.btn_preview_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The play button is hidden at once; after 500 ms playback starts if there is a
				// URL, and the black background set in show is cleared.
				playButton.setVisibility(View.INVISIBLE);
				rootView.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!TextUtils.isEmpty(previewUrl)) {
							videoView.start();
						}
						videoView.setBackgroundColor(Color.TRANSPARENT);
					}
				}, 500);
			}
		});

		introText = rootView.findViewById(R.id.preview_text_intro);
		titleText = rootView.findViewById(R.id.preview_text_title);
		titleText.setVisibility(View.VISIBLE);
		setOnDismissListener(this);

		setContentView(rootView);
	}

	/**
	 * Each call first restores a common base: IAP preview off, intro and price hidden, download
	 * shown. Mode 1 sets both ad flags, mode 2 sets only isAdFlow and leaves unlockedByAd
	 * unchanged, and mode 3 is the IAP preview. Other modes change nothing beyond the base.
	 */
	public void setPreviewMode(int mode) {
		previewMode = mode;
		isIapPreview = false;
		introText.setVisibility(View.GONE);
		priceButton.setVisibility(View.GONE );
		downloadButton.setVisibility(View.VISIBLE);
		downloadButton.setBackgroundResource(R.drawable.v5_xiaoying_com_template_btn_preview_download_selector);
	switch (mode) {
		case 1:// 广告解锁模式
			unlockedByAd = true;
			isAdFlow = true;
			downloadButton.setText(mContext.getString(R.string.xiaoying_str_reward_video_ad_to_watch));
			titleText.setText(mContext
					.getString(R.string.xiaoying_str_reward_video_ad_to_unlock_material_title));
			break;
		case 2:// 直接下载广告，
			isAdFlow = true;
			downloadButton.setText(mContext.getString(R.string.xiaoying_str_template_state_download));
			titleText
					.setText(mContext.getString(R.string.xiaoying_str_reward_video_ad_to_luckily_download_title));
			break;
		case 3:
			isAdFlow = false;
			isIapPreview = true;
			downloadButton.setVisibility(View.VISIBLE);
			priceButton.setVisibility(View.GONE);
			introText.setVisibility(View.VISIBLE);
			// Reads templateId from setPreviewData; when no info is found, title and intro are set
			// to empty text.
			TemplatePurchaseHelper.TemplateInfo2 templateInfo2 = TemplatePurchaseHelper
					.getTemplateInfo(this.templateId);
			String templateTitle = "";
			String templateIntro = "";
			if (templateInfo2 != null) {
				templateIntro = templateInfo2.intro;
				templateTitle = templateInfo2.mTitle;
			}
			introText.setText(templateIntro);
			this.titleText.setText(templateTitle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		return false;
	}

	@Override
	public void onPlayerPause() {

	}

	@Override
	public void onPrepared(final MediaPlayer mediaplayer) {
		// The container hidden in show is revealed only once the video is ready, and the loading
		// dialog is closed.
		mainContainer.setVisibility(View.VISIBLE);
		DialogUtils.dismissProgressDialog();
		if (videoView != null) {
			mediaPlayer = videoView.getmMediaPlayer();
			if (mediaPlayer != null) {
				// Looping keeps the preview replaying without a return to the play button.
				mediaPlayer.setLooping(true);
			}
			rootView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(previewUrl)) {
						videoView.start();
					}
					videoView.setBackgroundColor(Color.TRANSPARENT);
				}
			}, 500);
		}
	}

	public void setDownloadListener(View.OnClickListener clickListener) {
		downloadClickListener = clickListener;
	}

	public void onPause() {
		videoView.pause();
	}

	/**
	 * Restarts the video and reapplies the stored mode, which in mode 3 looks up the template info
	 * again.
	 */
	public void onResume() {
		videoView.start();
		if (previewMode > 0) {
			setPreviewMode(previewMode);
		}
	}

	@Override
	public void onPlayerStart() {

	}

	@Override
	public void onPlayerStop() {

	}

	@Override
	public void show() {
		if (mContext instanceof Activity
				&& !((Activity) mContext).isFinishing()) {
			super.show();
			// The container stays invisible while the video loads. With no URL the preview area is
			// removed and the container is shown at once.
			mainContainer.setVisibility(View.INVISIBLE);
			if (TextUtils.isEmpty(previewUrl)) {
				previewLayout.setVisibility(View.GONE);
				mainContainer.setVisibility(View.VISIBLE);
			} else {
				DialogUtils.showProgressDialog(mContext, -1,
						new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the loading dialog closes both dialogs; an
								// IllegalArgumentException from that is logged instead of thrown.
								try {
									if (!((Activity) mContext).isFinishing()) {
										DialogUtils.dismissProgressDialog();
										dismiss();
									}
								} catch (IllegalArgumentException e) {
									IapManager2.getInstance().logException(e);
								}
							}
						});

				previewLayout.setVisibility(View.VISIBLE);
				// Black until playback starts, when the delayed start makes it transparent.
				videoView.setBackgroundColor(Color.BLACK);
				videoView.setVideoURI(Uri.parse(previewUrl));
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (null != videoView) {
			// Releases the player on every dismiss, whichever button or tap closed the dialog.
			videoView.release(true);
		}
		if (isAdFlow) {
			// A null templateId is reported as the string "null", because String.valueOf turns a
			// null object into that text.
			AdActionTracker.recordAction(String.valueOf(templateId), closeAction,
					unlockedByAd);
		}

        if (isIapPreview) {
            String pid = TemplateIdUtil.toProductId(templateId).toLowerCase();
            UserBehaviorUtils.recordIAPThemePreview(closeAction, pid, "edit_theme");
            // The extra template-click record is written only when closeAction is "buy".
            if ("buy".equals(closeAction)) {
				UserBehaviorUtils.recordIAPTemplateClick("theme_dialog", pid, "edit_theme");
            }
        }
		// The purchase guard's listener is cleared and the guard released on every dismissal, not
		// only in the IAP flow.
		PurchaseGuard.setListener(null);
        PurchaseGuard.release();
	}

	/**
	 * Must be called before setPreviewMode(3) and before show, since both read these values.
	 */
	public void setPreviewData(String previewUrl, Long templateId) {
		this.previewUrl = previewUrl;
		this.templateId = templateId;

	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public void setProgress(int progress) {
	}

	@Override
	public boolean isPlaying() {
		// Always reports not playing, whatever the video view is doing.
		return false;
	}
}
