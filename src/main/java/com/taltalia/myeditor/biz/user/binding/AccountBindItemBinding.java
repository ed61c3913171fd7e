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

/**
 * Base binding for one row of the account bind list. The implementation supplies the variable
 * setters.
 */
public abstract class AccountBindItemBinding extends ViewDataBinding {
    public final ImageView imgBindArrow;
    public final ImageView imgBindStatus;
    public final ImageView imgIcon;
    public final TextView tvBindName;
    protected AccountBindDisplayModel bindDisplayModel;
    protected AccountBindHelper accountBindHandler;

    /**
     * The image views are assigned in argument order: status, arrow, icon.
     */
    protected AccountBindItemBinding(Object bindingComponent, View view, int i, ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView) {
        super(bindingComponent, view, i);
        this.imgBindStatus = imageView;
        this.imgBindArrow = imageView2;
        this.imgIcon = imageView3;
        this.tvBindName = textView;
    }

    @Deprecated
    public static AccountBindItemBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (AccountBindItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.user_include_account_bind_list_item, viewGroup, z, obj);
    }

    /**
     * Same as inflateWithComponent, using the default binding component.
     */
    public static AccountBindItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setBindDisplayModel(AccountBindDisplayModel accountBindDisplayModel);

    public abstract void setEventHandler(AccountBindHelper accountBindHelper);
}
