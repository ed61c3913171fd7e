/*
 * Drives the phone verification screen. It shows and edits a PhoneVerifyBindingModel and sends
 * clicks on the back arrow, skip text, send-code button and confirm text to a PhoneVerifyHelper.
 * Two-way binding runs through the two watchers, which copy typed text into the model's phoneNum
 * and verifyCode fields. The model's four observed fields, the two setters and invalidateAll each
 * set their own bit in mDirtyFlags and request a rebind. executeBindings then takes the bits,
 * recomputes only the values whose inputs changed, and writes them to the views under matching
 * masks.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.binding.ViewBindingAdapters;
import com.taltalia.myeditor.biz.user.BindingKeys;
import com.taltalia.myeditor.biz.user.api.model.PhoneVerifyBindingModel;
import com.taltalia.myeditor.biz.user.click.ItemClickListener;
import com.taltalia.myeditor.biz.user.verify.PhoneVerifyHelper;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class PhoneVerifyBinding2 extends PhoneVerifyBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The four click listeners share this class as callback and differ only by source id: back 1,
     * skip 2, next 3, confirm 4.
     */
    private final View.OnClickListener skipClickListener;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener confirmClickListener;
    private final View.OnClickListener nextClickListener;

    // Writes the edited phone number back into the model
    private InverseBindingListener phoneNumWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of etPhoneNum. Setting the field fires onPhoneNumChanged,
            // and the resulting rebind writes the same text back, which
            // TextViewBindingAdapter.setText ignores when the text is unchanged.
            String phoneNumText = TextViewBindingAdapter.getTextString(PhoneVerifyBinding2.this.etPhoneNum);
            PhoneVerifyBindingModel phoneVerifyBindingModel = PhoneVerifyBinding2.this.model;
            // With no model or no field, the typed text stays only in the view.
            if ((phoneVerifyBindingModel != null)) {
                ObservableField<String> phoneNum = phoneVerifyBindingModel.phoneNum;
                if ((phoneNum != null)) {
                    phoneNum.set(phoneNumText);
                }
            }
        }
    };
    // Writes the edited verify code back into the model
    private InverseBindingListener verifyCodeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Makes the same round trip as the phone watcher, through verifyCode and
            // onVerifyCodeChanged.
            String verifyCodeText = TextViewBindingAdapter.getTextString(PhoneVerifyBinding2.this.etVerifyInput);
            PhoneVerifyBindingModel phoneVerifyBindingModel = PhoneVerifyBinding2.this.model;
            if ((phoneVerifyBindingModel != null)) {
                ObservableField<String> verifyCode = phoneVerifyBindingModel.verifyCode;
                if ((verifyCode != null)) {
                    verifyCode.set(verifyCodeText);
                }
            }
        }
    };
    private final ImageView imgBack;
    private final TextView tvSkip;
    private final TextView tvTitle;
    private final RoundedTextView btnNext;
    private final TextView tvConfirm;
    private final TextView tvHint2;
    private final LinearLayout rootLayout;
    /**
     * Bits are 1 verifyCode, 2 retryTimer, 4 phoneNum, 8 countryCode, 16 model set, 32 presenter
     * set and 64 full refresh. All bits start set until the constructor's invalidateAll leaves
     * only 64.
     */
    private long mDirtyFlags = -1L;

    public PhoneVerifyBinding2(DataBindingComponent bindingComponent, View view) {
        // Ten slots in layout order: 0 root, 1 back arrow, 2 skip, 3 title, 4 country-code hint, 5
        // phone input, 6 send-code button, 7 code input, 8 confirm, 9 second hint.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private PhoneVerifyBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // There are four local observable fields, ids 0 to 3, matching the cases in onFieldChange.
        super(bindingComponent, view, 4, (TextView) bindings[4], (EditText) bindings[5], (EditText) bindings[7]);
        this.tvHint.setTag(null);
        this.etPhoneNum.setTag(null);
        this.etVerifyInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imgBack = (ImageView) bindings[1];
        this.imgBack.setTag(null);
        this.tvSkip = (TextView) bindings[2];
        this.tvSkip.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.btnNext = (RoundedTextView) bindings[6];
        this.btnNext.setTag(null);
        this.tvConfirm = (TextView) bindings[8];
        this.tvConfirm.setTag(null);
        this.tvHint2 = (TextView) bindings[9];
        this.tvHint2.setTag(null);
        setRootTag(view);
        this.skipClickListener = new ItemClickListener(this, 2);
        this.backClickListener = new ItemClickListener(this, 1);
        this.confirmClickListener = new ItemClickListener(this, 4);
        this.nextClickListener = new ItemClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        PhoneVerifyHelper phoneVerifyHelper;
        PhoneVerifyBindingModel phoneVerifyBindingModel;
        // Ids map the back arrow to finishLoginPage, skip to finishBindPage, the send-code button
        // to onGetVerifyCodeClick and confirm to onFinishClick. Any other id does nothing.
        switch (sourceId) {
            case 1:
                phoneVerifyHelper = this.presenter;
                phoneVerifyBindingModel = this.model;
                if ((phoneVerifyHelper != null)) {
                    phoneVerifyHelper.finishLoginPage(view, phoneVerifyBindingModel);
                    return;
                }
                return;
            case 2:
                phoneVerifyHelper = this.presenter;
                phoneVerifyBindingModel = this.model;
                if ((phoneVerifyHelper != null)) {
                    phoneVerifyHelper.finishBindPage(view, phoneVerifyBindingModel);
                    return;
                }
                return;
            case 3:
                phoneVerifyHelper = this.presenter;
                phoneVerifyBindingModel = this.model;
                if ((phoneVerifyHelper != null)) {
                    phoneVerifyHelper.onGetVerifyCodeClick(view, phoneVerifyBindingModel);
                    return;
                }
                return;
            case 4:
                phoneVerifyHelper = this.presenter;
                phoneVerifyBindingModel = this.model;
                if ((phoneVerifyHelper != null)) {
                    phoneVerifyHelper.onFinishClick(view, phoneVerifyBindingModel);
                    return;
                }
                return;
        }
    }

    /**
     * The four handlers below differ only in the bit they set. Each accepts just the whole-object
     * notification id and returns true so the base class schedules a rebind.
     */
    private boolean onVerifyCodeChanged(ObservableField<String> verifyCode, int fieldId) {
        if (fieldId != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onRetryTimerChanged(ObservableField<Integer> retryTimer, int fieldId) {
        if (fieldId != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onPhoneNumChanged(ObservableField<String> phoneNum, int fieldId) {
        if (fieldId != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onCountryCodeChanged(ObservableField<Integer> countryCode, int fieldId) {
        if (fieldId != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public void setModel(PhoneVerifyBindingModel phoneVerifyBindingModel) {
        // Bit 16 redoes every model-derived value. That includes the plain fields mode,
        // isPhoneInputAuto and fromType, which are not observed and reach the screen only through
        // this setter or a full refresh.
        this.model = phoneVerifyBindingModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BindingKeys.bindingModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(PhoneVerifyHelper phoneVerifyHelper) {
        // Bit 32 only refreshes the country-code hint's visibility, since the click callbacks read
        // the presenter lazily.
        this.presenter = phoneVerifyHelper;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BindingKeys.eventHandler);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // bindingModel and eventHandler are the only variables here; other ids return false.
        if (BindingKeys.bindingModel == variableId) {
            setModel((PhoneVerifyBindingModel) variable);
            return true;
        } else if (BindingKeys.eventHandler != variableId) {
            return false;
        } else {
            setPresenter((PhoneVerifyHelper) variable);
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls in executeBindings: 0 verifyCode, 1
        // retryTimer, 2 phoneNum, 3 countryCode.
        switch (localFieldId) {
            case 0:
                return onVerifyCodeChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onRetryTimerChanged((ObservableField<Integer>) object, fieldId);
            case 2:
                return onPhoneNumChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onCountryCodeChanged((ObservableField<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the bits under the lock means changes arriving mid-pass set new
            // bits and cause another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PhoneVerifyBindingModel phoneVerifyBindingModel = this.model;
        PhoneVerifyHelper phoneVerifyHelper = this.presenter;
        String verifyCodeText;
        String modeName;
        String confirmText;
        int tvHint2Visibility;
        int imgBackVisibility;
        int tvSkipVisibility;
        String sendVerifyBtnText;
        String phoneNumText;
        boolean sendVerifyBtnEnabled;
        String countryCodeText;
        boolean confirmEnabled;
        float tvConfirmAlpha;
        // 0x5f covers every bit except 32, so a presenter-only change skips all model reads.
        if ((dirtyFlags & 0x5fL) != 0) {
            // 0x55 is bits 1, 4, 16 and 64. The code text is read when it changes and also when
            // phoneNum changes, because the confirm check below needs both strings.
            if ((dirtyFlags & 0x55L) != 0) {
                ObservableField<String> verifyCode;
                if (phoneVerifyBindingModel != null) {
                    verifyCode = phoneVerifyBindingModel.verifyCode;
                } else {
                    verifyCode = null;
                }
                updateRegistration(0, verifyCode);
                if (verifyCode != null) {
                    verifyCodeText = verifyCode.get();
                } else {
                    verifyCodeText = null;
                }
            } else {
                verifyCodeText = null;
            }
            // 0x50 (model set or full refresh) guards the unobserved fields mode, isPhoneInputAuto
            // and fromType.
            if ((dirtyFlags & 0x50L) != 0) {
                int mode;
                boolean isPhoneInputAuto;
                int fromType;
                if (phoneVerifyBindingModel != null) {
                    mode = phoneVerifyBindingModel.mode;
                    isPhoneInputAuto = phoneVerifyBindingModel.isPhoneInputAuto;
                    fromType = phoneVerifyBindingModel.fromType;
                } else {
                    fromType = 0;
                    isPhoneInputAuto = false;
                    mode = 0;
                }
                dirtyFlags |= isPhoneInputAuto ? 4096L : 2048L;
                boolean isLoginMode = PhoneVerifyBindingModel.isLoginMode(mode);
                modeName = PhoneVerifyBindingModel.getModeName(mode, isPhoneInputAuto);
                Resources resources;
                int confirmTextId;
                // Auto-filled phone input labels confirm with the login string; otherwise it uses
                // the done string.
                if (isPhoneInputAuto) {
                    resources = this.tvConfirm.getResources();
                    confirmTextId = R.string.xiaoying_str_sns_gallery_longin;
                } else {
                    resources = this.tvConfirm.getResources();
                    confirmTextId = R.string.xiaoying_str_com_done;
                }
                confirmText = resources.getString(confirmTextId);
                // Skip availability depends on both mode and fromType.
                boolean isSkipBtnValid = PhoneVerifyBindingModel.isSkipBtnValid(mode, fromType);
                dirtyFlags |= isLoginMode ? 65536L : 32768L;
                if (isSkipBtnValid) {
                    dirtyFlags |= 16384L | 262144L;
                } else {
                    dirtyFlags |= 8192L | 131072L;
                }
                // The skip button and the back arrow are always shown one at a time.
                tvHint2Visibility = isLoginMode ? View.VISIBLE : View.GONE;
                imgBackVisibility = isSkipBtnValid ? View.GONE : View.VISIBLE;
                tvSkipVisibility = isSkipBtnValid ? View.VISIBLE : View.GONE;
            } else {
                modeName = null;
                confirmText = null;
                tvHint2Visibility = 0;
                tvSkipVisibility = 0;
                imgBackVisibility = 0;
            }
            // 0x56 is bits 2, 4, 16 and 64. The timer is reread when the number changes because
            // the send button's enabled state below uses both.
            boolean retryTimerDirty = (dirtyFlags & 0x56L) != 0;
            int retryTimerValue;
            if (retryTimerDirty) {
                ObservableField<Integer> retryTimer;
                if (phoneVerifyBindingModel != null) {
                    retryTimer = phoneVerifyBindingModel.retryTimer;
                } else {
                    retryTimer = null;
                }
                updateRegistration(1, retryTimer);
                // A missing field or a null value counts as 0.
                retryTimerValue = ViewDataBinding.safeUnbox(retryTimer != null ? retryTimer.get() : null);
                // 0x52 (timer, model, full refresh) leaves out phoneNum, since the button text
                // depends on the timer alone.
                sendVerifyBtnText = (dirtyFlags & 0x52L) != 0
                        ? PhoneVerifyBindingModel.getSendVerifyBtnString(retryTimerValue) : null;
            } else {
                sendVerifyBtnText = null;
                retryTimerValue = 0;
            }
            // 0x57 adds bit 1 to 0x56. The number is reread when the timer or the code changes,
            // because both buttons' checks use it.
            if ((dirtyFlags & 0x57L) != 0) {
                ObservableField<String> phoneNum;
                if (phoneVerifyBindingModel != null) {
                    phoneNum = phoneVerifyBindingModel.phoneNum;
                } else {
                    phoneNum = null;
                }
                updateRegistration(2, phoneNum);
                if (phoneNum != null) {
                    phoneNumText = phoneNum.get();
                } else {
                    phoneNumText = null;
                }
                // Computed only when the timer value was read above. Otherwise it stays false, but
                // it is then also not applied, because the setEnabled mask 0x56 is the same
                // condition.
                sendVerifyBtnEnabled = retryTimerDirty
                        ? PhoneVerifyBindingModel.isSendVerifyBtnEnabled(phoneNumText, retryTimerValue) : false;
                if ((dirtyFlags & 0x55L) != 0) {
                    // Confirm is enabled only when checkBindBtnValid accepts the number and code.
                    // It is drawn at full opacity when enabled and at 0.3 opacity otherwise.
                    confirmEnabled = PhoneVerifyBindingModel.checkBindBtnValid(phoneNumText, verifyCodeText);
                    dirtyFlags |= confirmEnabled ? 256L : 128L;
                    tvConfirmAlpha = confirmEnabled ? 1.0f : 0.3f;
                } else {
                    confirmEnabled = false;
                    tvConfirmAlpha = 0.0f;
                }
            } else {
                phoneNumText = null;
                sendVerifyBtnEnabled = false;
                confirmEnabled = false;
                tvConfirmAlpha = 0.0f;
            }
            // 0x58 is bits 8, 16 and 64.
            if ((dirtyFlags & 0x58L) != 0) {
                ObservableField<Integer> countryCode;
                if (phoneVerifyBindingModel != null) {
                    countryCode = phoneVerifyBindingModel.countryCode;
                } else {
                    countryCode = null;
                }
                updateRegistration(3, countryCode);
                // Prefixes a plus sign, so country code 44 shows as "+44". A missing field or a
                // null value gives "+null" through String.valueOf.
                countryCodeText = "+" + String.valueOf(countryCode != null ? countryCode.get() : null);
            } else {
                countryCodeText = null;
            }
        } else {
            countryCodeText = null;
            phoneNumText = null;
            verifyCodeText = null;
            modeName = null;
            sendVerifyBtnText = null;
            confirmText = null;
            sendVerifyBtnEnabled = false;
            tvHint2Visibility = 0;
            tvSkipVisibility = 0;
            confirmEnabled = false;
            imgBackVisibility = 0;
            tvConfirmAlpha = 0.0f;
        }
        int tvHintVisibility;
        // 0x60 is bits 32 and 64. The country-code hint shows only when the presenter reports
        // overseas, and it is hidden with no presenter.
        if ((dirtyFlags & 0x60L) != 0) {
            boolean isOverseas;
            if (phoneVerifyHelper != null) {
                isOverseas = phoneVerifyHelper.isOverseas();
            } else {
                isOverseas = false;
            }
            dirtyFlags |= isOverseas ? 1024L : 512L;
            tvHintVisibility = isOverseas ? View.VISIBLE : View.GONE;
        } else {
            tvHintVisibility = 0;
        }
        if ((dirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.tvHint, countryCodeText);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.tvHint.setVisibility(tvHintVisibility);
        }
        // 0x54 covers phoneNum, model or full refresh, so a timer or code change does not rewrite
        // the input.
        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.etPhoneNum, phoneNumText);
        }
        // Bit 64 alone, so watchers and click listeners are attached once per full refresh. Only
        // the inverse listeners are given; the other text callbacks are null.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = null;
            TextViewBindingAdapter.OnTextChanged onTextChanged = null;
            TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
            TextViewBindingAdapter.setTextWatcher(this.etPhoneNum, beforeTextChanged, onTextChanged, afterTextChanged, this.phoneNumWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etVerifyInput, beforeTextChanged, onTextChanged, afterTextChanged, this.verifyCodeWatcher);
            this.imgBack.setOnClickListener(this.backClickListener);
            this.tvSkip.setOnClickListener(this.skipClickListener);
            this.btnNext.setOnClickListener(this.nextClickListener);
            ViewBindingAdapters.setClickEffectEnabled(this.btnNext, true);
            this.tvConfirm.setOnClickListener(this.confirmClickListener);
            ViewBindingAdapters.setClickEffectEnabled(this.tvConfirm, true);
        }
        // 0x51 covers a code change, model or full refresh.
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.etVerifyInput, verifyCodeText);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.imgBack.setVisibility(imgBackVisibility);
            this.tvSkip.setVisibility(tvSkipVisibility);
            TextViewBindingAdapter.setText(this.tvTitle, modeName);
            TextViewBindingAdapter.setText(this.tvConfirm, confirmText);
            this.tvHint2.setVisibility(tvHint2Visibility);
        }
        // 0x56 covers timer, number, model or full refresh.
        if ((0x56L & dirtyFlags) != 0) {
            this.btnNext.setEnabled(sendVerifyBtnEnabled);
        }
        if ((0x52L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.btnNext, sendVerifyBtnText);
        }
        if ((dirtyFlags & 0x55L) != 0) {
            // setAlpha exists from API level 11, so older builds get only the enabled state.
            if (getBuildSdkInt() >= 11) {
                this.tvConfirm.setAlpha(tvConfirmAlpha);
            }
            this.tvConfirm.setEnabled(confirmEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is in every mask in executeBindings, so a full refresh recomputes every
            // value, rewrites every view and reattaches the listeners.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }
}
