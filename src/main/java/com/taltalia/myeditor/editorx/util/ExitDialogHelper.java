/*
 * Shows a save-draft prompt when leaving the editor and maps its two buttons onto a caller
 * callback. showSaveDialog builds an XYCommonDialog with content, save and cancel texts and a
 * visible close button. Confirm calls onSaveClick, cancel calls onDiscardClick, and close and
 * toggle events are not passed on.
 */
package com.taltalia.myeditor.editorx.util;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util.ActivityUtils;
import com.taltalia.myeditor.xyui.dialog.ActionListener;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;

/**
 * 退出弹窗帮助类
 */
public class ExitDialogHelper {
    
    /**
     * 显示保存草稿提示
     * 
     * @param context 上下文（FragmentActivity）
     * @param callback 保存草稿 回调
     */
    public static void showSaveDialog(Context context, ExitDialogCallback callback) {
        // No dialog is shown and no callback fires when ActivityUtils reports the context as
        // invalid.
        if (ActivityUtils.isActivityInvalid(context)) {
            return;
        }
        
        // The context is cast to FragmentActivity, so any other Context type throws
        // ClassCastException here.
        XYCommonDialog draftDialog = new XYCommonDialog.CommonDialogBuilder((FragmentActivity) context)
                .setContentText(context.getString(R.string.xiaoying_second_dialog_tip))
                .setPositiveText(context.getString(R.string.xiaoying_str_com_save_title))
                .setNegativeText(context.getString(R.string.xiaoying_str_ve_simpleedit_dialog_cancel))
                .setCloseVisible(true)
                .setListener(new ActionListener() {
                    @Override
                    public void onConfirm() {
                        // A null callback is allowed; the buttons then report nothing to the
                        // caller.
                        if (callback != null) {
                            callback.onSaveClick();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onDiscardClick();
                        }
                    }

                    @Override
                    public void onCloseClick() {
                    }

                    @Override
                    public void onToggled(boolean isToggled) {
                    }
                })
                .build();
        // The dialog is shown through showAsync only after build has finished configuring it.
        draftDialog.showAsync();
    }
    
    /**
     * 退出弹窗回调接口
     */
    public interface ExitDialogCallback {
        /**
         * 弹窗确认按钮回调
         */
        void onSaveClick();
        
        /**
         * 弹窗取消按钮回调
         */
        void onDiscardClick();
    }
}
