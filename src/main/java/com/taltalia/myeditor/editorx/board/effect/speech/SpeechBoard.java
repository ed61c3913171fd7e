/*
 * Shows a bottom dialog where the user picks the speech-to-text source (video or records), sets an
 * on/off clear option, and starts recognition through the title controller's speech listener. The
 * constructor hides the title bar, and the hide listener from setupListeners shows it again.
 * initView binds the views and wires the small listener classes back to the package-private
 * handlers here. It also installs a drag handle that resizes the board and, on release, either
 * snaps it open to maxHeight or animates it to zero, which dismisses the dialog.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.UtilsDensity;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

public class SpeechBoard extends BaseDialog {

    private TitleController titleController;
    private LinearLayout boardLayout;
    private View rootView;
    private CustomHandleView handleView;
    private View handleBar;
    private AppCompatTextView selectVideoText;
    private View selectVideoIcon;
    private AppCompatTextView selectRecordText;
    private View selectRecordIcon;
    private AppCompatTextView recordEmptyText;
    private AppCompatTextView startText;
    private AppCompatImageView clearIcon;
    private AppCompatTextView clearText;
    /**
     * Source passed to startSpeechToText; switchTab forces it to true when the project has no
     * records.
     */
    private boolean useVideo = true;
    /**
     * Flipped by toggleClearText and passed as the third argument when recognition starts.
     */
    private boolean clearOn = false;
    private boolean hasRecords;
    /**
     * Captured in initView and changed in place by both the drag handler and the height animator,
     * each of which reapplies it to boardLayout.
     */
    private RelativeLayout.LayoutParams boardParams;
    /**
     * Finger Y at ACTION_DOWN in dragView coordinates; each move measures its offset from this
     * point rather than from the previous move.
     */
    private float touchDownY = 0f;
    private float dragDeltaY = 0f;
    /**
     * Fully open height in pixels, converted from 360dp in initView; half of it is the snap
     * threshold on release.
     */
    private int maxHeight = 0;
    private boolean expanded = false;

    public SpeechBoard(Context context, EngineProject engineProject, TitleController titleController) {
        super(context);
        setRate(1.0F);
        this.titleController = titleController;
        // Records exist when getEffectList(11) on the audio model is non-empty; this decides
        // whether the record tab can be chosen and whether the empty hint shows.
        hasRecords = engineProject.getAudioModel().getEffectList(11).size() > 0;
        if (titleController != null) {
            titleController.setVisible(false);
        }
    }

    /**
     * Animates the board height from startVal to endVal over 200 ms, writing each frame into
     * boardParams; reaching 0 dismisses the dialog, so a collapse animation is also a close path.
     */
    private void animateHeight(int startVal, int endVal) {
        ValueAnimator animator = ValueAnimator.ofInt(startVal, endVal);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                boardParams.height = value;
                boardLayout.setLayoutParams(boardParams);
                if (value == 0) {
                    dismissDialog();
                }
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    void toggleClearText(View view) {
        // Each click flips the option, then the icon and text colour are switched to the on or off
        // look.
        clearOn = !clearOn;
        if (clearOn) {
            clearIcon.setImageResource(R.drawable.editorx_speech_icon_clear_on);
            clearText.setTextColor(0xfff44336);
        } else {
            clearIcon.setImageResource(R.drawable.editorx_speech_icon_clear_off);
            clearText.setTextColor(0xff9c9ea3);
        }
    }

    void onSelectRecordClick(View view) {
        // 切换选择
        switchTab(false);
    }

    void onSelectVideoClick(View view) {
        // 切换选择
        switchTab(true);
    }

    void onCloseClick(View view) {
        dismissDialog();
    }

    /**
     * Finishes a drag: true animates from the current height up to maxHeight, false animates down
     * to 0, which dismisses the dialog through animateHeight.
     */
    private void snapHeight(boolean doExpand) {
        if (doExpand) {
            animateHeight(boardParams.height, maxHeight);
        } else {
            animateHeight(boardParams.height, 0);
        }
    }

    private void switchTab(boolean video) {
        // Without records the video tab is forced, so switchTab(false) still selects video when
        // hasRecords is false.
        useVideo = hasRecords ? video : true;
        // Highlights the chosen tab's text and shows only that tab's indicator icon.
        if (useVideo) {
            selectVideoText.setTextColor(0xfff44336);
            selectRecordText.setTextColor(0xffe6e9f0);
            selectVideoIcon.setVisibility(View.VISIBLE);
            selectRecordIcon.setVisibility(View.GONE);
        } else {
            selectRecordText.setTextColor(0xfff44336);
            selectVideoText.setTextColor(0xffe6e9f0);
            selectVideoIcon.setVisibility(View.GONE);
            selectRecordIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupListeners() {
        // Restores the title bar that the constructor hid whenever the dialog is hidden.
        setHideListener(new HideListener() {
            @Override
            public void hide() {
                if (titleController != null) {
                    titleController.setVisible(true);
                }
            }
        });
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void onViewClicked(View view) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.editorx_speech_board_layout_v2;
    }

    @Override
    protected void initView() {
        rootView = getRootView();
        boardLayout = rootView.findViewById(R.id.rl_board);
        handleView = rootView.findViewById(R.id.chv_view);
        handleBar = handleView.closeView;
        handleBar.setOnClickListener(new CloseClickListener2(this));
        selectVideoText = rootView.findViewById(R.id.tv_speech_select_video);
        selectRecordText = rootView.findViewById(R.id.tv_speech_select_record);
        selectVideoIcon = rootView.findViewById(R.id.iv_speech_select_video);
        selectRecordIcon = rootView.findViewById(R.id.iv_speech_select_record);
        recordEmptyText = rootView.findViewById(R.id.tv_speech_select_record_empty);
        startText = rootView.findViewById(R.id.tv_speech_start);
        clearIcon = rootView.findViewById(R.id.ivDelete);
        clearText = rootView.findViewById(R.id.tv_clean_text);

        // The empty hint shows only when the project has no records.
        recordEmptyText.setVisibility(hasRecords ? View.GONE : View.VISIBLE);
        selectVideoText.setOnClickListener(new SelectVideoClickListener(this));
        selectRecordText.setOnClickListener(new SelectRecordClickListener(this));
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts recognition with the chosen source, a fixed "zh_cn" language code and the
                // clear option, then closes the board.
                titleController.getSpeechListener().startSpeechToText(useVideo, "zh_cn", clearOn);
                dismissDialog();
            }
        });
        clearIcon.setOnClickListener(new ClearTextClickListener(this));

        maxHeight = UtilsDensity.dip2px(mContext, 360.0F);
        boardParams = (RelativeLayout.LayoutParams) boardLayout.getLayoutParams();
        handleView.dragView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // 记录Y坐标
                        touchDownY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Offset from the down point: dragging downward gives a positive delta and
                        // shrinks the board by that many pixels.
                        float deltaY = event.getY();
                        dragDeltaY = deltaY - touchDownY;
                        // Moves within 3dp of the down point are ignored, so a tap on the handle
                        // does not resize the board.
                        if (Math.abs(dragDeltaY) > UtilsDensity.dip2px(mContext, 3.0F)) {
                            // Growth is capped at maxHeight; for example, height 1000 with a delta
                            // of -200 against a maximum of 1080 gives 1080, not 1200.
                            if(boardParams.height - (int)dragDeltaY < maxHeight){
                                boardParams.height = boardParams.height - (int)dragDeltaY;
                            } else {
                                boardParams.height = maxHeight;
                            }
                            boardLayout.setLayoutParams(boardParams);
                        }
                        expanded = boardParams.height > maxHeight / 2;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Release snaps by the halfway rule: with maxHeight 1080, a height of 600
                        // opens to 1080, while 400 animates to 0 and dismisses.
                        expanded = boardParams.height > maxHeight / 2;
                        snapHeight(expanded);
                        break;
                    }
                }
                // Consuming every event keeps the later MOVE and UP events of the gesture coming
                // to this listener.
                return true;
            }

        });

        if(dialog != null && dialog.getWindow() != null){
            // A zero dim amount leaves the content behind the board undimmed.
            dialog.getWindow().setDimAmount(0f);
        }
        // Applies the initial video tab styling, since the tab views start without it.
        switchTab(true);
    }
}
