/*
 * Renders the privilege entries of the VIP page's function grid through the shared ItemAdapter
 * base, which caps the row count and picks a layout from how many goods the fragment holds.
 * getView reuses a recycled row only when its tagged view type still matches, inflates one of two
 * layouts otherwise, then binds icon and title from the functions list.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.home.privilege.PrivilegeItem;

import java.util.List;

// Adapter that renders the privilege items shown on the VIP home page.
class FunctionAdapter extends VipHomeFragment.ItemAdapter<PrivilegeItem> {
    final VipHomeFragment fragment;
    /**
     * Read by getView for binding; VipHomeFragment passes this same list as the items that decide
     * the count.
     */
    final List functions;

    FunctionAdapter(final VipHomeFragment fragment, final List items, final int maxCount, final List functions) {
        // Inner-class constructor call, since the base adapter belongs to the fragment instance;
        // maxCount caps getCount, e.g. 8 rows shown from a 12-item list.
        fragment.super(items, maxCount);
        this.fragment = fragment;
        this.functions = functions;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View reusedView = this.reuseConvertView(convertView, position);
        final int itemViewType = this.getItemViewType(position);
        int layoutResId;
        View view;
        switch (itemViewType) {
            // Type 2 means the fragment holds more than two goods; one or two goods give type 1
            // and the style_2 layout.
            case 2: {
                layoutResId = R.layout.iap_vip_item_home_new_function;
                view = reusedView;
                if (reusedView == null) {
                    view = this.fragment.getLayoutInflater().inflate(layoutResId, parent, false);
                }
                break;
            }
            case 1: {
                layoutResId = R.layout.iap_vip_item_home_new_function_style_2;
                view = reusedView;
                if (reusedView == null) {
                    view = this.fragment.getLayoutInflater().inflate(layoutResId, parent, false);
                }
                break;
            }
            default: {
                view = reusedView;
                break;
            }
        }
        // Tagging the type here lets reuseConvertView reject this view later if a change in goods
        // count has switched the layout.
        this.tagConvertView(view, position);
        view.setClickable(true);
        final ImageView iv_privilege_icon = (ImageView) view.findViewById(R.id.iv_privilege_icon);
        final TextView tv_privilege_title = (TextView) view.findViewById(R.id.tv_privilege_title);
        final PrivilegeItem item = (PrivilegeItem) functions.get(position);
        // getType is passed straight in as the drawable resource id.
        iv_privilege_icon.setImageResource(item.getType());
        tv_privilege_title.setText(item.getName());
        return view;
    }
}
