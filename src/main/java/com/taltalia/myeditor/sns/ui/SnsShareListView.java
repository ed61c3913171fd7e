/*
 * Shows a horizontal strip of share targets, using a RecyclerView with an inner adapter that
 * renders SnsShareItemViewHolder cells and reports taps by position. Callers must call init with
 * the list and a click listener before using getItemInfo. The data reaches the adapter only in a
 * posted runnable, so the strip stays empty until that runs. animateFirstItem works before or
 * after init, because the flag is kept on the view and copied into the adapter when init creates
 * it. A scroll listener rebinds item 0 whenever scrolling stops with it as the first visible item,
 * which replays the animation when the flag is set.
 */
package com.taltalia.myeditor.sns.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ui.adapter.BaseRecyclerAdapter;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.SnsConfigMgr;

import java.util.List;

public class SnsShareListView extends RecyclerView {

    private static final String TAG = "SnsShareListView";

    /**
     * Kept on the view so that a request made before init survives until init creates the adapter.
     */
    private boolean shouldAnimFirstItem = false;
    private ListAdapter listAdapter;
    private List<SnsConfigMgr.SnsItemInfo> snsList;

    public SnsShareListView(Context context) {
        super(context);
    }

    public SnsShareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnsShareListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After init, a full refresh rebinds every cell, so item 0 starts its animation right away.
     */
    public void animateFirstItem() {
        shouldAnimFirstItem = true;
        if(listAdapter != null) {
            listAdapter.shouldAnimFirstItem = true;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Depends on listAdapter, which exists only after init; positions match the ones reported to
     * the click listener.
     */
    public SnsConfigMgr.SnsItemInfo getItemInfo(int position) {
        return listAdapter.getListItem(position, false);
    }

    /**
     * Returns the same list reference that was given to init.
     */
    public List<SnsConfigMgr.SnsItemInfo> getSnsList() {
        return snsList;
    }

    public void init(final List<SnsConfigMgr.SnsItemInfo> list, BaseRecyclerAdapter.ShareItemListener listener) {
        // orientation 0 = horizontal
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                0,false);
        setLayoutManager(layoutManager);
        listAdapter = new ListAdapter();
        listAdapter.setItemListener(listener);
        listAdapter.shouldAnimFirstItem = shouldAnimFirstItem;

        setAdapter(listAdapter);

        // Stored immediately, even though the adapter only receives the list in the posted
        // runnable below.
        snsList = list;
        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 = scroll idle
                if(newState == 0) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    Log.d(TAG, "[onScrollStateChanged] idle. " + firstVisibleItemPosition);
                    // Rebinding item 0 when the strip comes to rest at the start reruns its bind,
                    // and with it the first-item animation.
                    if (firstVisibleItemPosition == 0) {
                        listAdapter.notifyItemChanged(firstVisibleItemPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Deferred to the view's message queue, so until this runs the adapter has no items to
        // show or return from getItemInfo.
        post(new Runnable() {
            @Override
            public void run() {
                listAdapter.setDataList(list);
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    private class ListAdapter extends BaseRecyclerAdapter<SnsConfigMgr.SnsItemInfo> {
        private boolean shouldAnimFirstItem;
        int mWidth;

        public ListAdapter() {
            // Takes the view's measured width if it has already been measured, otherwise the
            // screen width, because init can run before the first layout.
            mWidth = SnsShareListView.this.getMeasuredWidth() > 0 ? SnsShareListView.this.getMeasuredWidth(): Constants.getScreenSize().width;
        }

        @Override
        public boolean isSupportHeaderItem() {
            return false;
        }

        @Override
        public boolean isSupportFooterItem() {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SnsShareItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sns_view_share_list_item, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            SnsConfigMgr.SnsItemInfo info = getListItem(position, false);
            if (info == null) {
                return;
            }

            SnsShareItemViewHolder holder = (SnsShareItemViewHolder) viewHolder;
            holder.setSnsInfo(info);
            // The listener reports the position this cell was bound at; every notifyDataSetChanged
            // rebinds cells and sets new listeners.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClicked(position);
                    }
                }
            });
            // Only the icon at position 0 animates, and each rebind of item 0 while the flag is
            // set restarts the animation.
            if(shouldAnimFirstItem && position == 0) {
                Animation animation = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.sns_share_first_item);
                holder.imgIcon.startAnimation(animation);
            }
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

        }
    }
}
