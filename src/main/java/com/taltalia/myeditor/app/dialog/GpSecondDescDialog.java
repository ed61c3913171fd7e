/*
 * Reuses the privacy confirmation bottom dialog and replaces only its description with a string
 * resource, which is read from the activity on every getDesc call.
 */
package com.taltalia.myeditor.app.dialog;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;

public final class GpSecondDescDialog extends PrivacyConfirmDialog {
    private final FragmentActivity activity;

    public GpSecondDescDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
    }

    @Override
    public String getDesc() {
        return this.activity.getString(R.string.xiaoying_str_dialog_gp_second_dec);
    }
}
