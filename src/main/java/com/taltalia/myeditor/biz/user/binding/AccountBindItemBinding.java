/*
 * Declares the bound views of one account-binding list row and the two variables that fill it, a
 * display model and a click handler, leaving how they are applied to a subclass. The static
 * inflate methods build the row from user_include_account_bind_list_item through the data binding
 * library, and the abstract setters supply its data afterwards.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.bind.AccountBindHelper;

public abstract class AccountBindItemBinding extends ViewDataBinding {
    public final ImageView imgBindArrow;
    public final ImageView imgBindStatus;
    public final ImageView imgIcon;
    public final TextView tvBindName;
    /**
     * Both are read by the subclass when it binds views or handles a click, and both are set only
     * through the abstract setters below.
     */
    protected AccountBindDisplayModel bindDisplayModel;
    protected AccountBindHelper accountBindHandler;

    protected AccountBindItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView imgBindStatus, ImageView imgBindArrow, ImageView imgIcon, TextView tvBindName) {
        super(bindingComponent, root, localFieldCount);
        this.imgBindStatus = imgBindStatus;
        this.imgBindArrow = imgBindArrow;
        this.imgIcon = imgIcon;
        this.tvBindName = tvBindName;
    }

    @Deprecated
    public static AccountBindItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the data binding library maps this layout to a subclass of this type.
        return (AccountBindItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_include_account_bind_list_item, root, attachToRoot, component);
    }

    public static AccountBindItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so callers need not pass one.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setBindDisplayModel(AccountBindDisplayModel accountBindDisplayModel);

    public abstract void setEventHandler(AccountBindHelper accountBindHelper);
}
