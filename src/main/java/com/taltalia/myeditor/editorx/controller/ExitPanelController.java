/*
 * Drives an exit popup built from a supplied root view. The constructor looks up the just-exit,
 * save-draft, button-root and confirm views and wires each, plus the root itself, to a small
 * forwarding listener that calls back into this class. Tapping just-exit slides it aside and fades
 * in the confirm view, and tapping it again reverses that. A background tap folds the confirm view
 * if it is shown and otherwise fades the whole panel out. The expanded and animating flags are
 * shared by these animation paths, and save-draft and confirm taps are passed to an
 * ExitPanelListener set through setListener.
 */
package com.taltalia.myeditor.editorx.controller;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.util2.ClickUtils;

/**
 * 退出面板控制器
 */
public class ExitPanelController {

    private final View rootView;
    private final View justExitView;
    private final View saveExitView;
    private final View buttonRoot;
    private final View realExitView;
    /**
     * Slide distance for the fold-away, 15 dp in pixels. Together with xOffset it moves buttonRoot
     * up and toward the start edge while the panel fades.
     */
    private final int yOffset;
    private int xOffset;
    /**
     * True while the confirm view is shown. It is set at the start of showExitOptions and
     * hideExitOptions, so a tap during an animation reverses it straight away.
     */
    private boolean expanded = false;
    /**
     * True when no fold-away fade is running. collapseExit clears it until its fade ends, and
     * toggleExpanded ignores background taps in the meantime.
     */
    private boolean animating = true;

    private ExitPanelListener listener;

    public ExitPanelController(View rootView) {
        this.rootView = rootView;
        yOffset = (int) DisplayUtils.dpToPixel(rootView.getContext(), 15);
        xOffset = yOffset;
        // RTL 下 X 平移取反
        if (ClickUtils.isRtl()) {
            xOffset = -xOffset;
        }

        // rootView must contain all four ids below, because each view that is found gets a click
        // listener right away.
        justExitView = rootView.findViewById(R.id.ll_just_exit);
        saveExitView = rootView.findViewById(R.id.ll_save_exit);
        buttonRoot = rootView.findViewById(R.id.rl_button_root);
        realExitView = rootView.findViewById(R.id.fl_real_exit);

        // 点击"仅退出"
        justExitView.setOnClickListener(new ExitClickListener(this));
        // 点击"保存草稿退出"
        saveExitView.setOnClickListener(new SaveDraftClickListener(this));
        // 点击"确认退出"
        realExitView.setOnClickListener(new CancelClickListener(this));
        // 点击空白区域
        rootView.setOnClickListener(new BankAreaClickListener(this));
    }

    /**
     * 切换展开/收起状态
     */
    private void toggleExpanded() {
        // While expanded, a background tap only folds the confirm option; otherwise it fades the
        // whole panel out.
        if (animating) {
            if (expanded) {
                hideExitOptions();
            } else {
                collapseExit();
            }
        }
    }

    /**
     * 收起退出面板（点击空白区域时调用）
     */
    private void collapseExit() {
        animating = false;
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only once the fade ends. Setting animating back to true lets
                // background taps be handled again.
                rootView.clearAnimation();
                rootView.setVisibility(View.GONE);
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Moves buttonRoot by the negated offsets. With both offsets at 30 px, it ends 30 px left
        // and 30 px up in LTR, and 30 px right and 30 px up in RTL, where xOffset was already
        // negated.
        TranslateAnimation translate = new TranslateAnimation(0.0f, -xOffset, 0.0f, -yOffset);
        translate.setDuration(300);

        // Clearing both views first makes the new fade and slide replace any animation still
        // running on them rather than follow it.
        rootView.clearAnimation();
        buttonRoot.clearAnimation();
        rootView.startAnimation(fadeOut);
        buttonRoot.startAnimation(translate);
    }

    /**
     * 展开退出选项（点击退出按钮时调用）
     */
    private void showExitOptions() {
        expanded = true;
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        // fillAfter keeps the confirm view opaque after the fade, and below it keeps justExitView
        // at its slid position.
        fadeIn.setFillAfter(true);
        realExitView.setVisibility(View.VISIBLE);

        // -64 dp moves justExitView toward the left in LTR; RTL flips the sign so it moves right.
        int targetTranslate = (int) DisplayUtils.dpToPixel(rootView.getContext(), -64);
        // RTL 下 X 平移取反
        if (ClickUtils.isRtl()) {
            targetTranslate = -targetTranslate;
        }
        TranslateAnimation slideRight = new TranslateAnimation(0.0f, targetTranslate, 0.0f, 0.0f);
        slideRight.setDuration(200);
        slideRight.setFillAfter(true);

        realExitView.startAnimation(fadeIn);
        justExitView.startAnimation(slideRight);
    }

    /**
     * 收起退出选项
     */
    private void hideExitOptions() {
        // expanded is cleared before the animation starts, so a tap during it takes the show path.
        expanded = false;
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The confirm view becomes GONE only after its fade has played. Clearing the
                // animation first drops the fillAfter hold.
                realExitView.clearAnimation();
                realExitView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 滑动还原
        int targetTranslate = (int) DisplayUtils.dpToPixel(rootView.getContext(), -64);
        // RTL 下 X 平移取反
        if (ClickUtils.isRtl()) {
            targetTranslate = -targetTranslate;
        }
        // Starts from the offset that showExitOptions slid to and returns to 0, so the two methods
        // mirror each other.
        TranslateAnimation slideLeft = new TranslateAnimation(targetTranslate, 0.0f, 0.0f, 0.0f);
        slideLeft.setDuration(200);
        slideLeft.setFillAfter(true);

        realExitView.startAnimation(fadeOut);
        justExitView.startAnimation(slideLeft);
    }

    /**
     * 退出按钮点击 - 展开/收起选项
     */
    final void onExitClick(View v) {
        // Unlike background taps, this path does not check the animating flag.
        EditorBehaviorLogger.logPreviewExitPopClick("exit");
        if (expanded) {
            hideExitOptions();
        } else {
            showExitOptions();
        }
    }

    /**
     * 保存草稿退出按钮点击
     */
    final void onSaveDraftClick(View v) {
        EditorBehaviorLogger.logPreviewExitPopClick("save_draft");
        // With no listener set, the tap is only logged.
        if (listener != null) {
            listener.onSaveDraftRequested();
        }
    }

    /**
     * 确认退出按钮点击
     */
    final void onCancelClick(View v) {
        // No log entry is written for this tap; the callback is the same one that cancelExit
        // fires.
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * 点击空白区域
     */
    final void onBankAreaClick(View v) {
        EditorBehaviorLogger.logPreviewExitPopClick("click_bankarea");
        toggleExpanded();
    }

    /**
     * Each tap reads the current value, so the listener can be replaced or set to null at any
     * time.
     */
    public void setListener(ExitPanelListener listener) {
        this.listener = listener;
    }

    /**
     * 从外部触发退出回调
     */
    public void cancelExit() {
        // Gives outside callers the same onCancelled callback as the confirm view, with no
        // animation or log.
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * 退出面板监听器接口
     */
    public interface ExitPanelListener {
        /** 请求保存草稿 */
        void onSaveDraftRequested();

        /** 退出回调 */
        void onCancelled();
    }
}
