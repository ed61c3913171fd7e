/*
 * Binds a freeze-reason screen's views to three variables: a boolean flag, a
 * FreezeReasonPage.AccessChecker handler and an auid string. Each setter stores its value, sets a
 * dirty bit under the object's lock and requests a rebind. executeBindings later takes and clears
 * those bits, computes visibilities, the reason text and the click listeners, and applies only the
 * groups whose bits are set. The frozen flag shows or hides the action text, and the handler feeds
 * three reused listeners for back, text and close clicks. An empty auid hides the back button and
 * switches the reason string from the account text to the device text.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ViewTagKeys;
import com.taltalia.myeditor.app.community.freeze.FreezeReasonPage;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class FreezeReasonBinding extends FreezeReasonBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no bound values to slots 5 to 8 of the bindings array; slots
     * 0 to 4 hold the root and the tagged views.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final TextView tvReasonAction;
    /**
     * The listener objects are cached so the same instances are rebound on each pass instead of
     * being created again.
     */
    private BackClickListener mBackClickListener;
    private TextClickListener mTextClickListener;
    private CloseClickListener mCloseClickListener;
    // Dirty bits: 1 = isChina, 2 = click handler, 4 = auid, 8 = invalidate all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 5);
        sViewsWithIds.put(R.id.img_freeze_reason, 6);
        sViewsWithIds.put(R.id.tv_reason_title, 7);
        sViewsWithIds.put(R.id.tv_reason_content, 8);
    }


    public FreezeReasonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // mapBindings fills a nine-slot array, and the private constructor casts each slot to its
        // view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FreezeReasonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (RoundedTextView) bindings[3]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        )
        ;
        // Tags on the mapped views are cleared, and the root tag is then set to this binding.
        this.btnBack.setTag(null);
        this.submitButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvReasonAction = (TextView) bindings[4];
        this.tvReasonAction.setTag(null);
        this.firstText.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first executeBindings pass applies every value.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // An id it does not handle returns false, telling the caller the variable was not
        // accepted.
        boolean variableSet = true;
        if (ViewTagKeys.isChina == variableId) {
            this.setFrozen((Boolean) variable);
        } else if (ViewTagKeys.clickHandler == variableId) {
            this.setFreezeReason((FreezeReasonPage.AccessChecker) variable);
        } else if (ViewTagKeys.auid == variableId) {
            this.setAuid((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void setFrozen(final boolean frozen) {
        this.frozen = frozen;
        // The bit is set under the same lock executeBindings uses to read and clear the flags, so
        // a change made during a binding pass is kept for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Observers of the variable id are notified before the rebind is requested.
        notifyPropertyChanged(ViewTagKeys.isChina);
        super.requestRebind();
    }

    @Override
    public void setFreezeReason(final FreezeReasonPage.AccessChecker freezeReason) {
        this.freezeReason = freezeReason;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(ViewTagKeys.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setAuid(final String auid) {
        this.auid = auid;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(ViewTagKeys.auid);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset together, so any bit set after this point leads to
        // another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean isChina = this.frozen;
        final FreezeReasonPage.AccessChecker clickHandler = this.freezeReason;
        final String auid = this.auid;
        int actionVisibility;

        // Mask 0x9 covers the frozen bit and the invalidate-all bit. For example, after
        // invalidateAll the flags are 8, and 8 & 9 = 8, so visibility is computed from frozen.
        if ((dirtyFlags & 0x9L) != 0L) {
            if ((dirtyFlags & 0x9L) != 0L) {
                if (isChina) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }
            // True gives View.VISIBLE (0) and false gives View.GONE (8).
            if (isChina) {
                actionVisibility = 0x0;
            } else {
                actionVisibility = 0x8;
            }
        } else {
            // This default is never applied, because the apply step checks the same mask.
            actionVisibility = 0x0;
        }

        String reasonText = null;
        BackClickListener backClickListener;
        TextClickListener textClickListener;
        CloseClickListener closeClickListener;
        // Mask 0xa covers the handler bit and the invalidate-all bit. A null handler leaves all
        // three listeners null, which removes any existing listeners from the views.
        if ((dirtyFlags & 0xaL) != 0L && clickHandler != null) {
            backClickListener = this.mBackClickListener;
            if (backClickListener == null) {
                backClickListener = (this.mBackClickListener = new BackClickListener());
            }
            // bind stores the handler in the cached instance, so a view that already holds that
            // instance calls the new handler.
            backClickListener = backClickListener.bind(clickHandler);
            textClickListener = this.mTextClickListener;
            if (textClickListener == null) {
                textClickListener = (this.mTextClickListener = new TextClickListener());
            }
            textClickListener = textClickListener.bind(clickHandler);
            closeClickListener = this.mCloseClickListener;
            if (closeClickListener == null) {
                closeClickListener = (this.mCloseClickListener = new CloseClickListener());
            }
            closeClickListener = closeClickListener.bind(clickHandler);
        } else {
            closeClickListener = null;
            backClickListener = null;
            textClickListener = null;
        }

        int auidVisibility;
        // Mask 0xc covers the auid bit and the invalidate-all bit.
        if ((dirtyFlags & 0xcL) != 0L) {
            // TextUtils.isEmpty treats null and "" alike. For example, a null auid gives the back
            // button View.INVISIBLE (4) and the device string, while "123" gives VISIBLE (0) and
            // the account string.
            final boolean auidEmpty = TextUtils.isEmpty(auid);
            if ((dirtyFlags & 0xcL) != 0L) {
                long extraFlag;
                if (auidEmpty) {
                    dirtyFlags |= 0x20L;
                    extraFlag = 128L;
                } else {
                    dirtyFlags |= 0x10L;
                    extraFlag = 64L;
                }
                dirtyFlags = (dirtyFlags | extraFlag);
            }
            if (auidEmpty) {
                auidVisibility = 4;
            } else {
                auidVisibility = 0;
            }
            final Resources resources;
            final int reasonTextResId;
            if (auidEmpty) {
                // The string is resolved through firstText's resources, so it follows that view's
                // context.
                resources = this.firstText.getResources();
                reasonTextResId = R.string.xiaoying_str_community_freeze_device_notrans;
            } else {
                resources = this.firstText.getResources();
                reasonTextResId = R.string.xiaoying_str_community_freeze_account_notrans;
            }
            reasonText = resources.getString(reasonTextResId);
        } else {
            auidVisibility = 0;
        }

        // Each apply block uses the same mask as its computation above, so views in untouched
        // groups are not rewritten.
        if ((dirtyFlags & 0xaL) != 0L) {
            this.btnBack.setOnClickListener(backClickListener);
            this.submitButton.setOnClickListener(closeClickListener);
            this.tvReasonAction.setOnClickListener(textClickListener);
        }

        if ((dirtyFlags & 0xcL) != 0L) {
            this.btnBack.setVisibility(auidVisibility);
            // The back button's visibility follows auid, not the frozen flag.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, reasonText);
        }

        if ((dirtyFlags & 0x9L) != 0L) {
            this.tvReasonAction.setVisibility(actionVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8 instead of OR-ing it in, since the invalidate-all bit already covers every
            // group.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true before the first pass, because the field starts at -1 and the
            // constructor then sets 8.
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * A reused listener that forwards a click to onBackClick of the bound handler.
     */
    public static class BackClickListener implements android.view.View.OnClickListener {
        private FreezeReasonPage.AccessChecker handler;

        @Override
        public void onClick(final View view) {
            this.handler.onBackClick(view);
        }

        public BackClickListener bind(final FreezeReasonPage.AccessChecker handler) {
            this.handler = handler;
            // Returning null for a null handler lets the result go straight to setOnClickListener,
            // which then removes the listener.
            return (handler == null) ? null : this;
        }
    }

    /**
     * A reused listener that forwards a click to onTextClick of the bound handler.
     */
    public static class TextClickListener implements android.view.View.OnClickListener {
        private FreezeReasonPage.AccessChecker handler;

        @Override
        public void onClick(final View view) {
            this.handler.onTextClick(view);
        }

        public TextClickListener bind(final FreezeReasonPage.AccessChecker handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }
    }

    /**
     * A reused listener that forwards a click to onCloseClick of the bound handler.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener {
        private FreezeReasonPage.AccessChecker handler;

        @Override
        public void onClick(final View view) {
            this.handler.onCloseClick(view);
        }

        public CloseClickListener bind(final FreezeReasonPage.AccessChecker handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }
    }
}
