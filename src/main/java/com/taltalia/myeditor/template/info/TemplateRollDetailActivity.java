/*
 * Shows the detail page of one template roll, lets the user unlock, download and apply it, and
 * reports each step to analytics. Roll data comes from the shared CurrentTemplate.templateInfo,
 * or, when a roll code is passed in, from a server request whose answer is posted back through
 * RollDetailHandler. Clicks, download-manager callbacks and unlock results all end in
 * refreshButtons, which picks one of three button states: downloaded, downloading, or not yet
 * downloaded. Download callbacks are filtered by templateId and turned into handler messages, so
 * view changes happen inside handleMessage.
 */
package com.taltalia.myeditor.template.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.action.ActionCallback;
import com.taltalia.myeditor.action.ActionLauncher;
import com.taltalia.myeditor.action.ActionManager;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.common.behavior.UserEventDurationRelaUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.common.other.WeakHandler;
import com.taltalia.myeditor.module.ad.event.EventKeys;
import com.taltalia.myeditor.module.ad.event.EventLogHelper;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.iap.IapViewUtils;
import com.taltalia.myeditor.module.iap.PurchaseGuard;
import com.taltalia.myeditor.module.iap.business.RewardAdDialog;
import com.taltalia.myeditor.sdk.model.template.RollIconInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.RollScriptInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateRollModel;
import com.taltalia.myeditor.template.CurrentTemplate;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.template.event.TemplateDownloadEvent;
import com.taltalia.myeditor.template.helper.TemplateApplyHelper;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.helper.RollTemplateUpdater;
import com.taltalia.myeditor.template.info.adapter.RollDetailAdapter;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.xyui.StoryGridView;

import org.greenrobot.eventbus.EventBus;

import com.galtafen.framework.utils.IdCodec;

public class TemplateRollDetailActivity extends EventActivity implements View.OnClickListener, TemplateDownloadManager.DownloadListener2 {

    /**
     * Taken from the intent; if absent, the roll code or the current template's ttid is used
     * instead, and download callbacks for any other id are ignored.
     */
    private String templateId;
    private String categoryId;
    private String rollCode;
    private RollDetailAdapter detailAdapter;
    private int screenWidth;
    /**
     * Passed to the preview analytics in finish, and compared with "buy" there to decide whether a
     * click event is also recorded.
     */
    private String sourceAction = "back";
    private boolean selfApply = false;
    /**
     * Starts true and is recomputed in onCreate only when a category id is present; finish records
     * purchase analytics only while it is true.
     */
    private boolean needPurchase = true;

    private TextView packNameView;
    private ImageView backButton;
    private DynamicLoadingImageView bgImage;
    private TextView titleView;
    private TextView contentView;
    private ImageButton downloadButton;
    private TextView applyButton;
    private StoryGridView detailGridView;
    private ProgressWheel downloadProgress;

    private RelativeLayout iapButtonLayout;
    private View iapIconView;
    private TextView iapPriceView;
    private RewardAdDialog purchaseDialog;

    private Handler mHandler;
    private TemplateRollModel rollModel;
    /**
     * What codes for RollDetailHandler; each case there either returns or falls through to
     * refreshButtons.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 4098;
    private static final int MSG_DOWNLOAD = 4097;
    private static final int MSG_DOWNLOAD_SUCCESS = 4099;
    private static final int MSG_DOWNLOAD_FAIL = 4100;
    private static final int MSG_POINT_LOGIN_SUC = 4101;
    private static final int MSG_POINT_LOGIN_FAIL = 4102;
    /**
     * Request code for the reward-video dialog opened from the download button; its result arrives
     * in onActivityResult.
     */
    private static final int REQ_REWARD_POINT = 4369;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reward case has no break, so a successful reward runs the download and unlock and
        // then the buttons are refreshed as in the 9527 case; a cancelled reward only refreshes.
        switch (requestCode) {
            case REQ_REWARD_POINT:
                if (resultCode == RESULT_OK) {
                    startDownload();
                    // The download is started before the template is marked unlocked;
                    // refreshButtons then sees the in-progress download rather than the lock.
                    TemplatePurchaseHelper.unlockTemplate(this, templateId);
                    ToastUtils.show(this, getString(R.string.xiaoying_str_reward_video_ad_to_congrats_get), Toast.LENGTH_LONG);
                }
            case 9527:
                refreshButtons();
                break;
        }
    }
    /**
     * Maps the category id to an analytics label: a value that parses to 5 gives "sticker", 9
     * gives "title", any other "unknown", and "error" if parsing throws.
     */
    private String getPreviewType(String categoryId) {
        String type = "error";
        try {
            int typeId = IdCodec.parseInt(categoryId);
            switch (typeId) {
                case 5:
                    type = "sticker";
                    break;
                case 9:
                    type = "title";
                    break;
                default:
                    type = "unknown";
                    break;
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Same mapping as getPreviewType but with detail labels, so both report the same category in
     * matching form.
     */
    private String getClickType(String categoryId) {
        String type = "error";
        try {
            int typeId = IdCodec.parseInt(categoryId);
            switch (typeId) {
                case 5:
                    type = "sticker_detail";
                    break;
                case 9:
                    type = "title_detail";
                    break;
                default:
                    type = "unknown";
                    break;
            }
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public void finish() {
        // Analytics are only sent for templates that needed purchasing; the preview event always
        // goes out, and the click event only when sourceAction is "buy".
        if (needPurchase) {
            String clickType = getClickType(categoryId);
            String previewType = getPreviewType(categoryId);

            UserBehaviorUtils.recordIAPTemplatePreview(sourceAction, templateId, previewType);
            if ("buy".equals(sourceAction)) {
                UserBehaviorUtils.recordIAPTemplateClick(clickType, templateId, previewType);
            }
        }
        super.finish();
    }

    /**
     * Routes download and roll-loading results to the activity while holding it through
     * WeakHandler; when getOwner yields null the message is dropped.
     */
    private static class RollDetailHandler extends WeakHandler<TemplateRollDetailActivity> {

        public RollDetailHandler(TemplateRollDetailActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            TemplateRollDetailActivity owner = getOwner();
            if (owner == null) {
                return;
            }
            // Cases that break end with refreshButtons; cases that return update the views
            // themselves or need no refresh.
            switch (msg.what) {
                case MSG_DOWNLOAD:
                    // Drops any further queued download requests so repeated taps start one
                    // download, and shows 0% before the manager reports progress.
                    removeMessages(MSG_DOWNLOAD);
                    sendMessage(obtainMessage(MSG_DOWNLOAD_PROGRESS, 0, 0));
                    owner.startDownload();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    int progress = msg.arg1;
                    owner.updateProgress(progress);
                    return;
                case MSG_DOWNLOAD_SUCCESS:
                    // Queues a final 100% progress update, then swaps the progress wheel and
                    // download button for the apply button.
                    sendMessage(obtainMessage(MSG_DOWNLOAD_PROGRESS, 100, 0));
                    owner.applyButton.setVisibility(View.VISIBLE);
                    owner.downloadProgress.setVisibility(View.GONE);
                    owner.downloadButton.setVisibility(View.GONE);
                    return;
                case MSG_DOWNLOAD_FAIL:
                    break;
                case MSG_POINT_LOGIN_SUC:
                    // Reloads the roll fetched in onCreate into the shared CurrentTemplate, then
                    // binds it; the cast assumes the loaded info is a RollInfo.
                    CurrentTemplate.templateInfo = TemplateDownloadManager2.loadRollInfo(owner, owner.categoryId, owner.rollCode);
                    if (CurrentTemplate.templateInfo != null) {
                        RollInfo currentRollInfo = (RollInfo) CurrentTemplate.templateInfo;
                        owner.rollModel = currentRollInfo.rollModel;
                        owner.bindRollInfo();
                    }
                    // Closes the loading dialog shown in onCreate, on success and on failure
                    // alike.
                    DialogUtils.cancelProgressDialog();
                    return;
                case MSG_POINT_LOGIN_FAIL:
                    ToastUtils.show(owner.getApplicationContext(), R.string.xiaoying_str_com_load_failed, Toast.LENGTH_SHORT);
                    DialogUtils.cancelProgressDialog();
                    return;
                default:
                    return;
            }
            owner.refreshButtons();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        categoryId = bundle.getString("extra_key_template_category_id");
        templateId = bundle.getString("key_template_card_preview_ttid");
        selfApply = getIntent().getBooleanExtra("self_apply_key", false);
        rollCode = bundle.getString("key_template_roll_code");
        // Fallback order for the id: explicit ttid, then roll code, then the already selected
        // template's ttid.
        if (TextUtils.isEmpty(templateId)) {
            if (!TextUtils.isEmpty(rollCode)) {
                templateId = rollCode;
            } else if (CurrentTemplate.templateInfo != null) {
                templateId = CurrentTemplate.templateInfo.ttid;
            }
        }
        setContentView(R.layout.v4_xiaoying_template_roll_detail_layout);
        // Registers for download callbacks; onDestroy removes the same listener.
        TemplateDownloadManager.getInstance(this).addListener(this);

        AdRouter2.getInstance().attachActivity(19, this);
        AdRouter2.getInstance().preloadAd(this, 19);
        EventLogHelper.logEvent(getPreviewType(categoryId), EventKeys.unlockClickEventKey);
        purchaseDialog = new RewardAdDialog(this);

        // Runs before the roll request below, so mHandler already exists when that request's
        // listener fires.
        initUI();
        if (!TextUtils.isEmpty(rollCode)) {
            // Only when a roll code is given is the roll fetched from the server; otherwise the
            // page shows whatever CurrentTemplate already holds.
            ActionManager.getInstance().registerListener("template.roll.detail", new ActionCallback.ActionListener() {
                @Override
                public void onActionResult(Context context, String actionName, int result, Bundle data) {
                    // Unregisters first, so the listener handles a single result.
                    ActionManager.getInstance().unregisterListener("template.roll.detail");
                    if (mHandler != null) {
                        // The value 131072 is handled as success: lock state is refreshed before
                        // the roll is reloaded; any other value posts the failure message and logs
                        // the errCode from data.
                        if (result == 131072) {
                            TemplatePurchaseHelper.refreshLockState(context);
                            mHandler.sendEmptyMessage(MSG_POINT_LOGIN_SUC);
                        } else {
                            mHandler.sendEmptyMessage(MSG_POINT_LOGIN_FAIL);
                            int errCode = data.getInt("errCode");
                            UserBehaviorUtilsV5.onEventTemplateListServerResult(context, categoryId, errCode, -1, "failed", "tza");
                        }
                    } else {
                        finish();
                    }
                }
            });
            ActionLauncher.getInstance().requestRollDetail(getApplicationContext(), categoryId, rollCode);
            // Cancelable loading dialog; the handler's login success and failure cases close it.
            DialogUtils.showProgressDialogCancelable(this, R.string.xiaoying_str_com_loading, null, true);
        }
        if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
            // Decided by templateId, which by now holds the fallback id when none was passed.
            needPurchase = PurchaseGuard.isNeedToPurchase(templateId);
        }
    }

    @Override
    protected void onDestroy() {
        TemplateDownloadManager.getInstance(this).removeListener(this);
        // Releases PurchaseGuard state taken while this page was open.
        PurchaseGuard.release();
        super.onDestroy();
    }

    /**
     * Set on pause so onResume refreshes only when coming back, not on the first resume after
     * onCreate, where bindRollInfo has already refreshed.
     */
    private boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            // Lock, purchase or download state may have changed on another screen while paused.
            refreshButtons();
            paused = false;
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    private void initData() {
        // A non-roll template throws ClassCastException here; rollModel then stays null,
        // bindRollInfo shows nothing and download clicks are ignored.
        if (CurrentTemplate.templateInfo != null) {
            try {
                RollInfo currentRollInfo = (RollInfo) CurrentTemplate.templateInfo;
                rollModel = currentRollInfo.rollModel;
            } catch (ClassCastException e) {
                // the current template is not a roll
            }
        }
        screenWidth = Constants.getScreenSize().width;
    }

    private void initViews() {
        // Created before any other view work because the roll request and download callbacks post
        // to it.
        mHandler = new RollDetailHandler(this);
        packNameView = (TextView) findViewById(R.id.template_pack_name);
        backButton = (ImageView) findViewById(R.id.img_back);
        bgImage = (DynamicLoadingImageView) findViewById(R.id.template_pack_bg);
        titleView = (TextView) findViewById(R.id.template_pack_txt_title);
        contentView = (TextView) findViewById(R.id.template_pack_txt_content);
        downloadButton = (ImageButton) findViewById(R.id.template_pack_download_btn);
        applyButton = (TextView) findViewById(R.id.template_pack_apply_btn);
        detailGridView = (StoryGridView) findViewById(R.id.template_pack_detail_view);
        downloadProgress = (ProgressWheel) findViewById(R.id.template_pack_download_progress);

        iapButtonLayout = (RelativeLayout) findViewById(R.id.template_iap_button_layout);
        iapIconView=findViewById(R.id.template_iap_icon);
        iapPriceView = (TextView) findViewById(R.id.template_iap_present_price);
        // The IAP layout gets its click listener here; the other buttons get theirs in
        // setListeners.
        iapButtonLayout.setOnClickListener(this);
    }

    private void bindRollInfo() {
        // Without a roll model the title, text and download button keep their layout state.
        if (rollModel != null) {
            RollScriptInfo scriptInfo = rollModel.mRollScriptInfo;
            packNameView.setText(scriptInfo.rollTitle);
            titleView.setText(scriptInfo.rollTitle);
            contentView.setText(scriptInfo.rollDetailIntro);
            packNameView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImage
                    .getLayoutParams();
            // Banner height is two fifths of the screen width, e.g. 1080 gives 1080 * 2 / 5 = 432.
            bgParams.height = screenWidth * 2 / 5;
            bgImage.setLayoutParams(bgParams);
            RollIconInfo rollIconInfo = rollModel.mRollIconInfo;
            ImageLoader.loadImage(rollIconInfo.mBigIconUrl, bgImage);
            detailAdapter = new RollDetailAdapter(this, rollIconInfo.mXytList);
            detailGridView.setIsFullView(true);
            detailGridView.setAdapter(detailAdapter);
            refreshButtons();
        }
    }

    private void refreshButtons() {
        // Nothing is shown or changed until a template is selected or loaded.
        if (CurrentTemplate.templateInfo == null) {
            return;
        }

        // Checks in priority order: already downloaded, then download in progress, then the lock
        // and purchase states.
        if (RollTemplateUpdater.isRollDownloaded(CurrentTemplate.templateInfo.ttid)) {
            iapButtonLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
        } else if (TemplateDownloadManager2.getInstance().getDownloadingInfo(CurrentTemplate.templateInfo.ttid) != null) {//下载中
            iapButtonLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);
            // Shows 10% as a placeholder until the manager reports real progress.
            updateProgress(10);
        } else {//未购买、未下载
            downloadButton.setVisibility(View.VISIBLE);//download button should be visible, no matter what free or VIP template is.
            downloadProgress.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);

            // A reward lock replaces the download icon with a lock image and hides the wheel; a
            // purchase requirement shows the IAP layout and unlock hint instead.
            if (TemplatePurchaseHelper.isRewardLocked(templateId)) {
                downloadButton.setImageResource(R.drawable.vivavideo_rate_lock1);
                downloadProgress.setVisibility(View.GONE);
            } else if (TemplatePurchaseHelper.isPurchaseRequired(templateId)) {
                iapButtonLayout.setVisibility(View.VISIBLE);
                IapViewUtils.showUnlockTemplateHint(iapPriceView, downloadButton);
            } else {
                iapButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(downloadButton)) {
            // Ignored until roll data is bound.
            if (rollModel == null) {
                return;
            }
            if (!NetworkUtils2.isNetworkAvailable(this, true)) {
                ToastUtils.show(getApplicationContext(),
                        R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_LONG);
                return;
            }
            // Reward-locked rolls go through the reward-video dialog; after RESULT_OK,
            // onActivityResult starts the download.
            if (TemplatePurchaseHelper.isRewardLocked(templateId)) {
                DialogUtils.showRewardVideoDialog(this, REQ_REWARD_POINT, rollModel.mRollScriptInfo.rollTitle);
                return;
            }
            // Sent through the handler so MSG_DOWNLOAD can drop duplicates and refresh the buttons
            // after starting.
            mHandler.sendEmptyMessage(MSG_DOWNLOAD);
        } else if (v.equals(applyButton)) {
            // In self-apply mode this page applies the roll itself, using the flag from the
            // refreshed roll map, which stays 0 when no template is selected; otherwise it returns
            // RESULT_OK to the caller.
            if (selfApply) {
                Long rollTemplateFlag = 0L;
                if (CurrentTemplate.templateInfo != null) {
                    RollTemplateUpdater.updateRollTemplateMapInfo(this);
                    rollTemplateFlag = RollTemplateUpdater.getRollTemplateFlag(CurrentTemplate.templateInfo.ttid);
                }
                TemplateApplyHelper.applyTemplate(this, this.categoryId,
                        rollTemplateFlag, "");
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else if (v.equals(iapButtonLayout)) {
            if (!NetworkUtils2.isNetworkAvailable(this, true)) {
                return;
            }
            purchaseDialog.templateId = templateId;
            // The dialog's title mode depends on whether a rewarded ad is ready for placement 19.
            boolean isRewardAdShow = AdRouter2.getInstance().isAdAvailable(19);
            purchaseDialog.updateTitleForMode(isRewardAdShow);
            // Unlocking, by purchase or by reward, starts the download at once, marks the template
            // unlocked and refreshes the buttons.
            purchaseDialog.setListener(new RewardAdDialog.UnlockListener() {
                @Override
                public void onUnlock(boolean purchased) {
                    startDownload();
                    TemplatePurchaseHelper.unlockTemplate(TemplateRollDetailActivity.this, templateId);
                    ToastUtils.show(TemplateRollDetailActivity.this, getString(R.string.xiaoying_str_reward_video_ad_to_congrats_get), Toast.LENGTH_LONG);
                    refreshButtons();
                }
            });
            purchaseDialog.show();
        }
    }

    private void startDownload() {
        if (CurrentTemplate.templateInfo == null) {
            return;
        }
        if (NetworkUtils2.isNetworkAvailable(this, true)
                && CurrentTemplate.templateInfo != null) {
            // Assumes the current template is a RollInfo; the URL host is kept as the site name
            // for the duration event.
            String strUrl = ((RollInfo) CurrentTemplate.templateInfo).rollModel.rollDownUrl;
            String siteName = Uri.parse(strUrl).getHost();
            // The download is handed to the first manager and also registered with
            // TemplateDownloadManager2, whose downloading info refreshButtons uses to show the
            // in-progress state.
            TemplateDownloadManager.getInstance(this).downloadTemplate(
                    CurrentTemplate.templateInfo.ttid,
                    CurrentTemplate.templateInfo.strVer,
                    strUrl);
            TemplateDownloadManager2.getInstance()
                    .addDownloadingInfo(CurrentTemplate.templateInfo);
            EventBus.getDefault().post(
                    new TemplateDownloadEvent(CurrentTemplate.templateInfo.ttid)
            );
            // Starts a timing event keyed by ttid; onDownloadSuccess and onDownloadFail finish it.
            UserEventDurationRelaUtils.startDurationEvent(CurrentTemplate.templateInfo.ttid,
                    CurrentTemplate.templateInfo.nSize,
                    siteName);
        }
    }

    /**
     * Order matters: views and handler first, then the roll model, then binding, which needs both,
     * then listeners on the found views.
     */
    private void initUI() {
        initViews();
        initData();
        bindRollInfo();
        setListeners();
    }

    private void updateProgress(int percentage) {
        downloadProgress.setProgress(percentage);
        // Clears the wheel's text so only the arc shows progress.
        downloadProgress.setText("");
    }

    //*********download progress ************/

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(String strTtid, int progress) {
        // Callbacks may arrive before the handler exists; those are dropped.
        if (mHandler == null) {
            return;
        }
        // The manager reports every template's downloads; only this page's template is shown.
        if (templateId.equals(strTtid)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS,
                    progress, 0, strTtid));
        }
    }

    @Override
    public void onDownloadPause() {
    }

    @Override
    public void onDownloadCancel(String ttid) {
    }

    @Override
    public void onDownloadRetry(String ttid) {
    }

    @Override
    public void onDownloadWaiting(String ttid) {
    }

    @Override
    public void onDownloadStop(String ttid) {
    }

    @Override
    public void onDownloadSuccess(String strTtid) {
        if (mHandler != null && templateId.equals(strTtid)) {
            // Refreshes the roll map before any UI update so later downloaded checks see this
            // roll.
            RollTemplateUpdater.updateRollTemplateMapInfo(this);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS,
                    100, 0, strTtid));
        }

        // Queues the success state after the 100% progress message, so the wheel reaches full
        // before it is hidden.
        if (mHandler != null && templateId.equals(strTtid)) {
            mHandler.sendMessage(mHandler.obtainMessage(
                    MSG_DOWNLOAD_SUCCESS, 0, 0, strTtid));
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
        }

        // Title event id unless the category is a sticker category; this and the downloading
        // info's title, possibly null, close the timing event started in startDownload, for every
        // ttid reported.
        String eventId = "Template_Download_All_Title";
        if (TemplateInfoActivity.isStickerCategory(categoryId)) {
            eventId = "Template_Download_All_Sticker";
        }
        TemplateInfo info = TemplateDownloadManager2.getInstance().getDownloadingInfo(strTtid);
        UserEventDurationRelaUtils.finishDuraEventSuc(getApplicationContext(),
                strTtid, eventId, "detail",
                info == null ? null : info.strTitle);
    }

    @Override
    public void onDownloadFail(String strTtid) {
        // A failure for this template leads to refreshButtons through the handler, which restores
        // the download or lock state.
        if (mHandler != null && templateId.equals(strTtid)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_FAIL,
                    0, 0, strTtid));
        }

        // Closes the timing event with the same title or sticker event id rule as on success.
        String eventId = "Template_Download_All_Title";
        if (TemplateInfoActivity.isStickerCategory(categoryId)) {
            eventId = "Template_Download_All_Sticker";
        }
        TemplateInfo info = TemplateDownloadManager2.getInstance().getDownloadingInfo(strTtid);
        UserEventDurationRelaUtils.finishDuraEventFail(getApplicationContext(),
                strTtid, eventId, "detail",
                info == null ? null : info.strTitle);
    }
}
