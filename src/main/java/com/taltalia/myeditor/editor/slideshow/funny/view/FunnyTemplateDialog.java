/*
 * A full-screen dialog that previews one template's video and lets the user download the template
 * or open it in the funny-slide editor. onCreateView reads the template id from AppConfig and
 * binds the views. loadTemplateInfo then fills the preview and download fields from a local cache
 * or a server request, and initVideoPlayer starts the preview and subscribes downloadListener.
 * Taps on the create area go through handleCreateClick, which starts, cancels or skips a download
 * based on downloadState and the installed state. Download callbacks update the button, and on
 * success they launch the editor and dismiss; onDestroy removes the listener again. setTitle must
 * be called before the view is created.
 */
package com.taltalia.myeditor.editor.slideshow.funny.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.action.ActionCallback;
import com.taltalia.myeditor.action.ActionLauncher;
import com.taltalia.myeditor.action.ActionManager;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.datacenter.BaseSocialNotify;
import com.taltalia.myeditor.editor.slideshow.tracker.SlideEventTracker;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.slide.FunnySlideRouter;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.xyui.video.VideoPlayerCallback;
import com.taltalia.myeditor.xyui.video.VideoView;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.galtafen.framework.util.IdCodec;

import org.json.JSONException;
import org.json.JSONObject;

import xiaoying.engine.base.QStyle;

public class FunnyTemplateDialog extends DialogFragment
{
    /**
     * These are the values of downloadState; -1 serves as a fourth, idle value alongside these
     * three.
     */
    private static final int DOWNLOAD_ING = 0;
    private static final int DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD_FAIL = 2;
    private String title;
    private TextView createButton;
    private ProgressBar downloadProgress;
    private RelativeLayout createContainer;
    private RelativeLayout videoContainer;
    private RelativeLayout moreContainer;
    private VideoView videoView;
    private ImageView playButton;
    /**
     * The encoded template code, taken from AppConfig in onCreateView. It is decoded with
     * IdCodec.decodeLong for lookups and compared as-is against the ttid that download callbacks
     * pass in.
     */
    private String templateId;
    private String downloadUrl;
    /**
     * The preview video location; initVideoPlayer sets it as the video URI only when it is not
     * empty.
     */
    private String mFilePath;
    private String templateUrl;
    private ImageView closeButton;
    /**
     * -1 means no download event has arrived yet, or the download was cancelled. onDownloadProgress
     * ignores progress while it is -1.
     */
    private int downloadState = -1;
    private RelativeLayout loadingView;
    /**
     * Passed unchanged to FunnySlideRouter.launchFunnyEdit whenever the editor is opened.
     */
    private String templateExtend;

    /**
     * Routes each click by comparing the view against the bound fields; only the views registered
     * in initViews reach this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.equals(createContainer))
            {
                SlideEventTracker.recordDialogClick(VivaBaseApplication.getInstance(), "create");
                handleCreateClick();
            } else if (view.equals(moreContainer))
            {
                SlideEventTracker.recordDialogClick(VivaBaseApplication.getInstance(), "more_template");
                dismissAllowingStateLoss();
            } else if (view.equals(closeButton))
            {
                SlideEventTracker.recordDialogClick(VivaBaseApplication.getInstance(), "close");
                dismissAllowingStateLoss();
            } else if (view.equals(playButton))
            {
                // videoView becomes null once onPause sees the activity finishing, so taps after
                // that point do nothing.
                if (null != videoView)
                {
                    videoView.start();
                    playButton.setVisibility(View.GONE);
                }
            } else if (view.equals(videoContainer))
            {
                // Tapping the video area pauses playback and shows the play button, and the branch
                // above resumes playback from there.
                if (null != videoView)
                {
                    playButton.setVisibility(View.VISIBLE);
                    videoView.pause();
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.editor_dialog_funnytemplate, container, false);
        // Tapping outside does not close the dialog; only the close, more and create paths or a
        // failed info request do.
        getDialog().setCanceledOnTouchOutside(false);
        // templateId must be set before initViews and loadTemplateInfo, because the lookups and
        // download callbacks compare against it.
        templateId = AppConfig.getInstance().getTemplateId();
        initViews(view);
        loadTemplateInfo();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (getActivity() != null)
        {
            // Pairs with the addListener call in initVideoPlayer. The manager lookup needs a
            // context, so removal is skipped when the fragment is detached.
            TemplateDownloadManager.getInstance(getActivity().getApplicationContext()).removeListener(downloadListener);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // When the activity is finishing, the player is stopped and dropped so that onResume and
        // the click handler no longer touch it. Otherwise it is only paused, and onResume restarts
        // it.
        if (getActivity() != null && getActivity().isFinishing())
        {
            if (videoView != null)
            {
                videoView.stop();
                videoView = null;
            }
        } else
        {
            if (videoView != null)
            {
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (videoView != null)
        {
            // Clears the background so the video frame shows, just as onPrepared does on first
            // play.
            videoView.setBackgroundColor(0);
            videoView.start();
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            Window window = getDialog().getWindow();
            // A transparent window background with full width and height makes the inflated layout
            // itself the visible dialog surface.
            window.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) VivaBaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null)
            {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Returns 3 when the template is installed locally, otherwise 1 (not downloaded).
     */
    public int getTemplateState(String templateCode)
    {
        // The code string is decoded to its numeric id before TemplateManager is queried.
        TemplateItemData templateItemData = TemplateManager.getInstance().getTemplateItemData(IdCodec.decodeLong(templateCode));
        int templateStateV2 = 1;
        // Installed means the item is known locally, needs no online download and has an nDelFlag
        // other than 1. Every other case, including an unknown id, reports 1.
        if (templateItemData != null && !templateItemData.shouldOnlineDownload() && templateItemData.nDelFlag != 1)
        {
            templateStateV2 = 3;
        }
        return templateStateV2;
    }

    /**
     * Both recognised states restore the idle create label and background and hide the progress
     * bar; any other value leaves the button unchanged.
     */
    private void updateCreateButton(int templateState)
    {
        if (templateState == 1)
        {
            createButton.setText(R.string.xiaoying_str_funny_template_create);
            createButton.setBackgroundResource(R.drawable.editor_shape_funny_template_detail_create);
            downloadProgress.setVisibility(View.GONE);
        } else if (templateState == 3)
        {
            createButton.setText(R.string.xiaoying_str_funny_template_create);
            createButton.setBackgroundResource(R.drawable.editor_shape_funny_template_detail_create);
            downloadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A null object leaves the fields untouched, while a key missing from a non-null object
     * overwrites its field with optString's default.
     */
    private void parseTemplateJson(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            templateUrl = jsonObject.optString("b");
            mFilePath = jsonObject.optString("g");
            downloadUrl = jsonObject.optString("x");
            templateExtend = jsonObject.optString("templateExtend");
        }
    }

    private void startDownload()
    {
        // The file size comes from getFilesize and is 0 when no cached info is found; progress and
        // completion arrive through downloadListener.
        TemplateDownloadManager.getInstance(VivaBaseApplication.getInstance()).download(templateId, templateUrl, downloadUrl, getFilesize());
    }

    private void loadTemplateInfo()
    {
        // The decoded id yields both the group code (its template type as a decimal string) and
        // the ttid form used by the info cache and the server request.
        String groupCode = String.valueOf(QStyle.QTemplateIDUtils.getTemplateType(IdCodec.decodeLong(templateId)));
        String ttid = TemplateIdUtil.toTtid(IdCodec.decodeLong(templateId));
        TemplateInfo template = TemplateDownloadManager2.getInstance().getTemplateInfo(VivaBaseApplication.getInstance(), groupCode, ttid);
        if (template != null)
        {
            // On a cache hit, the preview and download fields are filled directly and the player
            // starts synchronously.
            mFilePath = template.strPreviewurl;
            downloadUrl = template.strUrl;
            templateExtend = template.templateExtend;
            initVideoPlayer();
        } else
        {
            // On a cache miss, a one-shot listener under the "template.item.info" key handles the
            // reply to requestTemplateInfo below and unregisters itself on its first result.
            ActionManager.getInstance().registerListener("template.item.info", new ActionCallback.ActionListener()
            {
                @Override
                public void onActionResult(Context context, String host, int action, Bundle b)
                {
                    ActionManager.getInstance().unregisterListener("template.item.info");
                    // 131072: the server returned a JSON result
                    if (action == 131072)
                    {
                        String jsonRsp = b.getString("XiaoYingServerResponse");
                        try
                        {
                            JSONObject jsonObject = new JSONObject(jsonRsp);
                            parseTemplateJson(jsonObject);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        } finally
                        {
                            // Runs in finally so the player is set up even when the JSON fails to
                            // parse. Posting through createContainer queues the call on the UI
                            // thread.
                            createContainer.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    initVideoPlayer();
                                }
                            });
                        }
                    } else
                    {
                        // Any other result closes the dialog, since there is then nothing to
                        // preview or download.
                        FunnyTemplateDialog.this.dismissAllowingStateLoss();
                    }
                }
            });
            ActionLauncher.requestTemplateInfo(VivaBaseApplication.getInstance(), groupCode, ttid);
        }
    }

    /**
     * Fits a 9:16 portrait box between 84 dp margins on each side. Example: a 1080 px wide screen
     * at 3x density gives an edge of 252, a width of 1080 - 504 = 576 and a height of 576 * 16 / 9
     * = 1024.
     */
    private void adjustVideoHeight()
    {
        int screenWidth = Constants.getScreenSize().width;
        int edge = DimenUtils.dpToPx(84);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        layoutParams.height = (int) ((screenWidth - edge * 2) * (16.0F / 9.0F));
        videoContainer.setLayoutParams(layoutParams);
    }

    private void initVideoPlayer()
    {
        // The download listener is registered here rather than in onCreateView, so download events
        // arrive only once template info has been loaded.
        videoView.setVideoViewListener(videoListener);
        TemplateDownloadManager.getInstance(VivaBaseApplication.getInstance()).addListener(downloadListener);
        if (!TextUtils.isEmpty(mFilePath))
        {
            videoView.setVideoURI(Uri.parse(mFilePath));
        }
        // The loading indicator stays visible until videoListener.onPrepared hides it.
        setLoadingVisible(true);
    }

    private void handleCreateClick()
    {
        int state;
        // A running download maps to state 8, so the same click cancels it instead of starting
        // another. Example: with downloadState 0, state becomes 8, cancelDownload runs, and
        // onDownloadCancel then resets downloadState to -1.
        if (downloadState == DOWNLOAD_ING)
        {
            state = 8;
        } else
        {
            state = getTemplateState(templateId);
        }
        switch (state)
        {
            // not downloaded
            case 1:
                SlideEventTracker.recordCreateClick(VivaBaseApplication.getInstance(), "not_downloaded", templateId);
                // Without a network only a toast is shown, and downloadState is left as it was.
                if (!BaseSocialNotify.isNetworkAvaliable(VivaBaseApplication.getInstance()))
                {
                    ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_com_msg_network_inactive, 1);
                } else
                {
                    startDownload();
                }
                break;
            // installed
            case 3:
                SlideEventTracker.recordCreateClick(VivaBaseApplication.getInstance(), "downloaded", templateId);
                if (getActivity() != null)
                {
                    // The dialog is dismissed whether or not an activity was attached to launch
                    // the editor.
                    FunnySlideRouter.launchFunnyEdit(getActivity(), IdCodec.decodeLong(templateId), templateExtend, false);
                }
                dismissAllowingStateLoss();
                break;
            // downloading
            case 8:
                TemplateDownloadManager.getInstance(VivaBaseApplication.getInstance()).cancelDownload(templateId);
                break;
            default:
                break;

        }
    }

    private void initViews(View view)
    {
        TextView titleTv = view.findViewById(R.id.title);
        createButton = view.findViewById(R.id.create);
        createContainer = view.findViewById(R.id.create_container);
        videoContainer = view.findViewById(R.id.video_container);
        moreContainer = view.findViewById(R.id.more_container);
        videoView = view.findViewById(R.id.video);
        playButton = view.findViewById(R.id.video_play);
        closeButton = view.findViewById(R.id.close_image);
        downloadProgress = view.findViewById(R.id.download_progress);
        loadingView = view.findViewById(R.id.xiaoying_com_progress_video_loading);
        // The video box is sized before the listeners are attached. The title is applied last and
        // stays null unless setTitle ran first.
        adjustVideoHeight();
        createContainer.setOnClickListener(clickListener);
        moreContainer.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        videoContainer.setOnClickListener(clickListener);
        titleTv.setText(title);
    }

    private int getFilesize()
    {
        int filesize = 0;
        // Looks up the cached info by the encoded template code, and any miss yields a size of 0.
        TemplateInfo template = TemplateDownloadManager2.getInstance().getTemplateInfoByTtid(VivaBaseApplication.getInstance(), templateId);
        if (template != null)
        {
            filesize = template.nSize;
        }
        return filesize;
    }

    private void setLoadingVisible(boolean visible)
    {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks from TemplateDownloadManager. Only start, success, cancel, fail and progress do
     * work, and together they move downloadState between -1, DOWNLOAD_ING, DOWNLOAD_FINISH and
     * DOWNLOAD_FAIL.
     */
    TemplateDownloadManager.DownloadListener2 downloadListener = new TemplateDownloadManager.DownloadListener2()
    {
        @Override
        public void onBatchStart()
        {

        }

        @Override
        public void onBatchFinish()
        {

        }

        @Override
        public void onDownloadWait(String ttid)
        {

        }

        @Override
        public void onDownloadStart(String ttid)
        {
            // Set only for this template's ttid. This is what enables progress display.
            if (templateId.equals(ttid))
            {
                downloadState = DOWNLOAD_ING;
            }
        }

        @Override
        public void onDownloadPause(String ttid)
        {

        }

        @Override
        public void onDownloadSuccess(String ttid)
        {
            // The DOWNLOAD_FINISH check means a repeated success event for the same template
            // launches the editor only once.
            if (templateId.equals(ttid) && downloadState != DOWNLOAD_FINISH)
            {
                // Refreshes the button from the now-installed state before leaving. The editor
                // then opens with the same decoded id and templateExtend as the create path uses.
                updateCreateButton(getTemplateState(templateId));
                downloadState = DOWNLOAD_FINISH;
                if (getActivity() != null)
                {
                    FunnySlideRouter.launchFunnyEdit(getActivity(), IdCodec.decodeLong(templateId), templateExtend, false);
                }
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onDownloadCancel(String ttid)
        {
            // Resets the button to its idle look. Setting -1 makes later progress events ignored
            // until a new start event arrives.
            downloadProgress.setVisibility(View.GONE);
            createButton.setText(R.string.xiaoying_str_funny_template_create);
            createButton.setBackgroundResource(R.drawable.editor_shape_funny_template_detail_create);
            downloadState = -1;
        }

        @Override
        public void onDownloadFail(String ttid)
        {
            // Keeps DOWNLOAD_FAIL rather than -1, so progress events are still shown. A later
            // click falls through to getTemplateState, which reports 1 and starts the download
            // again.
            downloadProgress.setVisibility(View.GONE);
            createButton.setText(R.string.xiaoying_str_funny_template_create);
            createButton.setBackgroundResource(R.drawable.editor_shape_funny_template_detail_create);
            downloadState = DOWNLOAD_FAIL;
        }

        @Override
        public void onDownloadProgress(String ttid, int percent)
        {
            if (templateId.equals(ttid) && downloadState != -1)
            {
                // Any accepted progress event forces DOWNLOAD_ING, so a click during the download
                // cancels it. Example: at 42 percent the bar shows 42 and the label reads the
                // download text followed by " 42%".
                downloadState = DOWNLOAD_ING;
                createButton.setBackgroundColor(0);
                downloadProgress.setVisibility(View.VISIBLE);
                downloadProgress.setProgress(percent);
                createButton.setText(getString(R.string.xiaoying_str_com_msg_download) + " " + percent + "%");
            }
        }
    };

    /**
     * Only onCompletion and onPrepared do work here; the other callbacks are empty or return
     * false.
     */
    private VideoPlayerCallback videoListener = new VideoPlayerCallback()
    {
        @Override
        public void onPlayerStart()
        {

        }

        @Override
        public void onPlayerPause()
        {

        }

        @Override
        public void onPlayerStop()
        {

        }

        @Override
        public void setLooping(boolean isLooping)
        {

        }

        @Override
        public boolean isPlaying()
        {
            return false;
        }

        @Override
        public void setProgress(int progress)
        {

        }

        @Override
        public void onCompletion(MediaPlayer mp)
        {
            // The play button reappears only when completion reports a position of 0.
            if (mp.getCurrentPosition() == 0)
            {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp)
        {
            // The preview is ready at this point, so the loading view is hidden and playback
            // starts automatically.
            setLoadingVisible(false);
            if (mp != null)
            {
                videoView.setBackgroundColor(0);
                videoView.start();
            }
        }
    };

}
