/*
 * Bottom-sheet dialog telling the user that becoming VIP unlocks every feature. It offers three
 * actions: start a VIP purchase through VipController, delete the VIP effect through a callback,
 * or close. Every click, whichever button, ends by dismissing the dialog.
 */
package com.taltalia.myeditor.editorx.iap.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

@Deprecated
public class VipUnlockDialog extends BaseDialog {

    private String itemType;

    private String itemId;

    private VipController vipController;

    private ImageView closeButton;

    private TextView positiveButton;

    private TextView deleteButton;

    private OnDeleteListener listener;

    private ImageView typeIcon;

    private TextView contentText;

    private View buttonLayout;

    public interface OnDeleteListener {
        void onDeleteClick();
    }

    /**
     * itemId and itemType are kept only so they can be passed to launchVipPurchase. listener must
     * be non-null if the delete button can be tapped, since it is called without a check.
     */
    public VipUnlockDialog(Context context, String itemId, String itemType,
            VipController vipController, OnDeleteListener listener) {
        super(context);
        setRate(1.0f);
        this.vipController = vipController;
        this.itemId = itemId;
        this.itemType = itemType;
        this.listener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.xyui_dialog_common;
    }

    /**
     * Views come from the shared common dialog layout, so this method sets the icon, texts and
     * visibility of the close button and button row for this use.
     */
    @Override
    protected void initView() {
        closeButton = getRootView().findViewById(R.id.iv_close);
        positiveButton = getRootView().findViewById(R.id.tv_positive);
        deleteButton = getRootView().findViewById(R.id.tv_negative);
        typeIcon = getRootView().findViewById(R.id.iv_type);
        typeIcon.setImageResource(R.drawable.xyui_dialog_light);
        deleteButton.setText(R.string.editorx_delete_vip_effect);
        buttonLayout = getRootView().findViewById(R.id.rl_button);
        contentText = getRootView().findViewById(R.id.tv_content);

        closeButton.setVisibility(View.VISIBLE);

        positiveButton.setText(R.string.iap_user_to_be_vip);
        buttonLayout.setVisibility(View.VISIBLE);
        contentText.setText(R.string.xiaoying_str_become_vip_unlock_all_func);
    }

    @Override
    protected void setupListeners() {
        bindClickListener(closeButton);
        bindClickListener(positiveButton);
        bindClickListener(deleteButton);
    }

    @Override
    protected void onViewClicked(View view) {
        // A tap on the close button matches neither branch and only dismisses the dialog.
        if (view.equals(positiveButton)) {
            vipController.launchVipPurchase(itemId, itemType);
        } else if (view.equals(deleteButton)) {
            listener.onDeleteClick();
        }
        dismissDialog();
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }
}
