/*
 * Holds one bound account for a settings row and derives what the row shows: whether it is
 * visible, a masked or placeholder name, and an icon for its bind type. isBinded is an
 * ObservableField, so views bound to it can follow changes in bind state.
 */
package com.taltalia.myeditor.biz.user.api.model;

import androidx.databinding.ObservableField;

import android.graphics.drawable.Drawable;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.binding.ObservableUnwrapper;
import com.taltalia.myeditor.util2.PhoneUtils;

public class AccountBindDisplayModel {
    public String bindID;
    public String bindName;
    public int bindType;
    public ObservableField<Boolean> isBinded = new ObservableField<>(Boolean.valueOf(false));

    public boolean checkBindItemVisible() {
        // Type 6 rows appear only once bound; rows of every other type are always visible.
        return this.bindType != 6 || ObservableUnwrapper.unwrapBoolean(this.isBinded);
    }

    public String getBindName(boolean isBinded) {
        if (!isBinded) {
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_not_bing_account_settinig_title);
        }
        // Only type 2 names that pass PhoneUtils.isPhoneNumber are masked, and any other name is
        // returned unchanged, possibly null. For example, "13812345678" keeps its first three
        // characters and everything from index 7, giving "138****5678".
        if (this.bindType != 2 || !PhoneUtils.isPhoneNumber(this.bindName)) {
            return this.bindName;
        }
        // Mask the middle digits of the phone number
        return this.bindName.substring(0, 3) + "****" + this.bindName.substring(7);
    }

    /**
     * This uses the parameter, not the field. Any type other than 2 to 5, including 6, gets the
     * huawei icon.
     */
    public Drawable getBindTypeIcon(int bindType) {
        if (bindType == 2) {
            return VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.user_selector_bind_phone);
        }
        if (bindType == 3) {
            return VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.user_selector_bind_qq);
        }
        if (bindType == 4) {
            return VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.user_selector_bind_weixin);
        }
        if (bindType == 5) {
            return VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.user_selector_bind_weibo);
        }
        return VivaBaseApplication.getInstance().getResources().getDrawable(R.drawable.user_selector_bind_huawei);
    }
}
