/*
 * Edits a template text bubble through the soft keyboard. setText loads the bubble's text and
 * model, and show lifts the input panel by the saved keyboard height and opens the keyboard. Each
 * text change rewrites the bubble text and submits a TextBubbleAction to the workspace. When the
 * keyboard appears the view becomes visible and the height is saved; when it hides, or the finish
 * button is pressed, the view hides, the editor controller is restored and the project listener is
 * detached. The project listener reselects the current index after each successful
 * TextBubbleAction, and setCallback must come before show, hideKeyboard and any edit.
 */
package com.taltalia.myeditor.editorx.board.kit.text;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.util.SoftKeyboardListener;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * 模板字幕编辑 - 键盘模式
 */
public class KitTextKeyboardView extends FrameLayout {

    private LinearLayout keyboardLayout;
    private EditText editText;
    private ImageView finishButton;

    private KitTextApi callback;
    private EffectDataModel effectData;
    private SoftKeyboardListener keyboardListener;
    /**
     * Starts from the height saved earlier and is updated each time the keyboard appears.
     */
    private int keyboardHeight;
    /**
     * Text at the start of editing, compared on close to decide whether a change is logged.
     */
    private String originalText;
    private int currentIndex;

    public KitTextKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public KitTextKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KitTextKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Trims the text, submits it as a TEXT_EDITOR edit and moves the fake layer to the bubble's
     * position. Without a model or scale/rotate state it does nothing.
     */
    private void updateBubbleText(String text, boolean recordAction) {
        if (this.effectData != null && this.effectData.getScaleRotateViewState() != null) {
            ScaleRotateViewState state = this.effectData.getScaleRotateViewState();
            if (state != null) {
                state.setTextBubbleText(text.trim());
                requestTextEdit(state, null, TextBubbleAction.EditField.TEXT_EDITOR);
                callback.getFakeLayerApi().setTarget(state.mEffectPosInfo);
            }
        }
    }

    /**
     * Reports the action as handled only when it comes with an Enter key event. Other actions,
     * including IME buttons that arrive without an event, fall through to default handling.
     */
    static boolean isEnterKey(TextView v, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * 拉起软键盘
     */
    private void showKeyboard() {
        if (editText == null) {
            return;
        }
        // Focus is granted before showSoftInput, which opens the keyboard only for a focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        EffectBehaviorLogger.recordSubtitleMainTabChange2("键盘");
        // The editor controller is hidden and deactivated while typing; hideKeyboard and
        // onKeyboardHidden switch it back on.
        callback.getEditorController().setShow(false);
        callback.getEditorController().setActive(false);
    }

    private void reportTextEdited() {
        // Logs only when there was an original text and the field now differs, so an empty
        // original is never logged. The ttid and title come from the effect's template info, and
        // nothing is logged when that lookup returns null.
        if (!TextUtils.isEmpty(originalText) && !originalText.equals(editText.getText().toString())) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectData.getEffectPath());
            if (xytInfo != null) {
                EffectBehaviorLogger.recordKitSubtitleChange2(TemplateIdUtil.formatTtid(xytInfo.ttidLong), xytInfo.title);
            }
        }
    }

    private void init(Context context) {
        keyboardHeight = SoftKeyboardListener.getSavedKeyboardHeight();
        LayoutInflater.from(context).inflate(R.layout.editorx_layout_kit_text_keyboard, this, true);
        keyboardLayout = findViewById(R.id.layout_keyboard);
        editText = findViewById(R.id.et_edit);
        finishButton = findViewById(R.id.iv_finish);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (effectData != null) {
                    // The trimmed text is written to the state here, then updateBubbleText writes
                    // it again and submits the action.
                    effectData.getScaleRotateViewState().setTextBubbleText(s.toString().trim());
                    updateBubbleText(s.toString(), false);
                }
                if (callback != null) {
                    // Reselects the edited row after every change, even when no model is set.
                    callback.selectIndex(currentIndex);
                }
            }
        });
        editText.setOnEditorActionListener(KitTextKeyboardView::isEnterKey);
        finishButton.setOnClickListener(this::dismiss);
        // Keyboard tracking needs a FragmentActivity. In any other context keyboardListener stays
        // null, and onCreate and onDestroy do nothing.
        if (context instanceof FragmentActivity) {
            keyboardListener = new SoftKeyboardListener((FragmentActivity) context, new SoftKeyboardListener.KeyboardCallback() {
                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    setVisibility(VISIBLE);
                    KitTextKeyboardView.this.keyboardHeight = keyboardHeight;
                    // Saving the height lets a later show place the panel before the keyboard
                    // opens.
                    SoftKeyboardListener.saveKeyboardHeight(KitTextKeyboardView.this.keyboardHeight);
                }

                @Override
                public void onKeyboardHidden() {
                    // Closing the keyboard ends the edit the same way as the finish button, except
                    // that hideKeyboard is not called.
                    setVisibility(GONE);
                    callback.getEditorController().setShow(true);
                    callback.getEditorController().setActive(true);
                    onPause();
                    reportTextEdited();
                }
            });
        }
    }

    final void dismiss(View v) {
        setVisibility(View.GONE);
        hideKeyboard();
        onPause();
        reportTextEdited();
    }

    /**
     * Pauses playback, restyles the state, stores it on the model and submits a TextBubbleAction
     * for the effect index found in the audio model by the model's unique id. The action carries
     * the state's default bubble and the given dft, which updateBubbleText passes as null.
     */
    public void requestTextEdit(ScaleRotateViewState text, TextBubbleInfo.TextBubble dft, TextBubbleAction.EditField field) {
        callback.getWorkSpace().getStatus().getCore().pause();
        applyStyle(text);
        effectData.setScaleRotateViewState(text);
        int audioIdx = callback.getWorkSpace().getAudioModel().getEffectIndex(effectData.getUniqueId(), 3);
        TextBubbleAction action = new TextBubbleAction(audioIdx, field, effectData, effectData.getScaleRotateViewState().mTextBubbleInfo.getDftTextBubble(), dft);
        callback.getWorkSpace().setOptions(action);
    }

    public void setCallback(KitTextApi callback) {
        this.callback = callback;
    }

    public void show() {
        // With a known height, the input panel gets a bottom margin of that height so it sits
        // above the keyboard; with 0 the layout is left as it is.
        if (keyboardHeight > 0) {
            LayoutParams params = (LayoutParams) keyboardLayout.getLayoutParams();
            params.setMargins(0, 0, 0, keyboardHeight);
            keyboardLayout.setLayoutParams(params);
            requestLayout();
        }
        showKeyboard();
    }

    public void hideKeyboard() {
        editText.clearFocus();
        KeyboardUtil.hideKeyboard(editText);
        callback.getEditorController().setShow(true);
        callback.getEditorController().setActive(true);
    }

    /**
     * Rebuilds the bubble source for the state's style path at the current preview size; a null
     * state is ignored.
     */
    public void applyStyle(ScaleRotateViewState text) {
        if (text == null) {
            return;
        }
        text.setTextBubbleText(text.getTextBubbleText());
        VeMSize veMSize = callback.getWorkSpace().getStatus().getPreviewSize();
        BubbleSourceFactory.setupBubble(text, text.mStylePath, veMSize);
    }

    /**
     * Added in onResume and removed in onPause. Only successful TextBubbleAction operations
     * reselect the current index.
     */
    private final ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation modifyOperation) {
            if (!modifyOperation.success()) {
                return;
            }
            if (modifyOperation instanceof TextBubbleAction && callback != null) {
                callback.selectIndex(currentIndex);
            }
        }
    };

    public void onCreate() {
        if (keyboardListener != null) {
            keyboardListener.bindView(this);
        }
    }

    public void onDestroy() {
        if (keyboardListener != null) {
            keyboardListener.unBind();
        }
    }

    /**
     * Runs on every close, so the listener is detached once editing ends and onResume must attach
     * it again. The callback must be non-null here.
     */
    public void onPause() {
        if (callback.getWorkSpace() != null) {
            callback.getWorkSpace().removeListener(projectListener);
        }
    }

    public void onResume() {
        if (callback.getWorkSpace() != null) {
            callback.getWorkSpace().addListener(projectListener);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    /**
     * originalText and the model are set before editText.setText, because setText triggers
     * afterTextChanged at once, which reads effectData and submits an edit. currentIndex is
     * assigned afterwards, so that first callback reselects the previous index.
     */
    public void setText(String text, int index, EffectDataModel data) {
        this.originalText = text;
        this.effectData = data;
        editText.setText(text);
        this.currentIndex = index;
        editText.setSelection(editText.getText().length());
    }

}
