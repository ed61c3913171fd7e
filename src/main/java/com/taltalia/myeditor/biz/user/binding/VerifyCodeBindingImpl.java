/*
 * Drives the verification code screen from six variables, each with its own dirty bit: isSendCode
 * 0x2, eventHandler 0x4, retryTimer 0x8, verifyCode 0x10, phoneNum 0x20, titleBarHandler 0x40. Bit
 * 0x80 means everything, and 0x1 means a full change of the included title bar. Each setter stores
 * its value, sets its bit under the lock and requests a rebind. executeBindings then takes and
 * clears the mask and updates only the views whose inputs changed. Text typed into etVerifyCode
 * flows back through verifyCodeWatcher into setVerifyCode. Taps on the send and verify buttons
 * reach _internalCallbackOnClick, which passes the current phone number and code to the presenter.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.BindingKeys;
import com.taltalia.myeditor.biz.user.bind.PhoneBindPresenter;
import com.taltalia.myeditor.biz.user.click.ItemClickListener;
import com.taltalia.myeditor.common.ui.TitleBarEventHandler;
import com.taltalia.myeditor.xyui.RoundedTextView;

import xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding;

public class VerifyCodeBindingImpl extends VerifyCodeBinding implements ItemClickListener.ItemClickCallback {

    // Included layouts
    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Eleven slots: root 0, bound views 1 to 6, the included title bar at 7, and unbound views
        // 8 to 10 from viewsWithIds.
        includes = new IncludedLayouts(11);
        includes.setIncludes(
                0,
                new String[] {"base_include_title_bar"},
                new int[] {7},
                new int[] {R.layout.base_include_title_bar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvHint1, 8);
        viewsWithIds.put(R.id.imgWarning, 9);
        viewsWithIds.put(R.id.tvHint5, 10);
    }
    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener sendCodeListener;
    /**
     * Both listeners are ItemClickListener instances that call _internalCallbackOnClick with their
     * id: 1 for the send button, 2 for the verify button.
     */
    private final View.OnClickListener verifyListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener verifyCodeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the text typed into etVerifyCode back to verifyCode
            String callbackArg0 = TextViewBindingAdapter.getTextString(etVerifyCode);
            String currentVerifyCode = verifyCode;
            VerifyCodeBindingImpl binding = VerifyCodeBindingImpl.this;
            if (binding != null) {
                // setVerifyCode sets bit 0x10, so the next pass also sets etVerifyCode's text from
                // verifyCode.
                binding.setVerifyCode(callbackArg0);
            }
        }
    };

    public VerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the highest slot index, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    private VerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one local field is the title bar binding, observed as localFieldId 0.
        super(bindingComponent, root, 1
                , (RoundedTextView) bindings[6]
                , (EditText) bindings[3]
                , (ImageView) bindings[5]
                , (ImageView) bindings[9]
                , (BaseIncludeTitleBarBinding) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[10]
                , (TextView) bindings[2]
                , (RoundedTextView) bindings[4]
                );
        // Only the root and the views from slots 1 to 6 have their tags cleared; the title bar and
        // slots 8 to 10 keep theirs.
        this.btnVerify.setTag(null);
        this.etVerifyCode.setTag(null);
        this.imgClear.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvVerifyHint.setTag(null);
        this.tvPhoneNum.setTag(null);
        this.btnSendCode.setTag(null);
        setRootTag(root);
        // listeners
        sendCodeListener = new ItemClickListener(this, 1);
        // Both listeners are created before invalidateAll, since the first pass attaches them to
        // the buttons under bit 0x80.
        verifyListener = new ItemClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is in every mask that executeBindings checks, so the next pass applies all
            // views, listeners and the title.
            mDirtyFlags = 0x80L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, since executeBindings runs it
        // through executeBindingsOn.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((BaseIncludeTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(BaseIncludeTitleBarBinding TitleBar, int fieldId) {
        // Only a full change of the title bar sets bit 0x1; that bit is in no mask below, so it
        // only leads to executeBindingsOn.
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for unknown ids; the Boolean, Integer and Long casts unbox, so null for
        // isSendCode, retryTimer or phoneNum throws NullPointerException.
        boolean variableSet = true;
        if (BindingKeys.isSendCode == variableId) {
            setSendCode((Boolean) variable);
        }
        else if (BindingKeys.eventHandler == variableId) {
            setEventHandler((PhoneBindPresenter) variable);
        }
        else if (BindingKeys.retryTimer == variableId) {
            setRetryTimer((Integer) variable);
        }
        else if (BindingKeys.verifyCode == variableId) {
            setVerifyCode((String) variable);
        }
        else if (BindingKeys.phoneNum == variableId) {
            setPhoneNum((Long) variable);
        }
        else if (BindingKeys.titleBarHandler == variableId) {
            setTitleBarHandler((TitleBarEventHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSendCode(boolean isSendCode) {
        this.isSendCode = isSendCode;
        synchronized(this) {
            // Bit 0x2 drives the verify button text, the hint and the visibility group (mask
            // 0x82).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingKeys.isSendCode);
        super.requestRebind();
    }

    @Override
    public void setEventHandler(PhoneBindPresenter eventHandler) {
        this.eventHandler = eventHandler;
        synchronized(this) {
            // Bit 0x4 recomputes the resend text (mask 0x8c) and the masked phone number (mask
            // 0xa4), since both come from the handler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingKeys.eventHandler);
        super.requestRebind();
    }

    @Override
    public void setRetryTimer(int retryTimer) {
        this.retryTimer = retryTimer;
        synchronized(this) {
            // Bit 0x8 updates both the resend text and the send button's enabled state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingKeys.retryTimer);
        super.requestRebind();
    }

    /**
     * Not an override, as the base class declares no setter for verifyCode; the text watcher and
     * setVariable call it.
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingKeys.verifyCode);
        super.requestRebind();
    }

    @Override
    public void setPhoneNum(long phoneNum) {
        this.phoneNum = phoneNum;
        synchronized(this) {
            // Bit 0x20 only feeds the masked phone number text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingKeys.phoneNum);
        super.requestRebind();
    }

    @Override
    public void setTitleBarHandler(TitleBarEventHandler titleBarHandler) {
        this.titleBarHandler = titleBarHandler;
        synchronized(this) {
            // Bit 0x40 only feeds the title bar's handler.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingKeys.titleBarHandler);
        super.requestRebind();
    }

   @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) 
        {
            // Taking and clearing the mask under the lock lets a setter called during this pass
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSendCode = this.isSendCode;
        PhoneBindPresenter eventHandler = this.eventHandler;
        int retryTimer = this.retryTimer;
        String verifyCode = this.verifyCode;
        long phoneNum = this.phoneNum;
        TitleBarEventHandler titleBarHandler = this.titleBarHandler;
        boolean sendCodeEnabled = false;
        String verifyButtonText;
        int codeInputVisibility;
        String verifyHintText;

        // Mask 0x82 means isSendCode changed or a full invalidate happened; the values computed
        // here are applied only under the same mask.
        if ((dirtyFlags & 0x82L) != 0) {
                if((dirtyFlags & 0x82L) != 0) {
                    if(isSendCode) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                        }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                        }
                }
                verifyButtonText = btnVerify.getResources().getString(isSendCode
                        ? R.string.xiaoying_str_com_done
                        : R.string.xiaoying_str_get_verification_code);
                // The code input, the clear icon and the send button are visible only after a
                // code is sent, and are gone before that.
                codeInputVisibility = isSendCode ? View.VISIBLE : View.GONE;
                Resources hintResources;
                int hintResId;
                // isSendCode picks one of two string resources; both branches read them from
                // tvVerifyHint's Resources.
                if (isSendCode) {
                    hintResources = tvVerifyHint.getResources();
                    hintResId = R.string.xiaoying_str_bing_account_already_send_code_desc;
                } else {
                    hintResources = tvVerifyHint.getResources();
                    hintResId = R.string.xiaoying_str_bing_account_for_send_code_desc;
                }
                verifyHintText = hintResources.getString(hintResId);
        } else {
            verifyHintText = null;
            verifyButtonText = null;
            codeInputVisibility = 0;
        }
        // Mask 0x8c covers retryTimer, eventHandler or a full invalidate, all of which affect the
        // send button's text.
        long retryTimerDirty = dirtyFlags & 0x8cL;
        String sendCodeText;
        if (retryTimerDirty != 0) {
            // The button is enabled only when the timer is 0 and 0x88 is dirty. A change of the
            // handler alone falls in 0x8c but not 0x88, and the enabled state is then left as it
            // was.
            if ((dirtyFlags & 0x88L) != 0 && retryTimer == 0) {
                sendCodeEnabled = true;
            }
            // Without a handler, the send button text is set to null.
            if (eventHandler != null) {
                sendCodeText = eventHandler.getResendButtonText(retryTimer);
            } else {
                sendCodeText = null;
            }
        } else {
            sendCodeText = null;
            sendCodeEnabled = false;
        }
        // Mask 0xa4 covers phoneNum, eventHandler or a full invalidate; with no handler,
        // tvPhoneNum gets null text.
        long phoneNumDirty = dirtyFlags & 0xa4L;
        String phoneNumText = phoneNumDirty != 0 && eventHandler != null ? eventHandler.maskPhoneNumber(phoneNum) : null;

        // Wiring done only on a full invalidate: the click listeners, the text watcher that writes
        // input back to verifyCode, and the fixed title.
        if ((dirtyFlags & 0x80L) != 0) {
            this.btnVerify.setOnClickListener(verifyListener);
            TextViewBindingAdapter.setTextWatcher(this.etVerifyCode, null, null, null, verifyCodeWatcher);
            this.titleBar.setTitle(
                getRoot().getResources().getString(R.string.xiaoying_str_bing_account_safety_verification));
            this.btnSendCode.setOnClickListener(sendCodeListener);
        }
        // btnSendCode's visibility and its enabled state are applied under separate masks, 0x82
        // and 0x88.
        if ((dirtyFlags & 0x82L) != 0) {
            TextViewBindingAdapter.setText(this.btnVerify, verifyButtonText);
            this.etVerifyCode.setVisibility(codeInputVisibility);
            this.imgClear.setVisibility(codeInputVisibility);
            TextViewBindingAdapter.setText(this.tvVerifyHint, verifyHintText);
            this.btnSendCode.setVisibility(codeInputVisibility);
        }
        // Mask 0x90 covers a changed verifyCode, including one set by the watcher, or a full
        // invalidate.
        if ((dirtyFlags & 0x90L) != 0) {
            TextViewBindingAdapter.setText(this.etVerifyCode, verifyCode);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.titleBar.setHandler(titleBarHandler);
        }
        if (phoneNumDirty != 0) {
            TextViewBindingAdapter.setText(this.tvPhoneNum, phoneNumText);
        }
        // Example: setRetryTimer(30) sets 0x8, so the button is disabled and its text comes from
        // getResendButtonText(30); setRetryTimer(0) enables it again.
        if ((dirtyFlags & 0x88L) != 0) {
            this.btnSendCode.setEnabled(sendCodeEnabled);
        }
        if (retryTimerDirty != 0) {
            TextViewBindingAdapter.setText(this.btnSendCode, sendCodeText);
        }
        // Runs after this binding sets the title and handler, so the title bar applies them in
        // this same pass.
        executeBindingsOn(titleBar);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            // The send button passes false as the sent flag, whatever isSendCode holds.
            case 1: {
                String verifyCode = this.verifyCode;
                PhoneBindPresenter eventHandler = this.eventHandler;
                long phoneNum = this.phoneNum;
                if((eventHandler) != (null)) {
                    eventHandler.requestVerifyCode(callbackArg_0, phoneNum, false, verifyCode);
                }
                break;
            }
            // The verify button passes the current isSendCode, so the same presenter call serves
            // both before and after a code is sent.
            case 2: {
                String verifyCode = this.verifyCode;
                boolean isSendCode = this.isSendCode;
                PhoneBindPresenter eventHandler = this.eventHandler;
                long phoneNum = this.phoneNum;
                if((eventHandler) != (null)) {
                    eventHandler.requestVerifyCode(callbackArg_0, phoneNum, isSendCode, verifyCode);
                }
                break;
            }
        }
    }
}
