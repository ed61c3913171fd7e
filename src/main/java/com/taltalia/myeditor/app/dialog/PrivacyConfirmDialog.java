/*
 * Builds a bottom sheet that asks the user to accept a privacy policy before using the app. The
 * setters store button texts and listeners in a DialogParams and return this for chaining.
 * initContentView later inflates the layout, shows getDesc (which subclasses override) and wires
 * the two buttons. Agreeing logs the choice, installs the stored dismiss listener, runs the
 * caller's listener and hides the sheet; refusing logs, runs its own listener, hides the sheet and
 * finishes the host activity.
 */
package com.taltalia.myeditor.app.dialog;

import androidx.fragment.app.FragmentActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.xyui.dialog.DialogParams;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

import java.util.HashMap;

public class PrivacyConfirmDialog extends XYBottomDialog.BottomDialogBuilder {
    private final FragmentActivity activity;
    private final DialogParams buttonConfig;
    private XYBottomDialog.DismissListener onDismissListener;
    private final String desc;

    public PrivacyConfirmDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
        // Default description, which getDesc returns unless a subclass overrides it.
        this.desc = "您需要同意《“秀剪”隐私权政策》后才能使用我们的产品和服务，感谢您的理解。";
        this.buttonConfig = new DialogParams();
    }

    /**
     * Reports each button press as a Home_Sec_Privacy_Click event whose result value is agree or
     * disagree.
     */
    private final void logResult(String result) {
        HashMap params = new HashMap();
        params.put("result", result);
        UserBehaviorLog.onKVEvent("Home_Sec_Privacy_Click", params);
    }

    public final PrivacyConfirmDialog setDismissListener(XYBottomDialog.DismissListener dismissListener) {
        this.onDismissListener = dismissListener;
        return this;
    }

    /**
     * initContentView reads the button texts only once, so set them before the content view is
     * built; the listeners are read at click time and can still change after that.
     */
    public final PrivacyConfirmDialog setPositiveText(String positiveText) {
        this.buttonConfig.positiveText = positiveText;
        return this;
    }

    public final PrivacyConfirmDialog setNegativeText(String negativeText) {
        this.buttonConfig.negativeText = negativeText;
        return this;
    }

    public final PrivacyConfirmDialog setPositiveListener(View.OnClickListener onClickListener) {
        this.buttonConfig.positiveListener = onClickListener;
        return this;
    }

    public final PrivacyConfirmDialog setNegativeListener(View.OnClickListener onClickListener) {
        this.buttonConfig.negativeListener = onClickListener;
        return this;
    }

    public String getDesc() {
        return this.desc;
    }

    @Override
    public View initContentView() {
        View content = LayoutInflater.from(this.activity).inflate(R.layout.app_dialog_second_gdpr_cn_confirm, null);
        View descView = content.findViewById(R.id.tvDesc1);
        ((TextView) descView).setText(getDesc());
        View positiveView = content.findViewById(R.id.tvPositive);
        TextView positiveButton = (TextView) positiveView;
        positiveButton.setText(this.buttonConfig.positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logResult("agree");
                // The dismiss listener is attached only on agreement, so declining never hands it
                // to the dialog; it is set before hide runs.
                PrivacyConfirmDialog.this.dialog.setDismissListener(onDismissListener);
                View.OnClickListener positiveListener = buttonConfig.positiveListener;
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                PrivacyConfirmDialog.this.hide();
            }
        });
        View negativeView = content.findViewById(R.id.tvNegative);
        TextView negativeButton = (TextView) negativeView;
        negativeButton.setText(this.buttonConfig.negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logResult("disagree");
                View.OnClickListener negativeListener = buttonConfig.negativeListener;
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                PrivacyConfirmDialog.this.hide();
                // Declining also finishes the host activity after the sheet is hidden.
                activity.finish();
            }
        });
        return content;
    }

    /**
     * All three hooks return false, so the base builder is told the sheet can't be cancelled and
     * doesn't close on an outside touch or a root click.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected boolean isClickRootDismiss() {
        return false;
    }
}
