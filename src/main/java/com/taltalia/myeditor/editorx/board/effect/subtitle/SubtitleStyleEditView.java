/*
 * Provides the subtitle style editing panel: a text field plus tabs for keyboard, color, font,
 * animation and size/alignment/shadow, each of which edits the current subtitle's
 * ScaleRotateViewState and pushes it to the SubtitleBoard2 controller. Callers must set the
 * project with setQeWorkspace and attach a CollageView with bind before any edit callback or
 * refresh runs, since both project and effectController are read without further checks.
 * Slider-style edits follow a start/drag/end protocol: start snapshots the state into savedState,
 * drags apply with no previous bubble, and end applies with the snapshot. A global-layout listener
 * measures the soft keyboard and shifts moveView above it, and the panel closes by hiding the
 * EFFECT_STYLE_EDIT board through BoardManager.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.SubtitleFontModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.ScreenUtils;
import com.taltalia.myeditor.common.utils.softkeyboard.DifferenceCalculator;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.animation.AnimationView;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.color.SubtitleColorEditView;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.FontView;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.more.MoreView;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi.FakeLayerMode;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.module.ad.prefs.AdPrefs;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AnimOnToggleAction;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.galtafen.framework.timer.ClickBinder;

public class SubtitleStyleEditView extends RelativeLayout
{
    /**
     * Bubble text as it stood at the last refreshStyleState call; finish compares against it and
     * applyTextBubble stores it in the previous-bubble clone, so a whole typing session is
     * committed as one change from this text.
     */
    private String lastText;

    /**
     * Created once by attachKeyboardListener and removed in onDestroy; the null check there keeps
     * repeated attach calls from registering a second listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;


    private SimpleIconView storeIcon;
    private SimpleIconView keyboardIcon;
    private SimpleIconView colorIcon;
    private SimpleIconView fontIcon;
    private SimpleIconView animationIcon;
    private SimpleIconView otherIcon;

    private EditText editText;

    private LinearLayout moveView;
    private RelativeLayout finishLayout;
    private ImageView deleteView;
    private ImageView finishView;
    private SubtitleColorEditView colorView;
    private FontView fontView;
    private AnimationView animationView;
    private MoreView moreView;
    /**
     * Set only in bind; the fake layer, key frame helper and controller are all reached through
     * it.
     */
    private CollageView effectEditor;
    /**
     * The editor's controller, cast in bind; every style callback reads the current
     * EffectDataModel from it and returns early while it or its state is null.
     */
    private SubtitleBoard2 effectController;
    private KeyFrameEditor keyFrameHelper;
    private TimelineBoardView boardController;
    /**
     * Snapshot cloned when a color or stroke slider starts; its first text bubble is passed as the
     * previous value when that slider ends.
     */
    private ScaleRotateViewState savedState;
    private BoardManager boardNavigator;
    private MiniProgressController panelController;

    private EditCallback editCallback;

    private EngineProject project;
    private View editView;
    /**
     * Last measured soft keyboard height in pixels, loaded from prefs in init and rewritten
     * whenever the layout listener sees a keyboard; 0 means no height has been measured yet.
     */
    private int keyboardHeight;
    private int screenHeight;
    /**
     * Together with keyboardGone, makes the margin change in the layout listener run once per show
     * or hide transition rather than on every layout pass.
     */
    private boolean keyboardShown;
    private boolean keyboardGone;
    /**
     * Bottom margin, 192dp converted to pixels in init, given to moveView while the keyboard is
     * hidden so the tab panels fit below it.
     */
    private int mHeight;
    private boolean keyboardTab = true;
    /**
     * Tab codes accepted by setChooseFirstTab.
     */
    public static int TAB_COLOR = 1;
    public static int TAB_KEYBOARD = 2;

    public SubtitleStyleEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SubtitleStyleEditView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Constructor used from code; the two XML constructors leave boardController, boardNavigator
     * and panelController null, so those instances must not reach paths that hide boards or toggle
     * the mini progress view.
     */
    public SubtitleStyleEditView(
            Context context, BoardManager boardNavigator, TimelineBoardView boardController,
            MiniProgressController panelController
    )
    {
        super(context);
        this.boardController = boardController;
        this.boardNavigator = boardNavigator;
        this.panelController = panelController;
        init(context);
    }

    /**
     * Called for every tab icon click: resetTabs first unselects all icons and hides all four
     * panels, then the clicked icon is selected and only its panel is shown. The store icon closes
     * the board and returns before logging; an unknown id also returns without logging, so only
     * the five real tabs record a tab name.
     */
    final void onIconSelected(SimpleIconView icon, View view)
    {
        String tabName;
        int id = view.getId();
        resetTabs();
        icon.setChoose(true);

        if (id == R.id.siv_store)
        {
            panelController.setMiniVisible(false);
            keyboardTab = false;
            hideKeyboard();
            boardNavigator.hideBoard(BoardType.EFFECT_STYLE_EDIT);
            return;
        }
        else if (id == R.id.siv_keyboard)
        {
            keyboardTab = true;
            // The keyboard tab shows no panel of its own; the soft keyboard fills the space and
            // the layout listener moves moveView.
            showKeyboard();
            tabName = "键盘";
        }
        else if (id == R.id.siv_color)
        {
            keyboardTab = false;
            hideKeyboard();
            colorView.setVisibility(View.VISIBLE);
            tabName = "颜色";
        }
        else if (id == R.id.siv_font)
        {
            keyboardTab = false;
            fontView.setVisibility(View.VISIBLE);
            hideKeyboard();
            tabName = "字体";
        }
        else if (id == R.id.siv_animation)
        {
            keyboardTab = false;
            hideKeyboard();
            animationView.setVisibility(View.VISIBLE);
            tabName = "动画";
        }
        else if (id == R.id.siv_other)
        {
            keyboardTab = false;
            hideKeyboard();
            moreView.setVisibility(View.VISIBLE);
            tabName = "字号";
        }
        else
        {
            return;
        }

        // 记录用户点击的样式
        EffectBehaviorLogger.recordSubtitleTab2(tabName);
    }

    /**
     * Reads the stored keyboard height before inflating so the keyboard tab can offset moveView
     * even before the keyboard has been measured in this session. Ends with the color tab selected
     * and its panel visible as the default state.
     */
    private void init(Context context)
    {
        keyboardHeight = AdPrefs.getInstance().getInt("keyboard_height", 0);
        logDebug();
        mHeight = TextSeekBar.dip2px(context, 192.0F);
        // Inflated with attachToRoot true, so root is this view and every findViewById below
        // searches the inflated layout.
        final View root = LayoutInflater.from(context)
                .inflate(R.layout.editorx_effect_subtitle_style_edit_view, this, true);

        storeIcon = root.findViewById(R.id.siv_store);
        keyboardIcon = root.findViewById(R.id.siv_keyboard);
        colorIcon = root.findViewById(R.id.siv_color);
        fontIcon = root.findViewById(R.id.siv_font);
        animationIcon = root.findViewById(R.id.siv_animation);
        otherIcon = root.findViewById(R.id.siv_other);

        editText = root.findViewById(R.id.subtitle_edittext);
        moveView = root.findViewById(R.id.move_view);
        finishLayout = root.findViewById(R.id.layout_choose_finish);
        deleteView = root.findViewById(R.id.text_delete);
        finishView = root.findViewById(R.id.iv_choose_finish);
        colorView = root.findViewById(R.id.color_view);
        fontView = root.findViewById(R.id.font_view);
        animationView = root.findViewById(R.id.animation_view);
        moreView = root.findViewById(R.id.more_view);
        editView = root.findViewById(R.id.view_edit);

        bindListeners();
        // A back key release in the text field closes the panel like the back button, hiding the
        // mini progress view and keyboard; consuming it stops the key from reaching other
        // handlers, while key down and other keys return false and pass through.
        editText.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    panelController.setMiniVisible(false);
                    hideKeyboard();
                    boardNavigator.hideBoard(BoardType.EFFECT_STYLE_EDIT);
                    return true;
                }

                return false;
            }
        });

        resetTabs();
        colorIcon.setChoose(true);
        colorView.setVisibility(View.VISIBLE);
        // Cached once; the keyboard listener uses a sixth of it as the threshold between keyboard
        // shown and hidden.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    private void logDebug()
    {
        Log.d("测试字幕", "SubtitleStyleEditView");
    }

    /**
     * Both focusable flags are set before requestFocus because requestFocus does nothing on a view
     * that cannot take focus; showSoftInput then opens the IME for the focused field.
     */
    private void showKeyboard()
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideKeyboard()
    {
        // Focus is cleared first so the field does not keep a cursor after the keyboard goes away.
        editText.clearFocus();
        KeyboardUtil.hideKeyboard(editText);
    }

    /**
     * Wires every click and panel callback once from init; the fake layer actions are wired
     * separately in bind, since the CollageView is not known yet here.
     */
    private void bindListeners()
    {
        setViewListener(storeIcon);
        setViewListener(keyboardIcon);
        setViewListener(colorIcon);
        setViewListener(fontIcon);
        setViewListener(animationIcon);
        setViewListener(otherIcon);
        // 键盘设置
        ClickBinder.bind(
                new ClickBinder.ClickCallback()
                {
                    @Override
                    public void onClick(Object o)
                    {
                        onEditViewClick((View) o);
                    }

                    // Pre-sets moveView's bottom margin to the stored keyboard height before the
                    // keyboard appears so the layout does not jump when the listener later
                    // measures it; the cursor is then put at the end of the text.
                    public void onEditViewClick(View v)
                    {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                        lp.setMargins(0,
                                TextSeekBar.dip2px(getContext(), 8.0F),
                                0, keyboardHeight
                        );
                        moveView.setLayoutParams(lp);
                        showKeyboard();
                        editText.setSelection(editText.getText().length());
                    }
                }, new View[] {editView});

        ClickBinder.bind(o -> onFinishClick((View) o), new View[] {finishLayout});


        ClickBinder.bind(o -> onClearClick((View) o), new View[] {deleteView});


        ClickBinder.bind(o -> onCallbackClick((View) o), new View[] {finishView});

        // Each color callback follows the same protocol: isStart only clones the state into
        // savedState, intermediate moves apply the change with a null previous bubble, and isEnd
        // applies it with the first bubble of savedState as the previous value. States with an
        // empty mStylePath are ignored after the start step.
        colorView.setCallback(
                new SubtitleColorEditView.ColorChangeListener()
                {
                    @Override
                    public void onTextColorChanged(int color, boolean isStart, boolean isEnd)
                    {
                        // Guards against a missing controller, model or state, for example when no
                        // subtitle is selected.
                        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
                        )
                            return;

                        ScaleRotateViewState scaleState = effectController.getCurEffectDataModel().getScaleRotateViewState();
                        if (isStart)
                        {
                            try
                            {
                                savedState = scaleState.clone();
                            }
                            catch (CloneNotSupportedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            if (TextUtils.isEmpty(scaleState.mStylePath))
                                return;

                            // The color is written into the live state before applying, so the
                            // controller receives the new value inside scaleState.
                            scaleState.setTextColor(color);
                            if (isEnd)
                            {
                                Log.d("subtitle_dev", "color:" + color + "end");
                                // savedState comes from the isStart step; an end event with no
                                // earlier start would find it unset or left over from a previous
                                // drag.
                                effectController.applyBubbleWithType(
                                        scaleState, savedState.mTextBubbleInfo.mTextBubbleList.get(0),
                                        TextBubbleAction.EditField.TEXT_COLOR, false
                                );

                                EffectBehaviorLogger.recordSubtitleStyle2("颜色");
                            }
                            else
                            {
                                Log.d("subtitle_dev", "color:" + color + "start");
                                effectController.applyBubbleWithType(scaleState, null,
                                        TextBubbleAction.EditField.TEXT_COLOR, false);
                            }
                        }
                    }

                    @Override
                    public void onStrokeColorChanged(int strokeColor, boolean isStart, boolean isEnd)
                    {
                        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
                        )
                            return;

                        ScaleRotateViewState scaleState = effectController.getCurEffectDataModel().getScaleRotateViewState();

                        TextBubbleInfo.TextBubble textBubble = scaleState.getTextBubble();

                        if (textBubble != null && textBubble.mStrokeInfo != null)
                        {
                            // A stroke color chosen while stroke width is zero would not show, so
                            // a default width is set. 0.099999994 is the float result of 20 *
                            // 0.005, which keeps the slider progress of 20 in step with the width
                            // formula used by onSeekBarValueChanged and refreshStyleState.
                            if (textBubble.mStrokeInfo.strokeWPersent == 0.0F)
                            {
                                textBubble.mStrokeInfo.strokeWPersent = 0.099999994F;
                                colorView.setStrokeProgress(20); // 默认设置一个边框大小
                            }
                        }

                        // The width default above is applied before the snapshot, so savedState
                        // already holds the non-zero width on start.
                        if (isStart)
                        {
                            try
                            {
                                savedState = scaleState.clone();
                            }
                            catch (CloneNotSupportedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            if (TextUtils.isEmpty(scaleState.mStylePath))
                                return;

                            // Unlike the width check above, this line does not test getTextBubble
                            // or mStrokeInfo for null.
                            scaleState.getTextBubble().mStrokeInfo.strokeColor = strokeColor;
                            if (isEnd)
                            {
                                effectController.applyBubbleWithType(
                                        scaleState, savedState.mTextBubbleInfo.mTextBubbleList.get(0),
                                        TextBubbleAction.EditField.STROKE_COLOR, false
                                );
                                EffectBehaviorLogger.recordSubtitleStyle2("描边");
                            }
                            else
                            {
                                effectController.applyBubbleWithType(scaleState, null,
                                        TextBubbleAction.EditField.STROKE_COLOR, false);
                            }
                        }
                    }

                    @Override
                    public void onSeekBarValueChanged(int value, boolean isStart, boolean isEnd)
                    {
                        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
                        )
                            return;

                        ScaleRotateViewState scaleState = effectController.getCurEffectDataModel().getScaleRotateViewState();

                        // Same start/drag/end protocol as the color callbacks, applied to stroke
                        // width.
                        if (isStart)
                        {
                            try
                            {
                                savedState = scaleState.clone();
                            }
                            catch (CloneNotSupportedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            if (TextUtils.isEmpty(scaleState.mStylePath))
                                return;

                            // Slider progress maps linearly to width: progress 20 gives 20 * 0.005
                            // = 0.1, and refreshStyleState divides by 0.005 to recover the
                            // progress.
                            scaleState.getTextBubble().mStrokeInfo.strokeWPersent = value * 0.005F;
                            if (isEnd)
                            {
                                effectController.applyBubbleWithType(
                                        scaleState, savedState.mTextBubbleInfo.mTextBubbleList.get(0),
                                        TextBubbleAction.EditField.STROKE_SIZE, false
                                );
                                EffectBehaviorLogger.recordSubtitleStyle2("描边大小");
                            }
                            else
                            {
                                effectController.applyBubbleWithType(scaleState, null,
                                        TextBubbleAction.EditField.STROKE_SIZE, false);
                            }
                        }
                    }
                }
        );

        // Alignment and shadow are one-shot changes that clone the bubble and apply right away;
        // font size uses the start/drag/end protocol but resizes the effect box instead of the
        // bubble.
        moreView.setCallback(
                new MoreView.Callback()
                {
                    @Override
                    public void onAlignChanged(int align)
                    {
                        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
                        )
                            return;

                        ScaleRotateViewState scaleState = effectController.getCurEffectDataModel().getScaleRotateViewState();
                        // Repeats the null check already done by the guard above.
                        if (scaleState == null)
                            return;

                        if (TextUtils.isEmpty(scaleState.mStylePath))
                            return;
                        TextBubbleInfo.TextBubble textBubble = scaleState.getTextBubble();
                        try
                        {
                            // The clone is taken before the alignment is written, so it holds the
                            // old alignment and is passed as the previous bubble.
                            TextBubbleInfo.TextBubble clone = textBubble.clone();
                            textBubble.mTextAlignment = align;
                            effectController.applyBubbleWithType(scaleState, clone,
                                    TextBubbleAction.EditField.ALIGNMENT, false);
                            EffectBehaviorLogger.recordSubtitleStyle2("对齐");
                        }
                        catch (CloneNotSupportedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFontSizeChanged(int fontSize, boolean isStart, boolean isEnd)
                    {
                        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
                        )
                            return;

                        // The end event only records the final position and refreshes the key
                        // frame board; the size itself was already written during the drag calls.
                        if (isEnd)
                        {
                            effectEditor.getController().recordPosInfo(
                                    effectEditor.getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo
                            );
                            // 更新关键帧
                            if (keyFrameHelper.hasKeyFrames())
                                keyFrameHelper.refreshBoard();
                            return;
                        }

                        SubtitleFontModel subtitleFontModel = effectController.getCurEffectDataModel().subtitleFontModel;

                        EffectPosInfo effectPosInfo = effectController.getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo;

                        // The box scales in proportion to the font size from the initial
                        // measurements: with initFontSize 40, initWidth 200 and fontSize 60, width
                        // = 1.5 * 200 = 300 pixels, truncated to int.
                        int width =
                                (int) ((1.0F * fontSize / subtitleFontModel.initFontSize) * subtitleFontModel.initWidth);

                        int height = (int) ((1.0F * fontSize / subtitleFontModel.initFontSize)
                                * subtitleFontModel.initHeight);

                        // Position sizes are stored in ten-thousandths of the preview: 300 pixels
                        // on a 1080-wide preview gives 300 * 10000 / 1080 = 2777 after integer
                        // division. A preview width or height of zero would throw here.
                        effectPosInfo.width = width * 10000 / project.getStatus().getPreviewSize().width;
                        effectPosInfo.height = height * 10000 / project.getStatus().getPreviewSize().height;
                        subtitleFontModel.currentSize = fontSize;

                        // On start, a key frame is added when the effect already has key frames:
                        // with an active key frame helper at offset 0, otherwise at the player's
                        // current position. Later drag events refresh the effect instead.
                        if (isStart)
                        {
                            if (keyFrameHelper.hasKeyFrames())
                            {
                                if (keyFrameHelper.active)
                                {
                                    keyFrameHelper.addKeyFrame(0, false);
                                }
                                else
                                {
                                    keyFrameHelper.addOrUpdateKeyFrame(
                                            project.getStatus().getCore().getCurrentPosition(), 0, false
                                    );
                                }
                            }
                        }
                        else
                        {
                            effectController.refreshEffect(false);
                        }

                        // Points the on-screen handle layer at the resized box so its frame
                        // follows the new size.
                        effectEditor.getFakeLayerApi().setTarget(effectPosInfo);

                        Log.d("subtitle_dev", "fontSize:" + fontSize);
                        if (isStart)
                            EffectBehaviorLogger.recordSubtitleStyle2("字号");
                    }

                    @Override
                    public void onShadowChanged(boolean isOn)
                    {
                        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
                        )
                            return;

                        ScaleRotateViewState scaleState = effectController.getCurEffectDataModel().getScaleRotateViewState();
                        if (TextUtils.isEmpty(scaleState.mStylePath))
                            return;
                        TextBubbleInfo.TextBubble textBubble = scaleState.getTextBubble();
                        try
                        {
                            TextBubbleInfo.TextBubble clone = textBubble.clone();

                            // The XOR is true only when the stored flag differs from isOn, so the
                            // flag is written only on a real change; the action is applied in
                            // either case, with the clone holding the old flag.
                            if (textBubble.mShadowInfo != null && textBubble.mShadowInfo.isbEnableShadow() ^ isOn)
                            {
                                textBubble.mShadowInfo.setbEnableShadow(isOn);
                            }

                            effectController.applyBubbleWithType(
                                    scaleState, clone, isOn ? TextBubbleAction.EditField.SHADOW_ON
                                            : TextBubbleAction.EditField.SHADOW_OFF, false
                            );
                            EffectBehaviorLogger.recordSubtitleStyle2("阴影");
                        }
                        catch (CloneNotSupportedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        // Both panels forward their events to the methods that apply them to the current effect.
        animationView.setCallback(isOn -> setAnimationOn(isOn));

        fontView.setCallback((path, latestData) -> applyFont(path, latestData));
    }

    /**
     * Links gestures on the on-screen handle layer to the current effect. Moves, scales and
     * rotates refresh the effect, passing isStart through; action start and end keep key frames in
     * step; delete and flip change the effect directly. Called from bind, so effectController and
     * keyFrameHelper are already set.
     */
    private void bindFakeLayerActions()
    {
        effectEditor.getFakeLayerApi().setActionListener(
                new FakeLayerApi.ActionListener()
                {
                    @Override
                    public void onActionStart(EffectPosInfo effectPosInfo)
                    {
                        super.onActionStart(effectPosInfo);
                        // The current position info is passed to recordPosInfo at the start of a
                        // gesture, before any move, scale or rotate changes it.
                        effectController.recordPosInfo(
                                effectController.getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo
                        );
                        // 更新关键帧
                        if (keyFrameHelper.hasKeyFrames())
                            keyFrameHelper.refreshBoard();
                    }

                    @Override
                    public void onMove(EffectPosInfo effectPosInfo, boolean isStart, boolean isEnd)
                    {
                        super.onMove(effectPosInfo, isStart, isEnd);
                        effectController.refreshEffect(isStart);
                    }

                    // When the effect has key frames, the gesture's final position is stored as
                    // one: at offset 0 when the helper is active, otherwise at the player's
                    // current position.
                    @Override
                    public void onActionEnd(EffectPosInfo effectPosInfo)
                    {
                        super.onActionEnd(effectPosInfo);
                        if (keyFrameHelper.hasKeyFrames())
                        {
                            if (keyFrameHelper.active)
                            {
                                keyFrameHelper.addKeyFrame(0, false);
                            }
                            else
                            {
                                keyFrameHelper.addOrUpdateKeyFrame(
                                        project.getStatus().getCore().getCurrentPosition(), 0, false
                                );
                            }
                        }
                    }

                    // Scaling changes the box width, so refreshFontModel recomputes the font size
                    // shown in the size tab from it.
                    @Override
                    public void onScale(EffectPosInfo effectPosInfo, boolean isStart, boolean isEnd)
                    {
                        super.onScale(effectPosInfo, isStart, isEnd);
                        refreshFontModel(effectController.getCurEffectDataModel());
                        effectController.refreshEffect(isStart);
                    }

                    // Deleting releases the current effect, returns the fake layer to LOCATION
                    // mode with no target, and closes both the style board and the subtitle board.
                    @Override
                    public void onDelete(EffectPosInfo effectPosInfo)
                    {
                        panelController.setMiniVisible(false);
                        hideKeyboard();
                        effectController.setEditing(false);
                        effectController.releaseCurEffect();
                        effectEditor.getFakeLayerApi().setMode(FakeLayerMode.LOCATION);
                        effectEditor.getFakeLayerApi().setTarget(null);
                        boardNavigator.hideBoard(BoardType.EFFECT_STYLE_EDIT);
                        boardNavigator.hideBoard(BoardType.EFFECT_SUBTITLE);
                    }

                    @Override
                    public void onRotate(EffectPosInfo effectPosInfo, boolean isStart, boolean isEnd)
                    {
                        super.onRotate(effectPosInfo, isStart, isEnd);
                        effectController.refreshEffect(isStart);
                    }

                    // Each tap steps through four flip states, written as (horizontal, vertical):
                    // (false,false) to (true,true) to (true,false) to (false,true) and back to
                    // (false,false).
                    @Override
                    public void onFlip(EffectPosInfo effectPosInfo)
                    {
                        effectController.recordPosInfo(
                                effectController.getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo
                        );
                        if (effectPosInfo.isHorFlip)
                        {
                            if (!effectPosInfo.isVerFlip)
                            {
                                effectPosInfo.isHorFlip = false;
                                effectPosInfo.isVerFlip = true;
                            }
                            else
                            {
                                effectPosInfo.isHorFlip = true;
                                effectPosInfo.isVerFlip = false;
                            }
                        }
                        else
                        {
                            if (!effectPosInfo.isVerFlip)
                            {
                                effectPosInfo.isHorFlip = true;
                                effectPosInfo.isVerFlip = true;
                            }
                            else
                            {
                                effectPosInfo.isHorFlip = false;
                                effectPosInfo.isVerFlip = false;
                            }
                        }
                        effectController.refreshEffect(true);
                    }
                }
        );
    }

    /**
     * Leaves no tab selected and all four panels hidden; callers then select one icon and show its
     * panel.
     */
    private void resetTabs()
    {
        storeIcon.setChoose(false);
        keyboardIcon.setChoose(false);
        colorIcon.setChoose(false);
        fontIcon.setChoose(false);
        animationIcon.setChoose(false);
        otherIcon.setChoose(false);

        colorView.setVisibility(View.GONE);
        fontView.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    /**
     * Copies the current effect's style into the tab controls and records lastText; it does not
     * push anything back to the effect. Runs from bind and after every applying TextBubbleAction,
     * and returns early without a model or state.
     */
    private void refreshStyleState()
    {
        EffectDataModel effectDataModel = effectController.getCurEffectDataModel();
        if (effectDataModel == null)
            return;

        ScaleRotateViewState scaleRotateViewState = effectController.getCurEffectDataModel().getScaleRotateViewState();
        if (scaleRotateViewState == null)
            return;

        TextBubbleInfo.TextBubble textBubble = scaleRotateViewState.getTextBubble();

        lastText = scaleRotateViewState.getTextBubbleText();
        // 颜色
        if (textBubble != null && textBubble.mStrokeInfo != null)
        {
            int strokeColor = textBubble.mStrokeInfo.strokeColor;
            // The stroke slider progress is recovered by the inverse of the width formula: a width
            // of 0.1 gives 0.1 / 0.005 = 20.
            colorView.setCurrentState(
                    scaleRotateViewState.getTextColor(), strokeColor, (int) (textBubble.mStrokeInfo.strokeWPersent
                            / 0.005F)
            );
        }

        // 对齐
        if (textBubble != null)
            moreView.setAlignStatus(textBubble.mTextAlignment);

        // 阴影
        if (textBubble != null && textBubble.mShadowInfo != null)
            moreView.setShadowStatus(textBubble.mShadowInfo.isbEnableShadow());

        // 设置字号
        refreshFontModel(effectDataModel);

        // 设置字体
        if (fontView != null && fontView.getAdapter() != null)
        {
            // 从scaleRotateViewState中获取字体的路径
            fontView.getAdapter().setChoosePath(scaleRotateViewState.getTextFontPath());
            fontView.getAdapter().notifyDataSetChanged();
        }

        // The animation toggle is synced last from the state's own flag.
        animationView.setAnimationStatus(scaleRotateViewState.isAnimOn());
    }

    /**
     * Derives the current font size from the effect's on-screen width and passes it to the size
     * tab with a 0 to 100 slider progress. Does nothing when the model has no subtitleFontModel.
     * Reads project, so setQeWorkspace must have been called.
     */
    private void refreshFontModel(EffectDataModel effectDataModel)
    {
        ScaleRotateViewState scaleRotateViewState = effectDataModel.getScaleRotateViewState();
        SubtitleFontModel subtitleFontModel = effectDataModel.subtitleFontModel;
        if (subtitleFontModel != null)
        {
            // The stored position is in preview-relative units; converting it to a pixel rect at
            // preview size gives the width used below.
            Rect rect1 = scaleRotateViewState.mEffectPosInfo.getRectByDisplaySize(project.getStatus().getPreviewSize());
            // Despite their names, finalInitFontSize holds the maximum size and initFontSize the
            // minimum; the progress maps that range onto 0 to 100.
            int finalInitFontSize = subtitleFontModel.maxFontSize;
            int initFontSize = subtitleFontModel.minFontSize;

            // This is the inverse of onFontSizeChanged: a 300-pixel rect with initWidth 200 and
            // initFontSize 40 gives 1.5 * 40 = 60.
            subtitleFontModel.currentSize =
                    (int) ((1.0F * rect1.width() / subtitleFontModel.initWidth) * subtitleFontModel.initFontSize);

            moreView.setSubtitleFontModel(subtitleFontModel);

            // Example: min 20, max 120 and current 70 give 50 / (100 / 100) = 50. Equal min and
            // max make the divisor zero; in float math the result is then infinite or NaN before
            // the int cast.
            int progress =
                    (int) ((1.0F * (subtitleFontModel.currentSize - subtitleFontModel.minFontSize))
                            / ((finalInitFontSize - initFontSize) * 1.0F / 100.0F));

            moreView.setFontSize(progress, subtitleFontModel.currentSize);
        }
    }

    /**
     * Connects the panel to an editor and its current subtitle. The controller must be a
     * SubtitleBoard2, or the cast throws. The order matters: the field is filled before the
     * TextWatcher is added, so the initial setText does not push an edit, and refreshStyleState
     * runs first to set lastText for the later finish.
     */
    public void bind(CollageView effectEditor)
    {
        this.effectEditor = effectEditor;
        this.effectController = (SubtitleBoard2) effectEditor.getController();
        this.keyFrameHelper = this.effectEditor.getKeyFrameHelper();

        editText.setHint(getContext().getString(R.string.viva_subtitle_default_title));
        // When the effect still shows the default title, the field is left empty with the title as
        // hint, so the user types over it instead of deleting it.
        if (this.effectEditor.getEditText().equals(getContext().getString(R.string.viva_subtitle_default_title)))
        {
            editText.setHint(getContext().getString(R.string.viva_subtitle_default_title));
            editText.setText("");
        }
        else
        {
            editText.setText(this.effectEditor.getEditText());
        }
        // Selects the whole text so the first keystroke replaces it.
        editText.setSelection(0, editText.getText().length());
        bindFakeLayerActions();
        refreshStyleState();

        editText.addTextChangedListener(
                new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
                    {
                    }

                    // 输入框内的文字变化时会执行
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable editable)
                    {
                        // Every edit goes to the effect right away with finish false, so no
                        // previous bubble is passed; finish later commits the whole change from
                        // lastText.
                        applyTextBubble(editable.toString(), false);
                    }
                }
        );
    }

    /**
     * Applies a chosen font. The bubble is cloned before setFontPath so the clone holds the old
     * font as the previous state. A new font changes the rendered size, so the font model is
     * rebuilt from the new position info and the size tab is refreshed. latestData is not read
     * here.
     */
    final void applyFont(String path, LatestData latestData)
    {
        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
        )
            return;

        ScaleRotateViewState scaleRotateViewState = effectController.getCurEffectDataModel().getScaleRotateViewState();

        // 直接应用
        TextBubbleInfo.TextBubble textBubble = scaleRotateViewState.getTextBubble();

        try
        {
            TextBubbleInfo.TextBubble clone = textBubble.clone();
            scaleRotateViewState.setFontPath(path);
            effectController.applyBubble(scaleRotateViewState, clone);

            effectEditor.getFakeLayerApi().setTarget(scaleRotateViewState.mEffectPosInfo);
            effectController.getCurEffectDataModel().subtitleFontModel =
                    SubtitleBoard2.buildSubtitleFontModel(project, scaleRotateViewState.mEffectPosInfo, getContext());

            refreshFontModel(effectController.getCurEffectDataModel());
            EffectBehaviorLogger.recordSubtitleStyle2("字体");
            effectController.refreshEffect(false);
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers the keyboard layout listener at most once per view; setChooseFirstTab calls it,
     * with a 200 ms delay on the keyboard tab.
     */
    public void attachKeyboardListener()
    {
        if (keyboardLayoutListener == null)
        {
            keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    Rect r = new Rect();
                    getWindowVisibleDisplayFrame(r);

                    // diff is the height the visible window has lost, computed by
                    // DifferenceCalculator from the visible frame. With a 2400-pixel screen the
                    // threshold is 400: more counts as a keyboard, less as none, and exactly 400
                    // changes nothing.
                    int diff =
                            DifferenceCalculator.getInstance().getDifference(SubtitleStyleEditView.this.getContext(), r);
                    if (diff > screenHeight / 6)
                    {
                        keyboardHeight = diff;
                        // 保存键盘高度
                        AdPrefs.getInstance().setInt("keyboard_height", keyboardHeight);
                        keyboardGone = false;

                        if (!keyboardShown)
                        {
                            RelativeLayout.LayoutParams lp =
                                    (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                            lp.setMargins(0,
                                    TextSeekBar.dip2px(SubtitleStyleEditView.this.getContext(), 8.0F),
                                    0, diff
                            );
                            moveView.setLayoutParams(lp);
                            keyboardShown = true;
                            panelController.setMiniVisible(true);
                        }

                        // The tap target that reopens the keyboard is hidden while the keyboard is
                        // up and shown again once it closes.
                        editView.setVisibility(View.GONE);
                    }
                    else if (diff < screenHeight / 6)
                    {
                        editView.setVisibility(View.VISIBLE);
                        keyboardShown = false;
                        if (!keyboardGone)
                        {
                            RelativeLayout.LayoutParams lp =
                                    (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                            lp.setMargins(0,
                                    TextSeekBar.dip2px(SubtitleStyleEditView.this.getContext(), 8.0F),
                                    0, mHeight
                            );
                            // The margin is changed on the existing params object, and
                            // requestLayout applies it without calling setLayoutParams.
                            moveView.requestLayout();
                            keyboardGone = true;
                            panelController.setMiniVisible(false);
                        }
                    }
                }
            };

            getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Commits any pending text change, then closes the panel; always returns true, so the back
     * press counts as handled.
     */
    public boolean onBackPressed()
    {
        finish();

        panelController.setMiniVisible(false);
        hideKeyboard();
        boardNavigator.hideBoard(BoardType.EFFECT_STYLE_EDIT);
        return true;
    }

    /**
     * Commits typed text as one change if the bubble text differs from lastText; does nothing when
     * it is equal or when no model or state exists. lastText is set by refreshStyleState, which
     * bind runs.
     */
    private void finish()
    {
        if (effectController.getCurEffectDataModel() == null
                || effectController.getCurEffectDataModel().getScaleRotateViewState() == null)
            return;

        if (lastText.equals(effectController.getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText()))
            return;

        // Passes the text already in the bubble with finish true, so the only new part of the
        // applied change is the previous bubble carrying lastText.
        applyTextBubble(effectController.getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText(), true);
    }

    /**
     * Writes text into the current bubble and applies it. Blank or whitespace-only text is
     * replaced by the default title, so the effect never shows an empty bubble. With finish true,
     * a clone holding lastText goes along as the previous state; with false, none is passed. The
     * font model is rebuilt afterwards because the text changes the box size.
     */
    private void applyTextBubble(String text, boolean finish)
    {
        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
        )
            return;

        ScaleRotateViewState scaleRotateViewState = effectController.getCurEffectDataModel().getScaleRotateViewState();

        if (scaleRotateViewState == null)
            return;

        try
        {
            TextBubbleInfo.TextBubble bubble = scaleRotateViewState.getTextBubble();
            // The clone is made before setTextBubbleText, so apart from mText it keeps the
            // bubble's other fields as they were.
            TextBubbleInfo.TextBubble clone = bubble.clone();
            clone.mText = lastText;

            scaleRotateViewState.setTextBubbleText(
                    TextUtils.isEmpty(text.trim()) ? getContext().getString(R.string.viva_subtitle_default_title)
                            : text
            );

            effectController.applyBubbleWithType(
                    scaleRotateViewState, finish ? clone : null, TextBubbleAction.EditField.TEXT_EDITOR, false
            );

            effectEditor.getFakeLayerApi().setTarget(scaleRotateViewState.mEffectPosInfo);

            effectController.getCurEffectDataModel().subtitleFontModel =
                    SubtitleBoard2.buildSubtitleFontModel(project, scaleRotateViewState.mEffectPosInfo, getContext());

            refreshFontModel(effectController.getCurEffectDataModel());
            effectController.refreshEffect(false);
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers the player listener that limits playback to the effect's range while this panel is
     * showing; onPause undoes both steps, so the two calls should stay paired.
     */
    public void onResume()
    {
        project.getStatus().getStateHandlers().register(workspaceListener);
        panelController.setShow(false);
    }

    public void onPause()
    {
        project.getStatus().getStateHandlers().unregister(workspaceListener);
        panelController.setShow(true);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    public void onActivityResume()
    {
        requestLayout();
    }

    /**
     * Saves the player's current position into the project status; does nothing before
     * setQeWorkspace.
     */
    public void onActivityPause()
    {
        if (project == null)
            return;
        project.getStatus()
                .setPosition(project.getStatus().getCore().getCurrentPosition());
    }

    /**
     * Removes the keyboard listener so it does not outlive the view; nothing else is released
     * here.
     */
    public void onDestroy()
    {
        if (keyboardLayoutListener != null)
        {
            getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Commits the text, closes this board and switches back to the subtitle board.
     */
    final void onFinishClick(View v)
    {
        finish();
        panelController.setMiniVisible(false);
        hideKeyboard();
        boardNavigator.hideBoard(BoardType.EFFECT_STYLE_EDIT);
        boardNavigator.switchBoard(
                BoardType.EFFECT_SUBTITLE, BoardType.EFFECT_STYLE_EDIT, 1
        );
    }

    /**
     * Clearing fires the TextWatcher, and applyTextBubble turns the empty text into the default
     * title on the effect.
     */
    final void onClearClick(View v)
    {
        editText.setText("");
    }

    /**
     * Only notifies the callback; the panel itself stays open.
     */
    final void onCallbackClick(View v)
    {
        if (editCallback != null)
            editCallback.onEditDone();
    }

    /**
     * Handles project changes that are being applied, skipping undone ones. Position actions sync
     * the controller and handle layer; add and range actions refresh the timeline overlay and
     * commit text; animation and bubble actions resync the tabs; any other action closes the
     * board.
     */
    private final ChangeListener projectListener =
            new ChangeListener()
            {
                @Override
                public void onChanged(ModifyOperation action)
                {
                    // The early return covers actions for which isApplying is false.
                    if (!action.isApplying())
                        return;

                    if (action instanceof EffectPosAction)
                    {
                        EffectPosAction effectPosAction = (EffectPosAction) action;
                        EffectDataModel effectDataModel = effectPosAction.getEffectDataModel();
                        // The action's model replaces the current effect at the same index, so the
                        // handles and font size follow the changed position.
                        effectEditor.getController()
                                .updateCurEffect(
                                        effectDataModel,
                                        effectEditor.getController().getCurEffectIndex()
                                );
                        effectEditor.getFakeLayerApi().setMode(FakeLayerMode.DELETE_FLIP_SCALE);
                        effectEditor.getFakeLayerApi().setTarget(effectDataModel.getScaleRotateViewState().mEffectPosInfo);
                        effectEditor.getController().refreshEffect(false);
                        refreshFontModel(effectDataModel);
                    }
                    else if (action instanceof AddEffectCommand)
                    {
                        EffectDataModel dataModel = ((AddEffectCommand) action).getEffectDataModel();
                        OverlayBean overlayBean =
                                boardController.getElementBoard()
                                        .findOverlay(dataModel.getUniqueId());

                        // No overlay for the effect id on the timeline means there is nothing to
                        // redraw, and finish is then skipped too.
                        if (overlayBean == null)
                            return;
                        boardController.getElementBoard().refreshOverlay(overlayBean);
                        finish();
                    }
                    else if (action instanceof EffectOperateRange)
                    {
                        EffectOperateRange operateRange = (EffectOperateRange) action;
                        EffectDataModel dataModel = operateRange.getEffectDataModel();
                        effectEditor.getController()
                                .updateCurEffect(
                                        dataModel,
                                        effectEditor.getController().getCurEffectIndex()
                                );

                        OverlayBean overlayBean =
                                boardController.getElementBoard()
                                        .findOverlay(dataModel.getUniqueId());

                        if (overlayBean == null)
                            return;
                        // The overlay's own range values are passed back so the timeline redraws
                        // it with the range it now holds.
                        boardController.getElementBoard()
                                .updateOverlayRange(overlayBean, overlayBean.sourceEnd, overlayBean.length,
                                        overlayBean.fadeMode);
                        finish();
                    }
                    else if (action instanceof AnimOnToggleAction)
                    {
                        AnimOnToggleAction animOnToggleAction = (AnimOnToggleAction) action;
                        animationView.setAnimationStatus(animOnToggleAction.isAnimOn());
                    }
                    else if (action instanceof TextBubbleAction)
                    {
                        TextBubbleAction textBubbleAction = ((TextBubbleAction) action);

                        TextBubbleInfo.TextBubble textBubble = textBubbleAction.getTextBubble();
                        // The bubble carried by the action is saved into the current effect's
                        // first bubble before the controls are refreshed from it.
                        effectEditor.getController()
                                .getCurEffectDataModel().getScaleRotateViewState().mTextBubbleInfo.mTextBubbleList.get(0)
                                .save(textBubble);

                        refreshStyleState();
                    }
                    else
                    {
                        boardNavigator.hideBoard(BoardType.EFFECT_STYLE_EDIT);
                    }
                }
            };

    /**
     * On playback start, limits the play range to the current effect's destination range so
     * preview covers only the subtitle's time span; does nothing without a project, model or
     * range. The other player events are ignored.
     */
    private final PlayerStateHandler workspaceListener =
            new PlayerStateHandler()
            {
                @Override
                public void onStart(int millisecond, PlayerCore.PlaySource source)
                {
                    if (project == null || effectEditor.getController().getCurEffectDataModel() == null)
                        return;
                    // 获取当前效果的位置时间范围
                    VeRange range = effectEditor.getController().getCurEffectDataModel().getDestRange();
                    if (range == null)
                        return;
                    project.getStatus().getCore().setPlayRange(range.getmPosition(), range.getmTimeLength());
                }

                @Override
                public void onPause(int millisecond, PlayerCore.PlaySource source)
                {
                }

                @Override
                public void onStop(int millisecond, PlayerCore.PlaySource source)
                {
                }

                @Override
                public void onSeek(int position, PlayerCore.PlaySource playSource)
                {
                }
            };

    /**
     * Every tab icon is routed through onIconSelected with its own icon, so resetTabs and
     * selection stay in one place.
     */
    private void setViewListener(SimpleIconView iconView)
    {
        ClickBinder.bind(o -> onIconSelected(iconView, (View) o), new View[] {iconView});
    }

    /**
     * Toggles the subtitle animation, doing nothing when the state already matches, so repeated
     * toggles neither apply nor log twice.
     */
    final void setAnimationOn(boolean isOn)
    {
        if (effectController == null || effectController.getCurEffectDataModel() == null ||
                effectController.getCurEffectDataModel().getScaleRotateViewState() == null
        )
            return;

        ScaleRotateViewState scaleRotateViewState = effectController.getCurEffectDataModel().getScaleRotateViewState();
        if (scaleRotateViewState.isAnimOn() == isOn)
            return;

        scaleRotateViewState.setAnimOn(isOn);
        effectController.updateStateWithFlag(scaleRotateViewState, isOn);
        EffectBehaviorLogger.recordSubtitleStyle2("动画");
    }

    /**
     * Must be called before the panel handles edits: refreshFontModel, onFontSizeChanged and the
     * player callbacks read the project.
     */
    public void setQeWorkspace(EngineProject project)
    {
        this.project = project;
    }

    /**
     * Opens the panel on a given tab. TAB_COLOR hides the keyboard, shows the color panel and edit
     * target, and attaches the listener at once. TAB_KEYBOARD hides the edit target and, when a
     * keyboard height is already stored, moves moveView up by it before showing the keyboard and
     * attaches the listener 200 ms later. Without a stored height, the listener is attached first
     * so it can measure the keyboard. Other values do nothing.
     */
    public void setChooseFirstTab(int index)
    {
        if (index == TAB_COLOR)
        {
            resetTabs();
            keyboardTab = true;
            colorIcon.setChoose(true);
            hideKeyboard();
            colorView.setVisibility(View.VISIBLE);
            attachKeyboardListener();
            editView.setVisibility(View.VISIBLE);
        }
        else if (index == TAB_KEYBOARD)
        {
            editView.setVisibility(View.GONE);
            if (keyboardHeight > 0)
            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                lp.setMargins(0, TextSeekBar.dip2px(getContext(), 8.0F), 0, keyboardHeight);
                moveView.setLayoutParams(lp);
                requestLayout();
                showKeyboard();
                postDelayed(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                attachKeyboardListener();
                            }
                        }, 200L
                );
                panelController.setMiniVisible(true);
            }
            else
            {
                attachKeyboardListener();
                showKeyboard();
            }
        }
    }

    /**
     * Informs the owner when the done icon is tapped.
     */
    public interface EditCallback
    {
        void onEditDone();
    }
}
