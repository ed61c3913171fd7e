/*
 * Declares a binding for a phone verification layout with a hint text and two input fields.
 * Subclasses receive a model and a presenter through setModel and setPresenter; only the model has
 * a getter here.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.myeditor.biz.user.api.model.PhoneVerifyBindingModel;
import com.taltalia.myeditor.biz.user.verify.PhoneVerifyHelper;

public abstract class PhoneVerifyBinding extends ViewDataBinding {

    /**
     * Set through setModel; getModel returns it and gives null until a model is set.
     */
    protected PhoneVerifyBindingModel model;

    public final TextView tvHint;

    public final EditText etPhoneNum;

    public final EditText etVerifyInput;

    /**
     * Set through setPresenter; no getter exposes it outside subclasses.
     */
    protected PhoneVerifyHelper presenter;

    protected PhoneVerifyBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView tvHint, EditText etPhoneNum,
            EditText etVerifyInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvHint = tvHint;
        this.etPhoneNum = etPhoneNum;
        this.etVerifyInput = etVerifyInput;
    }

    public abstract void setModel(PhoneVerifyBindingModel model);

    public abstract void setPresenter(PhoneVerifyHelper presenter);

    public PhoneVerifyBindingModel getModel() {
        return model;
    }

}
