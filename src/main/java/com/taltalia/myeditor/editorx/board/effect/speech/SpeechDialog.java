/*
 * A bottom-anchored dialog with three numbered tip lines and two buttons, try and close. initView
 * looks up the views and attaches the two click listener classes. Each handler dismisses the
 * dialog first and then calls the matching Listener method. The listener may be null, in which
 * case the dialog is only dismissed.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

import androidx.core.content.ContextCompat;

public class SpeechDialog extends BaseDialog {
    private Button tryButton;
    private ImageView closeButton;
    private TextView tipText1;
    private TextView tipText2;
    private TextView tipText3;
    private Listener listener;

    public SpeechDialog(Context context, Listener listener) {
        super(context);
        setRate(1f);
        this.listener = listener;
    }

    public interface Listener {
        void onTry();

        void onClose();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.editorx_layout_speech_dialog;
    }

    @Override
    protected void initView() {
        tryButton = getRootView().findViewById(R.id.btnTry);
        closeButton = getRootView().findViewById(R.id.iv_close);
        tipText3 = getRootView().findViewById(R.id.tvVipTip3);
        tipText2 = getRootView().findViewById(R.id.tvVipTip2);
        tipText1 = getRootView().findViewById(R.id.tvVipTip1);

        // Clicks are wired here. That is why onViewClicked and setupListeners below stay empty.
        closeButton.setOnClickListener(new CloseClickListener(this));
        tryButton.setOnClickListener(new TryClickListener(this));
        String str1 = "3、" + getRootView().getContext().getString(R.string.xiaoying_str_speech_to_text_speech_desc_3);
        String str2 = getRootView().getContext().getString(R.string.xiaoying_str_speech_to_text_speech_desc_3_2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str1 + str2);
        // The colour span covers the fixed character offsets 13 to 26 of the joined text, counted
        // from the start of the two-character "3、" prefix. If the combined localised text is
        // shorter than 26 characters, setSpan throws IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getRootView().getContext(), R.color.veds_color_fill_orange_50)),
                13, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipText3.setText(spannableStringBuilder);
        tipText1.setText("1、" + getRootView().getContext().getString(R.string.xiaoying_str_speech_to_text_speech_desc_1));
        tipText2.setText("2、" + getRootView().getContext().getString(R.string.xiaoying_str_speech_to_text_new_des2));
    }

    final void handleTryClick(View v) {
        // The dialog is dismissed before the callback, so the callback runs with the dialog
        // already closed.
        dismissDialog();
        if (listener != null) {
            listener.onTry();
        }
    }

    final void handleCloseClick(View v) {
        dismissDialog();
        if (listener != null) {
            listener.onClose();
        }
    }


    @Override
    protected void onViewClicked(View v) {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
