/*
 * Maps the user module's layout resources to their data-binding classes. A resource id first
 * becomes a local index from 1 to 5 through layoutIdMap. The view's tag, which must name that same
 * layout, then picks the binding constructor. Tag strings map back to resource ids through
 * LayoutIdNames, and binding variable ids map to names through BrIdNames. collectDependencies
 * lists the other mappers to consult alongside this one.
 */
package com.taltalia.myeditor.biz.user;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.syvalio.base.DataBinderMapper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.binding.AccountBindItemBindingImpl;
import com.taltalia.myeditor.biz.user.binding.AgreeSubmitBindingImpl;
import com.taltalia.myeditor.biz.user.binding.PhoneVerifyBinding2;
import com.taltalia.myeditor.biz.user.binding.RecyclerTitleBarBindingImpl;
import com.taltalia.myeditor.biz.user.binding.VerifyCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.dordeno.com.vivabase.DataBinderMapperImpl;

public class UserDataBinderMapper extends DataBinderMapper {
    /**
     * Maps resource id to local index. SparseIntArray.get returns 0 for an absent key, which is
     * why indexes start at 1 and 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(5);

    static {
        layoutIdMap.put(R.layout.user_act_account_bind_setting, 1);
        layoutIdMap.put(R.layout.user_act_account_delete, 2);
        layoutIdMap.put(R.layout.user_act_old_phone_verify, 3);
        layoutIdMap.put(R.layout.user_act_phone_verify, 4);
        layoutIdMap.put(R.layout.user_include_account_bind_list_item, 5);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a layout outside the five listed yields 0, skips the tag check and switch, and
        // falls through to return null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // Once the layout is recognized, a missing tag throws instead of returning null,
            // because the view cannot be matched to any variant.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId){
                case 1:
                    // Each case accepts only the _0 variant tag of its own layout. Any other tag
                    // for a known layout throws IllegalArgumentException naming the tag received.
                    if ("layout/user_act_account_bind_setting_0".equals(tag)) {
                        return new RecyclerTitleBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_act_account_bind_setting is invalid. Received: " + tag);
                case 2:
                    if ("layout/user_act_account_delete_0".equals(tag)) {
                        return new AgreeSubmitBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_act_account_delete is invalid. Received: " + tag);
                case 3:
                    if ("layout/user_act_old_phone_verify_0".equals(tag)) {
                        return new VerifyCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_act_old_phone_verify is invalid. Received: " + tag);
                case 4:
                    if ("layout/user_act_phone_verify_0".equals(tag)) {
                        return new PhoneVerifyBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_act_phone_verify is invalid. Received: " + tag);
                case 5:
                    if ("layout/user_include_account_bind_list_item_0".equals(tag)) {
                        return new AccountBindItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_include_account_bind_list_item is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * Multi-root variant. For a known layout it only checks that the first view has a tag,
     * throwing if not, and builds no binding. Every other path returns null, including null or
     * empty arrays.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string such as layout/user_act_phone_verify_0 to its layout
     * resource id. A null or unlisted tag gives 0.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdNames.layoutNames.get(tag);
        return tmpVal != null ? tmpVal.intValue() : 0;
    }

    /**
     * Returns the binding variable name for a local id. SparseArray.get gives null for any id
     * outside 0 to 12.
     */
    public String convertBrIdToString(int localId) {
        return BrIdNames.brIdNames.get(localId);
    }

    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added below.
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapper());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Binding variable ids 0 to 12 paired with their names, with id 0 reserved for the _all entry.
     */
    private static class BrIdNames {
        static final SparseArray<String> brIdNames = new SparseArray(13);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "bindInfo");
            brIdNames.put(2, "bindingModel");
            brIdNames.put(3, "eventHandler");
            brIdNames.put(4, "handler");
            brIdNames.put(5, "isAgreeNotice");
            brIdNames.put(6, "isSendCode");
            brIdNames.put(7, "isSubmitted");
            brIdNames.put(8, "phoneNum");
            brIdNames.put(9, "retryTimer");
            brIdNames.put(10, "title");
            brIdNames.put(11, "titleBarHandler");
            brIdNames.put(12, "verifyCode");
        }
    }

    /**
     * Inverse of the tag checks in getDataBinder: each accepted tag string maps to its layout
     * resource id.
     */
    private static class LayoutIdNames {
        static final HashMap<String, Integer> layoutNames = new HashMap(5);

        static {
            layoutNames.put("layout/user_act_account_bind_setting_0", R.layout.user_act_account_bind_setting);
            layoutNames.put("layout/user_act_account_delete_0", R.layout.user_act_account_delete);
            layoutNames.put("layout/user_act_old_phone_verify_0", R.layout.user_act_old_phone_verify);
            layoutNames.put("layout/user_act_phone_verify_0", R.layout.user_act_phone_verify);
            layoutNames.put("layout/user_include_account_bind_list_item_0", R.layout.user_include_account_bind_list_item);
        }
    }
}
