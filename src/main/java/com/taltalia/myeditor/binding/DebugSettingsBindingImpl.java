/*
 * Builds the debug settings binding from an inflated view tree and keeps its rebind bookkeeping.
 * The public constructor asks ViewDataBinding.mapBindings to collect 25 views into an array, using
 * the id table to put each view at a fixed slot. The private constructor then casts those slots
 * into the base class fields. No variables or observable fields are bound, so a rebind only clears
 * the single dirty bit that invalidateAll sets.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class DebugSettingsBindingImpl extends DebugSettingsBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings. For example, R.id.ad_log_cb
     * goes to slot 21, which the private constructor casts to the CheckBox stored as
     * adLogCheckBox. Slot 0 is not listed here; the constructor reads it as the root layout.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    
    static {
        viewIdToIndex.put(R.id.edittext_snsflag, 1);
        viewIdToIndex.put(R.id.btn_snsflag_apply, 2);
        viewIdToIndex.put(R.id.device_deactive, 3);
        viewIdToIndex.put(R.id.edittext_appkey, 4);
        viewIdToIndex.put(R.id.btn_apply_appkey, 5);
        viewIdToIndex.put(R.id.btn_cursp, 6);
        viewIdToIndex.put(R.id.btn_getsp, 7);
        viewIdToIndex.put(R.id.btn_mediacheck, 8);
        viewIdToIndex.put(R.id.btn_apply_abtest_value, 9);
        viewIdToIndex.put(R.id.editTextABTest, 10);
        viewIdToIndex.put(R.id.btn_apk_info, 11);
        viewIdToIndex.put(R.id.btn_update_quality_param, 12);
        viewIdToIndex.put(R.id.setConfigParam, 13);
        viewIdToIndex.put(R.id.btn_export_key_path, 14);
        viewIdToIndex.put(R.id.btn_monitor_setting, 15);
        viewIdToIndex.put(R.id.btn_copy_db, 16);
        viewIdToIndex.put(R.id.et_set_younger_time, 17);
        viewIdToIndex.put(R.id.btn_set_younger_time, 18);
        viewIdToIndex.put(R.id.logger_event_to_web, 19);
        viewIdToIndex.put(R.id.logger_event_to_web_hint, 20);
        viewIdToIndex.put(R.id.ad_log_cb, 21);
        viewIdToIndex.put(R.id.faker_google_channel_cb, 22);
        viewIdToIndex.put(R.id.force_show_logo_watermark_cb, 23);
        viewIdToIndex.put(R.id.txtview_appstate, 24);
    }
    // views
    private final RelativeLayout rootLayout;
    // bit 0: full rebind requested
    private long dirtyFlags = -1L;

    public DebugSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 25 must cover slots 0 to 24, since the highest slot in the id table is 24 and
        // slot 0 is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewIdToIndex) );
    }
    private DebugSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing here is observed. The slot order must
        // match the base constructor's parameter order; for example, slot 11 (btn_apk_info)
        // becomes apkInfoButton.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[21]
            , (Button) bindings[11]
            , (Button) bindings[9]
            , (Button) bindings[5]
            , (Button) bindings[16]
            , (Button) bindings[6]
            , (Button) bindings[14]
            , (Button) bindings[7]
            , (Button) bindings[8]
            , (Button) bindings[15]
            , (Button) bindings[18]
            , (Button) bindings[2]
            , (Button) bindings[12]
            , (Button) bindings[3]
            , (EditText) bindings[10]
            , (EditText) bindings[4]
            , (EditText) bindings[1]
            , (EditText) bindings[17]
            , (CheckBox) bindings[22]
            , (CheckBox) bindings[23]
            , (CheckBox) bindings[19]
            , (TextView) bindings[20]
            , (Button) bindings[13]
            , (TextView) bindings[24]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag that mapBindings matched. setRootTag then stores this binding on
        // the root view so it can be looked up from that view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. It replaces the initial -1, so hasPendingBindings
                // reports true until the next executeBindings clears it.
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There are no variables to store, so every call, whatever the id, changes nothing and
        // returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view reads a bound value, so a pass only resets the flags, after which
            // hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }
}
