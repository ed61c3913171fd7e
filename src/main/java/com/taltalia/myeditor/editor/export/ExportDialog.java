/*
 * Shows a full-screen, non-cancelable export progress dialog that turns raw export progress into a
 * displayed percentage and a remaining-time line, and switches to a failure view with retry
 * buttons. Button clicks and the back key go to an ExportListener. The dismiss, hide and cancel
 * paths and the cancel listener each report to an ExportCallback through a different action
 * method. The failed flag set by setFailState decides whether cancel or back closes the dialog or
 * asks the listener to cancel. showExport sets its flags before the first show runs onCreate, and
 * setProgress relies on the views found there and on startTime.
 */
package com.taltalia.myeditor.editor.export;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.ad.event.AdStatistics;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.util.SpanUtils;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.Locale;

public class ExportDialog extends Dialog {
    private static final String TAG = "v";

    private TextView progressText;
    private ProgressBar progressBar = null;

    private TextView remainTimeText;//剩余时间
    private long startTime = 0;//记录开始时间

    private TextView normalRetryButton;
    private TextView retryTextView;

    private TextView retry4kButton;
    private ImageButton cancelButton;

    private TextView slowTipText;

    private ImageButton retryButton;
    private RelativeLayout exportingLayout;
    private RelativeLayout exportFailLayout;
    private RelativeLayout retry4kLayout;
    private RelativeLayout normalRetryLayout;
    private Button tutorialButton;
    private float progress = 0;
    private boolean is4k = false;

    private boolean showSlowTip = false;

    private ExportAnimationView.ExportListener exportListener;
    private ExportCallback callback;

    /**
     * Every branch does nothing when no listener is set. Cancel while failed calls cancel(), which
     * skips onThirdAction but still fires the cancel listener. The plain retry controls send
     * onStateChanged(false) and the 4K retry sends true.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelButton.equals(v)) {
                if (exportListener != null) {
                    if(failed){
                        cancel();
                    }else{
                        exportListener.onCancel();
                    }
                }
            } else if (v.equals(tutorialButton)) {
                if (exportListener != null) {
                    exportListener.onDone();
                }
            } else if (v.equals(retryTextView) || v.equals(retryButton) || v.equals(normalRetryButton)) {
                if (exportListener != null) {
                    exportListener.onStateChanged(false);
                }
            } else if (v.equals(retry4kButton)) {
                if (exportListener != null) {
                    exportListener.onStateChanged(true);
                }
            }

        }
    };

    public ExportDialog(Context context) {
        super(context, R.style.xiaoying_style_com_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The gate asks this provider whether the dialog is on screen.
        adLoader = new InterstitialAdGate(new InterstitialAdGate.AdStatusProvider() {
            @Override
            public boolean isShowing() {
                return ExportDialog.this.isShowing();
            }
        });
        adHolder = new AdHolder(getContext());
        adLoaded = false;
        // Back is handled by the key listener below instead of the default cancel.
        setCancelable(false);
        // Runs after any cancel() call, including the failed-state paths from the cancel button
        // and back key, and reports onFourthAction.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onFourthAction();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key-up event acts and is consumed; the down event returns false so
                    // it still passes through.
                    if (event.getAction() == KeyEvent.ACTION_UP && exportListener != null) {
                        if(failed){
                            cancel();
                        }else{
                            exportListener.onCancel();
                        }
                        return true;
                    }else {
                        return false;
                    }
                }else{
                    // The search key is swallowed; all other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            }
        });
    }

    private View tipWhenVideoShow;
    private View tipKeepForeground;
    private ViewGroup adContainer;

    private InterstitialAdGate adLoader;
    private AdHolder adHolder;

    /**
     * Static, so it is shared by every instance. It is reset by the constructor and loadAd, and
     * set to true once an ad view is placed in the container.
     */
    public static boolean adLoaded = false;

    private void showOppoSavePathTip() {
        // The tip shows only when ClickUtils.isOppoDevice() returns true. If building or setting
        // the highlighted text throws, the tip stays hidden.
        if (ClickUtils.isOppoDevice()) {
            String title = getContext().getResources().getString(R.string.viva_msg_exp_oppo_save_path_tip);
            try {
                SpannableStringBuilder ssb = buildHighlightText(title);
                if (ssb != null) {
                    TextView oppoPathTipView = findViewById(R.id.tv_tip_oppo_device);
                    oppoPathTipView.setText(ssb);
                    oppoPathTipView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
            // The slow tip is pushed down by 100dp on those devices even when the tip text could
            // not be built.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slowTipText.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = DimenUtils.dpToPixel(100);
                slowTipText.setLayoutParams(layoutParams);
            }
        }
    }

    private void loadAd() {
        adLoaded = false;
        // No ad work is done unless IapManager2 reports banners as visible.
        if (!IapManager2.getInstance().isBannerVisible()) {
            return;
        }

        if (adLoader == null) {
            return;
        }
        // On dismiss, the gate is reset and the holder is released, so ad resources do not outlive
        // the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adLoader != null)
                adLoader.reset();

                if (adHolder != null)
                    adHolder.onRelease();
            }
        });
        tipWhenVideoShow = findViewById(R.id.tv_tip_when_video_show);
        tipKeepForeground = findViewById(R.id.tv_tip_keep_foreground);
        adContainer = findViewById(R.id.fl_ad_container);
        InterstitialAdGate.AdListener adListener = new InterstitialAdGate.AdListener() {
            @Override
            public void onClose() {
                // Shows the holder's ad view if it has one. Otherwise it restores the no-ad
                // buttons, but only while the container is empty.
                View view = adHolder.getAdView();
                if (view == null) {
                    updateButtons(adContainer.getChildCount() <= 0);
                } else {
                    onClick(view);
                    adHolder.showAd(view);
                }
            }

            @Override
            public void onClick(View view) {
                // Replaces any previous ad view, switches to the ad-showing tips, and reports the
                // impression.
                adContainer.removeAllViews();
                adContainer.addView(view);
                updateButtons(false);
                AdStatistics.reportAdShown();
                adLoaded = true;
                LogUtilsV2.e("onLoadSuccess  -------------- " + view);
            }
        };
        adLoader.attachListener(getOwnerActivity(), adListener);
        adHolder.setListener(new AdHolder.Listener() {
            @Override
            public void onMediumLoaded(View view) {
                // A medium ad that finishes loading after the dialog has closed is ignored.
                if (isShowing()) {
                    adListener.onClose();
                    LogUtilsV2.e("onMediumLoadSuccess  -------------- " + view);
                }
            }
        });
    }

    // true：没有广告时显示教程按钮和前台提示；false：显示广告时的提示
    private void updateButtons(boolean isAdLoaded) {
        tutorialButton.setVisibility(isAdLoaded ? View.VISIBLE : View.INVISIBLE);
        tutorialButton.setEnabled(isAdLoaded);

        tipWhenVideoShow.setVisibility(isAdLoaded ? View.GONE : View.VISIBLE);
        tipKeepForeground.setVisibility(isAdLoaded ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the slow tip's space in the layout. This call overrides
        // the visibility that onCreate set from showSlowTip.
        slowTipText.setVisibility(isAdLoaded ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Splits the text at its quote marks and enlarges the quoted part. For Saved to "Movies"
     * folder, the marks are at 9 and 16, giving "Saved to ", "\"Movies\"" and " folder", with the
     * marks kept in the highlight.
     */
    private SpannableStringBuilder buildHighlightText(String textOri) {
        SpannableStringBuilder ssb = null;
        int indexStart = textOri.indexOf('"');
        int indexEnd = textOri.lastIndexOf('"');
        // Curly quotes are tried only when the text has no straight quote at all.
        if (indexStart <= -1) {
            indexStart = textOri.indexOf('“');
            indexEnd = textOri.indexOf('”');
        }
        // Equal indexes mean fewer than two marks, for example both -1, and then null is returned.
        if (indexStart != indexEnd) {
            if (indexStart > indexEnd) {
                indexStart = indexEnd;
            }
            String textBefore = textOri.substring(0, indexStart);
            String textAfter = textOri.substring(indexEnd + 1);
            String strHighLight = textOri.substring(indexStart, indexEnd + 1);
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(textBefore).setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanUtils.append(strHighLight).highlight().setFontSize(16, true).setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanUtils.append(textAfter).setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb = spanUtils.create();
        }
        return ssb;
    }

    /**
     * 显示对话框并记录开始时间
     */
    public void showExport(boolean is4k, boolean showSlowTip) {
        // The flags must be stored before super.show(), because the first show runs onCreate,
        // which reads showSlowTip.
        this.is4k = is4k;
        this.showSlowTip = showSlowTip;
        super.show();
        // Elapsed time in setProgress is measured from this moment.
        startTime = System.currentTimeMillis();
    }

    public void setCallback(ExportCallback callback) {
        this.callback = callback;
    }

    private boolean failed = false;

    public boolean isRetryEnabled() {
        // Reports the cancel button's enabled state, which setRetryEnabled toggles.
        return cancelButton.isEnabled();
    }

    private boolean dismissed = false;

    public boolean isDismissed() {
        return dismissed;
    }
    
    @Override
    public void cancel() {
        LogUtilsV2.e("cancel in");
        // onThirdAction is skipped after a failure. super.cancel() then fires the cancel listener,
        // which reports onFourthAction in either case.
        if (callback != null && !failed) {
            callback.onThirdAction();
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        LogUtilsV2.e("dismiss in");
        // The guard makes dismiss idempotent, so onFirstAction is sent at most once per instance.
        // The flag is never cleared.
        if (dismissed) {
            return;
        }
        if (callback != null) {
            callback.onFirstAction();
        }
        super.dismiss();
        dismissed = true;
    }

    @Override
    public void hide() {
        // Unlike dismiss, this reports onSecondAction on every call.
        if (callback != null) {
            callback.onSecondAction();
        }
        super.hide();
    }

    public void setRetryEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    public void setFailState(boolean isFail) {
        // Clearing the failure only asks the listener to retry. It does not restore the exporting
        // layout.
        if (!isFail) {
            failed = false;
            if (exportListener != null) {
                exportListener.onRetry();
            }
        } else {
            failed = true;
            exportingLayout.setVisibility(View.GONE);
            exportFailLayout.setVisibility(View.VISIBLE);
            // Without 4K, the retry layouts keep whatever visibility the layout file gives them.
            if (is4k) {
                retry4kLayout.setVisibility(View.VISIBLE);
                normalRetryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the cancel button is disabled. Otherwise it reports onFourthAction
        // unless failed, and dismiss then reports onFirstAction.
        if (!isRetryEnabled()) {
            return;
        }
        if (callback != null && !failed) {
            callback.onFourthAction();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editor_export_dialog_layout);
        // The window is stretched to full screen on both axes.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        progressBar = findViewById(R.id.xiaoying_ve_basic_tool_progressbar);

        cancelButton = findViewById(R.id.imgbtn_cancel);

        tutorialButton = findViewById(R.id.btn_view_newbie_tuial);

        progressText = findViewById(R.id.txtview_progressview);

        remainTimeText = findViewById(R.id.txtview_remain_timeview);
        // Shows a placeholder until setProgress computes a real remaining time.
        remainTimeText.setText(getContext().getString(R.string.xiaoying_str_com_export_time_consume_tip,"--:--"));

        retryTextView = findViewById(R.id.txtview_retry);
        slowTipText = findViewById(R.id.tv_tip_4k_slow);
        retryButton = findViewById(R.id.imgbtn_retry);

        exportingLayout = findViewById(R.id.layout_exporting_view);
        exportFailLayout = findViewById(R.id.layout_export_fail_view);

        retry4kLayout = findViewById(R.id.layout_4k_retry);
        normalRetryLayout = findViewById(R.id.layout_normal_retry);
        retry4kButton = findViewById(R.id.btn_4k_export_retry);
        normalRetryButton = findViewById(R.id.btn_normail_export_retry);


        tutorialButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        retryTextView.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        normalRetryButton.setOnClickListener(clickListener);
        retry4kButton.setOnClickListener(clickListener);
        if(showSlowTip){
            slowTipText.setVisibility(View.VISIBLE);
        }
        // loadAd runs after the view lookups, because the ad listener's updateButtons uses
        // slowTipText and tutorialButton.
        loadAd();

        showOppoSavePathTip();
    }

    public void setListener(ExportAnimationView.ExportListener listener) {
        this.exportListener = listener;
    }

    private int progressCount = 0;

    private int estimatedInterval = 0;

    public String remainTime = "0";

    public void setProgress(float progress) {

        long timeConsume = System.currentTimeMillis()-startTime;
        LogUtilsV2.i("setProgress="+progress+";timeconsume="+timeConsume);

        final float PRE_COUNT=3;
        // Counts every call, and the first-two-seconds curve is based on this count rather than on
        // the reported progress.
        progressCount++;
        float currentProgress;
        final int ESTIMATE_TIME = 2000;
        if(timeConsume<ESTIMATE_TIME){
            // The first three calls show 1, 2 and 3 percent.
            if(progressCount<=PRE_COUNT){
                //前面预加载3%
                currentProgress = progressCount;
            }else{
                //两秒内完成的加载
                if(estimatedInterval<=0)
                {
                    // estimatedInterval is computed once, from the average spacing of calls. For a
                    // fourth call at 400 ms, avgTime is 100 and the interval is 20, so the display
                    // shows 4*15/20=3.0 and then rises 0.75 per call. Math.max avoids dividing by
                    // zero. Because at least four calls fall inside 2000 ms, avgTime stays below
                    // 500 and the interval stays at least 4.
                    int avgTime = Math.max(1, (int)(timeConsume/progressCount));
                    estimatedInterval = (int)(ESTIMATE_TIME/avgTime);
                }
                currentProgress = progressCount*(15F/estimatedInterval);
            }

            if(currentProgress>15){
                currentProgress=15;//防止预加载的时候进度跑的太快
            }

        }else{
            //两秒后按剩余85%计算
            currentProgress = 15+85f*progress/100;
        }

        // Above 90, raw progress is shown directly. At 95 the display reads 95 rather than the
        // mapped 95.75, so the bar ends at the real value.
        if(progress > 90){
            currentProgress = progress;
        }

        progressBar.setProgress((int)currentProgress);
        progressText.setText(String.format(Locale.US, "%.1f%%", currentProgress));

        // The time text is refreshed only below 1 percent or after a gain of at least 5 points
        // since the last refresh. For example, after a refresh at 10, a call at 14 is skipped and
        // a call at 15 refreshes. this.progress holds the last refreshed raw value.
        if(progress<1 || progress-this.progress>=5){
            this.progress = progress;
            remainTime = ProgressEstimator.formatDuration(progress, timeConsume);
            if(progress<1){
                remainTime = "--:--";
            }
            remainTimeText.setText(getContext().getString(R.string.xiaoying_str_com_export_time_consume_tip,remainTime));
        }
    }
}
