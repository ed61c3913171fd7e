/*
 * Shows a list of AccountBindDisplayModel rows in a RecyclerView. onCreateItemViewHolder inflates
 * one AccountBindItemBinding per row, and onBindItemViewHolder gives that binding the row's model
 * and the shared AccountBindHelper, so events from the row layout go to the helper. Header and
 * footer are reported as unsupported, so their create hooks return null and their bind hooks do
 * nothing.
 */
package com.taltalia.myeditor.biz.user.bind;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltalia.myeditor.app.ui.adapter.BaseRecyclerAdapter;
import com.taltalia.myeditor.app.ui.adapter.ItemViewHolder;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.binding.AccountBindItemBinding;

public class AccountBindAdapter extends BaseRecyclerAdapter<AccountBindDisplayModel> {
    /**
     * Handler set as the event handler on every row's binding, so all rows share this one
     * instance.
     */
    private AccountBindHelper listener;

    AccountBindAdapter(AccountBindHelper listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSupportFooterItem() {
        return false;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return false;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder creates only this holder type.
        AccountBindViewHolder viewHolder = (AccountBindViewHolder) holder;
        AccountBindDisplayModel displayModel = getListItem(position, false);
        viewHolder.getBinding().setBindDisplayModel(displayModel);
        // The handler is set again on every bind, together with the model, because holders are
        // reused for different rows.
        viewHolder.getBinding().setEventHandler(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AccountBindItemBinding itemBinding =
                AccountBindItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AccountBindViewHolder(itemBinding);
    }

    /**
     * Holder that only carries the row binding; onBindItemViewHolder reads the binding through
     * getBinding from ItemViewHolder.
     */
    private class AccountBindViewHolder extends ItemViewHolder<AccountBindItemBinding> {
        AccountBindViewHolder(AccountBindItemBinding binding) {
            super(binding);
        }
    }
}
