/*
 * Builds a popup dialog on the BaseDialog base from values gathered in CommonDialogBuilder. It
 * shows content text, an optional tip, one of three button layouts, a built-in or custom icon, an
 * optional toggle row, an optional custom layout and an optional close icon. The constructor
 * copies every builder value into fields, then calls createDialog. initView looks up the views,
 * and the bind methods reveal only the parts the settings ask for. onViewClicked reports clicks to
 * the ActionListener: close, positive and negative clicks also dismiss the dialog, while the
 * toggle only flips its selected state.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class XYCommonDialog extends BaseDialog {
    private final String TAG = "XYCommonDialog";
    private ImageView closeIcon, typeIcon;

    private TextView contentText, tipText;
    private TextView positiveButton, negativeButton;
    private LinearLayout customLayout;
    private RelativeLayout selectLayout;
    private TextView selectTipText;
    private ImageView selectIcon;
    private View buttonLayout;

    /**
     * buttonType picks one of three button layouts (0, 1, 2) and dialogType picks a built-in icon.
     * customLayoutRes and iconRes are resource ids where 0 means none.
     */
    private int buttonType, dialogType, customLayoutRes, iconRes;
    private float rate;
    private boolean darkTheme, showSelect, closeVisible;
    private String positiveText, negativeText, tipString, selectTipString, contentString;

    private ActionListener listener;

    /**
     * Every field is set before createDialog() is called, so whatever that call triggers sees the
     * builder's values; the builder itself is not kept.
     */
    public XYCommonDialog(CommonDialogBuilder builder) {
        super(builder.context);
        this.buttonType = builder.buttonType;
        this.dialogType = builder.dialogType;
        this.customLayoutRes = builder.customLayoutRes;
        this.darkTheme = builder.darkTheme;
        this.iconRes = builder.iconRes;
        this.closeVisible = builder.closeVisible;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.contentString = builder.contentText;
        this.tipString = builder.tipText;
        this.listener = builder.listener;
        this.showSelect = builder.showSelect;
        this.selectTipString = builder.selectTipText;
        this.rate = builder.rate;
        setRate(rate);
        createDialog();
    }

    /**
     * A null or empty tip hides the tip view with GONE, so it leaves no blank space.
     */
    private void bindTipText() {
        if (!TextUtils.isEmpty(tipString)) {
            this.tipText.setVisibility(View.VISIBLE);
            this.tipText.setText(tipString);
        } else {
            this.tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the button container and ids by buttonType and makes that container visible. 0 uses
     * rl_button with tv_positive and tv_negative, 1 uses ll_button with the _2 ids, and 2 uses
     * ll_button_single with only tv_positive_3. With type 2, negativeButton stays null, and
     * setupListeners checks for that. An unknown type is logged and no button field is set.
     */
    private void bindButtons() {
        // 0 means not chosen; each id is looked up only when it was set.
        int buttonLayId = 0, positiveId = 0, negativeId = 0;
        switch (this.buttonType) {
            case 0:
                buttonLayId = R.id.rl_button;
                positiveId = R.id.tv_positive;
                negativeId = R.id.tv_negative;
                break;
            case 1:
                buttonLayId = R.id.ll_button;
                positiveId = R.id.tv_positive_2;
                negativeId = R.id.tv_negative_2;
                break;
            case 2:
                buttonLayId = R.id.ll_button_single;
                positiveId = R.id.tv_positive_3;
                break;
            default:
                Log.e(TAG, "Unexpected buttonType: " + this.buttonType);
        }
        if (buttonLayId != 0) {
            this.buttonLayout = getRootView().findViewById(buttonLayId);
            this.buttonLayout.setVisibility(View.VISIBLE);
        }
        if (positiveId != 0) {
            this.positiveButton = (TextView) getRootView().findViewById(positiveId);
            // Empty text keeps the label the layout defines.
            if (!TextUtils.isEmpty(this.positiveText)) {
                this.positiveButton.setText(this.positiveText);
            }
        }
        if (negativeId != 0) {
            this.negativeButton = (TextView) getRootView().findViewById(negativeId);
            if (!TextUtils.isEmpty(this.negativeText)) {
                this.negativeButton.setText(this.negativeText);
            }
        }
    }

    /**
     * The local iconRes holds the built-in icon for dialogType and shadows the field, which holds
     * the builder's custom icon. The custom icon is applied after the built-in one, so it wins.
     * For example, dialogType 1 with a custom icon first sets the time drawable, then replaces it.
     * Type 6 shows no built-in icon without logging; 3 and any unlisted value log an error. The
     * icon is hidden only when both are 0.
     */
    private void bindIcon() {
        int iconRes = 0;
        switch (this.dialogType) {
            case 0: // warn_icon
                iconRes = R.drawable.xyui_dialog_warn;
                break;
            case 1: // time_icon
                iconRes = R.drawable.xyui_dialog_time;
                break;
            case 2: // light_icon
                iconRes = R.drawable.xyui_dialog_light;
                break;
            case 4: // speed_icon
                iconRes = R.drawable.xyui_dialog_speed;
                break;
            case 5: // font_icon
                iconRes = R.drawable.xyui_dialog_font;
                break;
            case 6:
                break;
            default:
                Log.e(TAG, "Unexpected dialogType: " + this.dialogType);
        }
        if (iconRes != 0) {
            this.typeIcon.setVisibility(View.VISIBLE);
            this.typeIcon.setImageResource(iconRes);
        }
        if (this.iconRes != 0) {
            this.typeIcon.setVisibility(View.VISIBLE);
            this.typeIcon.setImageResource(this.iconRes);
        }
        if (iconRes == 0 && this.iconRes == 0) {
            this.typeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the toggle row only when showSelect is set. Otherwise selectIcon and selectTipText
     * stay null, and no click can match them in onViewClicked.
     */
    private void bindSelect() {
        if (this.showSelect) {
            this.selectLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_select);
            this.selectIcon = (ImageView) getRootView().findViewById(R.id.iv_select);
            this.selectTipText = (TextView) getRootView().findViewById(R.id.tv_select_tips);
            this.selectLayout.setVisibility(View.VISIBLE);
            this.selectTipText.setText(selectTipString);
        }
    }

    /**
     * Inflates the custom layout into ll_custom and hides the content text it replaces; that text
     * was already set in initView but stays hidden. Inflating with a null parent means the layout_
     * attributes on the custom root are not applied.
     */
    private void bindCustomLayout() {
        if (customLayoutRes != 0) {
            this.customLayout = (LinearLayout) getRootView().findViewById(R.id.ll_custom);
            View customView = LayoutInflater.from(mContext).inflate(customLayoutRes, null);
            this.customLayout.setVisibility(View.VISIBLE);
            this.customLayout.addView(customView);
            this.contentText.setVisibility(View.GONE);
        }
    }

    /**
     * closeIcon is bound only when closeVisible is set, negativeButton only when bindButtons found
     * one, and selectIcon only when the toggle row is shown.
     */
    @Override
    protected void setupListeners() {
        if (closeVisible) {
            bindClickListener(this.closeIcon);
        }
        bindClickListener(this.positiveButton);
        if (this.negativeButton != null) {
            bindClickListener(this.negativeButton);
        }
        if (showSelect) {
            bindClickListener(this.selectIcon);
        }
    }

    /**
     * Matches the clicked view against the stored controls in order. Close, positive and negative
     * each call the listener if one is set, then fall through to dismissDialog at the end. A
     * toggle click returns early, leaving the dialog open, and any other view is ignored.
     */
    @Override
    protected void onViewClicked(View v) {
        if (v == null) {
            return;
        }
        if (v.equals(this.closeIcon)) {
            if (this.listener != null) {
                this.listener.onCloseClick();
            }
        } else if (v.equals(this.positiveButton)) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        } else if (v.equals(this.negativeButton)) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        } else if (v.equals(this.selectIcon)) {
            if (this.selectIcon != null) {
                // Flips the icon, then makes the tip text mirror its new state and passes that
                // same state to the listener. For example, an unselected icon becomes selected and
                // onToggled(true) is called.
                this.selectIcon.setSelected(!this.selectIcon.isSelected());
            }
            if (this.selectTipText != null) {
                this.selectTipText.setSelected(this.selectIcon.isSelected());
            }
            if (this.listener != null) {
                this.listener.onToggled(this.selectIcon.isSelected());
            }
            return;
        } else {
            return;
        }
        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        // darkTheme picks the dark layout; both layouts need every id this class looks up.
        return darkTheme ? R.layout.xyui_dialog_common_for_dark : R.layout.xyui_dialog_common;
    }

    /**
     * A hidden close icon is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     * The bind steps run after these lookups, and bindCustomLayout depends on contentText already
     * being found since it hides it.
     */
    @Override
    protected void initView() {
        this.closeIcon = (ImageView) getRootView().findViewById(R.id.iv_close);
        this.typeIcon = (ImageView) getRootView().findViewById(R.id.iv_type);
        this.contentText = (TextView) getRootView().findViewById(R.id.tv_content);
        this.tipText = (TextView) getRootView().findViewById(R.id.tv_tip_desc);
        this.closeIcon.setVisibility(closeVisible ? View.VISIBLE : View.INVISIBLE);
        this.contentText.setText(contentString);
        bindTipText();
        bindButtons();
        bindIcon();
        bindSelect();
        bindCustomLayout();
    }

    /**
     * Collects settings through chained setters. build() hands the builder to the XYCommonDialog
     * constructor, which copies every value, so changing the builder after build() does not affect
     * that dialog.
     */
    public static class CommonDialogBuilder {
        /**
         * 0 by default, which selects the rl_button layout with a positive and a negative button.
         */
        private int buttonType = 0;
        //0-警告icon，1-时间icon，2-亮度icon，4-调速icon，5-字体icon，其他-不显示
        private int dialogType = 0;

        private Context context;
        private String positiveText, negativeText, contentText, tipText, selectTipText;
        private int iconRes, customLayoutRes;
        /**
         * showSelect and closeVisible default to false; rate defaults to 1.0f and reaches the
         * dialog's setRate.
         */
        private boolean darkTheme = false, showSelect, closeVisible;
        private float rate = 1.0f;
        private ActionListener listener;

        /**
         * Takes an Activity but stores it only as a Context, which becomes the dialog's context.
         */
        public CommonDialogBuilder(Activity context) {
            this.context = context;
        }

        public CommonDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public CommonDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public CommonDialogBuilder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public CommonDialogBuilder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public CommonDialogBuilder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public CommonDialogBuilder setButtonType(int buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        public CommonDialogBuilder setCustomLayoutRes(int customLayoutRes) {
            this.customLayoutRes = customLayoutRes;
            return this;
        }

        public CommonDialogBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public CommonDialogBuilder setCloseVisible(boolean closeVisible) {
            this.closeVisible = closeVisible;
            return this;
        }

        public CommonDialogBuilder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public CommonDialogBuilder setShowSelect(boolean showSelect) {
            this.showSelect = showSelect;
            return this;
        }

        public CommonDialogBuilder setSelectTipText(String selectTipText) {
            this.selectTipText = selectTipText;
            return this;
        }

        public CommonDialogBuilder setRate(float rate) {
            this.rate = rate;
            return this;
        }

        public CommonDialogBuilder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public XYCommonDialog build() {
            return new XYCommonDialog(this);
        }
    }
}
