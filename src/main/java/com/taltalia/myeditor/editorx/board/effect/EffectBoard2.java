/*
 * Runs the editor's effect tool row, a strip of subtitle, speech, sticker, fx, mosaic and collage
 * items that collapses behind a single add button. Click listeners forward taps to the onXClick
 * handlers. Most handlers check that enough timeline follows the cursor, open the matching
 * sub-board through BoardManager and then collapse the row through refreshExpanded, showSelectView
 * and animateSelectView. The speech item instead passes a privacy dialog, VIP and length gates and
 * a first-use dialog before it opens a SpeechBoard. onCreate must find the views before anything
 * animates them, and setProject must run before the handlers read the project.
 */
package com.taltalia.myeditor.editorx.board.effect;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.cloud.SpeechUtility;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.speech.SpeechBoard;
import com.taltalia.myeditor.editorx.board.effect.speech.SpeechDialog;
import com.taltalia.myeditor.editorx.board.effect.speech.TipCountStore;
import com.taltalia.myeditor.editorx.board.effect.speech.VipDialog;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.module.ad.prefs.AdPrefs;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.config.ConfigKey;
import com.taltalia.myeditor.module.iap.business.config.ConfigStore;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;
import com.taltalia.myeditor.stt.speech.SpeechSessionManager;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.galtafen.framework.timer.ClickBinder;

public class EffectBoard2 extends BaseBoard {


    /**
     * Opens sub-boards by BoardType; the animation listener checks it for null before asking which
     * board is current.
     */
    private BoardManager boardController;
    private VipController vipController;
    private TitleController titleController;
    /**
     * Receives the expanded state, or a toolbar button while the subtitle board is current,
     * whenever the row changes and on pause and resume.
     */
    private TimelineBoardView panelController;
    private EngineProject project;
    /**
     * Last value passed to showSelectView, starting true; read by isExpanded2 and inverted in
     * onResume.
     */
    private boolean expanded = true;

    public EffectBoard2(Context context,
                        BoardManager boardController,
                        TimelineBoardView panelController,
                        VipController vipController,
                        TitleController titleController
                        ) {
        super(context);
        this.boardController = boardController;
        this.vipController = vipController;
        this.titleController = titleController;
        this.panelController = panelController;
    }

    /**
     * True when there is no VipController, when the user is VIP, or when the second tip count is
     * still below 1.
     */
    private boolean canUseFeature() {
        return vipController == null || vipController.isVip() || TipCountStore.getSecondTipCount() < 1;
    }

    /**
     * Marks the mosaic item with the MOSAIC product's VIP badge; onCreate calls it after the views
     * are found.
     */
    private void applyMosaicVip() {
        mosaicView.setVipShow(IapProductType.MOSAIC);
    }

    /**
     * Choosing to become VIP records the speech feature in ConfigStore and IapStatistics, then
     * opens the platinum VIP page with request code 1111, the same value held in requestCode.
     */
    private void showSpeechVipDialog() {
        VipDialog vipDialog = new VipDialog(((FragmentActivity) contentView.getContext()));
        vipDialog.setClickListener(new VipDialog.VipListener() {
            @Override
            public void onBecomeVip() {
                ConfigStore.record("语音识别", ConfigKey.SPEECH);
                IapStatistics.recordFeature("语音识别");
                IapManager3.getInstance().launchVipPage(contentView.getContext(), "platinum", null, "speech", 1111);
            }
        });
        vipDialog.show();
        EffectBehaviorLogger.recordVipPopDialog2();
        // The title view is hidden once the dialog is shown and is not restored in this method.
        titleController.getTitleView().setVisibility(View.GONE);
    }

    /**
     * Each listener casts the clicked object back to a View and calls the matching onXClick
     * handler; this must run after onCreate has found the views.
     */
    private void bindClickListeners() {
        ClickBinder.bind(new AddClickListener(this), addButton);
        ClickBinder.bind(new SubtitleClickListener(this), subtitleView);
        ClickBinder.bind(new SpeechClickListener(this), speechView);
        ClickBinder.bind(new StickerClickListener(this), stickerView);
        ClickBinder.bind(new FxClickListener(this), fxView);
        ClickBinder.bind(new MosaicClickListener(this), mosaicView);
        ClickBinder.bind(new CollageClickListener(this), collageView);
    }

    /**
     * Runs the speech gates in order and stops at the first that fails: recognition already
     * running, VIP entitlement, video length for non-VIP users, and a first-use dialog. A
     * SpeechBoard dialog opens directly only when all of them pass.
     */
    private void startSpeechToText() {
        String message;
        if (titleController.getTitleView().isRecognizing()) {
            message = contentView.getContext().getString(R.string.xiaoying_str_speech_to_text_speeching);
            ToastUtils.shortShow(contentView.getContext(), message);
            return;
        }

        // Logged only after the recognition check, so a tap made while recognition is running is
        // not counted.
        EffectBehaviorLogger.recordEffectTab2("语音转字幕");

        // Blocked only when canUseFeature is false and VipFuncCache lists the speech product as
        // neither type three nor type two; any one of the three lets the flow go on.
        if (!canUseFeature() &&
                !VipFuncCache.isTypeThree(IapProductType.SPEECH_TO_TEXT.getId()) &&
                !VipFuncCache.isTypeTwo(IapProductType.SPEECH_TO_TEXT.getId())) {
            showSpeechVipDialog();
            return;
        }

        // 60 * 5 * 1000 is 300,000, which is five minutes when durations are in milliseconds. A
        // non-VIP user with a duration of 300,001 is refused, while exactly 300,000 passes.
        if (!vipController.isVip() && project.getEffectModel().getDuration() > 60 * 5 * 1000) {
            message = "视频时长超过5分钟，建议修剪时长";
            ToastUtils.shortShow(getContentView().getContext(), message);
            return;
        }


        // While the first tip count is below 1, the introductory dialog is shown instead of the
        // board; both of its callbacks call incrementFirstTip.
        if (TipCountStore.getFirstTipCount() < 1) {
            new SpeechDialog(contentView.getContext(), new SpeechDialog.Listener() {
                @Override
                public void onTry() {
                    // Try opens the same SpeechBoard that the direct path at the end of the method
                    // opens.
                    SpeechBoard speechBoard = new SpeechBoard(contentView.getContext(), project, titleController);
                    speechBoard.createDialog().showAsync();
                    EffectBehaviorLogger.recordSpeechDialog2("立即体验");
                    TipCountStore.incrementFirstTip();
                }

                @Override
                public void onClose() {
                    EffectBehaviorLogger.recordSpeechDialog2("关闭弹窗");
                    TipCountStore.incrementFirstTip();
                }
            }).createDialog().showAsync();
            // The flag is written as soon as the dialog is requested, before the user answers it.
            AdPrefs.getInstance().setBoolean("SPEECH_FIRST_TIP_KEY", true);
            return;
        }

        SpeechBoard speechBoard = new SpeechBoard(contentView.getContext(), project, titleController);
        speechBoard.createDialog().showAsync();
    }


    /**
     * Shared by the collage, mosaic, fx, sticker and subtitle handlers. Each one refuses when too
     * little timeline follows the cursor, opens its sub-board, collapses the row to the add button
     * and then logs the tab. The clicked view is not used.
     */
    final void onCollageClick(View target) {
        int position = project.getStatus().getCursorInfo().getPosition();
        boolean shouldContinue = checkDuration(position);
        if (!shouldContinue) {
            return;
        }
        boardController.showBoard(BoardType.EFFECT_COLLAGE, null);
        refreshExpanded(false);
        EffectBehaviorLogger.recordEffectTab2("画中画");

    }


    /**
     * Same flow as onCollageClick, opening the mosaic board.
     */
    final void onMosaicClick(View target) {
        int position = project.getStatus().getCursorInfo().getPosition();
        boolean shouldContinue = checkDuration(position);
        if (!shouldContinue) {
            return;
        }
        boardController.showBoard(BoardType.EFFECT_MOSAIC, null);
        refreshExpanded(false);
        EffectBehaviorLogger.recordEffectTab2("马赛克");
    }

    /**
     * Same flow as onCollageClick, opening the fx board.
     */
    final void onFxClick(View target) {
        int position = project.getStatus().getCursorInfo().getPosition();
        boolean shouldContinue = checkDuration(position);
        if (!shouldContinue) {
            return;
        }

        boardController.showBoard(BoardType.EFFECT_FX, null);
        refreshExpanded(false);
        EffectBehaviorLogger.recordEffectTab2("特效");
    }

    /**
     * Same flow as onCollageClick, opening the sticker board.
     */
    final void onStickerClick(View target) {
        int position = project.getStatus().getCursorInfo().getPosition();
        boolean shouldContinue = checkDuration(position);
        if (!shouldContinue)
            return;
        boardController.showBoard(BoardType.EFFECT_STICKER, null);
        refreshExpanded(false);
        EffectBehaviorLogger.recordEffectTab2("贴纸");
    }

    /**
     * Only agreeing goes on to startSpeechToText; onDisagree leaves everything unchanged.
     */
    final void onSpeechClick(View target) {
        DomesticAPIProxy.showPrivacyDialog(contentView.getContext(),
                9, new IPrivacyListener() {
                    @Override
                    public void onAgree() {
                        // The speech SDK utility and the title view's SpeechSessionManager are
                        // created only when privacy is not yet recorded as agreed; otherwise the
                        // flow goes straight to startSpeechToText.
                        if (!DomesticAPIProxy.isAgreePrivacy()) {
                            Log.d("speech", "createUtility");
                            try {
                                SpeechUtility.createUtility(contentView.getContext(), "appid=YOUR_IFLYTEK_APPID");
                                titleController.getTitleView().setSpeechUtils(new SpeechSessionManager(EngineContext.getEngine(), contentView.getContext()));
                            } catch (Exception e) {
                                // A failure here is only printed, and startSpeechToText still runs
                                // afterwards.
                                e.printStackTrace();
                            }
                        }
                        startSpeechToText();
                    }

                    @Override
                    public void onDisagree() {

                    }
                });
    }


    /**
     * Same flow as onCollageClick, opening the subtitle board; while that board is current, the
     * animation end also changes the panel's toolbar button.
     */
    final void onSubtitleClick(View target) {
        int position = project.getStatus().getCursorInfo().getPosition();
        boolean shouldContinue = checkDuration(position);
        if (!shouldContinue) {
            return;
        }

        boardController.showBoard(BoardType.EFFECT_SUBTITLE, null);
        refreshExpanded(false);
        EffectBehaviorLogger.recordEffectTab2("文字");

    }

    /**
     * Always expands, because refreshExpanded only ever forces the flag to true.
     */
    final void onAddClick(View target) {
        refreshExpanded(true);
    }

    /**
     * When show is true the row collapses to the add button; when it is false the tool row
     * appears. All animators run in one AnimatorSet, and their start delays stagger the items. On
     * collapse the collage item fades at 0 ms, mosaic at 50, fx at 100, sticker at 150, and
     * subtitle and speech at 200. On expand the order is reversed, with fx still at 100. The alpha
     * animators keep ValueAnimator's default 300 ms duration.
     */
    private void animateSelectView(boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The add button turns from 90° to 0° while it appears and back to 90° while it goes. With
        // a 100 ms delay and 500 ms duration it is the longest animator, so the set ends at about
        // 600 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(addButton, "rotation", show ? 90f : 0, show ? 0 : 90f);
        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(100);

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(addButton, "alpha", show ? 0 : 1f, show ? 1f : 0);
        objectAnimator1.setDuration(300);


        // On collapse the effect layout background fades from opaque black to fully transparent;
        // on expand it goes back to opaque black. ofArgb interpolates each ARGB channel
        // separately.
        ValueAnimator colorAnim = show ? ObjectAnimator.ofArgb(0xFF000000, 0x00000000) : ObjectAnimator.ofArgb(0x00000000, 0xFF000000);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofArgb produces Integer values, and this cast unboxes them to the color int.
                int value = (int) animation.getAnimatedValue();
                effectLayout.setBackgroundColor(value);
            }
        });
        colorAnim.setDuration(300);

        ObjectAnimator subtitleAlpha;
        if (show) {
            subtitleAlpha = ObjectAnimator.ofFloat(subtitleView, "alpha", 1.0f, 0.0f);
            subtitleAlpha.setStartDelay(200);
        } else {
            subtitleAlpha = ObjectAnimator.ofFloat(subtitleView, "alpha", 0, 1.0f);
            subtitleAlpha.setStartDelay(0);
        }

        ObjectAnimator subtitleTX;
        if (show) {
            // Items slide left by dip2px(context, 20) while they fade out, and slide from that
            // offset back to 0 while they fade in.
            subtitleTX = ObjectAnimator.ofFloat(subtitleView, "translationX", 0, -TextSeekBar.dip2px(contentView.getContext(), 20));
        } else {
            subtitleTX = ObjectAnimator.ofFloat(subtitleView, "translationX", -TextSeekBar.dip2px(contentView.getContext(), 20), 0);
        }
        subtitleTX.setDuration(200);


        ObjectAnimator speechViewAlpha;
        if (show) {
            speechViewAlpha = ObjectAnimator.ofFloat(speechView, "alpha", 1.0f, 0.0f);
            speechViewAlpha.setStartDelay(200);
        } else {
            speechViewAlpha = ObjectAnimator.ofFloat(speechView, "alpha", 0, 1.0f);
            speechViewAlpha.setStartDelay(0);
        }

        ObjectAnimator speechViewTX;
        if (show) {
            speechViewTX = ObjectAnimator.ofFloat(speechView, "translationX", 0, -TextSeekBar.dip2px(contentView.getContext(), 20));
        } else {
            speechViewTX = ObjectAnimator.ofFloat(speechView, "translationX", -TextSeekBar.dip2px(contentView.getContext(), 20), 0);
        }
        speechViewTX.setDuration(200);

        ObjectAnimator stickerAlpha;
        if (show) {
            stickerAlpha = ObjectAnimator.ofFloat(stickerView, "alpha", 1.0f, 0.0f);
            stickerAlpha.setStartDelay(150);
        } else {
            stickerAlpha = ObjectAnimator.ofFloat(stickerView, "alpha", 0.0f, 1.0f);
            stickerAlpha.setStartDelay(50);
        }

        ObjectAnimator stickerTX;
        if (show) {
            stickerTX = ObjectAnimator.ofFloat(stickerView, "translationX", 0, -TextSeekBar.dip2px(contentView.getContext(), 20));
        } else {
            stickerTX = ObjectAnimator.ofFloat(stickerView, "translationX", -TextSeekBar.dip2px(contentView.getContext(), 20), 0);
        }
        stickerTX.setDuration(200);


        ObjectAnimator fxAlpha;
        if (show) {
            fxAlpha = ObjectAnimator.ofFloat(fxView, "alpha", 1.0f, 0.0f);
            fxAlpha.setStartDelay(100);
        } else {
            fxAlpha = ObjectAnimator.ofFloat(fxView, "alpha", 0.0f, 1.0f);
            fxAlpha.setStartDelay(100);
        }

        ObjectAnimator fxTX;
        if (show) {
            fxTX = ObjectAnimator.ofFloat(fxView, "translationX", 0, -TextSeekBar.dip2px(contentView.getContext(), 20));
        } else {
            fxTX = ObjectAnimator.ofFloat(fxView, "translationX", -TextSeekBar.dip2px(contentView.getContext(), 20), 0);
        }
        fxTX.setDuration(200);


        ObjectAnimator mosaicAlpha;
        if (show) {
            mosaicAlpha = ObjectAnimator.ofFloat(mosaicView, "alpha", 1.0f, 0.0f);
            mosaicAlpha.setStartDelay(50);
        } else {
            mosaicAlpha = ObjectAnimator.ofFloat(mosaicView, "alpha", 0.0f, 1.0f);
            mosaicAlpha.setStartDelay(150);
        }

        ObjectAnimator mosaicTX;
        if (show) {
            mosaicTX = ObjectAnimator.ofFloat(mosaicView, "translationX", 0, -TextSeekBar.dip2px(contentView.getContext(), 20));
        } else {
            mosaicTX = ObjectAnimator.ofFloat(mosaicView, "translationX", -TextSeekBar.dip2px(contentView.getContext(), 20), 0);
        }
        mosaicTX.setDuration(200);


        ObjectAnimator collageAlpha;
        if (show) {
            collageAlpha = ObjectAnimator.ofFloat(collageView, "alpha", 1.0f, 0.0f);
            collageAlpha.setStartDelay(0);
        } else {
            collageAlpha = ObjectAnimator.ofFloat(collageView, "alpha", 0.0f, 1.0f);
            collageAlpha.setStartDelay(200);
        }

        ObjectAnimator collageTX;
        if (show) {
            collageTX = ObjectAnimator.ofFloat(collageView, "translationX", 0, -TextSeekBar.dip2px(contentView.getContext(), 20));
        } else {
            collageTX = ObjectAnimator.ofFloat(collageView, "translationX", -TextSeekBar.dip2px(contentView.getContext(), 20), 0);
        }
        collageTX.setDuration(200);


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final visibilities are set only here. A collapse ends with the add button
                // shown and the scroll row gone, an expand with the reverse, and showSelectView
                // later tests exactly this state.
                addButton.setVisibility(show ? View.VISIBLE : View.GONE);
                toolScroll.setVisibility(!show ? View.VISIBLE : View.GONE);
                // While the subtitle board is current, the panel gets toolbar button L150 after a
                // collapse or L122 after an expand, in place of an expanded-state change.
                if (boardController != null && boardController.getCurrentBoard() == BoardType.EFFECT_SUBTITLE) {
                    panelController.setToolbarButton(show ? ToolbarListener.ToolbarButton.L150 : ToolbarListener.ToolbarButton.L122);
                } else {
                    panelController.setExpandedState(show);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel applies the same final state as end, so an interrupted animation still
                // leaves the views in the target state.
                addButton.setVisibility(show ? View.VISIBLE : View.GONE);
                toolScroll.setVisibility(!show ? View.VISIBLE : View.GONE);
                if (boardController != null && boardController.getCurrentBoard() == BoardType.EFFECT_SUBTITLE) {
                    panelController.setToolbarButton(show ? ToolbarListener.ToolbarButton.L150 : ToolbarListener.ToolbarButton.L122);
                } else {
                    panelController.setExpandedState(show);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(subtitleTX).with(speechViewTX).with(stickerTX).with(fxTX).with(mosaicTX).with(collageTX).with(subtitleAlpha).with(speechViewAlpha).with(stickerAlpha).with(fxAlpha).with(mosaicAlpha).with(collageAlpha).with(objectAnimator).with(objectAnimator1).with(colorAnim);
        animatorSet.start();
    }

    /**
     * Returns false and shows a short toast when less than 100 units of duration remain after the
     * cursor. For example, a duration of 10,000 at position 9,950 leaves 50 and is refused, while
     * position 9,900 leaves exactly 100 and passes. With no project set it always allows.
     */
    protected boolean checkDuration(int position) {
        if (project == null) {
            return true;
        } else {
            int totalDuration = project.getEffectModel().getDuration();
            if (totalDuration - position < 100) {
                // The literal 0 is Toast.LENGTH_SHORT.
                Toast.makeText(contentView.getContext(),
                        contentView.getContext().getString(R.string.xiaoying_str_ve_msg_duration_not_long_enough),
                        0)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * Same value as the request code passed to launchVipPage in showSpeechVipDialog.
     */
    public final int requestCode = 1111;

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_effect_fragment_layout;
    }
    @Override
    protected void onCreate() {
        // The views must be found before bindClickListeners and applyMosaicVip run, since both use
        // them.
        effectLayout = contentView.findViewById(R.id.layout_effect);
        addButton = contentView.findViewById(R.id.sub_add_btn);
        subtitleView = contentView.findViewById(R.id.sitv_subtitle);
        stickerView = contentView.findViewById(R.id.sitv_sticker);
        fxView = contentView.findViewById(R.id.sitv_fx);
        mosaicView = contentView.findViewById(R.id.sitv_mosaic);
        collageView = contentView.findViewById(R.id.sitv_collage);
        rootLayout = contentView.findViewById(R.id.rl_root);
        addImage = contentView.findViewById(R.id.iv_add);
        speechView = contentView.findViewById(R.id.sitv_speech);
        toolScroll = contentView.findViewById(R.id.layoutScroll);

        bindClickListeners();
        applyMosaicVip();
        // The speech item is hidden when AppConfig disables speech; otherwise it is shown with the
        // SPEECH_TO_TEXT VIP badge.
        if (!AppConfig.getInstance().isSpeechEnabled()) {
            speechView.setVisibility(View.GONE);
        } else {
            speechView.setVisibility(View.VISIBLE);
            speechView.setVipShow(IapProductType.SPEECH_TO_TEXT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports a collapsed panel, whatever the row currently shows.
        panelController.setExpandedState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reports the inverse of expanded: a row last expanded gives false, and a row
        // collapsed to the add button gives true, matching what the animation end reports.
        panelController.setExpandedState(!expanded);
    }

    public boolean isExpanded2() {
        return expanded;
    }

    /**
     * Must be set before any click handler or refreshExpanded runs, since they read the project.
     */
    public void setProject(EngineProject project) {
        this.project = project;
    }

    public void refreshExpanded(boolean flag) {
        // When EffectRangeUtils reports a single first effect, the row always expands, so tool
        // clicks keep it open instead of collapsing it.
        flag = EffectRangeUtils.isSingleFirstEffect(project) ? true : flag;
        showSelectView(flag);
    }

    /**
     * When expand is true, the tool row expands (animateSelectView(false)). When expand is false, it
     * collapses to the add button (animateSelectView(true)). The add button's visibility serves as
     * the test for whether the target state is already reached.
     */
    public void showSelectView(boolean expand) {
        Log.d("EffectBoard", "showSelectViewWithAni() called with: state = [" + expand + "]");
        // expanded is updated even when one of the early returns below skips the animation.
        this.expanded = expand;
        if (expand) {    //展开
            // An add button that is already gone means the row is already expanded, so no
            // animation starts.
            if (addButton.getVisibility() == View.GONE) {
                return;
            } else {
                // The scroll row is made visible before animating so its items can fade in; the
                // panel is reported collapsed now and updated again when the animation ends.
                toolScroll.setVisibility(View.VISIBLE);
                panelController.setExpandedState(false);
                animateSelectView(false);
            }
        } else {    //选择栏
            if (addButton.getVisibility() == View.VISIBLE) {
                return;
            } else {
                // Both controls stay visible during the cross-fade, and the end listener then
                // hides the scroll row.
                addButton.setVisibility(View.VISIBLE);
                toolScroll.setVisibility(View.VISIBLE);
                panelController.setExpandedState(false);
                animateSelectView(true);
            }
        }
    }


    /**
     * View references found in onCreate; they stay null until then.
     */
    private LinearLayout effectLayout;
    private AppCompatImageView addButton;
    private SimpleIconTextView subtitleView;
    private SimpleIconTextView stickerView;
    private SimpleIconTextView fxView;
    private SimpleIconTextView mosaicView;
    private SimpleIconTextView collageView;
    private ImageView addImage;
    private RelativeLayout rootLayout;


    private SimpleIconTextView speechView;
    private HorizontalScrollView toolScroll;


}
