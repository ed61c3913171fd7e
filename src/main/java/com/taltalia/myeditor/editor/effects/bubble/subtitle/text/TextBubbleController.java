/*
 * Controls editing of a text bubble through an attached TextBubbleView. openTextEditor only builds
 * and reports text-animation details. showTextInputDialog opens a single input dialog filled with
 * the bubble's current text; confirmed, validated input goes back to the view through
 * showBubbleText. Both showTextInputDialog and the confirm callback cast getMvpView() to
 * TextBubbleView, so a view must be attached first, and init must supply the context that the
 * validator's toast uses. release dismisses the dialog if it is still showing.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle.text;

import android.content.Context;
import android.view.MotionEvent;

import com.taltalia.mobile.engine.template.TemplateIdUtils;
import com.taltalia.mobile.engine.utils.MathUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.effects.bubble.subtitle.SubtitleReporter;
import com.taltalia.myeditor.editor.utils.TextCheckUtils;
import com.taltalia.myeditor.module.iap.IapManager;
import com.taltalia.myeditor.ui.dialog.InputDialog;

public class TextBubbleController extends BaseController {

    /**
     * Set only by init and used only by the validator's toast, so it is null until init is called.
     */
    private Context context;
    /**
     * Holds the most recent dialog, so opening a new one can replace it and release can dismiss
     * it.
     */
    private InputDialog inputDialog;

    /**
     * Opens nothing itself: it builds comma-separated animation id and purchase-status strings and
     * reports them. A null context or model returns before any report is sent.
     */
    public void openTextEditor(Context context, EffectDataModel effectDataModel, long animIndex, String text,
                               boolean fromEffect) {
        if (context == null || effectDataModel == null) {
            return;
        }

        // Assigned only after all three parts are built, so any exception, such as a null
        // mTextAnimInfo, leaves both strings empty and the report is still sent.
        String animationTypeStr = "";
        String animationOpenStatus = "";
        try {
            TextAnimInfo info = effectDataModel.mTextAnimInfo;
            StringBuilder strBuilder = new StringBuilder();
            StringBuilder openStrBuilder = new StringBuilder();
            // An id of 0 or less adds nothing to the type string but adds "false" to the status
            // string. For example, only an in-animation id gives "<in id>,," and "<purchase
            // flag>,false,false", so both strings always have three fields.
            if (info.getAnimInId() > 0) {
                strBuilder.append(TemplateIdUtils.toIdString(info.getAnimInId()));
                openStrBuilder.append(IapManager.getInstance().isNeedToPurchase(TemplateIdUtils.toIdString(info.getAnimInId())));
            } else {
                openStrBuilder.append(false);
            }

            strBuilder.append(",");
            openStrBuilder.append(",");
            if (info.getAnimOutId() > 0) {
                strBuilder.append(TemplateIdUtils.toIdString(info.getAnimOutId()));
                openStrBuilder.append(IapManager.getInstance().isNeedToPurchase(TemplateIdUtils.toIdString(info.getAnimOutId())));
            } else {
                openStrBuilder.append(false);
            }

            strBuilder.append(",");
            openStrBuilder.append(",");
            if (info.getAnimLoopId() > 0) {
                strBuilder.append(TemplateIdUtils.toIdString(info.getAnimLoopId()));
                openStrBuilder.append(IapManager.getInstance().isNeedToPurchase(TemplateIdUtils.toIdString(info.getAnimLoopId())));
            } else {
                openStrBuilder.append(false);
            }

            animationTypeStr = strBuilder.toString();
            animationOpenStatus = openStrBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SubtitleReporter.reportTextAnimation(context, text, fromEffect, TemplateIdUtils.toIdString(animIndex),
                animationTypeStr, animationOpenStatus);
    }

    /**
     * Logs the tap position as values relative to the surface size, then shows the input dialog.
     */
    public void showTextInputDialog(Context context, ScaleRotateViewState srvInfo, MotionEvent motionEvent) {
        MSize streamSize = ((TextBubbleView) getMvpView()).getSurfaceSize();
        // With no surface size, only the log line is skipped and the dialog still opens.
        if (streamSize != null) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            LogUtils.i("TextTapEvent", "x:" + (float) MathUtils.toRelative(x, streamSize.width) + ",y:"
                    + (float) MathUtils.toRelative(y, streamSize.height));
        }

        // A dialog that is no longer showing is not dismissed, only replaced by the new one.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        inputDialog = new InputDialog(context, srvInfo.getTextBubbleText(), dialogCallback, false);
        inputDialog.setTextValidator(textValidator);
        inputDialog.setButtons(R.string.xiaoying_str_com_cancel, R.string.xiaoying_str_com_ok);
        // Any exception from show is printed and swallowed, so the caller cannot tell that the
        // dialog failed to appear.
        try {
            inputDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InputDialog.OnInputListener dialogCallback = new InputDialog.OnInputListener() {
        @Override
        public void onResult(int resultCode, CharSequence value) {
            // 1 means the input was confirmed
            if (resultCode == 1) {
                // Any other result code is ignored, so cancelling leaves the bubble text as it
                // was.
                String inputText = value.toString();
                ((TextBubbleView) getMvpView()).showBubbleText(inputText);
            }
        }
    };

    private InputDialog.TextValidator textValidator = new InputDialog.TextValidator() {
        @Override
        public boolean validate(String value) {
            // Text without a valid character is rejected and a toast is shown, using the context
            // from init.
            if (!TextCheckUtils.hasValidChar(value)) {
                ToastUtils.show(context, R.string.xiaoying_str_ve_msg_no_valid_char, 0);
                return false;
            }
            return true;
        }
    };

    public void attachTextView(TextBubbleView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Casts any MvpView to TextBubbleView, so attaching a view of another type throws
     * ClassCastException.
     */
    @Override
    public void attachView(MvpView mvpView) {
        attachTextView((TextBubbleView) mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Only a showing dialog is dismissed and cleared; a dialog that is no longer showing stays
     * referenced.
     */
    public void release() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

}
